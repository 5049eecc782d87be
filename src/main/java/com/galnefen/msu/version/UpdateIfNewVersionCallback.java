package com.galnefen.msu.version;

/**
 * The page that checks for a new version (system/upgrade) and shows the result.
 */
public interface UpdateIfNewVersionCallback {
    /** A new version exists: mark it on the page. */
    void updateUIifNewVersion();

    /** The user asks to check now. */
    void doClickEventifNewVersion();

    void autoShowDialogIfNewVersion(boolean forceUpdate, String tag);

    /** The check ended: isSuccess when the server answered, isNewVersion when it offers one. */
    void completeInterface(boolean isSuccess, boolean isNewVersion, String tag);
}
