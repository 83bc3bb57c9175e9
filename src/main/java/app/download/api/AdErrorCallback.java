/*
 * Adds no members of its own and only inherits ErrorListener's contract.
 */
package app.download.api;

import app.download.api.common.ErrorListener;

public interface AdErrorCallback extends ErrorListener {
}
