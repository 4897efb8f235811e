// Stand-in for the CCB pay SDK's checkout desk (not served by any registry; obfuscated names as the app calls
// them). It takes no payment: an order (extra Py_Ordr_No) is answered "N" (not paid) unless a test's own call to
// answerNext set another status for the next order; an order without a number is always "N".
package ccbspecialmarketpay.ccb.llbt.ccbpaylibrary;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import ccbspecialmarketpay.ccb.llbt.ccbpaylibrary.b.b_2;

public class LoadCheckDeskActivity extends Activity {
    private static b_2 callback;
    private static String nextStatus;

    /** Registers the result callback. */
    public static void a(b_2 resultCallback) {
        callback = resultCallback;
    }

    /** Test side: the status (Y, U, B, N) the next order is answered with. */
    public static void answerNext(String status) {
        nextStatus = status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String status = nextStatus == null || TextUtils.isEmpty(getIntent().getStringExtra("Py_Ordr_No")) ? "N" : nextStatus;
        nextStatus = null;
        if (callback != null) {
            callback.a(status);
        }
        finish();
    }
}
