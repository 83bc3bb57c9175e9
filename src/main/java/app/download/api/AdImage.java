/*
 * Empty class with no fields or methods, used by NativeAd as its image type.
 */
package app.download.api;

public class AdImage {
}
