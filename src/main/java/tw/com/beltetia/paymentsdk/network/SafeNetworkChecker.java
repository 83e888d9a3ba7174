/*
 * Calls the connectivity check and returns false instead of propagating any exception it throws,
 * such as when no active network exists.
 */
package tw.com.beltetia.paymentsdk.network;

import android.content.Context;

public final class SafeNetworkChecker {


    public static boolean isNetworkAvailableSafe(Context pContext) {
        // Stays false if the check throws.
        boolean isConnected = false;
        try {
            isConnected = NetworkHelper.isNetworkConnected(pContext);
        } catch (Exception pE) {
            pE.getMessage();
            pE.printStackTrace();
        }
        return isConnected;
    }


}
