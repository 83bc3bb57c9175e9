package net;

/**
 * Declares no methods. HttpsUpgradeInterceptor implements it together with w.
 */
public interface Interceptor {
}
