package app.download.api.cache;

/**
 * The ad SDK's resource cache (SdkUtils.getCacheManager); nothing in the app reads or writes it.
 */
public interface CacheStore {
}
