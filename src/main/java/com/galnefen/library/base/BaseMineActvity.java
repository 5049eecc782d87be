package com.galnefen.library.base;

/**
 * Base of the "mine" list screens (collection, history); each names the column it shows.
 */
public abstract class BaseMineActvity extends BaseActivity {

    protected abstract String getColumnName();
}
