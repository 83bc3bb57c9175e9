package dns;

import android.text.TextUtils;

import com.jifen.framework.core.common.App;

import java.net.InetAddress;
import java.util.List;

import k.q;

/**
 * Uses the same routing as DnsFacade.lookup but returns InetAddress lists. Wherever DnsFacade
 * would return null, this returns k.c.b's lookup instead.
 */
public class FacadeResolver implements q {
    @Override
    public List<InetAddress> lookup(String host) {

        k.c DEFAULT = k.c.b;

        try {
            if (TextUtils.isEmpty(host)) {
                String tag = App.TAG;
                return DEFAULT.lookup(host);
            }

            // Reads the static flag that the DnsFacade constructor sets.
            if (!DnsFacade.enabled) {
                return DEFAULT.lookup(host);
            }

            if (DnsFacade.fallbackProvider != null && DnsFacade.fallbackProvider.isEnabled()) {
                return DnsFacade.fallbackProvider.resolver.lookup(host);
            } else {
                if (DnsFacade.dnsProvider != null) { // 默认DNS
                    return DnsFacade.dnsProvider.resolver.lookup(host);
                }
            }
            return DEFAULT.lookup(host);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return DEFAULT.lookup(host);
    }
}
