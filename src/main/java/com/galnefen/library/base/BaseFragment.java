package com.galnefen.library.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.base.GalnefenFragment;
import com.galnefen.msu.event.EventBusHelper;

/**
 * Base fragment of the app screens: a handler whose messages reach handleFragmentMessage, optional
 * EventBus registration, the hidden / user-visible state, a lazy first load (onLazyLoad, once,
 * when the fragment is first resumed while visible) and the status bar when immersionBarEnabled.
 */
public class BaseFragment extends GalnefenFragment {
    /** The activity this fragment is attached to. */
    protected Activity mContext;
    protected boolean isHidden;
    protected boolean isVisibleToUser = true;
    private boolean mLazyLoaded;

    protected BaseHandler mHandler = new BaseHandler(this, new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded()) {
                handleFragmentMessage(msg);
            }
        }
    });

    protected void handleFragmentMessage(Message msg) {
    }

    /** Subclasses with onEvent methods return true to be registered from onCreate to onDestroy. */
    protected boolean needRegistEventBus() {
        return false;
    }

    /** Called once, the first time the fragment is resumed and visible to the user. */
    protected void onLazyLoad() {
    }

    public void refreshCurrentPage(boolean isManual) {
    }

    public boolean immersionBarEnabled() {
        return false;
    }

    /** Results of activities started from this fragment, nested ones included. */
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needRegistEventBus()) {
            EventBusHelper.registerEvent(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (immersionBarEnabled()) {
            initImmersionBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isResumed()) {
            lazyLoadIfVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (!hidden && immersionBarEnabled()) {
            initImmersionBar();
        }
        if (isResumed()) {
            lazyLoadIfVisible();
        }
    }

    private void lazyLoadIfVisible() {
        if (!mLazyLoaded && isVisibleToUser && !isHidden) {
            mLazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResultNestedCompat(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        EventBusHelper.unRegisterEvent(this);
    }

    public void showToast(String toast) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
        }
    }

    public void showNoAuthedDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showNoAuthedDialog();
        }
    }
}
