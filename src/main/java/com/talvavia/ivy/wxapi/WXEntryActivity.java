/*
 * Receives WeChat SDK callbacks for login authorization and message sharing. Each time the
 * activity is created or handed a new intent, it passes that intent to the WeChat API held by the
 * WxLoginManager singleton, with itself as handler, and the SDK then calls onReq or onResp. onResp
 * sends auth results either to toasts or to a code-based login, and sends share results to
 * WxShareHandler. Every branch of onResp finishes the activity.
 */
package com.talvavia.ivy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import base.common.app.module.share.wechat.WxShareHandler;
import app.lib.common.base.util.LogUtil;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.talvavia.ivy.moudle.login.LoginHelper;
import com.talvavia.ivy.moudle.login.WxLoginManager;
import com.talvavia.ivy.widget.toast.Toast2;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private WxLoginManager api;
	private String tag = WXEntryActivity.class.getName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.log("WXEntryActivity", "---->WXEntryActivity onCreate");
		// The manager is fetched here and reused in onNewIntent, which relies on onCreate having
		// run first so that api is set.
		api = WxLoginManager.getInstance();
		api.getWxApi().handleIntent(getIntent(), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(tag, "onDestroy ");
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);

		LogUtil.log("WXEntryActivity", "---->onNewIntent");

		// setIntent comes before handleIntent so that a later getIntent() returns this newest
		// intent rather than the one that first started the activity.
		setIntent(intent);
		api.getWxApi().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		LogUtil.log("WXEntryActivity", "---->onReq=" + baseReq);
		if (baseReq.getType() == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
			WXEntryActivity.this.finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.log("WXEntryActivity", "---->onResp=" + resp);

		if(resp == null){
			finish();
			return;
		}

		if (resp instanceof com.tencent.mm.opensdk.modelmsg.SendAuth.Resp) {
			com.tencent.mm.opensdk.modelmsg.SendAuth.Resp authResp = (com.tencent.mm.opensdk.modelmsg.SendAuth.Resp) resp;
			if(authResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED){
				Toast2.show("用户拒绝授权");
				WXEntryActivity.this.finish();

			} else if (authResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				Toast2.show("用户取消授权");
				WXEntryActivity.this.finish();
			} else if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
				// Only a successful response whose state equals "wx_login" goes on to login; a
				// successful auth with any other state just closes the activity.
				if("wx_login".equals(authResp.state)) {
					handleAuthResp(authResp);
				} else {
					WXEntryActivity.this.finish();
				}
			}else{
				Toast2.show(resp.errStr);
				WXEntryActivity.this.finish();
			}

		} else if (resp instanceof SendMessageToWX.Resp) {
			WxShareHandler.onResp((SendMessageToWX.Resp) resp);
			finish();

		} else {
			LogUtil.log("WXEntryActivity", "unknow type");
			finish();
		}
	}

	private void handleAuthResp(com.tencent.mm.opensdk.modelmsg.SendAuth.Resp authResp) {
		String code = authResp.code;
		// The activity is finished before the login call starts, so the login flow does not depend
		// on this screen staying alive.
		this.finish();
		LoginHelper.loginByWxCode(code);
	}

}
