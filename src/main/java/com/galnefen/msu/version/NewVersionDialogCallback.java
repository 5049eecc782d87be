package com.galnefen.msu.version;

/**
 * The buttons of NewVersionDialog; forceUpdate tells whether the upgrade is required.
 */
public interface NewVersionDialogCallback {
    void positiveButtonClickedListener(boolean forceUpdate);

    void cancleButtonClickedListener(boolean forceUpdate);
}
