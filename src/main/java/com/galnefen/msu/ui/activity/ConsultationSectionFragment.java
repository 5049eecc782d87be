/*
 * Hosts the consultation section screen: a title bar with back, a notice badge and a list
 * shortcut, plus a column container whose id and column fragment it supplies to
 * Base2SectionFragment. Strong notices are read from the list held by
 * GetConsultationStrongNoticeRunnable. That list is refetched in the background on resume, when
 * the fragment is shown again, and on a refresh event. A StrongNoticeEvent with no bean and no
 * refresh request makes the fragment reread the list and redraw the badge and notice view.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.msu.R;
import com.galnefen.msu.component.ConsultationStrongNoticeView;
import com.galnefen.msu.event.StrongNoticeEvent;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.ConsultationBean;
import com.galnefen.msu.service.GetConsultationCategoryRunnable;
import com.galnefen.msu.service.GetConsultationStrongNoticeRunnable;

import java.util.List;

public class ConsultationSectionFragment extends Base2SectionFragment {
    Unbinder mUnbinder;

    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.news_count)
    TextView newsCount;
    @BindView(R.id.news)
    RelativeLayout news;
    @BindView(R.id.list)
    ImageView list;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.notice_view)
    ConsultationStrongNoticeView noticeView;

    /**
     * The last notice list read from GetConsultationStrongNoticeRunnable; null or empty means
     * there is nothing to show.
     */
    private List<ConsultationBean> mNotice;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started in onCreate rather than onCreateView, so it runs once per fragment instance, not
        // once per view recreation.
        BackgroudTaskManager.getInstance().execute(new GetConsultationCategoryRunnable());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is discarded, and the view inflated from this fragment's own layout is
        // returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_consultation_section_layout, container, false);

        mUnbinder = ButterKnife.bind(this, view);
        // Reads whatever list is already held, so the badge can show before the refetch started in
        // onResume completes.
        mNotice = GetConsultationStrongNoticeRunnable.getStrongNoticeList();
        showNoticeByList();
        return view;
    }

    @Override
    protected View getSectionTitle() {
        return title;
    }

    @Override
    protected int getColumnContainerId() {
        return R.id.section_container;
    }

    @Override
    protected View getBackBtnView() {
        return backBtn;
    }

    @Override
    protected boolean initColumnArray() {
        return false;
    }

    @Override
    protected Fragment createColumnFragment() {
        ConsultationColumnFragment fragment = new ConsultationColumnFragment();
        Bundle args = new Bundle();
        args.putBoolean("BaseListFragment.key_need_lazy_load",
                true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after super, matching the bind done in onCreateView.
        mUnbinder.unbind();
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    private void showNoticeByList() {
        // Example: three notices put "3" in the badge and make both the badge area and the notice
        // view visible; no notices hide both.
        if (mNotice == null || mNotice.size() == 0) {
            news.setVisibility(View.GONE);
            noticeView.setVisibility(View.GONE);
        } else {
            newsCount.setText(String.valueOf(mNotice.size()));
            news.setVisibility(View.VISIBLE);
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setNoticeData(mNotice);
        }
    }

    @OnClick({R.id.news, R.id.list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.news:
                // With no notices the notice view is forced hidden; otherwise each tap on the
                // badge toggles it.
                if (mNotice == null || mNotice.size() == 0) {
                    noticeView.setVisibility(View.GONE);
                } else {
                    if (noticeView.getVisibility() == View.VISIBLE) {
                        noticeView.setVisibility(View.GONE);
                    } else {
                        noticeView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.list:
                GotoActivityHelper.gotoConsultationListActivity(mContext);
                break;
        }
    }

    public void onEventMainThread(StrongNoticeEvent event) {
        // Events that carry a bean are ignored here; only bean-less events trigger a refetch or a
        // redraw.
        if (event != null && event.getBean() == null) {
            if (event.isNeedRefresh()) {
                // This branch only starts the fetch; the badge is redrawn only on the other
                // branch.
                BackgroudTaskManager.getInstance().execute(new GetConsultationStrongNoticeRunnable());
            } else {
                mNotice = GetConsultationStrongNoticeRunnable.getStrongNoticeList();
                showNoticeByList();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume so the badge follows notices that changed while the screen was
        // away.
        BackgroudTaskManager.getInstance().execute(new GetConsultationStrongNoticeRunnable());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so this branch covers that case.
        if (!hidden) {
            BackgroudTaskManager.getInstance().execute(new GetConsultationStrongNoticeRunnable());
        }
    }
}
