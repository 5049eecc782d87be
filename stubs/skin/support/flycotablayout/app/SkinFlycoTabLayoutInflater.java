// Stand-in for skin-support's inflater for FlycoTabLayout; these views take the skin's colours from the app's own observers.
package skin.support.flycotablayout.app;

import skin.support.app.SkinLayoutInflater;

public class SkinFlycoTabLayoutInflater implements SkinLayoutInflater {
}
