package net;

/**
 * Domain name resolver.
 * <p>
 * Usage: {@link HttpClient#setResolver(HostResolver)}
 */
public interface HostResolver {

    /**
     * Returns address strings for domain. The implementations here return null when they have no
     * answer.
     */
    String[] lookup(String domain);
}
