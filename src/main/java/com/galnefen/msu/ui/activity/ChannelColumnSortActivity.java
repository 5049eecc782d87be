/*
 * Lists the columns of one section in a four-column grid that the user can reorder by long-press
 * drag. The columns come from CategoryDao, looked up by the section id passed in the launching
 * intent. Tapping a column marks it in the database by its id and returns its position to the
 * caller. Back returns a back flag instead. Both exits set KEY_SORT_CHANGE from the adapter's sort
 * state and send the launching intent itself back as the result.
 */
package com.galnefen.msu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.library.util.VibratorUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.MyItemTouchCallback;
import com.galnefen.msu.component.OnRecyclerItemClickListener;
import com.galnefen.msu.component.WrapContentGridLayoutManager;
import com.galnefen.msu.db.dao.CategoryDao;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.ui.adapter.ChannelColumnSortAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：频道主页 -栏目编辑
 */
public class ChannelColumnSortActivity extends BaseActivity
           implements  MyItemTouchCallback.OnDragListener {
    /**
     * Keys for extras: the section type and id are read from the launching intent, and the
     * position, back flag and sort-change flag are written into the result.
     */
    public static final int REQUESTCODE = 4096;
    public static final String KEY_COLUMN_POSITION = "key_columnp_osition";
    public static final String KEY_BACK_FLAG = "key_back_flag";
    public static final String KEY_SORT_CHANGE = "key_sort_change";
    public static final String KET_SECTION_TYPE = "section_type";
    public static final String KEY_SECTION_ID = "key_section_id";

    private RecyclerView recyclerView;
    private ImageView backBtn;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Holds the launching intent. The result is sent back in this same object, so any extras the
     * caller put in go back along with the result extras.
     */
    private Intent mIntent;

    /**
     * Written only through the adapter's itemSetSortChange callback and read by both back paths to
     * fill KEY_SORT_CHANGE.
     */
    public boolean isSortChange = false;
    /**
     * Never changed here. It gates both the long-press drag listener and the insertData call in
     * onPause.
     */
    private boolean supportLongClick = true;

    private ChannelColumnSortAdapter mRecycleAdapter;

    /**
     * Starts empty so the adapter gets a non-null list when no section id is given. initData
     * replaces the whole object rather than filling it.
     */
    private List<ColumnBean> mCategoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.i("BEGIN::");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channelclassfy_layout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        backBtn = (ImageView) findViewById(R.id.back_btn);

        final Intent intent = mIntent = getIntent();

        initTitle();

        // Must run before the adapter is built: initData reassigns mCategoryList, and an adapter
        // created earlier would keep the old empty list.
        initData();

        mRecycleAdapter = new ChannelColumnSortAdapter(this, R.layout.classify_grid_item, mCategoryList,
                new ChannelColumnSortAdapter.ItemOnClickInterface() {
                    @Override
                    public void itemOnclick(boolean isSortChange, int position) {
                        KLog.i("位置："+position);
                        CategoryDao.getDao().updateNewStatusById(mCategoryList.get(position).getId());
                        intent.putExtra(KEY_COLUMN_POSITION, position);
                        if (isSortChange) {
                            intent.putExtra(KEY_SORT_CHANGE, true);
                        } else {
                            intent.putExtra(KEY_SORT_CHANGE, false);
                        }
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void itemSetSortChange(boolean isSortChange) {
                        KLog.d("测试点击事件itemSetSortChange");
                        ChannelColumnSortActivity.this.isSortChange = isSortChange;
                    }
                });
        WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(mRecycleAdapter);
        // The callback moves items inside the adapter. Registering this activity as its drag
        // listener makes onFinishDrag run when a drag ends.
        ItemTouchHelper.Callback callback = new MyItemTouchCallback(mRecycleAdapter)
                .setOnDragListener(this);
        //用于Recyclerview的拖拽
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        if(supportLongClick){
            recyclerView.addOnItemTouchListener(
                    new OnRecyclerItemClickListener(recyclerView) {

                        @Override
                        public void onLongClick(RecyclerView.ViewHolder vh) {
                            // A holder whose layout position equals the list size sits past the
                            // last column (position 6 when there are 6 columns), so it never
                            // starts a drag.
                            if (vh.getLayoutPosition() != mCategoryList.size() ) {
                                // The long-press flag is raised before the drag starts and is
                                // cleared again in onFinishDrag.
                                mRecycleAdapter.setLongPressFlag(true);
                                itemTouchHelper.startDrag(vh);
                                //获取系统震动服务
                                VibratorUtil.Vibrate(ChannelColumnSortActivity.this, 70);//震动70毫秒
                            }
                        }

                        @Override
                        public void onItemClick(RecyclerView.ViewHolder vh) {

                            ColumnBean topData = mCategoryList.get(vh.getLayoutPosition());
                        }
                    }
            );
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a rapid second tap so the result is not set and finish called twice.
                if(CommonUtil.isFastDoubleClick()){
                    return;
                }
                // KEY_BACK_FLAG marks a result that carries no chosen position, unlike the tap
                // result.
                mIntent.putExtra(KEY_BACK_FLAG, true);
                if (isSortChange) {
                    mIntent.putExtra(KEY_SORT_CHANGE, true);
                } else {
                    mIntent.putExtra(KEY_SORT_CHANGE, false);
                }
                setResult(Activity.RESULT_OK, mIntent);
                finish();
            }
        });
    }

    public void initTitle() {

    }

    private void initData() {
        int sectionType = getIntent().getIntExtra(KET_SECTION_TYPE, 1);
        String sectionId = getIntent().getStringExtra(KEY_SECTION_ID);

        // With a missing or empty section id the list stays empty and the grid shows no columns.
        if(!TextUtils.isEmpty(sectionId)){
            mCategoryList = CategoryDao.getDao().getAllColumnBeanByParentId(sectionId);
            KLog.i(""+mCategoryList.size());
            for (int i = 0; i < mCategoryList.size(); i++) {
                KLog.d("栏目数据："+mCategoryList.get(i).getId() + " 父类id："+mCategoryList.get(i).getParentId() + " 名字："+mCategoryList.get(i).getName());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        KLog.i();
        super.onPause();
        // Runs on every pause, including the one that follows finish() after a tap or back, so the
        // adapter's insertData sees the final order.
        if(supportLongClick){
            mRecycleAdapter.insertData();
        }
    }

    @Override
    protected void onDestroy() {
        KLog.i();
        super.onDestroy();
    }

    @Override
    public void onFinishDrag() {
        mRecycleAdapter.setLongPressFlag(false);
        mRecycleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Builds the same result as the toolbar back button before the default handling finishes
        // the activity.
        mIntent.putExtra(KEY_BACK_FLAG, true);
        if (isSortChange) {
            mIntent.putExtra(KEY_SORT_CHANGE, true);
        } else {
            mIntent.putExtra(KEY_SORT_CHANGE, false);
        }
        setResult(Activity.RESULT_OK, mIntent);
        super.onBackPressed();
    }
}
