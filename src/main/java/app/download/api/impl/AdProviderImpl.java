package app.download.api.impl;

import app.download.api.AdProvider;

/**
 * The shared AdProvider.
 */
public class AdProviderImpl implements AdProvider {
}
