/*
 * Base HostResolver whose methods do nothing: lookup gives null and isEnabled false, so DnsFacade
 * passes it over.
 */
package dns;

import android.content.Context;

import net.HostResolver;

import okhttp3.Dns;

public class DnsProvider implements HostResolver {

    public Dns resolver;

    @Override
    public String[] lookup(String host) {
        return null;
    }

    public boolean isEnabled() {
        return false;
    }

    public void configure(Context context, DnsConfig configs) {
    }
}
