/*
 * Runs an Alipay payV2 request on an AsyncTask background thread and replies to the Flutter Result
 * from onPostExecute, with either the SDK's result map or an error.
 */
package com.talvavia.ivy.payment;

import android.app.Activity;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class AlipayHelper {

    public static void pay(final Activity activity, final String payInfo, final MethodChannel.Result result) {
        final AsyncTask<String, Object, Map<String, String>> task = new AsyncTask<String, Object, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(String... params) {
                try {
                    // payV2 blocks until the user finishes or leaves the payment flow, so it runs
                    // in doInBackground, off the main thread.
                    PayTask alipay = new PayTask(activity);
                    // Asks the SDK to show its own loading indicator.
                    boolean showLoading = true;
                    Map<String, String> result = alipay.payV2(payInfo, showLoading);
                    return result;

                }
                catch (Exception e) {
                    // Exceptions become a map keyed "$error" so onPostExecute has one path. An
                    // exception with a null message is keyed "null", so it still reports an error.
                    Map<String, String> error = new HashMap<>();
                    error.put("$error", String.valueOf(e.getMessage()));
                    return error;
                }
            }

            @Override
            protected void onPostExecute(Map<String, String> data) {
                // onPostExecute runs on the main thread, where channel replies are made; the
                // exception message becomes the error code.
                final String error = data.get("$error");
                if (error != null) {
                    result.error(error, "支付发生错误", null);
                } else {
                    result.success(data);
                }
            }
        };
        // Runs with no parameters; payInfo reaches the task through the captured final variable.
        task.execute();
    }
}
