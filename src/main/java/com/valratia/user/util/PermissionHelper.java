/*
 * Reports whether the device's location service is on, counting it as on when either the GPS or
 * the network provider is enabled.
 */
package com.valratia.user.util;

import android.content.Context;
import android.location.LocationManager;

public class PermissionHelper {

    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider alone is enough, so GPS off with network on still returns true.
        if (gps || network) {
            return true;
        }
        return false;
    }
}
