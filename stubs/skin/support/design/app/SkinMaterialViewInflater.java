// Stand-in for skin-support's inflater for material design views; these views take the skin's colours from the app's own observers.
package skin.support.design.app;

import skin.support.app.SkinLayoutInflater;

public class SkinMaterialViewInflater implements SkinLayoutInflater {
}
