// Stand-in for the Pangle ad SDK's video player controller (an outside ad service; no decoding here):
// it keeps what is played and whether it plays or is paused.
package com.bykv.vk.openvk.core.video;

import app.download.api.AdSlot;

public class NativeVideoController {
    private Player player;
    public String url;
    public String key;
    public long skipTime;
    public boolean autoPlay;

    public static class Player {
        private boolean playing = true;

        public boolean isPlaying() {
            return playing;
        }

        public boolean isPaused() {
            return !playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }

    public Player getPlayer() {
        return player;
    }

    public void startPlay(String url, String key, int width, int height, Object listener, AdSlot adSlot, long skipTime, boolean autoPlay) {
        this.url = url;
        this.key = key;
        this.skipTime = skipTime;
        this.autoPlay = autoPlay;
        player = new Player();
    }
}
