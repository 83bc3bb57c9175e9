/*
 * OkHttp Dns that reads DnsFacade's static fields on each call and hands the host to the chosen
 * provider's resolver field.
 */
package dns;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * Uses the same routing as DnsFacade.lookup but returns InetAddress lists. Wherever DnsFacade
 * would return null, this returns Dns.SYSTEM's lookup instead.
 */
public class FacadeResolver implements Dns {
    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {

        Dns DEFAULT = Dns.SYSTEM;

        try {
            if (TextUtils.isEmpty(host)) {
                return DEFAULT.lookup(host);
            }

            // DnsFacade.enabled stays false until a DnsFacade is constructed with an enabled
            // config.
            if (!DnsFacade.enabled) {
                return DEFAULT.lookup(host);
            }

            if (DnsFacade.fallbackProvider != null && DnsFacade.fallbackProvider.isEnabled()) {
                // A null resolver field, as in the base DnsProvider, throws NullPointerException
                // here, and the catch turns it into a system lookup.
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
