package com.example.zhangyue.sdk.api.voice;

import com.example.zhangyue.sdk.api.RestClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Uploads a voice file for a prisoner, tagged with mark. The mark read from the response is handed
 * to both callbacks.
 */
public class UploadVoiceAPI {
	private static final String API_URL = "upload_callback_answer";
	public int prisoner;
	public long mark;
	public File file;
	
	public UploadVoiceAPIListener listener;
	
	public void uploadVoice() {
		RequestParams params = new RequestParams();
		params.put("prisoner", prisoner);
		params.put("mark", mark);
		// A file that cannot be opened fails the upload with the mark sent, and nothing is posted.
		try {
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onUploadVoiceFailure(null, mark);
			}
			return;
		}
		RestClient.post(API_URL, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
			    try {
					int status = response.getInt("status");
					String message = response.getString("message");
					// "mark" must be in every response body. Without it, even a 200 status ends in
					// the catch.
					long mark = response.getLong("mark");
					
					if (status == 200) {
						if (listener != null) {
							listener.onUploadVoiceSuccess(message, mark);
						}
					} else {
						if (listener != null) {
							listener.onUploadVoiceFailure(message, mark);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					
					if (listener != null) {
						// The mark that was sent is passed whenever the response could not be read.
						listener.onUploadVoiceFailure(null, mark);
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
					// HTTP-level failures never carry a mark, so the mark that was sent is passed.
					listener.onUploadVoiceFailure(message, mark);
				}
			}
		});
	}
	
	public interface UploadVoiceAPIListener {
		void onUploadVoiceSuccess(String message, long mark);
		void onUploadVoiceFailure(String message, long mark);
	}
}
