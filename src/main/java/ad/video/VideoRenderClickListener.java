/*
 * Accepts an AdVideoView but keeps nothing; render clicks are received and ignored.
 */
package ad.video;

import com.jk.cpc.AdVideoView;
import com.qukan.media.player.utils.IQkmPlayer;

public class VideoRenderClickListener implements IQkmPlayer.OnRenderClickListener {

    public VideoRenderClickListener(AdVideoView videoView) {
    }

    @Override
    public void onRenderClick() {
    }
}
