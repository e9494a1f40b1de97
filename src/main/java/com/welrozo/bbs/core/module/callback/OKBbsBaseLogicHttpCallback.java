/*
 * Bridges HTTP callbacks to a ResponseListener bound to a BaseActivity: responses are parsed with
 * BBSJsonPaserFactory, cached when flagged, timed into the monitor, and delivered on the UI thread
 * while the activity is not finishing. Only the six-argument onSuccess and the five-argument
 * onFailure do work; the other overrides are empty and onParserCompleted returns null.
 */
package com.welrozo.bbs.core.module.callback;

import com.welrozo.bbs.core.module.http.BBSJsonPaserFactory;
import com.welrozo.bbs.core.module.http.BBSRes;
import com.welrozo.framework.android.http.client.cache.HttpCache;
import com.welrozo.framework.android.http.client.callback.HttpRequestCallback;
import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.dialog.DialogManager;
import com.welrozo.monitor.impl.MonitorInterfaceImpl;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.apache.http.Header;

public class OKBbsBaseLogicHttpCallback implements HttpRequestCallback {
	/**
	 * May be null; then nothing is delivered, though failure monitoring and success caching still
	 * run.
	 */
	private ResponseListener serverInterface;
	private BaseActivity mAct;
	private MonitorInterfaceImpl hpMonitorInterface;
	public OKBbsBaseLogicHttpCallback(final BaseActivity mAct,
			ResponseListener serverInterface) {
		super();
		this.mAct = mAct;
		this.serverInterface = serverInterface;
		hpMonitorInterface = MonitorInterfaceImpl.getInstance(this.mAct);
	}

	@Override
	public Object onParserCompleted(String response, Object rawData, int reqType,
			boolean fromcache) {
		return null;
	}

	@Override
	public void onFailure(Throwable throwable, String content, int reqType, String url, int statusCode) {
		if (serverInterface != null && mAct != null && !mAct.isFinishing()) {
			mAct.runOnUiThread( new Runnable() {
				
				@Override
				public void run() {
					if(mAct.dialogFragmentTags!=null&&mAct.dialogFragmentTags.size()>0){
						// Dismisses every tracked dialog tag, from the last index down to the
						// first.
						for (int i = mAct.dialogFragmentTags.size()-1; i >= 0; i--) {
							DialogManager.dismissDialog(mAct.getSupportFragmentManager(), mAct.dialogFragmentTags.get(i));
						}	
					}
					// Checked again inside the Runnable because the activity can start finishing
					// between posting and running.
					if (serverInterface != null && mAct != null && !mAct.isFinishing()) {
						// No response object reaches the listener on failure; content and
						// statusCode are not passed on.
						serverInterface.onFailure(reqType, null, throwable);
					}
				}
			});
			
			
		}
		String urlname = BBSRes.getUrl(reqType);
		// Status -404 is not reported; any other status is reported whatever the activity state,
		// and an exception such as a null urlname is caught.
		if(statusCode!=-404){
			try {
				// For a URL made of BASE_GROUP_URL followed by a path, apiName is just that path.
				String apiName = urlname.replace(BBSRes.BASE_GROUP_URL, "");	
				hpMonitorInterface.reportDetail(statusCode, "", apiName, "", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onSuccess(int statusCode, String response, Object rawData,
			int reqType, String url, boolean cache) {
		
		String urlname = BBSRes.getUrl(reqType,url); 
		// Only responses flagged cache are written to HttpCache, keyed by urlname built with
		// url.
		if (cache) {																		//缓存
			// Caching happens before the activity check, so it runs even when the result is not
			// delivered.
			HttpCache.getInstance(mAct).save(urlname,reqType, null, response);
		}
		if (serverInterface != null && mAct != null && !mAct.isFinishing()) {
			// Parsed on the calling thread, and only when the result will be delivered.
			final BaseResponse config =   BBSJsonPaserFactory.paserObj(response, reqType); 
			try {
				// Times are reported only when crt is set and the status is not -200; useTime is
				// now minus crt, so crt taken 350 ms earlier gives "350". A null config throws
				// here, is caught, and is still delivered.
				if(config.crt!=0 && -200 != statusCode){
					long nowTime = System.currentTimeMillis();
					long useTime = nowTime - config.crt;
					String apiName = urlname.replace(BBSRes.BASE_GROUP_URL, "");	
					hpMonitorInterface.reportDetail(statusCode, useTime+"", apiName, "", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			runOnUi(mAct, new Runnable() {

				@Override
				public void run() {
					// Only the dialog_tag_net_connect dialog is dismissed, unlike failure, which
					// clears every tracked tag.
					DialogManager.dismissDialog(
							mAct.getSupportFragmentManager(),
							"dialog_tag_net_connect");
					// The listener gets the parsed object first, then the bare onSuccess.
					serverInterface.onSuccess(reqType, config);
					serverInterface.onSuccess(reqType);
				}
			});
		}
	}
	@Override
	public void onSuccess(int statusCode, String response, Object rawData,
			int reqType, int code, Headers headers, ResponseBody body) {
	}
	
	/**在UI线程中执行*/
	public void runOnUi(BaseActivity mAct, Runnable run) {
		mAct.runOnUiThread(run);
	}

	@Override
	public void onRetry(int retryNo, int reqType) {
		
	}
	
	@Override
	public void onFailure(Throwable throwable, String responseString,
			int httpstatus, int reqid, Header[] headers, byte[] data) {
	}

	@Override
	public void onStart(int reqType) {
	}
	@Override
	public void onFinish(int reqType) {
	}

	@Override
	public void onProgressChanged(long progress, long total) {
	}

	@Override
	public void onCancel(int reqType) {

	}
	@Override
	public void onProgress(float progress, long length, int reqid) {
		
	}
}
