/*
 * Empty interface; LegacyAdProvider exposes an AdProviderImpl instance through this type.
 */
package app.download.api;

public interface AdProvider {
}
