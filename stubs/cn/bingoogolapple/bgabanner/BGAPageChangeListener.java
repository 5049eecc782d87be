// Stand-in for BGABanner's (fork) page change callback; positions are model positions, not pager pages.
package cn.bingoogolapple.bgabanner;

public interface BGAPageChangeListener {
    /** position among count models. */
    void onPageSelected(int position, int count);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);
}
