/*
 * Switches one screen between four states (loading, error, no data and content) by toggling the
 * visibility of the views given to the constructor, and records the current state in showStatus
 * for getShowStatus. Every show method goes through setViewVisibility, which applies the requested
 * visibility to each view. Any view passed as null is replaced there by dataView, and the status
 * falls back to STATUS_DATA. The error path only changes views while the loading view is visible;
 * in every other case it just toasts.
 */
package com.galnefen.msu.ui.biz;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;

public class BizControlDefaultPage {

    /**
     * Status codes returned by getShowStatus; each show method reports STATUS_DATA instead when
     * the view for its state was passed as null.
     */
    public static final int STATUS_DATA = 1000;
    public static final int STATUS_NO_DATA = 1001;
    public static final int STATUS_ERROR = 1002;
    public static final int STATUS_LODA = 1003;

    private int showStatus;


    private View dataView;       //数据显示view 例ListView、 PullToRefreshListView
    private View noDataView;    //没有数据时显示的布局
    private View loadView;
    private View errorView;

    private TextView errorMsg = null;

    private Activity mActivity;

    public BizControlDefaultPage(Activity activity, View dataView, View noDataView, View loadView,
            View errorView,
            TextView errorMsg, View.OnClickListener clickListener) {
        this.mActivity = activity;
        this.dataView = dataView;
        this.noDataView = noDataView;
        this.loadView = loadView;
        this.errorView = errorView;
        // Taps on the error view go to clickListener; setErrorViewClickListener can replace it
        // later.
        if (errorView != null) {
            errorView.setOnClickListener(clickListener);
        }
        this.errorMsg = errorMsg;
    }

    /**
     * Configures the empty layout; noDataView must be non-null and contain the empty_msg,
     * img_empty and goto_msg children. A resId of 0 or less hides the image, an empty or null msg
     * hides the text, and isShowGotoMsg toggles the third view.
     */
    public void setNoDataView(int resId, String msg, boolean isShowGotoMsg) {
        TextView textNoData = (TextView) noDataView.findViewById(R.id.empty_msg);
        ImageView imgNoData = (ImageView) noDataView.findViewById(R.id.img_empty);
        TextView gotoMsg = (TextView) noDataView.findViewById(R.id.goto_msg);
        if (resId > 0) {
            imgNoData.setImageResource(resId);
            imgNoData.setVisibility(View.VISIBLE);
        } else {
            imgNoData.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(msg)) {
            textNoData.setText(msg);
            textNoData.setVisibility(View.VISIBLE);
        } else {
            textNoData.setVisibility(View.GONE);
        }
        if (isShowGotoMsg) {
            gotoMsg.setVisibility(View.VISIBLE);
        } else {
            gotoMsg.setVisibility(View.GONE);
        }
    }

    /**
     * While loading, shows the error view with msg; otherwise (or without an error text view) toasts toastMsg.
     */
    public void showErrorViewOrToastError(String msg, String toastMsg) {
        if (getVisibility(loadView) == View.VISIBLE) {
            // With errorView null the status stays STATUS_DATA, and the error visibility below
            // lands on dataView through the fallback in setViewVisibility.
            showStatus = errorView == null ? STATUS_DATA : STATUS_ERROR;
            setViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
            // The early return skips the toast, so only one of the two feedback paths runs.
            if (errorMsg != null) {
                errorMsg.setText(msg);
                return;
            }
        } else {
            // Only the status changes here; the view visibilities stay as they were.
            showStatus = STATUS_DATA;
        }
        showToast(toastMsg);
    }

    public void setErrorViewClickListener(View.OnClickListener listener) {
        if (errorView != null) {
            errorView.setOnClickListener(listener);
        }
    }

    /**
     * 显示加载界面
     */
    public void showLoadingView() {
        KLog.d();
        showStatus = loadView == null ? STATUS_DATA : STATUS_LODA;
        setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    /**
     * 显示无数据界面
     */
    public void showNoDateView() {
        showStatus = noDataView == null ? STATUS_DATA : STATUS_NO_DATA;
        // The data view is also set visible, so the empty layout and the data view are shown
        // together.
        setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        KLog.d();
    }

    /**
     * 显示ListView
     */
    public void showListView() {
        showStatus = STATUS_DATA;
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        KLog.d();
    }

    public int getShowStatus() {
        return showStatus;
    }

    /**
     * Order matters when a state view is null: dataView is set first, and each later fallback call
     * on dataView overrides it, so the last fallback decides. For example, with only loadView
     * null, showLoadingView sets dataView GONE and then VISIBLE through the load fallback.
     */
    private void setViewVisibility(int load, int err, int noData, int data) {
        setVisibility(dataView, data);
        setVisibility((loadView == null ? dataView : loadView), load);
        setVisibility((errorView == null ? dataView : errorView), err);
        setVisibility((noDataView == null ? dataView : noDataView), noData);
    }

    /**
     * @param view       设置显示的view控件
     * @param visibility 显示状态 View.GONE ,View.VISIBLE
     */
    private void setVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * A null view reads as GONE, so without a loading view the error method always takes the toast
     * branch.
     */
    private int getVisibility(View view) {
        if (view == null) {
            return View.GONE;
        }
        return view.getVisibility();
    }

    private void showToast(String msg) {
        // Empty or null messages are dropped; the toast is built on the application context from
        // AppApplication.
        if (!TextUtils.isEmpty(msg)) {
            Context context = AppApplication.getApp()
                    .getApplicationContext();
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            KLog.d(msg);
        }
    }

}
