/*
 * Lists column content items of several kinds in a RecyclerView and supports a multi-select mode.
 * getViewType turns each item's content type and, for some kinds, its cover type into a view-type
 * code. OnCreateViewHolder wraps the matching card layout in a shared row that carries a selection
 * overlay and checkbox image. setAllData replaces the items and rebuilds the list of known content
 * ids; addAllData appends only items whose id is empty or not yet known. Selections live in
 * selectMap, keyed by content id, and every change is reported through MyItemClickListener. Two
 * nested ItemDecoration classes supply list dividers and two-column grid spacing.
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

import cn.obvolor.ulsd.contacts.CaseBean;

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
import com.galnefen.msu.http.bean.ProgramBean;
import com.galnefen.msu.http.bean.VideoBean;
import com.galnefen.msu.ui.module.FocusPicModuleViewHolder;
import com.galnefen.msu.ui.viewholder.CaseViewHolder;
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

public class ColumnContentListAdapter extends BaseRecyclerViewAdapter<ColumnContentBean>
{

    /**
     * Content ids already shown, kept in step with the items by setAllData and addAllData so
     * appends can skip duplicates.
     */
    private List<String> contentIds = new ArrayList<>();
    /**
     * Selected items keyed by content id, so a given id is either selected or not, whichever items
     * carry it.
     */
    private Map<String, ColumnContentBean> selectMap = new HashMap<>();
    private MyItemClickListener mListener;
    private boolean isShowCheck = false;

    public ColumnContentListAdapter (Context context)
    {
        super(context);
        // Stable ids are on, and getItemId supplies the adapter position as each item's id.
        setHasStableIds(true);
    }

    @Override
    public int getViewType (int position)
    {
        // Codes are grouped by content type: 2 gives 150 plus the cover type, 3 gives 201, 4 gives
        // 251, 5 gives 300 plus the cover type, 22 gives 350 plus the cover type. For example type
        // 5 with cover type 2 gives 302. Cover types outside 1 to 5 and any other content type
        // give -1.
        ColumnContentBean contentBean = getItem(position);
        int type = contentBean.getType();
        switch (type)
        {
        case 2:
            ProgramBean program = contentBean.parseContent(ProgramBean.class);
            switch (program.getCoverType())
            {
            case 1:
                return 151;
            case 2:
                return 152;
            case 3:
                return 153;
            case 4:
                return 154;
            case 5:
                return 155;
            default:
                return -1;
            }
        case 3:
            return 201;
        case 4:
            return 251;
        case 5:
            VideoBean video = contentBean.parseContent(VideoBean.class);
            switch (video.getCoverType())
            {
            case 1:
                return 301;
            case 2:
                return 302;
            case 3:
                return 303;
            case 4:
                return 304;
            case 5:
                return 305;
            default:
                return -1;
            }
        case 22:
            ArticleBean article = contentBean.parseContent(ArticleBean.class);
            switch (article.getCoverType())
            {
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
            default:
                return -1;
            }
        }
        return -1;
    }


    public void setAllData(List<ColumnContentBean> list)
    {
        // Locks the same monitor as addAllData, so a replace and an append never interleave while
        // contentIds is rebuilt.
        synchronized (this)
        {
            KLog.d();
            setData(list);
            // contentIds is emptied even for a null list, so a later append accepts every id
            // again.
            contentIds.clear();
            if (list != null)
            {
                KLog.d("set _contentBeanList size : " + list.size());
                for (int i = 0; i < list.size(); i++)
                {
                    ColumnContentBean contentBean = list.get(i);
                    contentIds.add(contentBean.getContentId());
                }
            }
        }
    }

    public void addAllData(List<ColumnContentBean> list)
    {
        synchronized (this)
        {
            if (list != null)
            {
                KLog.d("add _contentBeanList size : " + list.size());
                List<ColumnContentBean> realNewList = new ArrayList<>();
                for (ColumnContentBean contentBean : list)
                {
                    // Items with an empty content id cannot be matched, so each one is appended
                    // unchecked.
                    if (TextUtils.isEmpty(contentBean.getContentId()))
                    {
                        realNewList.add(contentBean);
                        continue;
                    }
                    // Linear search through the known ids. For example, with known ids [a,b] and
                    // incoming [b,c,empty], b is dropped, c and the empty-id item are appended,
                    // and the known ids become [a,b,c].
                    if (!contentIds.contains(contentBean.getContentId()))
                    {
                        contentIds.add(contentBean.getContentId());
                        realNewList.add(contentBean);
                    } else
                    {
                        KLog.i("排除重复数据：" + contentBean.getContentId() + " | " + contentBean.getContent());
                    }
                }

                addAll(realNewList);
            }
        }
    }

    @Override
    public void OnHeaderOrFooterAttachedToWindow (RecyclerArrayAdapter.ItemView view)
    {
        super.OnHeaderOrFooterAttachedToWindow(view);
        // A focus picture header rotates its pictures only while it is attached to the window;
        // detaching stops it again.
        if (view instanceof FocusPicModuleViewHolder)
        {
            ((FocusPicModuleViewHolder) view).startFocusPicsAutoSkip();
        }
    }

    @Override
    public void OnHeaderOrFooterDetachedFromWindow (RecyclerArrayAdapter.ItemView view)
    {
        super.OnHeaderOrFooterDetachedFromWindow(view);
        if (view instanceof FocusPicModuleViewHolder)
        {
            ((FocusPicModuleViewHolder) view).stopFocusPicsAutoSkip();
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder (ViewGroup parent, int viewType)
    {
        // Every type shares the history_item_view row, whose container gets the card layout added,
        // so OnBindViewHolder can always find the selection views.
        View rootView = inflate(parent, R.layout.history_item_view);
        LinearLayout llContent = (LinearLayout) rootView.findViewById(R.id.ll_history_container);
        switch (viewType)
        {
        case 151:
            llContent.addView(inflate(R.layout.col_content_rcmd_video_item_single_img));
            return new RcmdLiveViewSingleImgHolder(rootView);

        case 152:
            llContent.addView(inflate(R.layout.col_content_rcmd_live_item));
            return new RcmdLiveViewHolder(rootView);

        case 201:
            llContent.addView(inflate(R.layout.item_case_layout));
            return new CaseViewHolder(rootView);

        case 251:
            llContent.addView(inflate(R.layout.col_content_rcmd_file_item));
            return new RcmdFileViewHolder(rootView);

        case 301:
            llContent.addView(inflate(R.layout.col_content_rcmd_video_item_single_img));
            return new RcmdVideoViewSingleImgHolder(rootView);

        case 302:
            llContent.addView(inflate(R.layout.col_content_rcmd_video_with_player_item));
            return new RcmdVideoWithPlayerViewHolder(rootView);

        // Cover types 4 and 1 of type 22 share the single-image layout.
        case 354:
        case 351:
            llContent.addView(inflate(R.layout.col_content_info_item_single_img));
            return new InfoSingleImgViewHolder(rootView);

        case 352:
            llContent.addView(inflate(R.layout.col_content_info_item_big_img));
            return new InfoBigImgViewHolder(rootView);

        // Codes with no case here, including -1, 153 to 155, 303 to 305, 353 and 355, get an
        // EmptyCollectViewHolder.
        default:
            KLog.i("unknown viewType:" + viewType);
            return new EmptyCollectViewHolder(rootView);
        }
    }

    @Override
    public void OnBindViewHolder (final BaseViewHolder holder, final int position)
    {
        final ColumnContentBean bean = getItem(position);
        // Both views come from the shared row built in OnCreateViewHolder, so they exist for every
        // view type.
        BImageView imgSelect = (BImageView) holder.itemView.findViewById(R.id.img_select);
        RelativeLayout rlHistory = (RelativeLayout) holder.itemView.findViewById(R.id.click_history_item_view);
        if (isShowCheck)
        {
            imgSelect.setVisibility(View.VISIBLE);
            rlHistory.setVisibility(View.VISIBLE);
        } else
        {
            imgSelect.setVisibility(View.GONE);
            rlHistory.setVisibility(View.GONE);
        }
        // Tapping the overlay toggles the item's id in selectMap and reports the new count;
        // setmListener must have been called first, because mListener is used without a null
        // check.
        rlHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("click collect item view");
                if (selectMap.containsKey(bean.getContentId())) {
                    selectMap.remove(bean.getContentId());
                } else {
                    selectMap.put(bean.getContentId(), bean);
                }
                mListener.onItemSelectClick(selectMap.size());
                // The live position is used so the right row is refreshed after earlier rows have
                // changed; NO_POSITION skips the refresh.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(adapterPosition);
                }
            }
        });
        if (selectMap.containsKey(bean.getContentId())) {
            imgSelect.setImageResource(R.drawable.ic_select_on);
        } else {
            imgSelect.setImageResource(R.drawable.ic_select_off);
        }

        if (holder instanceof CaseViewHolder) {
            // Case cards are bound with the CaseBean parsed from the item; every other holder gets
            // the raw ColumnContentBean.
            holder.setData(bean.getContentBean(CaseBean.class));
        } else {
            holder.setData(bean);
        }
    }

    private View inflate (int layoutId)
    {
        // Inflated without a parent, so the layout's own root layout params are not applied before
        // it is added to the container.
        return View.inflate(getContext(), layoutId, null);
    }

    private View inflate (ViewGroup viewGroup, int layoutId)
    {
        // Inflated against the parent without attaching, so the parent's layout params apply.
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
    }

    @Override
    public long getItemId (int position) {
        return position;
    }

    public static class LinearItemDecoration extends DividerItemDecoration
    {
        public LinearItemDecoration (Context context, int orientation, int divider)
        {
            super(context, orientation, divider);
        }

        @Override
        protected boolean needVerticalSpace (int position, RecyclerView.Adapter adapter)
        {
            // Any real position gets vertical space; -1, which RecyclerView uses for a view with
            // no adapter position, gets none.
            return position >= 0;
        }
    }

    /**
     * Spaces a two-column grid, leaving header and footer rows untouched.
     */
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration
    {

        private int leftRightMargin;
        private int seperator;
        private int top;

        public GridSpaceItemDecoration (int leftRightMargin, int seperator, int top)
        {
            this.leftRightMargin = leftRightMargin;
            this.seperator = seperator;
            this.top = top;
        }

        @Override
        public void getItemOffsets (Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            //空页面时ItemDecoration会影响显示
            if (parent instanceof EasyRecyclerView)
            {
                EasyRecyclerView recyclerView = (EasyRecyclerView) parent;
                // Only status 1000 gets spacing; for any other status of an EasyRecyclerView the
                // offsets are left at zero.
                if (recyclerView.getShowStatus() != 1000)
                {
                    return;
                }
            }
            RecyclerView.Adapter adapter = parent.getAdapter();
            int position = parent.getChildAdapterPosition(view);
            int itemCount = adapter.getItemCount();
            int headers = 0;
            int footers = 0;
            if (adapter instanceof RecyclerArrayAdapter)
            {
                RecyclerArrayAdapter wrapper = (RecyclerArrayAdapter) adapter;
                headers = wrapper.getHeaderCount();
                footers = wrapper.getFooterCount();
            }
            // Header and footer rows, and a view whose position is -1, get no offsets.
            if (position < headers || position >= adapter.getItemCount() - footers)
            {
                return;
            }

            // Half the gap goes above and half below, so two stacked rows are separated by the
            // full top value.
            outRect.top = top / 2;
            outRect.bottom = top / 2;

            //左右边距
            if ((position - headers) % 2 == 0)
            {
                // Column is counted from the first non-header item. With leftRightMargin 16 and
                // seperator 10, a left-column item gets left 16 and right 5, and a right-column
                // item gets left 5 and right 16, which leaves a gap of 10 between the columns.
                outRect.left = leftRightMargin;
                outRect.right = seperator / 2;
            } else
            {
                outRect.left = seperator / 2;
                outRect.right = leftRightMargin;
            }
        }
    }

    public void selectorAll() {
        // Does nothing on empty data; otherwise the selection is replaced by every item, and items
        // sharing a content id take one entry.
        if (getAllData() != null && getAllData().size() > 0) {
            selectMap.clear();
            for (ColumnContentBean bean : getAllData()) {
                selectMap.put(bean.getContentId(), bean);
            }
            mListener.onItemSelectClick(selectMap.size());
            notifyDataSetChanged();
        }

    }

    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
        // Entering or leaving select mode always drops the current selection.
        selectMap.clear();
        this.notifyDataSetChanged();
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    public Map<String, ColumnContentBean> getSelectMap() {
        // Returns the live map, so changes made through it alter the adapter's selection without a
        // refresh.
        return selectMap;
    }


    public void setmListener(MyItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface MyItemClickListener {
        void onItemSelectClick(int count);
    }
}
