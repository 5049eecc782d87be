/*
 * Hosts MyCollectionFragment and drives the title bar and a bottom delete button from the
 * fragment's state. Through ChanngeTitleBar the fragment reports whether it is in edit mode, along
 * with the selected and total counts. Edit mode shows select-all, cancel and a delete button
 * labelled with the selection count; normal mode shows an edit button only when there are items.
 * initView must run before initFragment because the title helpers called from the fragment use
 * mBtn.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.library.base.BaseMineActvity;
import com.galnefen.msu.R;

public class MyCollectionActivity extends BaseMineActvity {

    private Button mBtn;
    private MyCollectionFragment mCollectionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initView();
        initFragment();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    private void initView() {
        getSkinTitleBar().setTitle(getResources().getString(R.string.title_activity_my_collection));
        setImmersionTitle(getSkinTitleBar().getTitle());
        mBtn = (Button) findViewById(R.id.btn);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View l) {
                mCollectionFragment.delete();
            }
        });
        // Starts in normal mode with size 0, so the edit button stays hidden until the fragment
        // reports items.
        normalTitle(0);
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mCollectionFragment = new MyCollectionFragment();
        mCollectionFragment.setChanngeTitleBar(new MyCollectionFragment.ChanngeTitleBar() {
            @Override
            public void onTitleBarChannged(boolean isEdit, int selectSize, int fragSize) {
                if (isEdit) {
                    editTitle(selectSize);
                } else {
                    normalTitle(fragSize);
                }
            }
        });
        ft.replace(R.id.container, mCollectionFragment);
        // executePendingTransactions runs the replace at once, so the fragment is attached during
        // onCreate and its title callbacks can fire right away.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * For example, size 3 gives the delete label followed by (3) and an enabled button, while size
     * 0 shows the bare label on a disabled button.
     */
    private void editTitle(int size) {
        String str = getResources().getString(R.string.string_delete_btn);
        if (size > 0) {
            str += ("(" + size + ")");
            mBtn.setEnabled(true);
        } else {
            mBtn.setEnabled(false);
        }
        mBtn.setText(str);
        mBtn.setVisibility(View.VISIBLE);

        // In edit mode the back slot becomes a select-all action, and the right button leaves edit
        // mode through editProgram(false).
        getSkinTitleBar().enableBack(getString(R.string.string_select_all_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCollectionFragment.selectAll();
            }
        });

        getSkinTitleBar().enableRightBtn(getString(R.string.string_cancel_btn), getResources().getColor(R.color.txt_color_2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCollectionFragment.editProgram(false);
            }
        });
    }

    private void normalTitle(int size) {
        mBtn.setVisibility(View.GONE);

        getSkinTitleBar().enableBack();
        getSkinTitleBar().enableRightBtn(getString(R.string.string_edit_btn), getResources().getColor(R.color.txt_color_2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCollectionFragment.editProgram(true);
            }
        });

        // The edit button is shown only when fragSize is positive.
        getSkinTitleBar().setRightBtnVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getColumnName() {
        return getResources().getString(R.string.title_activity_my_collection);
    }
}
