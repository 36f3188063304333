package cn.zenbedex.mobprobe;

import cn.zenbedex.mobprobe.http.ResponseCallback;
import cn.zenbedex.mobprobe.util.DecryptUtils;
import cn.zenbedex.mobprobe.util.ProbeLog;

final class ReportCallback implements ResponseCallback {

	@Override
	public void onSuccess(String response) {
		ProbeLog.debugIfEnabled(DecryptUtils.dd("aHR0cF9yZXNwX3N1Y2Nlc3MgPSAlcw=="), response);
	}

	@Override
	public void onFailure(String response) {
		ProbeLog.error(DecryptUtils.dd("aHR0cF9yZXNwX2ZhaWwgPSAlcw=="), response);
	}
}
