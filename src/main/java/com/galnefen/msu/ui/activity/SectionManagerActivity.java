/*
 * Shows one content section on a single screen. The section comes either as a serialized bean in
 * the launching intent or, failing that, by id: it is looked up in the local category store and,
 * if not found there, requested over the network. Whichever source supplies the bean, its section
 * type picks one fragment class. That fragment is created with a shared argument bundle holding
 * the section id, top style and type, and is swapped into the container. A loading layout built
 * from the two bound frames shows the loading, list, error, no-data or update states; initData
 * must run before initView and the fragment choice, since both use mBiz and mArgsBundle.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obvolor.ulsd.meeting.MeetingFragment;

import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.R;
import com.galnefen.msu.component.LoadingLayout;
import com.galnefen.msu.db.dao.CategoryDao;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.ui.biz.BizModuleRequest;
import com.galnefen.player.manager.VideoViewManager;

import java.util.ArrayList;

/**
 * 栏目管理类
 *
 * @description 栏目管理类
 */

public class SectionManagerActivity extends BaseActivity implements BizModuleRequest.SectionRequestCallBack{

    /**
     * Intent extra key for the section id, used for both the database lookup and the network
     * request.
     */
    public static final String SECTION_ID = "fragment.sectionId";

    /**
     * Intent extra key for a serialized ColumnBean; when present, the lookup and request are
     * skipped entirely.
     */
    public static final String SECTION_BEAN = "fragment.sectionBean";

    /**
     * Intent extra key for a Bundle that is passed on as fragment arguments; an empty one is used
     * when it is absent.
     */
    public static final String ARGS_BUNDLE = "fragment.args.bundle";

    @BindView(R.id.section_fragment)
    FrameLayout sectionFragment;

    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Shared arguments for whichever fragment is shown; keys are added to it in place, so values
     * from an earlier call remain on later ones.
     */
    private Bundle mArgsBundle = null;

    private String mSectionId;
    private ColumnBean mSectionBean;
    //获取栏目工具类
    private BizModuleRequest mBiz;
    private LoadingLayout mLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_column_section_activity_layout);
        ButterKnife.bind(this);
        initData();
        initView();
        // A bean from the intent takes priority, and the id path is only tried without one.
        if (mSectionBean != null) {
            initFragmentByType(mSectionBean);
        } else {
            getFragmentById();
        }
    }

    @Override
    public boolean isFragmentAchieveBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // If the shared video manager handles the back press, the activity stays open.
        if(VideoViewManager.instance().onBackPressed()){
            return;
        }
        super.onBackPressed();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mSectionId = getIntent().getStringExtra(SECTION_ID);
        mSectionBean = (ColumnBean) getIntent().getSerializableExtra(SECTION_BEAN);
        mArgsBundle = getIntent().getBundleExtra(ARGS_BUNDLE);
        if (mArgsBundle == null) {
            // Never null after this, so later put calls need no null check.
            mArgsBundle = new Bundle();
        }
        //设置BizModuleRequest请求回调
        mBiz = new BizModuleRequest();
        // The callback is registered before any request can be made, so no result is lost.
        mBiz.setSectionRequestCallBack(SectionManagerActivity.this);
    }

    private void initView() {
        mLoadingLayout = new LoadingLayout(sectionFragment, container,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry: shows the loading state and requests the section again; the
                        // result returns through onSectionRequestSuccess or
                        // onSectionRequestFailed.
                        mLoadingLayout.showLoadingView(true);
                        mBiz.requestSectionData(mSectionId);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * Replaces the container with the named fragment
     *
     * @param className fragment name
     */
    private void showFragment(String className) {
        // Only this fragment class gets the skin flag, but the flag then stays in the shared
        // bundle.
        if (CommColumnSectionFragment.class.getName().equals(className)) {
            mArgsBundle.putBoolean("param_key_support_skin", true);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        Fragment fragment = Fragment.instantiate(getApplicationContext(), className, mArgsBundle);
        trans.replace(R.id.container, fragment);
        // commitAllowingStateLoss lets the replace go through even after state is saved, and
        // executePendingTransactions applies it immediately instead of on a later loop.
        trans.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Get fragments by section ID based on section type
     */
    private void getFragmentById() {
        // The local store is tried first, and the network is used only when it has no bean for
        // this id.
        ColumnBean columnBean = CategoryDao.getDao().getColumnBeanById(mSectionId);
        if (columnBean != null) {
            initFragmentByType(columnBean);
        }else{//栏目数据为空，则重新请求栏目数据
            mBiz.requestSectionData(mSectionId);
        }
    }

    /**
     * Get fragment based on section type
     * @param columnBean
     */
    private void initFragmentByType(ColumnBean columnBean) {
        if (columnBean != null) {
            int type = columnBean.getSectionType();
            // An empty name marks an unmapped type; for example, type 5 falls to default, leaves
            // the name empty, and shows the update view.
            String fragmentName = "";
            switch (type) {
                case -1:
                    fragmentName = ColumnSectionFragment.class.getName();
                    break;
                case 2:
                    fragmentName = CommColumnSectionFragment.class.getName();
                    break;
                case 6:
                    fragmentName = CaseSectionFragment.class.getName();
                    break;
                case 7:
                    fragmentName = ConsultationSectionFragment.class.getName();
                    break;
                case 4:
                    fragmentName = ContactsFragment.class.getName();
                    if(null != mArgsBundle) {
                        mArgsBundle.putBoolean("key_show_back_btn",true);
                    }
                    break;
                case 3:
                    fragmentName = MeetingFragment.class.getName();
                    if(null != mArgsBundle) {
                        mArgsBundle.putBoolean("key_show_back_btn",true);
                    }
                    break;
                default:
                    KLog.d("ignore other section type : " + type);
                    break;
            }
            if (!TextUtils.isEmpty(fragmentName)) {
                mLoadingLayout.showListView();
                // Every mapped type gets these three keys, which overwrite any values from an
                // earlier call.
                mArgsBundle.putString("param_key_section_id", columnBean.getId());
                mArgsBundle.putInt("param_key_section_top_style", columnBean.getTopStyle());
                mArgsBundle.putInt("param_key_section_type", type);
                showFragment(fragmentName);
            }else{
                mLoadingLayout.showUpdateView(true);
            }

        }else{
            // Reached when the network callback delivers a null bean.
            mLoadingLayout.showNoDateView(true);
        }
    }

    @Override
    public void onSectionRequestSuccess(com.galnefen.msu.http.bean.ColumnBean sectionBean, ArrayList<com.galnefen.msu.http.bean.ColumnBean> sectionList) {
        //根据栏目类型，获取fragment
        initFragmentByType(sectionBean);
    }

    @Override
    public void onSectionRequestFailed(String message, String errCode) {
        // Request failures are passed on with their code so the layout can choose between an error
        // view and a toast.
        mLoadingLayout.showErrorViewOrToastError(message, errCode, true);
    }
}
