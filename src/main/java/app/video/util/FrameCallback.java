/*
 * Marker type for frame-extraction listeners passed to FrameLoader.
 */
package app.video.util;

public interface FrameCallback {
}
