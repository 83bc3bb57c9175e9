/*
 * Holds DNS settings, parsed by Gson from stored JSON or built disabled with null server arrays.
 */
package dns;

public class DnsConfig {

    public boolean enabled;

    public String[] servers;

    public String[] backupServers;

    public DnsConfig(boolean enabled, String[] servers, String[] backupServers) {
        this.enabled = enabled;
        this.servers = servers;
        this.backupServers = backupServers;
    }
}
