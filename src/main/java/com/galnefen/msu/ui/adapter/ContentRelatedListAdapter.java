/*
 * Shows column content items in a RecyclerView. Each row's layout is picked from the item's
 * content type and, for type 22, from the article's cover type, then wrapped in a shared
 * history-row shell that carries a selection overlay. setAllData replaces the list and rebuilds
 * the id list that addAllData later uses to drop repeated items. In check mode, tapping a row's
 * overlay toggles that item in a map keyed by content id and reports the new count to the
 * listener; selectorAll selects every item, and setShowCheck clears the selection. Focus-picture
 * headers or footers auto-skip only while attached to the window.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.library.base.BaseRecyclerViewAdapter;
import com.galnefen.msu.R;
import com.galnefen.msu.component.DividerItemDecoration;
import com.galnefen.msu.http.bean.ArticleBean;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.ui.module.FocusPicModuleViewHolder;
import com.galnefen.msu.ui.viewholder.EmptyCollectViewHolder;
import com.galnefen.msu.ui.viewholder.InfoBigImgViewHolder;
import com.galnefen.msu.ui.viewholder.InfoSingleImgViewHolder;
import com.galnefen.msu.ui.viewholder.RcmdFileViewHolder;
import com.galnefen.msu.ui.viewholder.RcmdLiveViewHolder;
import com.galnefen.msu.ui.viewholder.RcmdLiveViewSingleImgHolder;
import com.galnefen.msu.ui.viewholder.RcmdVideoViewSingleImgHolder;
import com.galnefen.msu.ui.viewholder.RcmdVideoWithPlayerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentRelatedListAdapter extends BaseRecyclerViewAdapter<ColumnContentBean> {
    /**
     * Content ids of the items in the list, in order. addAllData checks new items against it to
     * skip repeats, and setAllData rebuilds it.
     */
    private List<String> contentIds;
    /**
     * Selected items keyed by content id. Items that share an id share one entry, so they count
     * once in the size reported to the listener.
     */
    private Map<String,ColumnContentBean> selectMap;
    /**
     * When true, every row shows its select icon and click overlay; when false, both are hidden.
     */
    private boolean isShowCheck = false;

    /**
     * Must be set before any overlay tap or selectorAll call, because both call it without a null
     * check.
     */
    private MyItemClickListener mListener;



    /**
     * 根据内容类型获取布局类型
     * @param position /
     * @return /
     */
    @Override
    public int getViewType(int position) {
        // Type 2 maps to 151, type 4 to 251 and type 5 to 301. For type 22, cover types 1 to 5 map
        // to 351 to 355; for example, cover type 2 gives 352, the big-image info layout. Every
        // other case returns -1.
        ColumnContentBean bean = getItem(position);
        switch (bean.getType()){
            case 22:
                ArticleBean articleBean = bean.parseContent(ArticleBean.class);
                switch (articleBean.getCoverType()){
                    case 1:
                        return 351;
                    case 2:
                        return 352;
                    case 3:
                        return 353;
                    case 4:
                        return 354;
                    case 5:
                        return 355;
                }
                // A type-22 article with a cover type outside 1 to 5 breaks out of the switch and
                // ends at -1.
                break;

            case 2:
                return 151;

            case 4:

                return 251;

            case 5:
                return 301;
        }
        return -1;
    }

    public void setAllData(List<ColumnContentBean> list){
        // A null list changes nothing. Otherwise the data and contentIds are replaced together,
        // under the same lock as addAllData, so the two appends never interleave with a reset.
        synchronized (this) {
            KLog.d();
            if (list != null) {
                KLog.d("set _contentBeanList size : " + list.size());
                setData(list);

                // Cleared only after setData, so that contentIds mirrors just the new list.
                // Repeats inside this list are not filtered here.
                contentIds.clear();
                for (int i = 0; i < list.size(); i++) {
                    contentIds.add(list.get(i).getContentId());
                }
            }
        }
    }

    /**
     * 追加数据
     * @param contentBeans  内容详情
     */
    public void addAllData(List<ColumnContentBean> contentBeans){
        synchronized (this) {
            if (contentBeans != null) {

                KLog.d("add _contentBeanList size : " + contentBeans.size());
                // Items with a null or empty id always pass. The others pass only if their id is
                // new; each id is recorded as it passes, so repeats inside the same batch are
                // caught too. For example, existing ids [a] with the batch [a, b, b, ""] appends
                // [b, ""].
                List<ColumnContentBean> newList = new ArrayList<>();
                for (ColumnContentBean bean : contentBeans) {
                    if (TextUtils.isEmpty(bean.getContentId())) {
                        newList.add(bean);
                        continue;
                    }
                    if (!contentIds.contains(bean.getContentId())) {
                        contentIds.add(bean.getContentId());

                        newList.add(bean);
                    }else{
                        KLog.i("排除重复数据：" + bean.getContentId() + " | " + bean.getContent());
                    }
                }
                // Only the filtered items are appended.
                addAll(newList);
            }
        }
    }

    /**
     * 附视图绑定到窗体时启动焦点图自动轮播
     *
     * @param holder 附视图
     */
    @Override
    public void OnHeaderOrFooterAttachedToWindow(RecyclerArrayAdapter.ItemView holder) {
        super.OnHeaderOrFooterAttachedToWindow(holder);

        // Starting the rotation on attach and stopping it on detach keeps the focus pictures
        // moving only while they are on screen.
        if (holder instanceof FocusPicModuleViewHolder) {
            FocusPicModuleViewHolder headerHolder = (FocusPicModuleViewHolder) holder;
            headerHolder.startFocusPicsAutoSkip();
        }
    }

    @Override
    public void OnHeaderOrFooterDetachedFromWindow(RecyclerArrayAdapter.ItemView holder) {
        super.OnHeaderOrFooterDetachedFromWindow(holder);

        if (holder instanceof FocusPicModuleViewHolder) {
            FocusPicModuleViewHolder headerHolder = (FocusPicModuleViewHolder) holder;
            headerHolder.stopFocusPicsAutoSkip();
        }
    }

    /**
     * View构造
     *
     * @return  返回一个布局
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The type layout is inflated without a parent and added into ll_history_container. The
        // holder gets the shell root, so the select icon and overlay exist in every holder,
        // including the empty one.
        View root = inflate(parent,R.layout.history_item_view);
        LinearLayout llContainer = (LinearLayout) root.findViewById(R.id.ll_history_container);
        switch (viewType){
            case 151:
                // Types 151 and 301 inflate the same single-image video layout but bind through
                // different holders.
                llContainer.addView(inflate(R.layout.col_content_rcmd_video_item_single_img));
                return new RcmdLiveViewSingleImgHolder(root);
            case 152:
                llContainer.addView(inflate(R.layout.col_content_rcmd_live_item));
                return new RcmdLiveViewHolder(root);
            case 251:
                llContainer.addView(inflate(R.layout.col_content_rcmd_file_item));
                return new RcmdFileViewHolder(root);
            case 301:
                llContainer.addView(inflate(R.layout.col_content_rcmd_video_item_single_img));
                return new RcmdVideoViewSingleImgHolder(root);
            case 302:
                llContainer.addView(inflate(R.layout.col_content_rcmd_video_with_player_item));
                return new RcmdVideoWithPlayerViewHolder(root);
            case 351:
                llContainer.addView(inflate(R.layout.col_content_info_item_single_img));
                return new InfoSingleImgViewHolder(root);
            case 352:
                llContainer.addView(inflate(R.layout.col_content_info_item_big_img));
                return new InfoBigImgViewHolder(root);
            // Cover type 4 reuses the single-image info layout of cover type 1.
            case 354:
                llContainer.addView(inflate(R.layout.col_content_info_item_single_img));
                return new InfoSingleImgViewHolder(root);
            default:
                // Every unmatched type gets an empty holder inside the same shell; this includes
                // -1 and the 353 and 355 that getViewType can return.
                KLog.i("unknown viewType:" + viewType);
                return new EmptyCollectViewHolder(root);
        }
    }

    /**
     * 数据渲染
     *
     * @param holder
     * @param position
     */
    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        ColumnContentBean bean = getItem(position);
        final BImageView imageView = (BImageView) holder.itemView.findViewById(R.id.img_select);
        final RelativeLayout rootView = holder.itemView.findViewById(R.id.click_history_item_view);

        // Visibility is reset on every bind because holders are recycled between check mode and
        // normal mode.
        if (isShowCheck) {
            imageView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on each bind. It captures this bind's bean and
        // position.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("click collect item view");
                // Toggles the item in or out of the selection, reports the new count, then rebinds
                // this row so its icon changes.
                if(selectMap.containsKey(bean.getContentId())){
                    selectMap.remove(bean.getContentId());
                }else{
                    selectMap.put(bean.getContentId(),bean);
                }
                mListener.onItemSelectClick(selectMap.size());
                notifyItemChanged(position);
            }
        });

        // The icon is drawn from selectMap membership, so selections made anywhere show up after
        // the next bind.
        if(selectMap.containsKey(bean.getContentId())){
            imageView.setImageResource(R.drawable.ic_select_on);
        }else{
            imageView.setImageResource(R.drawable.ic_select_off);
        }
        holder.setData(bean);
    }

    /**
     * List spacing whose vertical-space check passes for every real adapter position; the spacing
     * itself comes from DividerItemDecoration.
     */
    public static class LinearItemDecoration extends DividerItemDecoration {

        public LinearItemDecoration(Context context, int orientation, int dividerSpace) {
            super(context, orientation, dividerSpace);
        }

        @Override
        protected boolean needVerticalSpace(int position, RecyclerView.Adapter adapter) {
            // NO_POSITION (-1) gets no vertical space; every position of 0 or more does.
            return position >= 0;
        }
    }

    /**
     * Spacing for a two-column grid. Outer edges get leftRightMargin, the two columns together
     * leave a gap of seperator, and each row gets top/2 above and below, so neighbouring rows end
     * up top apart.
     */
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int leftRightMargin;
        private int seperator;
        private int top;

        public GridSpaceItemDecoration(int leftRightMargin, int seperator, int top) {
            this.leftRightMargin = leftRightMargin;
            this.seperator = seperator;
            this.top = top;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 1000: 列表处于正常内容显示状态
            if (parent instanceof EasyRecyclerView && ((EasyRecyclerView) parent).getShowStatus() != 1000) {
                // Returns before setting any offset while an EasyRecyclerView shows another
                // status.
                return;
            }
            RecyclerView.Adapter adapter = parent.getAdapter();
            int position = parent.getChildAdapterPosition(view);
            int count = adapter.getItemCount();

            // Only a RecyclerArrayAdapter reports headers and footers; any other adapter counts as
            // having none.
            int headerCount = 0;
            int footerCount = 0;
            if (adapter instanceof RecyclerArrayAdapter) {
                RecyclerArrayAdapter recyclerArrayAdapter = (RecyclerArrayAdapter) adapter;
                headerCount = recyclerArrayAdapter.getHeaderCount();
                footerCount = recyclerArrayAdapter.getFooterCount();
            }
            // Skips headers and footers. A view with no adapter position (-1) is below
            // headerCount, so it is skipped too.
            if (position < headerCount || position >= adapter.getItemCount() - footerCount) {
                return;
            }
            // These are integer halves: a top of 15 gives 7 above and 7 below.
            outRect.top = top/2;
            outRect.bottom = top/2;

            // Parity is taken over the data index, not the adapter position, so headers don't flip
            // the columns. For example, with headerCount 1 and position 3, the index is 2, which
            // is even, so the view goes in the left column with left = leftRightMargin and right =
            // seperator/2.
            if ((position - headerCount) % 2 == 0) {
                outRect.left = leftRightMargin;
                outRect.right = seperator/2;
            } else {
                outRect.left = seperator/2;
                outRect.right = leftRightMargin;
            }
        }
    }

    /**
     * Inflated with no parent, so the root's layout_ attributes from XML are ignored; it is used
     * for the inner layouts added into the shell.
     */
    private View inflate(int resource) {
        return View.inflate(getContext(), resource, null);
    }

    private View inflate(ViewGroup parent, int resource) {
        // Inflates against parent, so layout params apply, but does not attach; the RecyclerView
        // attaches the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
    }

    public void selectorAll(){
        // Does nothing when there is no data. Otherwise the selection is replaced by every item,
        // the count is reported and all rows are redrawn.
        if(getAllData() == null || getAllData().size()<=0){
            return;
        }
        selectMap.clear();
        for(ColumnContentBean bean : getAllData()){
            selectMap.put(bean.getContentId(),bean);
        }
        mListener.onItemSelectClick(selectMap.size());
        notifyDataSetChanged();
    }

    public void setShowCheck(boolean isShowCheck) {
        this.isShowCheck = isShowCheck;
        // Switching mode either way drops the current selection and redraws every row. The
        // listener is not told about the cleared count.
        selectMap.clear();
        notifyDataSetChanged();
    }

    public boolean isShowCheck(){
        return isShowCheck;
    }

    public Map<String,ColumnContentBean> getSelectMap(){
        // Returns the adapter's own map, so a caller's changes alter which rows are drawn as
        // selected.
        return selectMap;
    }

    public void setmListener(MyItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives the selection size after each overlay toggle and after selectorAll.
     */
    public interface MyItemClickListener{
        void onItemSelectClick(int size);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public ContentRelatedListAdapter(Context context) {
        super(context);
        contentIds = new ArrayList<>();
        selectMap = new HashMap<>();
        // Stable ids are switched on, with getItemId supplying the position itself as the id.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
