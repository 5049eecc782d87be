package com.galnefen.android.base;

import android.app.Activity;

/**
 * Base of the screens built on a plain Activity rather than AppCompat (the splash screen, which
 * sets its status bar itself).
 */
public class GalnefenNoCompatActivity extends Activity {
}
