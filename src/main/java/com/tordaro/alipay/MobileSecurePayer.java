/*
 * Runs an Alipay payV2 call on a new background thread and maps its resultStatus to one of three
 * callback methods. pay returns true as soon as the thread starts. The result arrives later on
 * that worker thread, so callbacks do not run on the caller's thread.
 */
package com.tordaro.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class MobileSecurePayer {
	static String TAG = "MobileSecurePayer";
	private PayTask alipay;
	private Activity mActivity;
	private AlipayResultCallBack mAlipayResultCallBack;
	private String resultInfo;

	public boolean pay(final String strOrderInfo, final Activity activity,
			AlipayResultCallBack alipayResultCallBack) {
		mActivity = activity;
		alipay = new PayTask(activity);
		this.mAlipayResultCallBack = alipayResultCallBack;
		// 必须异步调用
		Thread payThread = new Thread(new Runnable() {
			public void run() {

				try {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(activity);
					// 调用支付接口，获取支付结果
					String result = alipay.payV2(strOrderInfo, true);

					ZFBPayResult payResult = new ZFBPayResult(result);
					String resultStatus = payResult.getResultStatus();
					// resultInfo is built before the branch so all three outcomes carry it. If an
					// exception is thrown earlier, the catch reports whatever resultInfo held
					// before, which is null on the first call.
					resultInfo = payResult.getResult() + ", resultStatus: " + resultStatus + ", memo: " + payResult.getMemo();
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						if(null != mAlipayResultCallBack) {
							mAlipayResultCallBack.paySuccess(10,resultInfo, "pay success");
						}
					} else if(TextUtils.equals(resultStatus, "6001")) {
						if(null != mAlipayResultCallBack) {
							mAlipayResultCallBack.payCancel(33,resultInfo, "pay cancel");
						}
					} else if(null != mAlipayResultCallBack) {
						mAlipayResultCallBack.payFail(11,resultInfo, "pay fail");
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(null != mAlipayResultCallBack) {
						mAlipayResultCallBack.payFail(11,resultInfo, e.getMessage());
					}
				}
			}
		});
		payThread.start();
		return true;
	}
}
