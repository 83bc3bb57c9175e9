/*
 * Declares no methods; HttpClient.enqueue returns it.
 */
package net;

public interface Marker {
}
