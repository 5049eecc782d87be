// Stand-in for skin-support's hook for one family of views (material, ConstraintLayout, CardView, FlycoTabLayout).
package skin.support.app;

public interface SkinLayoutInflater {
}
