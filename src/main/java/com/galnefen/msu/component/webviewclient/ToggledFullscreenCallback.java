/*
 * Told by the chrome client each time a page video enters or leaves full screen.
 */
package com.galnefen.msu.component.webviewclient;

public interface ToggledFullscreenCallback {
    void toggledFullscreen(boolean fullscreen);
}
