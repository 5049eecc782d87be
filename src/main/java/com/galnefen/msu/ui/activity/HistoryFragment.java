/*
 * Shows locally stored browsing history in a list that loads 20 records at a time from
 * BizHistoryFragment. The history time of the last shown item serves as the cursor for the next
 * page. Pull-to-refresh is off; further pages load through the adapter's load-more callback until
 * a page comes back empty. A host can switch the list into check mode, select all, and delete, and
 * it hears about changes through OnTitleBarChangeListener. Deletion removes the selected records
 * from HistoryDao by content ID and from the adapter, then leaves check mode.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.DividerItemDecoration;
import com.galnefen.msu.db.dao.HistoryDao;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.ui.adapter.ColumnContentListAdapter;
import com.galnefen.msu.ui.biz.BizHistoryFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 历史浏览
 */
public class HistoryFragment extends BaseFragment implements
        RecyclerArrayAdapter.OnLoadMoreListener,
        RecyclerArrayAdapter.OnErrorListener {
    @BindView(R.id.swipe_target)
    EasyRecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    Unbinder unbinder;

    private ColumnContentListAdapter mAdapter;
    private BizHistoryFragment bizFragmt = null;

    /**
     * Called with the check-mode flag, a count and the adapter's item count after loads, mode
     * switches and item clicks.
     */
    public interface OnTitleBarChangeListener {
        void titleBarChanged(boolean isShowCheck, int selectCount, int totalCount);
    }

    private OnTitleBarChangeListener mChangeListener;

    public void setOnTitleBarChangeListener(OnTitleBarChangeListener listener) {
        this.mChangeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();
        // Created before any view exists, with the fragment's handler, so it is ready when
        // initData runs from onViewCreated.
        bizFragmt = new BizHistoryFragment(mHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_history, container, false);
        // The unbinder is kept so onDestroyView can clear the two bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWidget();
        initData();
    }

    private void initWidget() {
        // Paging happens only through the load-more callbacks wired below, not by pulling.
        swipeToLoadLayout.setRefreshEnabled(false);

        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getActivity(), 1,
                R.layout.divider_vertical_view);
        swipeTarget.addItemDecoration(dividerItemDecoration);

        mAdapter = new ColumnContentListAdapter(mContext);
        mAdapter.setmListener(new ColumnContentListAdapter.MyItemClickListener() {
            @Override
            public void onItemSelectClick(int position) {
                doTitleChannged(mAdapter.isShowCheck(), position,
                        mAdapter.getCount());

            }
        });
        mAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
        // This fragment serves as both the load-more and the error listener, so the adapter calls
        // onLoadMore and onErrorClick below.
        mAdapter.setMore(R.layout.easyrecycle_load_more_view, this);
        mAdapter.setError(R.layout.easyrecycle_load_error_view, this);
        swipeTarget.setAdapterWithProgress(mAdapter);

    }

    /**
     * On first load the adapter is empty, so the query gets the current time as its cursor and a
     * limit of 20.
     */
    private void initData() {
        String historyTime = getLastItemHistTime();
        List<ColumnContentBean> localData = bizFragmt.getLocalData(
                historyTime, 20); // 获取本地20条数据
        mAdapter.setAllData(localData);
        doTitleChannged(mAdapter.isShowCheck(), mAdapter.getSelectMap().size(),
                mAdapter.getCount());

    }

    @Override
    public void onLoadMore() {
        KLog.d("onLoadMore 加载更多数据");
        String historyTime = getLastItemHistTime();
        List<ColumnContentBean> localData = bizFragmt.getLocalData(
                historyTime, 20); // 获取本地20条数据
        mAdapter.addAllData(localData);
        // An empty page ends paging through stopMore; the no-more layout was set in initWidget.
        if (localData.size() == 0) {
            mAdapter.stopMore();
        }
        doTitleChannged(mAdapter.isShowCheck(), mAdapter.getSelectMap().size(),
                mAdapter.getCount());

    }

    @Override
    public void onErrorShow() {
    }

    @Override
    public void onErrorClick() {
        // resumeMore restarts paging after the error layout is tapped.
        if (mAdapter != null) mAdapter.resumeMore();
    }

    /**
     * Gives the next page's cursor: the last item's history time, or, if the list or that time is
     * empty, the current time formatted as yyyyMMddHHmmss.
     */
    private String getLastItemHistTime() {
        String histTime = "";
        if (mAdapter != null && mAdapter.getAllData() != null
                && mAdapter.getAllData().size() > 0) {
            ColumnContentBean item = mAdapter.getItem(mAdapter.getCount() - 1);
            histTime = item.getHistoryTime();
        }
        if (!TextUtils.isEmpty(histTime)) {
            return histTime;
        }
        return DateUtil.formatMs2String(System.currentTimeMillis(),
                "yyyyMMddHHmmss"); // 如果是空数据,那么当前时间
    }

    /**
     * Switches check mode and reports the new state together with the current selection size and
     * item count.
     */
    public void editProgram(boolean isshowCheck) {
        mAdapter.setShowCheck(isshowCheck);
        doTitleChannged(mAdapter.isShowCheck(), mAdapter.getSelectMap().size(),
                mAdapter.getCount());
    }

    public void selectAll() {
        // Unlike editProgram, this does not notify the title listener.
        mAdapter.selectorAll();
    }

    /**
     * 标题改变
     */
    private void doTitleChannged(boolean isShowCheck, int selectItemCount,
                                 int totalCount) {
        if (mChangeListener != null)
            mChangeListener.titleBarChanged(isShowCheck, selectItemCount,
                    totalCount);
    }

    public void delete() {
        if (CommonUtil.isFastDoubleClick()) {
            KLog.d("快速点击");
            return;
        }
        // 删除选中的数据
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        // With nothing selected, a toast appears and no dialog opens. The delete itself runs only
        // from the dialog's confirm button.
        if (!(mAdapter.getSelectMap() != null && mAdapter.getSelectMap().size() > 0)) {
            Toast.makeText(getActivity(), "请选择要删除浏览数据",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        CommonDialog commonDialog = new CommonDialog(getActivity());
        commonDialog.setTitle(R.string.commomdialog_title);
        String message = this.getResources().getString(
                R.string.is_delete_all_history);
        commonDialog.setMessage(message);
        commonDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                KLog.d("删除");
                deleteHistoryProgram();
            }
        }, this.getResources().getString(R.string.confirm_message));
        commonDialog.setCancleButton(null, this.getResources().getString(
                R.string.cancel_message));
        commonDialog.showDialog();
    }

    private void deleteHistoryProgram() {
        // Each selected bean's content ID is collected for the database. The bean is dropped from
        // the list with List.remove, which matches by equals.
        List<ColumnContentBean> allData = mAdapter.getAllData();
        List<String> idList = new ArrayList<>();
        Collection<ColumnContentBean> columnContentBeens = mAdapter
                .getSelectMap().values();
        for (ColumnContentBean bean : columnContentBeens) {
            String id = bean.getContentId();
            idList.add(id);
            allData.remove(bean);
        }
        // Database rows are deleted first. Then the adapter gets the trimmed list, and
        // editProgram(false) leaves check mode and sends the new counts to the listener.
        HistoryDao.getDao().deleteById(idList);
        mAdapter.setAllData(allData);
        editProgram(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind on the same unbinder would throw, so this must run once per created
        // view.
        unbinder.unbind();
    }

}
