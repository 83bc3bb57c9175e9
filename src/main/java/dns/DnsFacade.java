/*
 * Routes host lookups to a fallback DnsProvider when one is set and reports itself enabled,
 * otherwise to the shared DefaultDnsProvider. A constructor call must come before lookups return
 * anything: it loads the static config once, sets the static enabled flag and configures both
 * providers. All of this lives in static fields that FacadeResolver reads too.
 */
package dns;

import android.content.Context;
import android.text.TextUtils;

import app.core.device.GsonConfig;
import app.core.device.SpMmkvBridge;
import net.HostResolver;

public class DnsFacade implements HostResolver {

    public static DnsFacade instance;

    public static volatile DefaultDnsProvider dnsProvider;

    public static volatile DnsProvider fallbackProvider;

    public static DnsConfig config;

    public static boolean enabled;

    public DnsFacade(Context context) {
        super();

        try {
            // config is loaded only while null, so later constructions reuse it and ignore changed
            // stored JSON.
            if (config == null) {
                String configStr = (String) SpMmkvBridge.getValue(context, "key_dns_configs", "");
                if (!TextUtils.isEmpty(configStr)) {
                    config = GsonConfig.fromJson(configStr, DnsConfig.class);
                }
                if (config == null) {
                    config = new DnsConfig(false, null, null);
                }
            }

            if (config.enabled) {
                enabled = true;
            } else {
                // Returning here leaves the providers as they were, and lookup then returns null
                // for every host.
                enabled = false;
                return;
            }
            // 默认DNS解析器
            if (dnsProvider == null) {
                dnsProvider = new DefaultDnsProvider();
            }
            if (dnsProvider != null) {
                dnsProvider.configure(context, config);
            }

            if (fallbackProvider != null) {
                fallbackProvider.configure(context, config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String[] lookup(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        if (!enabled) {
            return null;
        }

        // The base DnsProvider.isEnabled returns false, so only a fallback that overrides it is
        // chosen.
        if (fallbackProvider != null && fallbackProvider.isEnabled()) {
            return fallbackProvider.lookup(host);
        } else {
            if (dnsProvider != null) { // 默认DNS
                return dnsProvider.lookup(host);
            }
        }

        return null;
    }
}
