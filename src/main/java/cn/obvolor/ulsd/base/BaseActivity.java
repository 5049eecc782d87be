package cn.obvolor.ulsd.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import cn.obvolor.ulsd.util.CommonUtil;
import cn.obvolor.ulsd.util.TitleBar;

/**
 * Base screen of the meeting app: clicks handed to mbtnHandleEventListener arrive in todoClick
 * with the view's id, one loading view at a time can be shown over the screen, and getTitleBar
 * works the title bar the layout includes.
 */
public class BaseActivity extends Activity {
	protected final String TAG = getClass().getSimpleName();
	private Dialog mLoadingDialog;
	private TitleBar mTitleBar;

	protected View.OnClickListener mbtnHandleEventListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			todoClick(v.getId());
		}
	};

	public void todoClick(int id) {
	}

	public TitleBar getTitleBar() {
		if (mTitleBar == null) {
			mTitleBar = new TitleBar(this);
		}
		return mTitleBar;
	}

	protected void showLoadingView(String msg) {
		showLoadingView(msg, null, true);
	}

	protected void showLoadingView(String msg, DialogInterface.OnCancelListener listener) {
		showLoadingView(msg, listener, true);
	}

	protected void showLoadingView(String msg, DialogInterface.OnCancelListener listener, boolean cancelable) {
		removeLoadingView();
		mLoadingDialog = CommonUtil.createLoadingDialog(this, msg, listener);
		mLoadingDialog.setCancelable(cancelable);
		mLoadingDialog.show();
	}

	protected void removeLoadingView() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		removeLoadingView();
		super.onDestroy();
	}
}
