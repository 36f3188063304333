/*
 * Defines how a requester learns an HTTP call ended: with a response, an error, or a cancellation.
 */
package com.weltetia.jdma.http;

import com.weltetia.jdma.bean.http.HttpResponse;
import com.weltetia.jdma.bean.http.error.ErrorInfo;

/**
 * Callback interface for HTTP responses.
 */
public interface HttpCallback {
	public void onResponse(HttpResponse response);
	public void onError(ErrorInfo error);
	public void onCancel();
}
