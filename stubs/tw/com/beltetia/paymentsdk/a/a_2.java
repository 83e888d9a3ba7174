// Stand-in for the MyCard payment SDK's result key: the payment screen's answer is a JSON string
// (returnCode, payResult, ...) under this extra.
package tw.com.beltetia.paymentsdk.a;

public class a_2 {
	public static final String a = "tw.com.beltetia.paymentsdk.RESULT";
}
