/*
 * Posts a study record for prisoner and studyid, with the study_time string, and reports the
 * server's message back. Callers fill these fields and the listener before calling study. When the
 * body can be read, its message goes to onStudySuccess if the body status is 200 and to
 * onStudyFailure otherwise. An unreadable body or an HTTP failure gives onStudyFailure, with the
 * message if one is present and null if not.
 */
package com.example.zhangyue.sdk.api.study;

import com.example.zhangyue.sdk.api.RestClient;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class StudyAPI {
	public static final String API_URL = "study";
	public int prisoner;
	public int studyid;
	public String study_time;
	
	public StudyAPIListener listener;
	private Gson gson;

	public StudyAPI() {
		gson = new Gson();
	}
	
	public void study() {
		RequestParams params = new RequestParams();
		params.put("prisoner", prisoner);
		params.put("studyid", studyid);
		params.put("study_time", study_time);
		RestClient.post(API_URL, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				try {
					int status = response.getInt("status");
					// The message is read before the status branch. A body missing it therefore
					// ends in failure with null, even when the status is 200.
					String message = response.getString("message");
					if (listener != null) {
						if (status == 200) {
							listener.onStudySuccess(message);
						} else {
							listener.onStudyFailure(message);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					
					if (listener != null) {
						listener.onStudyFailure(null);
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
					listener.onStudyFailure(message);
				}
			}
		});
	}
	
	public interface StudyAPIListener {
		void onStudySuccess(String message);
		void onStudyFailure(String message);
	}
}
