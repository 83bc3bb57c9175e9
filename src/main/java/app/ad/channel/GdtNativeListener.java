/*
 * Forwards native SDK callbacks to its GdtNativeChannel: loaded lists go to handleLoaded, and a
 * no-ad result goes to notifyError.
 */
package app.ad.channel;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtNativeListener implements NativeADUnifiedListener {

    public final GdtNativeChannel owner;

    public GdtNativeListener(GdtNativeChannel channel) {
        owner = channel;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        try {
            GdtNativeChannel.handleLoaded(owner, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // A null AdError still reports, using code 0 and the empty-data message.
        owner.notifyError(adError == null ? 0 : adError.getErrorCode(),
                adError == null ? "SDK返回数据为空" : adError.getErrorMsg());
    }
}
