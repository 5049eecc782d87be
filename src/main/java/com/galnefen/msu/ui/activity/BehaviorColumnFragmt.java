package com.galnefen.msu.ui.activity;

import com.galnefen.library.base.BaseFragment;

/**
 * Base of the column pages (lists and H5): the app's BaseFragment.
 */
public abstract class BehaviorColumnFragmt extends BaseFragment {
}
