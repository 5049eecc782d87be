package cn.obvolor.ulsd.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.base.GalnefenFragment;

/**
 * Base fragment of the meeting app: a subclass builds its view in createView, then initData and
 * setListener run; one that sets the status bar says so in immersionBarEnabled.
 */
public abstract class MedicalBaseFragment extends GalnefenFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = createView(inflater, container, savedInstanceState);
		initData();
		setListener();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (immersionBarEnabled()) {
			initImmersionBar();
		}
	}

	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void initData();

	protected abstract void setListener();

	public boolean immersionBarEnabled() {
		return false;
	}
}
