/*
 * Fetches one study's detail for the prisoner and studyid fields and passes it to a listener.
 * Callers set those fields and the listener, then call getStudy, and the reply arrives later in an
 * anonymous JSON handler. A 2xx reply whose body status is 200 has its data string parsed by Gson
 * into a StudyDetailModel. Any other body status, a body missing a needed field, or an HTTP
 * failure ends in onGetStudyFailure.
 */
package com.example.zhangyue.sdk.api.study;

import com.example.zhangyue.sdk.api.RestClient;
import com.example.zhangyue.sdk.model.study.StudyDetailModel;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStudyAPI {
	public static final String API_URL = "get_study";
	public int prisoner;
	public int studyid;
	
	/**
	 * Read when the reply arrives, not when the request is sent; if it is null at that moment the
	 * result is dropped.
	 */
	public GetStudyAPIListener listener;
	private Gson gson;
	
	public GetStudyAPI() {
		gson = new Gson();
	}
	
	public void getStudy() {
		RequestParams params = new RequestParams();
		params.put("prisoner", prisoner);
		params.put("studyid", studyid);
		RestClient.get(API_URL, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				try {
					// The body carries its own status code, which is checked separately from the
					// 2xx HTTP status that routed the reply here.
					int status = response.getInt("status");
					if (status == 200) {
						String data = response.getString("data");
						StudyDetailModel studyDetail = gson.fromJson(data, StudyDetailModel.class);
						
						if (listener != null) {
							listener.onGetStudySuccess(studyDetail);
						}
					} else {
						String message = response.getString("message");
						if (listener != null) {
							listener.onGetStudyFailure(message);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
					if (listener != null) {
						listener.onGetStudyFailure(null);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				
				String message = null;
				
				try {
					// A null errorResponse, or one without a message, throws here and is caught,
					// so the listener still hears of the failure, with a null message.
					message = errorResponse.getString("message");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (listener != null) {
					listener.onGetStudyFailure(message);
				}
			}
		});
	}
	
	public interface GetStudyAPIListener {
		void onGetStudySuccess(StudyDetailModel studyDetail);
		void onGetStudyFailure(String message);
	}
}
