/*
 * Adds and removes AdMaterial objects and reports whether playback is running.
 */
package app.download.api;

import app.downloader.model.AdMaterial;

public interface VideoStateListener
{
    void addListener(AdMaterial property);

    void removeListener(AdMaterial property);

    boolean isPlaying();
}
