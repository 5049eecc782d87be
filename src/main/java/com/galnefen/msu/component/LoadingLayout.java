package com.galnefen.msu.component;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.msu.R;

/**
 * Loading, empty, error and "update the app" states of a page. A state view covers root while the
 * content is hidden; tapping the empty or error text retries. With showBack a back button shows on
 * it (default: the activity's back).
 */
public class LoadingLayout {
    private final ViewGroup mRoot;
    private final View mContent;
    private final View.OnClickListener mRetryListener;
    private final View.OnClickListener mBackListener;
    private View mStateView;
    private boolean mListShown;

    public LoadingLayout(View root, View content, View.OnClickListener retryListener) {
        this(root, content, retryListener, null);
    }

    /** root must be a ViewGroup. */
    public LoadingLayout(View root, View content, View.OnClickListener retryListener,
                         View.OnClickListener backListener) {
        mRoot = (ViewGroup) root;
        mContent = content;
        mRetryListener = retryListener;
        mBackListener = backListener;
    }

    public void showLoadingView() {
        showLoadingView(false);
    }

    public void showLoadingView(boolean showBack) {
        showState(true, null, null, showBack);
    }

    public void showListView() {
        mListShown = true;
        if (mStateView != null) {
            mStateView.setVisibility(View.GONE);
        }
        mContent.setVisibility(View.VISIBLE);
    }

    public void showNoDateView() {
        showNoDateView(false);
    }

    public void showNoDateView(boolean showBack) {
        showState(false, mRoot.getContext().getString(R.string.comp_no_data), mRetryListener, showBack);
    }

    /** The content's kind is newer than this version of the app. */
    public void showUpdateView(boolean showBack) {
        showState(false, mRoot.getContext().getString(R.string.comp_need_update), null, showBack);
    }

    public void showErrorViewOrToastError(String errCode, String errMsg) {
        showErrorViewOrToastError(errCode, errMsg, false);
    }

    /**
     * Once the content has been shown, a later error is toasted over it; before that the error view
     * shows.
     */
    public void showErrorViewOrToastError(String errCode, String errMsg, boolean showBack) {
        String msg = TextUtils.isEmpty(errMsg) ? mRoot.getContext().getString(R.string.comp_load_error) : errMsg;
        if (mListShown) {
            Toast.makeText(mRoot.getContext(), msg, Toast.LENGTH_SHORT).show();
            showListView();
        } else {
            showState(false, msg, mRetryListener, showBack);
        }
    }

    private void showState(boolean loading, String msg, View.OnClickListener msgClick, boolean showBack) {
        if (mStateView == null) {
            mStateView = View.inflate(mRoot.getContext(), R.layout.comp_loading_layout, null);
            mRoot.addView(mStateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mStateView.findViewById(R.id.comp_loading_back).setOnClickListener(mBackListener != null ? mBackListener
                    : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getContext() instanceof Activity) {
                        ((Activity) v.getContext()).onBackPressed();
                    }
                }
            });
        }
        mContent.setVisibility(View.GONE);
        mStateView.setVisibility(View.VISIBLE);
        mStateView.findViewById(R.id.comp_loading_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
        mStateView.findViewById(R.id.comp_loading_back).setVisibility(showBack ? View.VISIBLE : View.GONE);
        TextView msgView = mStateView.findViewById(R.id.comp_loading_msg);
        msgView.setVisibility(loading ? View.GONE : View.VISIBLE);
        msgView.setText(msg);
        msgView.setOnClickListener(msgClick);
    }
}
