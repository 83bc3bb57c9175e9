/*
 * Method-less typed marker; FileDownloadCallback uses File, StringResponseConverter String.
 */
package net;

public interface Converter<T> {
}
