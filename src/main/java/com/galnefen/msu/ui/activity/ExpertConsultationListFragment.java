/*
 * Shows one expert's consultation categories as a divided list: onCreate reads the category list,
 * the expert and the mode from the fragment arguments, and onCreateView passes them to the list
 * adapter.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.msu.R;
import com.galnefen.msu.component.PaddingDividerDecoration;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;
import com.galnefen.msu.http.bean.ConsultationCategoryBean;
import com.galnefen.msu.http.bean.ExpertBean;
import com.galnefen.msu.ui.adapter.ExpertConsultationListAdapter;

import java.util.ArrayList;

public class ExpertConsultationListFragment extends BaseFragment {
    /**
     * Argument keys: callers put the list and the expert as Serializable values and the mode as an
     * int.
     */
    public static final String CONSULTATION_CATE_LIST = "consultation_cate_list";
    public static final String KEY_EXPERT_INFO = "consultation_expert_info";
    public static final String KEY_CONSULTATION_MODE = "consultation_mode";

    private EasyRecyclerView mRecycler;
    private ArrayList<ConsultationCategoryBean> mList;
    private ExpertBean expertBean;
    private int mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mList = (ArrayList<ConsultationCategoryBean>) getArguments().getSerializable(CONSULTATION_CATE_LIST);
            expertBean = (ExpertBean) getArguments().getSerializable(KEY_EXPERT_INFO);
            // The mode falls back to 1 when arguments exist without the key, but stays 0 when
            // there are no arguments at all; in that case the list and the expert also stay null.
            mode = getArguments().getInt(KEY_CONSULTATION_MODE, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expert_consultation_list_layout, container, false);

        mRecycler = (EasyRecyclerView) view.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecycler.addItemDecoration(new PaddingDividerDecoration(getResources().getColor(R.color.divider_content_color),
                getResources().getDimensionPixelOffset(R.dimen.length_1px), getResources().getDimensionPixelOffset(R.dimen.length_15dp), 0));
        // The adapter receives the argument values as they are, including null when no list was
        // passed.
        mRecycler.setAdapter(new ExpertConsultationListAdapter(mList, mode, expertBean));

        return view;
    }
}
