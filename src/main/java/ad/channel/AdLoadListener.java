/*
 * Callbacks for one ad load: ads delivered, a timeout, or an error with a code and a message.
 */
package ad.channel;

import com.jk.core.qjpsped.BaseAdEntity;

import java.util.List;

public interface AdLoadListener {
    void onLoaded(List<BaseAdEntity> ads);

    void onTimeout();

    void onError(int errCode, String msg);
}
