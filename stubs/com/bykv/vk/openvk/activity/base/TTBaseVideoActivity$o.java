// Stand-in for a part of the Pangle ad SDK's video pages (an outside ad service): sets the download
// button's label on the page's thread.
package com.bykv.vk.openvk.activity.base;

public class TTBaseVideoActivity$o implements Runnable {
    public final TTFsEpVkActivity activity;
    public final String label;

    public TTBaseVideoActivity$o(TTFsEpVkActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void run() {
        activity.T(label);
    }
}
