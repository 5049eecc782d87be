// Stand-in for skin-support's inflater for CardView; these views take the skin's colours from the app's own observers.
package skin.support.app;

public class SkinCardViewInflater implements SkinLayoutInflater {
}
