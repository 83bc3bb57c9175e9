/*
 * Empty type that HttpQueue and ResourceRequest hold as their parser.
 */
package app.download.api.multipro.net;

public class HttpEventResponseParser {
}
