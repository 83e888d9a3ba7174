package tw.com.beltetia.paymentsdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public final class NetworkHelper {

    private static String TAG = "NetWorkHelper";

    // APN
    public static Uri apnUri = Uri.parse("content://telephony/carriers");

    /**
     * Check the Wifi network is connected.
     */
    public static boolean isNetworkConnected(Context pContext) {
        ConnectivityManager cm = (ConnectivityManager) pContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi interface is queried, so a device on mobile data alone reports false.
        NetworkInfo cMobile = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A connection still being set up counts as connected. A null result from getNetworkInfo
        // throws here.
        if (cMobile.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
}
