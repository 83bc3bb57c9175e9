/*
 * Deprecated holder of one shared AdProviderImpl instance, created when the class initialises.
 */
package app.download.api;

import app.download.api.impl.AdProviderImpl;

@Deprecated
public class LegacyAdProvider {
    public static final AdProvider provider = new AdProviderImpl();
}
