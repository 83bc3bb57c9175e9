package app.ad.sdk.open.core.model;

import app.download.api.AdSlot;

/**
 * An ad's material: how it is acted on (4 = app download), its slot and its video.
 */
public class MaterialMeta {
    public int interactionType;
    public AdSlot adSlot;
    public Video video;
    public String videoKey;

    public static class Video {
        public String videoUrl;
        public String coverUrl;
    }
}
