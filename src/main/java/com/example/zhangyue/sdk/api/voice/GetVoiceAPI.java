/*
 * Fetches the list of voice entries for a prisoner and hands it to a listener. Callers set
 * prisoner and the listener, then call getVoice. On a body status of 200, the async handler parses
 * the data string with Gson into a list of VoiceModel; on any other status it reports the body
 * message. Any exception while reading or parsing the body, and any HTTP failure, ends in
 * onGetVoiceFailure.
 */
package com.example.zhangyue.sdk.api.voice;

import com.example.zhangyue.sdk.api.RestClient;
import com.example.zhangyue.sdk.model.voice.VoiceModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class GetVoiceAPI {
	private static final String API_URL = "download_callback";
	public int prisoner;
	
	public GetVoiceAPIListener listener;
	private Gson gson;
	
	public GetVoiceAPI() {
		gson = new Gson();
	}
	
	public void getVoice() {
		RequestParams params = new RequestParams();
		params.put("prisoner", prisoner);
		RestClient.get(API_URL, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
			    try {
					int status = response.getInt("status");
					if (status == 200) {
						String data = response.getString("data");
						// An empty data string makes Gson return null, and the listener then
						// receives null as the list.
						List<VoiceModel> voices = gson.fromJson(data, new TypeToken<List<VoiceModel>>(){}.getType());
						
						if (listener != null) {
							listener.onGetVoiceSuccess(voices);
						}
					} else {
						String message = response.getString("message");
						if (listener != null) {
							listener.onGetVoiceFailure(message);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					
					if (listener != null) {
						listener.onGetVoiceFailure(null);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				
				String message = null;
				
				try {
					// A null errorResponse, or one without a message, is caught here, leaving
					// message null for the listener.
					message = errorResponse.getString("message");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (listener != null) {
					listener.onGetVoiceFailure(message);
				}
			}
		});
	}
	
	public interface GetVoiceAPIListener {
		void onGetVoiceSuccess(List<VoiceModel> voices);
		void onGetVoiceFailure(String message);
	}
}
