package net;

/**
 * Declares no methods. HttpsUpgradeInterceptor implements it together with okhttp3.Interceptor.
 */
public interface Interceptor {
}
