/*
 * Resolves host names through a qiniu DnsManager built from DnsConfig, offering a string-array
 * HostResolver lookup and an OkHttp Dns that falls back to Dns.SYSTEM. configure must run first:
 * it sets the static manager shared by every instance, and while manager is null both lookups skip
 * it. The string lookup returns null on any miss, while the OkHttp resolver turns every miss or
 * exception into a system lookup.
 */
package dns;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;

import app.core.device.GsonConfig;
import app.core.device.SpMmkvBridge;
import net.HostResolver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class DefaultDnsProvider implements HostResolver {
    public static DnsManager manager;

    /**
     * Keeps only the first address the manager answers and expands it with
     * InetAddress.getAllByName; an empty answer, a query IOException or any other exception leads
     * to Dns.SYSTEM instead.
     */
    public Dns resolver = new Dns() {

        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            Dns DEFAULT = Dns.SYSTEM;
            try {
                if (TextUtils.isEmpty(host)) {
                    return DEFAULT.lookup(host);
                }

                if (manager == null) {
                    return DEFAULT.lookup(host);
                }
                String[] addresses = null;
                try {
                    addresses = manager.query(host);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (addresses == null || addresses.length == 0) {
                    return DEFAULT.lookup(host);
                }

                if (!TextUtils.isEmpty(addresses[0])) {
                    return Arrays.asList(InetAddress.getAllByName(addresses[0]));
                }
                return DEFAULT.lookup(host);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An UnknownHostException from a system lookup inside the try lands in the catch, so
            // the system lookup runs once more here and its exception reaches the caller.
            return DEFAULT.lookup(host);
        }
    };

    /**
     * The DNS server used when the config names none. The system property "dns.default.server"
     * sets it; tests point it at this machine.
     */
    public static String defaultServer = System.getProperty("dns.default.server", "119.29.29.29");

    static {
        // Only touches the library default; the value is unused.
        Dns defaultResolver = Dns.SYSTEM;
    }

    /**
     * With a null configs argument, reads JSON stored under key_dns_configs and treats an empty
     * value or a null parse result as a disabled config. If any step throws, the exception is
     * printed and manager keeps its earlier value.
     */
    public void configure(Context context, DnsConfig configs) {
        try {
            if (configs == null) {
                String config = (String) SpMmkvBridge.getValue(context, "key_dns_configs", "");
                if (!TextUtils.isEmpty(config)) {
                    configs = GsonConfig.fromJson(config, DnsConfig.class);
                }
                if (configs == null) {
                    configs = new DnsConfig(false, null, null);
                }
            }

            // Clearing the shared manager makes both lookups fall back right away.
            if (!configs.enabled) {
                manager = null;
                return;
            }

            IResolver[] array = null;
            if (configs.servers != null && configs.servers.length > 0) {
                int arrayIndex = 0;
                // One slot per configured server plus one: two servers give a three-entry array,
                // with the Android system resolver last.
                array = new IResolver[configs.servers.length + 1];
                for (String address : configs.servers) {
                    // For a host name rather than an address literal, getByName does a lookup
                    // itself; if it throws, the catch leaves manager unchanged.
                    array[arrayIndex++] = new Resolver(InetAddress.getByName(address));
                }
                array[arrayIndex] = AndroidDnsServer.defaultResolver();
            } else {
                // With no configured servers, defaultServer is used, followed by the Android
                // default resolver.
                array = new IResolver[]{new Resolver(InetAddress.getByName(defaultServer)), AndroidDnsServer.defaultResolver()};
            }
            manager = new DnsManager(NetworkInfo.normal, array);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a one-element array holding only the first answer, or null for an empty host, no
     * manager, a query IOException or an empty result.
     */
    @Override
    public String[] lookup(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        if (manager == null) {
            return null;
        }

        String[] addresses = null;
        try {
            addresses = manager.query(host);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (addresses == null || addresses.length == 0) {
            return null;
        }
        if (!TextUtils.isEmpty(addresses[0])) {
            return new String[]{addresses[0]};
        }
        return null;
    }
}
