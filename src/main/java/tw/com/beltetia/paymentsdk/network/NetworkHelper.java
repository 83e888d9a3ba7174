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
     * Check a network (Wi-Fi, mobile data or any other) is connected.
     */
    public static boolean isNetworkConnected(Context pContext) {
        ConnectivityManager cm = (ConnectivityManager) pContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm
                .getActiveNetworkInfo();
        // A connection still being set up counts as connected. With no network at all
        // getActiveNetworkInfo gives null, which throws here.
        if (activeNetwork.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
}
