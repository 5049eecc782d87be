/*
 * Hosts a HistoryFragment and switches the title bar and the bottom button between a normal layout
 * and an edit layout as the fragment reports changes. initView runs before initFragment, so mBtn
 * exists and normalTitle(0) hides the edit button before any data arrives. The fragment's listener
 * then calls editTitle or normalTitle. The buttons call back into the fragment: edit and cancel
 * call editProgram, select-all calls selectAll, and the bottom button calls delete.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import com.galnefen.library.base.BaseMineActvity;
import com.galnefen.msu.R;

/**
 * 功能描述: 我的看过
 *
 */
public class MyHistoryActivity extends BaseMineActvity {
    /**
     * Created in initFragment; every title-bar and bottom-button listener calls into it.
     */
    private HistoryFragment mHistoryFragment;
    /**
     * Bottom delete button, visible only in edit mode; its label shows the selected count.
     */
    private Button mBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history);
        initView();
        initFragment();
    }

    private void initView() {
        getSkinTitleBar().setTitle(getResources().getString(R.string.me_histoty_title));
        setImmersionTitle(getSkinTitleBar().getTitle());
        mBtn = (Button) findViewById(R.id.btn);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHistoryFragment.delete();
            }
        });
        // Starts in the normal layout with a count of 0, so the edit button stays hidden until the
        // fragment reports items.
        normalTitle(0);
    }

    private void initFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mHistoryFragment = new HistoryFragment();
        //历史页面--监听
        mHistoryFragment.setOnTitleBarChangeListener(new HistoryFragment.OnTitleBarChangeListener() {
            @Override
            public void titleBarChanged(boolean isEdit, int selectCount, int dataCount) {
                // The edit flag picks the layout; selectCount matters only in edit mode and
                // dataCount only in normal mode.
                if (isEdit) {
                    editTitle(selectCount);
                } else {
                    normalTitle(dataCount);
                }
            }
        });
        ft.replace(R.id.container, mHistoryFragment);
        // executePendingTransactions runs the replace at once, so the fragment is attached before
        // onCreate returns.
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /*
    删除编辑状态
     */
    private void editTitle(int selectCount) {
        String leftTitle = getResources().getString(R.string.string_delete_btn);
        // For example, selectCount 3 appends "(3)" and enables the button, while 0 keeps the plain
        // label and disables it, so delete cannot be pressed with nothing selected.
        if (selectCount > 0) {
            leftTitle += "(" + selectCount + ")";
            mBtn.setEnabled(true);
        } else {
            mBtn.setEnabled(false);
        }
        mBtn.setText(leftTitle);
        mBtn.setVisibility(View.VISIBLE);
        // In edit mode the back slot becomes select-all.
        getSkinTitleBar().enableBack(getString(R.string.string_select_all_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHistoryFragment.selectAll();
            }
        });

        // The right button reads cancel and asks the fragment to leave edit mode.
        getSkinTitleBar().enableRightBtn(getString(R.string.string_cancel_btn), getResources().getColor(R.color.txt_color_2), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mHistoryFragment.editProgram(false);
            }
        });
    }

    /*
    普通状态
     */
    private void normalTitle(int dataCount) {
        mBtn.setVisibility(View.GONE);
        // Restores the plain back action that edit mode replaced.
        getSkinTitleBar().enableBack();
        getSkinTitleBar().enableRightBtn(getString(R.string.string_edit_btn), getResources().getColor(R.color.txt_color_2), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mHistoryFragment.editProgram(true);
            }
        });

        // Hides the edit button when the list is empty, so edit mode cannot be entered with no
        // items.
        getSkinTitleBar().setRightBtnVisibility(dataCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getColumnName() {
        return getResources().getString(R.string.me_histoty_title);
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
