/*
 * Posts prisoner and cid and relays the server's reply message. Callers set both fields and the
 * listener, then call responseVoice. A body status of 200 goes to onResponseVoiceSuccess and any
 * other status goes to onResponseVoiceFailure, both carrying the body message. An unreadable body
 * or an HTTP failure also reports failure, with null when no message can be read.
 */
package com.example.zhangyue.sdk.api.voice;

import com.example.zhangyue.sdk.api.RestClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class ResponseVoiceAPI {
	private static final String API_URL = "downloaded_callback";
	public int prisoner;
	public int cid;
	
	/**
	 * Optional; results are dropped when it is null. It is read when the reply arrives, so
	 * replacing it after responseVoice changes which listener receives the pending result.
	 */
	public ResponseVoiceAPIListener listener;
	
	public void responseVoice() {
		RequestParams params = new RequestParams();
		params.put("prisoner", prisoner);
		params.put("cid", cid);
		RestClient.post(API_URL, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
			    try {
					int status = response.getInt("status");
					if (status == 200) {
						String message = response.getString("message");
						
						if (listener != null) {
							listener.onResponseVoiceSuccess(message);
						}
					} else {
						String message = response.getString("message");
						if (listener != null) {
							listener.onResponseVoiceFailure(message);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					
					if (listener != null) {
						listener.onResponseVoiceFailure(null);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				
				String message = null;
				
				try {
					message = errorResponse.getString("message");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (listener != null) {
					listener.onResponseVoiceFailure(message);
				}
			}
		});
	}
	
	public interface ResponseVoiceAPIListener {
		void onResponseVoiceSuccess(String message);
		void onResponseVoiceFailure(String message);
	}
}
