// Stand-in for BGABanner (fork): a banner whose pages turn by hand or on a timer, optionally looping, with titles.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

/**
 * Each page holds the two views named by the {@link Adapter}'s type arguments, built with their
 * (Context) constructors and handed to {@link Adapter#fillBannerItem} with the page's model.
 */
public class BGABanner extends RelativeLayout {
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    public interface Adapter<V1 extends View, V2 extends View, M> {
        void fillBannerItem(BGABanner banner, V1 first, V2 second, M model);
    }

    /** A looping banner offers this many rounds of its models and starts in the middle one. */
    private static final int LOOP_ROUNDS = 200;

    private final ViewPager mPager;
    private final LinearLayout mTitleBar;
    private final TextView mTitle;
    private final TextView mSubTitle;
    private List<Object> mModels = new ArrayList<>();
    private List<String> mTitles;
    private List<String> mSubTitles;
    private Delegate mDelegate;
    private Adapter mAdapter;
    private Class<?>[] mItemTypes = {ImageView.class, View.class};
    private BGAPageChangeListener mPageChangeListener;
    private boolean mAutoPlayAble = true;
    private boolean mLoopPlayAble = true;
    private boolean mAutoPlaying;
    private boolean mPaused;
    private int mInterval = 3000;
    private float mAspectRatio;
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int next = mPager.getCurrentItem() + 1;
            mPager.setCurrentItem(next < mPager.getAdapter().getCount() ? next : firstPage(), true);
            scheduleNext();
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPager = new ViewPager(context);
        mPager.setAdapter(new Pages());
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (mPageChangeListener != null && !mModels.isEmpty()) {
                    mPageChangeListener.onPageScrolled(position % mModels.size(), offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = position % mModels.size();
                showTitle(real);
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(real, mModels.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mTitleBar = new LinearLayout(context);
        mTitleBar.setOrientation(LinearLayout.VERTICAL);
        mTitleBar.setBackgroundColor(0x66000000);
        mTitleBar.setPadding(pad, pad / 2, pad, pad / 2);
        mTitle = titleView(16);
        mSubTitle = titleView(12);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mTitleBar, lp);
        mTitleBar.setVisibility(GONE);
    }

    private TextView titleView(int sp) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        view.setEllipsize(TextUtils.TruncateAt.END);
        mTitleBar.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mItemTypes = itemTypes(adapter);
        refresh();
    }

