package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.library.base.BaseFragment;
import com.galnefen.msu.R;

/**
 * The page of a column (or menu) of a type the app does not show: a "no content" note.
 */
public class ColumnEmptyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.channel_no_content_view, container, false);
    }
}
