/*
 * Reports whether the device has an active network that is both available and connected. One
 * shared instance keeps its last answer in a field.
 */
package dorvaria.cncprogramming.cnctool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {
    ConnectivityManager connectivityManager;
    boolean connected = false;
    private static ConnectivityChecker instance = new ConnectivityChecker();

    public static ConnectivityChecker getInstance(Context context) {
        return instance;
    }

    public boolean isOnline(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // The result is false when there is no active network at all (netInfo is null).
            // Otherwise both availability and connection must hold.
            connected = netInfo != null
                    && netInfo.isAvailable()
                    && netInfo.isConnected();

            return connected;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }
}
