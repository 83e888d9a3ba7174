/*
 * Tests the two network checks against a shadowed ConnectivityManager. NetworkHelper already
 * counts a Wi-Fi link that is only connecting. SafeNetworkChecker returns true when the active
 * mobile network is connected, even though Wi-Fi is disconnected. With no active network it
 * returns false instead of failing on the null.
 */
package tw.com.beltetia.paymentsdk.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {
	@Test
	public void anyConnectedNetworkCountsAndNoNetworkIsSafe() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		assertTrue(NetworkHelper.isNetworkConnected(app));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertTrue(SafeNetworkChecker.isNetworkAvailableSafe(app));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(SafeNetworkChecker.isNetworkAvailableSafe(app));
	}
}
