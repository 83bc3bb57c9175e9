/*
 * Mutable holder of one ad request's settings: every field is public and keeps its Java default
 * (null, 0 or false) until a caller assigns it, because the constructor sets nothing.
 */
package app.download.api;

/**
 * One Pangle ad request (feed, splash or reward video).
 */
public class AdRequest {
    public String positionId;
    public int count;
    public boolean expressRender;
    public int width, height, expectWidth, expectHeight;
    public String extra;
    public int orientation;
    public String mediaExtra;
    public String userId;
    public int adType;
    public int nativeType;
    public boolean supportDeepLink;
    public Object extraData;
    public int flags;
    public String tag, callbackExtra, sceneId, channelId;

    public AdRequest(Object source) {
    }
}
