/*
 * Shows a grid of column entries that the user can reorder by dragging and remove by swiping, and
 * saves the new order when asked. A drag callback drives onMove and onSwiped, which edit the
 * caller's list in place. Each accepted move records its endpoints, sets the changed-order flag
 * and reports the change through ItemOnClickInterface. When the dragged item later loses focus,
 * the range it crossed is rebound. insertData must be called to write the current order of column
 * ids, under the first item's parent id, to SettingDao; it writes only after at least one move.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.component.MyItemTouchCallback;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.http.bean.ColumnBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelColumnSortAdapter extends RecyclerView.Adapter implements MyItemTouchCallback.ItemTouchAdapter {
    private ItemOnClickInterface mInterface;
    private Context context;
    /**
     * Layout resource id inflated for every item view.
     */
    private int src;
    /**
     * Holds the caller's list itself, not a copy, so moves and swipes here also reorder or shrink
     * the list the caller passed in.
     */
    private List<ColumnBean> results = new ArrayList<>();
    List<String> sortedColumnIds = new ArrayList<>();
    private boolean moveSortFlag = false;
    private List<String> posList = new ArrayList<>();
    private boolean longPressFlag = false;
    /**
     * Measured height of an item view, written by each holder's pre-draw listener; stays 0 until
     * an item has been drawn.
     */
    private int itemHeight;

    /**
     * 最近一次移动的目标位置
     */
    private int toPos;
    /**
     * 最近一次移动的起始位置
     */
    private int froPos;

    public ChannelColumnSortAdapter(Context context , int src, List<ColumnBean> results, ItemOnClickInterface mInterface){
        this.src = src;
        this.context = context;
        this.results = results;
        this.mInterface = mInterface;
    }

    public int getItemHeight()
    {
        return itemHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the parent's layout params apply and
        // RecyclerView can add the view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(this.src, parent, false);
        return  new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder mHolder = ((MyViewHolder) holder);

        ColumnBean colBean = results.get(position);
        // Display value 1 marks a fixed column: it gets the pressed-style background, and onMove
        // refuses to move it or move anything onto it.
        if(colBean.getDisplay() == 1)
        {
            mHolder.textView.setBackgroundResource(R.drawable.sort_press_shap);
        }else
        {
            mHolder.textView.setBackgroundResource(R.drawable.sort_item_shape);
        }
        if(colBean.getIsnew() == 1)
        {
            mHolder.isNewFlag.setVisibility(View.VISIBLE);
        }else
        {
            mHolder.isNewFlag.setVisibility(View.GONE);
        }
        try
        {
            // Holders are recycled, so the null check makes sure each holder registers only one
            // pre-draw listener.
            if (mHolder.preDrawListener == null) {
                mHolder.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        itemHeight = mHolder.itemView.getMeasuredHeight();
                        return true;
                    }
                };
                mHolder.itemView.getViewTreeObserver().addOnPreDrawListener(mHolder.preDrawListener);
            }

            mHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        KLog.i("测试点击事件MotionEvent.ACTION_DOWN");
                    }else if(event.getAction() == MotionEvent.ACTION_UP)
                    {
                        KLog.d("测试点击事件MotionEvent.ACTION_UP");
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        KLog.d("测试点击事件MotionEvent.ACTION_CANCEL");
                        if(longPressFlag)
                        {

                        }
                    }
                    // Returning false leaves the touch unconsumed, so the click, long-click and
                    // drag handling still receive it.
                    return false;
                }
            });
        }catch (Exception e)
        {
            KLog.e(e);
        }

        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                // Returning false does not consume the long press, so the click can still fire on
                // release.
                return false;
            }
        });


        mHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, rebinds from the smaller of the two recorded positions for the
                // whole span, ends included; for example froPos 5 and toPos 2 gives
                // notifyItemRangeChanged(2, 4).
                if(!hasFocus)
                {
                    if(froPos < toPos)
                    {
                        KLog.i("change位置："+froPos);
                        ChannelColumnSortAdapter.this.notifyItemRangeChanged(froPos, Math.abs(froPos - toPos) + 1);
                    }else
                    {
                        ChannelColumnSortAdapter.this.notifyItemRangeChanged(toPos, Math.abs(froPos - toPos) + 1);
                    }
                }
            }
        });
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the live adapter position rather than the bound one, because drags shift
                // items after binding; NO_POSITION means the item is being removed or laid out, so
                // the click is dropped.
                int currentPos = mHolder.getAdapterPosition();
                if (currentPos == RecyclerView.NO_POSITION) {
                    return;
                }
                mInterface.itemOnclick(moveSortFlag,currentPos);
            }
        });

        mHolder.textView.setText(results.get(position).getName());
        // The tag carries the column id, so the view can be matched to its column without the
        // position.
        mHolder.itemView.setTag(results.get(position).getId());
    }


    @Override
    public int getItemCount() {
            return results.size();
    }

    /**
     * 滑动时，交换一下数据
     * @param fromPosition
     * @param toPosition
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        if(results.get(fromPosition).getDisplay() == 1 || results.get(toPosition).getDisplay() == 1)
        {
            return; //默认栏目不能排序
        }
        // Adjacent swaps slide the item one step at a time, keeping the others in order; moving 1
        // to 3 in [A,B,C,D] swaps (1,2) then (2,3), giving [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(results, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(results, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        toPos = toPosition;
        froPos = fromPosition;
        // moveSortFlag is set only here and never cleared in this class, so every later insertData
        // call saves.
        moveSortFlag = true;
        mInterface.itemSetSortChange(true);
    }

    @Override
    public void onSwiped(int position) {
        results.remove(position);
        notifyItemRemoved(position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public Button isNewFlag;
        public ViewTreeObserver.OnPreDrawListener preDrawListener;
        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.gridview_textview);
            isNewFlag = (Button) itemView.findViewById(R.id.isnew_flag);
        }
    }

    /**
     * 设置是否显示可编辑状态（拖曳状态）
     * @param flag
     */
    public void setLongPressFlag(boolean flag)
    {
        // Read only when a touch is cancelled.
        longPressFlag = flag;
    }

    public void setItemPressBackGround(int position)
    {

    }

    /**
     * 排序有变化时，保存当前栏目顺序
     */
    public void insertData()
    {
        if(moveSortFlag)
        {
            InsertDataRunnable insertDataRunnable = new InsertDataRunnable();
            // run() is called directly, so the save happens on the calling thread before
            // insertData returns.
            insertDataRunnable.run();
        }
    }

    private class InsertDataRunnable implements  Runnable
    {
        @Override
        public void run () {
            KLog.i();
            for(int i=0; i<results.size(); i++)
            {
                ColumnBean colBean = results.get(i);
                sortedColumnIds.add(colBean.getId());
            }
            KLog.i(sortedColumnIds.toString());
            KLog.i("sortedColumnIds.size="+sortedColumnIds.size());
            // The parent id comes from the first item, so results must not be empty here or get(0)
            // throws.
            String parentId = results.get(0).getParentId();
            SettingDao.getDao().insertSortedColumnIds(sortedColumnIds, parentId);
            // Cleared after saving so the next save does not append to the previous ids.
            sortedColumnIds.clear();
        }
    }
    public interface ItemOnClickInterface {
        void itemSetSortChange(boolean sortChanged);
        void itemOnclick(boolean moveSort,int position);
    }

}
