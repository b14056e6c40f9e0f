/*
 * Receives WeChat payment results: onCreate and onNewIntent pass the incoming intent to an IWXAPI
 * built here, and the SDK calls back onResp. A pay-type response is mapped to success, cancel or
 * failure on the PayCallbackManager singleton. Any response, pay-type or not, then finishes the
 * activity with a scale animation.
 */
package com.talvavia.ivy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import base.common.app.module.pay.callback.PayCallbackManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talvavia.ivy.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		// The intent is stored before it is handled so that getIntent() reflects the one just
		// delivered.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
        int errCode = resp.errCode;

        Log.d("WXPayEntryActivity", "------>onPayFinish, errCode = " + resp.errCode + " msg=" + resp.errStr);
        // 5: ConstantsAPI.COMMAND_PAY_BY_WX
        if (resp.getType() == 5) {

            // Code 0 reports success, and every non-zero code other than -2 falls into the generic
            // failure branch.
            if (errCode == 0) {
                PayCallbackManager.getInstance().onSuccess();
            }else if(errCode == -2){
                // 用户取消支付
                PayCallbackManager.getInstance().onFail("支付取消");
            }else{
                PayCallbackManager.getInstance().onFail("支付失败");
            }
		}

        finish();
        // This is called after finish() so these animations replace the default exit transition.
        overridePendingTransition(R.anim.dialog_activity_scale_out, R.anim.dialog_activity_scale_in);
	}
}
