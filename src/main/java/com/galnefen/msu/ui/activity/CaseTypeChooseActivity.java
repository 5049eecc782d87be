/*
 * A two-pane picker for case types. The main labels and a map of sub-label lists keyed by main id
 * arrive as intent extras. Tapping a main item moves the selection in both adapters, so the sub
 * list shows that parent's children. Tapping a sub item returns RESULT_OK with "mainId" and
 * "chooseData" and closes the screen. onCreate calls initData before initView, because initView
 * passes the adapters and data that initData prepares.
 */
package com.galnefen.msu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.R;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;
import com.galnefen.msu.http.bean.CaseLabelBean;
import com.galnefen.msu.ui.adapter.CaseTypeChooseMainAdapter;
import com.galnefen.msu.ui.adapter.CaseTypeChooseSubAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaseTypeChooseActivity extends BaseActivity implements CaseTypeChooseMainAdapter.OnMainItemClickListener,
                                                                    CaseTypeChooseSubAdapter.OnSubItemClickListener {

    @BindView(R.id.main_list)
    RecyclerView mainList;
    @BindView(R.id.sub_list)
    RecyclerView subList;

    private CaseTypeChooseMainAdapter          mMainAdapter;
    private CaseTypeChooseSubAdapter           mSubAdapter;

    private ArrayList<CaseLabelBean>           mMainList;
    private HashMap<String, List<CaseLabelBean>> mSubMap;
    /**
     * Used only for the first display; later main-item taps update the adapter, not this field.
     */
    private String                              mMainCurId;
    private String                              mSubCurId;

    public static final String MAIN_LIST_DATA = "main_list_data";
    public static final String MAIN_LIST_SELECTED_ID = "main_list_selected_id";
    public static final String SUB_LIST_DATA = "sub_list_data";
    public static final String SUB_LIST_SELECTED_ID = "sub_list_selected_id";

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_type_choose_layout);
        ButterKnife.bind(this);

        // initData must come first: initView attaches the adapters it creates and passes them the
        // ids it resolves.
        initData();
        initTitle();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            mMainCurId = getIntent().getStringExtra(MAIN_LIST_SELECTED_ID);
            mSubCurId = getIntent().getStringExtra(SUB_LIST_SELECTED_ID);
            mMainList = (ArrayList<CaseLabelBean>)getIntent().getSerializableExtra(MAIN_LIST_DATA);
            mSubMap = (HashMap<String, List<CaseLabelBean>>)getIntent().getSerializableExtra(SUB_LIST_DATA);
            // With no preselected main id, the first main item is selected and any sub id is
            // cleared, so the sub list opens on the first parent's children.
            if (TextUtils.isEmpty(mMainCurId) && mMainList != null && mMainList.size() > 0) {
                mMainCurId = mMainList.get(0).getId();
                mSubCurId = "";
            }
        }
        mMainAdapter = new CaseTypeChooseMainAdapter(this);
        mSubAdapter = new CaseTypeChooseSubAdapter(this);
    }

    private void initTitle() {
        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(getString(R.string.case_type_choose_title));
        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    private void initView() {
        mainList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mainList.setAdapter(mMainAdapter);
        subList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        subList.setAdapter(mSubAdapter);

        mMainAdapter.setData(mMainList, mMainCurId);
        mSubAdapter.setData(mSubMap, mMainCurId, mSubCurId);
    }

    @Override
    public void onMainItemClick(String mainId) {
        if (mMainAdapter != null) {
            // Both adapters are updated, so the main highlight and the sub list stay on the same
            // parent.
            mMainAdapter.setSelectedId(mainId);
        }
        if (mSubAdapter != null) {
            mSubAdapter.setMainId(mainId);
        }
    }

    @Override
    public void onSubItemClick(CaseLabelBean data) {
        Intent intent = new Intent();
        // The selected main id is read from the adapter because mMainCurId is not updated by
        // clicks.
        intent.putExtra("mainId", mMainAdapter.getMainSelectedId());
        intent.putExtra("chooseData", data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
