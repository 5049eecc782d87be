// Stand-in for skin-support's inflater for ConstraintLayout; these views take the skin's colours from the app's own observers.
package skin.support.constraint.app;

import skin.support.app.SkinLayoutInflater;

public class SkinConstraintViewInflater implements SkinLayoutInflater {
}
