/*
 * Method-less Closeable passed to FileDownloadCallback's progress and result callbacks.
 */
package net;

import java.io.Closeable;

public interface CloseableBody extends Closeable {
}
