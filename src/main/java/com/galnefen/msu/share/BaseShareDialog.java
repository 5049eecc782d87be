/*
 * Builds a share chooser dialog around a RecyclerView backed by BaseShareAdapter. isVertical picks
 * one of two layouts: a full-screen horizontal row with the cancel button hidden, or a five-column
 * grid shown at full device width with a slide animation and a visible cancel button. Callers
 * chain setData and then show. dismiss also drops the Dialog, so each instance can be shown only
 * until it is dismissed.
 */
package com.galnefen.msu.share;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.WrapContentGridLayoutManager;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;

/**
 * 分享框
 */

public class BaseShareDialog {

    private RecyclerView mRecycler;
    private Dialog mDialog;

    private BaseShareAdapter mAdapter;

    public BaseShareDialog(Context context, boolean isVertical) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_pop_layout, null);
        mRecycler = view.findViewById(R.id.recycler);
        mAdapter = new BaseShareAdapter();
        mRecycler.setAdapter(mAdapter);
        // A true isVertical gives a single horizontal row, not a vertical list; false gives a grid
        // five items wide.
        if(isVertical){
            mRecycler.setLayoutManager(new WrapContentLinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        } else {
            mRecycler.setLayoutManager(new WrapContentGridLayoutManager(context,5));
        }
        View cancelView = view.findViewById(R.id.pop_cancel);
        cancelView.setVisibility(isVertical ? View.GONE :  View.VISIBLE );
        mDialog = new Dialog(context,R.style.sharedialg_transparentFrameWindowStyle);
        if(isVertical) {
            mDialog.setContentView(view);
            mDialog.setCancelable(true);
            // The full-screen window, together with the root-view click listener below, means a
            // tap on any blank area closes the dialog.
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } else {
            mDialog.setContentView(view, new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            Window window = mDialog.getWindow();
            //设置显示动画
            window.setWindowAnimations(R.style.sharedialog_bottom_menu_windown_animstyle);

            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // The width matches the device width, and y is set to the device height.
            // onWindowAttributesChanged then applies the edited params to the window.
            wl.y = CommonUtil.getDeviceSize(context).y;
            wl.width = CommonUtil.getDeviceSize(context).x;
            mDialog.onWindowAttributesChanged(wl);
            //设置点击外围消失
            mDialog.setCanceledOnTouchOutside(true);
        }
        // Taps on the root view dismiss the dialog. Item views handle their own clicks in the
        // adapter.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns this so setData can be chained straight into show().
     */
    public BaseShareDialog setData(TypedArray resList, String[] titleList, BaseShareAdapter.OnItemClickListener listener){
        mAdapter.setData(resList,titleList,listener);
        return this;
    }

    public void show(){
        // A null mDialog, after a dismiss, turns show into a no-op.
        if(mDialog != null){
            mDialog.show();
        }
    }

    public boolean isShowing(){
        if(mDialog != null){
            return mDialog.isShowing();
        } else {
            return false;
        }
    }

    public void dismiss(){
        // The dialog is nulled only when it was showing, so calling dismiss on a dialog that is
        // not showing leaves it reusable. After a real dismiss, isShowing returns false and show
        // does nothing.
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
