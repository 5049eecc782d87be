/*
 * Bottom sheet that lists case labels in a vertical RecyclerView, 12 dp apart, for picking a case
 * type. The adapter reports taps through onTypeClick, which remembers the label, passes it to the
 * listener and dismisses. The cancel button also calls the listener, with the last label tapped in
 * this window, or null if none was tapped. setContent hands the list and the current choice to the
 * adapter.
 */
package com.galnefen.msu.component;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.BottomMenuWindow;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.CaseLabelBean;
import com.galnefen.msu.ui.adapter.CaseChooseTypeAdapter;

import java.util.List;

/**
 * 病例类别选择器
 */

public class CaseTypeChooseWindow extends BottomMenuWindow implements CaseChooseTypeAdapter.OnTypeClickListener {

    private OnTypeChooseListener mListener;
    private CaseChooseTypeAdapter mAdapter;
    /**
     * Starts null and is set only by onTypeClick; the chooseType given to setContent does not fill
     * it.
     */
    private CaseLabelBean mChooseStr;

    public CaseTypeChooseWindow(Activity activity) {
        super(activity);
        setContentView(R.layout.case_type_choose_dialog_layout);
        initView();
    }

    private void initView() {
        RecyclerView content = getContentView().findViewById(R.id.type_content);
        content.setLayoutManager(new LinearLayoutManager(mActivity));
        // Item spacing is 12 dp converted to pixels.
        content.addItemDecoration(new LinearPaddingDecoration(WindowUtil.dp2px(mActivity, 12)));
        mAdapter = new CaseChooseTypeAdapter(this);
        content.setAdapter(mAdapter);

        getContentView().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    // Before any tap this passes null, not the choice given to setContent.
                    mListener.onTypeChoose(mChooseStr);
                }
                dismiss();
            }
        });
    }

    public CaseTypeChooseWindow setContent(List<CaseLabelBean> content, CaseLabelBean chooseType) {
        mAdapter.setData(content, chooseType);
        return this;
    }

    public CaseTypeChooseWindow setListener(OnTypeChooseListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onTypeClick(CaseLabelBean chooseStr) {
        // Stored before the callback, so a later cancel reports this same label.
        mChooseStr = chooseStr;
        if(mListener != null) {
            mListener.onTypeChoose(chooseStr);
        }
        dismiss();
    }

    public interface OnTypeChooseListener {
        public void onTypeChoose(CaseLabelBean chooseStr);
    }
}
