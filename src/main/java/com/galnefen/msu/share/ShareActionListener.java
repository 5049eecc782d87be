package com.galnefen.msu.share;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * Share results; returning true takes over the builder's own handling of that result.
 */
public interface ShareActionListener {
    boolean onShareCancel(Platform platform, int action);

    boolean onShareComplete(Platform platform, int action, HashMap<String, Object> result);

    boolean onShareError(Platform platform, int action, Throwable throwable);
}
