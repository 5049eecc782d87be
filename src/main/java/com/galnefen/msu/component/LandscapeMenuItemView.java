/*
 * Shows menu entries as a grid of round icons with titles inside a RecyclerView. The constructor
 * inflates the grid layout into this LinearLayout. init then creates the adapter and grid manager,
 * so it must run before setData, which replaces the adapter's list and refreshes it. Each bound
 * entry loads its icon through Glide, ellipsizes its title to the width the TextView gets after
 * layout, and reports clicks to the listener with the bean bound at that time.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.http.bean.LandscapeMenuBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 手机横屏九宫格菜单视图
 */
public class LandscapeMenuItemView extends LinearLayout{
    private Context mContext;

    private View itemView;

    private RecyclerView mRecyclerView;
    private MenuAdapter mListAdapter;
    
    private List<LandscapeMenuBean> mMenuList = null;
    
    public LandscapeMenuItemView(Context context) {
        this(context, null);
    }
    public LandscapeMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public LandscapeMenuItemView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        creatView(context);
    }


    private void creatView(Context context){
        mContext = context;
        // With this view passed as root, the layout is attached here and the returned itemView is
        // this LinearLayout itself.
        itemView = inflate(context, R.layout.landscape_menu_item_view, this);
    }

    public View getContentView() {
        return itemView;
    }

    /**
     * rowCount is handed to WrapContentGridLayoutManager, isHeightScreenResolution selects the
     * larger icon size, and itemHeight is the pixel height of each entry.
     */
    public void init(int rowCount, boolean isHeightScreenResolution, int itemHeight){
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.menu_grid);
        mListAdapter = new MenuAdapter(isHeightScreenResolution, itemHeight);
        WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(mContext, rowCount);
        mRecyclerView.setLayoutManager(manager);
        // Fixed size tells RecyclerView that adapter changes do not alter its own size, so it
        // skips re-laying itself out for them.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mListAdapter);
    }

    /**
     * 设置九宫格数据
     *
     * @param menuArrayList 数据列表
     */
    public void setData(List<LandscapeMenuBean> menuArrayList){
	    KLog.i();
        mMenuList = menuArrayList;
        // Throws a NullPointerException if init has not run, since the adapter is created there.
        mListAdapter.setViewChnList(menuArrayList);
    }

    /**
     * 菜单选中接口
     */
    public interface OnItemClickListener{
    	void onItemClick(LandscapeMenuBean channel);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
    
    /**
     * Sizes the icon from comn_channel_size, or comn_channel_size_2 when isHeightScreenResolution
     * is true, and rounds it with half that width as the radius. Width and height are equal, so a
     * 96 px icon gets radius 48 and becomes a circle.
     */
    private static class MenuViewHolder extends RecyclerView.ViewHolder {
        View itemLL;
        RoundCornerImageView chnLogoIv;

        TextView channelNameTv;

        MenuViewHolder(View itemView, boolean isHeightScreenResolution, int itemHeight) {
            super(itemView);
            itemLL = itemView.findViewById(R.id.item_ll);
            chnLogoIv = (RoundCornerImageView) itemView.findViewById(R.id.channel_logo_iv);
            channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);

            ViewGroup.LayoutParams chnLogo_lp = chnLogoIv.getLayoutParams();
            chnLogo_lp.width = itemView.getResources().getDimensionPixelOffset(R.dimen.comn_channel_size);
            chnLogo_lp.height = itemView.getResources().getDimensionPixelOffset(R.dimen.comn_channel_size);

            if (isHeightScreenResolution) {
                chnLogo_lp.width = itemView.getResources().getDimensionPixelOffset(R.dimen.comn_channel_size_2);
                chnLogo_lp.height = itemView.getResources().getDimensionPixelOffset(R.dimen.comn_channel_size_2);
            }

            chnLogoIv.setLayoutParams(chnLogo_lp);

            ViewGroup.LayoutParams linParams = itemLL.getLayoutParams();
            linParams.height = itemHeight;

            itemLL.setLayoutParams(linParams);
            int radiu = chnLogo_lp.width/2;
            chnLogoIv.setRound(radiu);

        }
    }

    private class  MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * A copy-on-write list, so reads while setViewChnList clears and refills it do not throw;
         * a read between the two steps can see an empty list.
         */
        private List<LandscapeMenuBean> mViewChnList = new CopyOnWriteArrayList<LandscapeMenuBean>();
        private boolean mInitBig;
        private int mItemHeight;

        public MenuAdapter(boolean initBig, int itemHeight) {
            mInitBig = initBig;
            mItemHeight = itemHeight;
        }

        /**
         * A null list leaves the menu empty; the refresh runs inside the lock after the copy.
         */
        void setViewChnList(List<LandscapeMenuBean> views) {
            synchronized (this) {
                mViewChnList.clear();
                if (views != null) {
                    mViewChnList.addAll(views);
                }
                notifyDataSetChanged();
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.comn_chn_item, parent, false);
            return new MenuViewHolder(view, mInitBig, mItemHeight);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            MenuViewHolder nHolder = (MenuViewHolder) holder;
            final LandscapeMenuBean bean = mViewChnList.get(position);
            if (bean == null) {
                return;
            }
            // The requested width follows the same flag as the holder's icon size, so the width
            // passed with the icon URL to ImageProcessHelper matches the displayed icon.
            int chnLogoSize = mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_size);

            if (mInitBig) {
                chnLogoSize = mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_size_2);
            }

            setTextViewContent(nHolder.channelNameTv, bean.getTitle());

            // DATA caches the fetched source on disk; the default logo shows both while loading
            // and when loading fails.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default);

            // The application context ties the request to the app rather than to an activity's
            // lifecycle.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(bean.getIcon(), chnLogoSize))
                    .apply(options)
                    .into(nHolder.chnLogoIv);

            nHolder.itemLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(bean);
                    }
                }
            });
        }

        // 按TextView可用宽度在末尾省略显示文本
        public void setTextViewContent(TextView tv, final String content) {
            // Waits until the TextView has a width. For 200 px with 8 px padding on each side, the
            // title is cut to fit 184 px with an ellipsis at the end. The listener removes itself
            // after that first pass and stays registered while the width is still 0.
            tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (tv.getWidth() > 0) {
                        TextPaint paint = tv.getPaint();
                        int paddingLeft = tv.getPaddingLeft();
                        int paddingRight = tv.getPaddingRight();
                        int w = tv.getWidth() - paddingLeft - paddingRight;
                        String str = (String) TextUtils.ellipsize(content, paint, w, TextUtils.TruncateAt.END);
                        tv.setText(str);
                        tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own copy, not mMenuList.
            return mViewChnList.size();
        }
    }
}
