/*
 * Loads a prisoner's study list page by page and routes each result to either a refresh callback
 * or a load-more callback. refreshStudyList resets page to 1 and loadMoreStudyList advances it.
 * Both then call the private getStudyList, which sends prisoner and the current page through
 * RestClient. The page counter is shared between these calls and the async handlers, which step it
 * back by one on any failure, so the next load-more retries the same page. Unlike the other
 * requests, this one checks no body status field.
 */
package com.example.zhangyue.sdk.api.study;

import com.example.zhangyue.sdk.api.RestClient;
import com.example.zhangyue.sdk.model.study.StudyModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class GetStudyListAPI {
	public static final String API_URL = "get_studylist";
	public int prisoner;
	/**
	 * Last page requested. After a failed refresh it drops to 0, so the following load-more asks
	 * for page 1 again.
	 */
	private int page;
	
	public GetStudyListAPIListener listener;
	private Gson gson;
	
	public GetStudyListAPI() {
		gson = new Gson();
	}
	
	private void getStudyList() {
		RequestParams params = new RequestParams();
		params.put("prisoner", prisoner);
		params.put("page", page);
		RestClient.get(API_URL, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				try {
					// The page echoed by the server, not the one requested, chooses refresh or
					// load-more.
					int apiPage = response.getInt("page");
					String data = response.getString("data");
					
					// The TypeToken keeps the List element type, which Gson needs to build
					// StudyModel objects rather than generic maps.
					List<StudyModel> studys = gson.fromJson(data, new TypeToken<List<StudyModel>>(){}.getType());
					
					if (apiPage == 1) {
						if (listener != null) {
							listener.onGetStudyListRefresh(studys);
						}
					} else {
						if (listener != null) {
							listener.onGetStudyListLoadMore(studys);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					page--;
					
					if (listener != null) {
						listener.onGetStudyListFailure(null);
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
				page--;
				if (listener != null) {
					listener.onGetStudyListFailure(message);
				}
			}
		});
	}
	
	public void refreshStudyList() {
		page = 1;
		getStudyList();
	}
	
	public void loadMoreStudyList() {
		// page advances before the request and steps back if it fails. Without a prior refresh it
		// starts at 0, so the first call asks for page 1.
		page += 1;
		getStudyList();
	}
	
	public interface GetStudyListAPIListener {
		void onGetStudyListRefresh(List<StudyModel> studys);
		void onGetStudyListLoadMore(List<StudyModel> studys);
		void onGetStudyListFailure(String message);
	}
}
