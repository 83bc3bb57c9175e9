/*
 * Caches the stored latitude and longitude in static fields, loading each one through SpMmkvBridge
 * while it is still zero.
 */
package app.core.location;

import android.content.Context;

import app.core.device.SpMmkvBridge;

@SuppressWarnings({"all"})
public class LocationCache {
    public static double latitude;
    public static double longitude;

    public static double[] getLocation(Context context) {
        // Zero counts as not loaded, so a stored coordinate of 0 is read again on every call.
        if (latitude == 0) {
            latitude = (double) SpMmkvBridge.getValue(context, "key_latitude", 0d);
        }
        if (longitude == 0) {
            longitude = (double) SpMmkvBridge.getValue(context, "key_longitude", 0d);
        }
        return new double[]{latitude, longitude};
    }

}
