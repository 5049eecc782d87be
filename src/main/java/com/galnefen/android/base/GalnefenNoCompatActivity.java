package com.galnefen.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Base of the screens built on a plain Activity (the splash): a see-through status bar, and
 * setImmersionTitle moves the top view below it.
 */
public class GalnefenNoCompatActivity extends Activity {
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
    }

    public void setImmersionTitle(View title) {
        ImmersionBar.setTitleBar(this, title);
    }
}
