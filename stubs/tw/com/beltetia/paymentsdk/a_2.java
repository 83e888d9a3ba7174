// Stand-in for the MyCard payment SDK (a billing service, not rebuilt): a(isTest, params) starts
// MyCard's payment screen for result 9999 with the auth code; what the player does there comes
// back to the activity's onActivityResult, unpaid unless a test answers paid.
package tw.com.beltetia.paymentsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class a_2 {
	public static final String ACTION_PAY = "tw.com.beltetia.paymentsdk.PAY";
	public static final int REQUEST_CODE = 9999;
	private final Activity activity;

	public a_2(Activity activity) {
		this.activity = activity;
	}

	public void a(boolean isTest, String... params) {
		Log.d("mycard", "pay " + (isTest ? "sandbox" : "production") + " authcode=" + params[0]);
		Intent intent = new Intent(ACTION_PAY);
		intent.putExtra("authCode", params[0]);
		intent.putExtra("isTest", isTest);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
