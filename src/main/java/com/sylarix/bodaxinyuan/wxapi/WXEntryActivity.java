/*
 * Handles WeChat SDK callbacks for login authorization, mini-program launches and message sharing,
 * and turns them into a stored code, toasts, share-result broadcasts or closing the screen.
 * onCreate builds the API object and hands it the launching intent. onNewIntent does the same for
 * later intents, so the SDK calls onReq or onResp once for each delivery. onResp branches first on
 * the response type and then on the error code. Share outcomes go out through
 * SendShareResultBroadcastUtil, with the label chosen from ShareType.isWX.
 */
package com.sylarix.bodaxinyuan.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.SendShareResultBroadcastUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends TitleBarActivity implements IWXAPIEventHandler {
	public static final String SER_TYPE = "1";
    /**IWXAPI 是第三方app和微信通信的openapi接口*/
    private IWXAPI mApi;
	/**
	 * Set from a successful login response and logged.
	 */
	private String code;
	@Override
	protected void setActivityTitle(TitleView titleView) {
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The third argument asks the SDK to check the WeChat app signature before talking to it.
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mApi.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() returning the newest intent when this activity instance is
		// reused.
		setIntent(intent);
        mApi.handleIntent(intent, this);

	}

	/**
	 * 微信发送请求到第三方应用时，会回调到该方法
	 * @param baseReq
	 */
	@Override
	public void onReq(BaseReq baseReq) {
		// Any request started from WeChat just closes this activity without being processed.
		finish();
	}

	/**
	 * -1    普通错误类型
	 *  -2    用户点击取消并返回
	 *  0    发送成功
	 *  -3    发送失败
	 *  -4    授权失败
	 * 微信处理完请求后，会回调该方法
	 * @param resp
	 */
	@Override
	public void onResp(BaseResp resp) {
		switch (resp.getType()) {
			case ConstantsAPI.COMMAND_SENDAUTH:// 登录 授权
				Bundle bundle = new Bundle();
				// The response is serialized so the login-specific SendAuth.Resp can be rebuilt
				// from the bundle to read its code.
				resp.toBundle(bundle);
				// Error codes other than 0, -4 and -2 (for example -1 or -3) match no case and
				// leave the activity open.
				switch (resp.errCode){
					case BaseResp.ErrCode.ERR_OK://0
						code = new SendAuth.Resp(bundle).code;
						LogUtil.e("TAG","onResp: "+code);
						break;
					case BaseResp.ErrCode.ERR_AUTH_DENIED://-4
						ToastUtil.showToast(this, "登录失败");
						finish();
						break;
					case BaseResp.ErrCode.ERR_USER_CANCEL://-2
						finish();
						break;
				}
				break;
			case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM://在app中打开小程序
				String extMsg = ((WXLaunchMiniProgram.Resp)resp).extMsg;
				finish();
				break;
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX://微信

					// On cancel, flag "0" sends share-error-wq and any other value sends
					// share-error-wx.
					if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
						if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
							if ("0".equals(ShareType.isWX)) {
								SendShareResultBroadcastUtil.sendShareResultBroadcast("share-error-wq");
							} else {
								SendShareResultBroadcastUtil.sendShareResultBroadcast("share-error-wx");
							}
							finish();
						}
					} else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
						if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
							if ("0".equals(ShareType.isWX)) {
								SendShareResultBroadcastUtil.sendShareResultBroadcast("share-success-wq");
							} else if ("1".equals(ShareType.isWX)) {
								SendShareResultBroadcastUtil.sendShareResultBroadcast("share-success-wx");
							}
							finish();
						}
					}
				break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApi = null;
	}

	/**
	 * For message code 0, sends a local broadcast with an empty Intent and closes the activity;
	 * obj is cast to String.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==0){
				String code= (String) msg.obj;
				Intent intent = new Intent();
				LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
				finish();
			}
		}
	};



}