    public void setOnPageChangeListener(BGAPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setData(List<?> models, List<String> titles, List<String> subTitles) {
        mModels = models == null ? new ArrayList<>() : new ArrayList<Object>(models);
        mTitles = titles;
        mSubTitles = subTitles;
        refresh();
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        scheduleNext();
    }

    public void setLoopPlayAble(boolean loopPlayAble) {
        mLoopPlayAble = loopPlayAble;
        refresh();
    }

    /** Milliseconds between turns; 0 or less keeps the current interval. */
    public void setAutoPlayInterval(int interval) {
        if (interval > 0) {
            mInterval = interval;
        }
    }

    /** 2 centres the titles, 3 puts them on the right, anything else on the left. */
    public void setBannerTitleGravity(int location) {
        int gravity = location == 2 ? Gravity.CENTER_HORIZONTAL : location == 3 ? Gravity.END : Gravity.START;
        mTitle.setGravity(gravity);
        mSubTitle.setGravity(gravity);
    }

    /** Most lines of a title; 0 or less leaves it unlimited. */
    public void setBannerTitleLine(int lines) {
        if (lines > 0) {
            mTitle.setMaxLines(lines);
        }
    }

    /** Width over height; 0 leaves the height to the layout. */
    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    public void setTransitionEffect(final TransitionEffect effect) {
        mPager.setPageTransformer(true, effect == null || effect == TransitionEffect.Default ? null : new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                transform(effect, page, position);
            }
        });
    }

    public void startAutoPlay() {
        mAutoPlaying = true;
        scheduleNext();
    }

    public void stopAutoPlay() {
        mAutoPlaying = false;
        removeCallbacks(mAutoPlayTask);
    }

    /** Holds the timer without turning auto play off; resumePlay lets it go on. */
    public void pausePlay() {
        mPaused = true;
        removeCallbacks(mAutoPlayTask);
    }

    public void resumePlay() {
        mPaused = false;
        scheduleNext();
    }

    private boolean isLooping() {
        return mLoopPlayAble && mModels.size() > 1;
    }

    private int firstPage() {
        return isLooping() ? mModels.size() * (LOOP_ROUNDS / 2) : 0;
    }

    private void refresh() {
        mPager.getAdapter().notifyDataSetChanged();
        mPager.setCurrentItem(firstPage(), false);
        showTitle(0);
        scheduleNext();
    }

    private void scheduleNext() {
        removeCallbacks(mAutoPlayTask);
        if (mAutoPlaying && mAutoPlayAble && !mPaused && mModels.size() > 1) {
            postDelayed(mAutoPlayTask, mInterval);
        }
    }

    private void showTitle(int position) {
        String title = position < size(mTitles) ? mTitles.get(position) : null;
        String subTitle = position < size(mSubTitles) ? mSubTitles.get(position) : null;
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        mSubTitle.setText(subTitle);
        mSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
        mTitleBar.setVisibility(TextUtils.isEmpty(title) && TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
    }

    private static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        if (mAspectRatio > 0 && MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec((int) (width / mAspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No turn by the timer while a finger is on the banner.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mAutoPlayTask);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            scheduleNext();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private static void transform(TransitionEffect effect, View page, float position) {
        float width = page.getWidth();
        float abs = Math.abs(position);
        page.setAlpha(1);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setTranslationX(0);
        page.setRotation(0);
        page.setRotationY(0);
        if (abs >= 1) {
            return;
        }
        switch (effect) {
            case Fade:
                page.setTranslationX(-position * width);
                page.setAlpha(1 - abs);
                break;
            case ZoomFade:
                page.setScaleX(1 - abs * 0.2f);
                page.setScaleY(1 - abs * 0.2f);
                page.setAlpha(1 - abs);
                break;
            case Depth:
                if (position > 0) {
                    page.setTranslationX(-position * width);
                    page.setAlpha(1 - position);
                    page.setScaleX(1 - position / 4);
                    page.setScaleY(1 - position / 4);
                }
                break;
            case Rotate:
                page.setPivotX(width / 2);
                page.setPivotY(page.getHeight());
                page.setRotation(15 * position);
                break;
            case Cube:
                page.setPivotX(position < 0 ? width : 0);
                page.setPivotY(page.getHeight() / 2f);
                page.setRotationY(90 * position);
                break;
            case Flip:
                page.setTranslationX(-position * width);
                page.setRotationY(180 * position);
                page.setAlpha(abs < 0.5f ? 1 : 0);
                break;
            default:
                break;
        }
    }

    /** The raw classes of the first two type arguments the adapter gives Adapter. */
    private static Class<?>[] itemTypes(Object adapter) {
        for (Class<?> c = adapter == null ? null : adapter.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Adapter.class) {
                    Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                    return new Class<?>[]{rawClass(args[0], ImageView.class), rawClass(args[1], View.class)};
                }
            }
        }
        return new Class<?>[]{ImageView.class, View.class};
    }

    private static Class<?> rawClass(Type type, Class<?> fallback) {
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        return type instanceof Class ? (Class<?>) type : fallback;
    }

    private View newItemView(Class<?> type) {
        try {
            return (View) type.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("banner item view " + type.getName() + " needs a (Context) constructor", e);
        }
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return isLooping() ? mModels.size() * LOOP_ROUNDS : mModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = position % mModels.size();
            final Object model = mModels.get(real);
            FrameLayout page = new FrameLayout(getContext());
            View first = newItemView(mItemTypes[0]);
            View second = newItemView(mItemTypes[1]);
            page.addView(first, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            page.addView(second, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (first instanceof ImageView) {
                ((ImageView) first).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onBannerItemClick(BGABanner.this, v, model, real);
                    }
                }
            });
            if (mAdapter != null) {
                mAdapter.fillBannerItem(BGABanner.this, first, second, model);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
