/*
 * Fetches one notice in full for a prisoner, using a GET that carries prisoner and infoid. The
 * caller sets prisoner, infoid and listener, then calls getInfo. When HTTP succeeds, the body's
 * status decides the outcome. For 200, the data field is mapped by Gson onto an InfoDetailModel
 * and passed to onGetInfoSuccess. For any other status, the body's message goes to
 * onGetInfoFailure. An HTTP failure also ends in onGetInfoFailure, with the error body's message
 * or null.
 */
package com.example.zhangyue.sdk.api.notice;

import com.example.zhangyue.sdk.api.RestClient;
import com.example.zhangyue.sdk.model.info.InfoDetailModel;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 收监消息详情
 *
 */
public class GetInfoAPI
{
    private static final String API_URL = "get_info";

    public interface GetInfoAPIListener
    {
        void onGetInfoSuccess(InfoDetailModel infoDetailModel);
        void onGetInfoFailure(String message);
    }

    /**
     * One Gson per instance, reused for each answer this object receives.
     */
    private Gson gson = new Gson();
    public GetInfoAPIListener listener;

    public int prisoner;
    public int infoid;

    public void getInfo()
    {
        RequestParams params = new RequestParams();
        params.put("prisoner", prisoner);
        params.put("infoid", infoid);
        RestClient.get(API_URL, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                try
                {
                    // A body whose status is not 200 is a failure even though HTTP succeeded.
                    int status = response.getInt("status");
                    if (status == 200)
                    {
                        // getString yields the data value as JSON text, and Gson maps that text
                        // onto InfoDetailModel.
                        String data = response.getString("data");
                        InfoDetailModel infoDetailModel = gson.fromJson(data, InfoDetailModel.class);
                        if (listener != null)
                        {
                            // If the listener throws here, the catch below also runs and reports a
                            // failure with null.
                            listener.onGetInfoSuccess(infoDetailModel);
                        }
                    }
                    else
                    {
                        // A non-200 body still needs a message key; without it, getString throws
                        // and the listener gets null.
                        String message = response.getString("message");
                        if (listener != null)
                        {
                            listener.onGetInfoFailure(message);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (listener != null)
                    {
                        // Null tells the listener the body could not be read as expected.
                        listener.onGetInfoFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                // The parent handler's default work runs first; the listener is told afterwards.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                String message = null;
                try
                {
                    // If errorResponse is null, the exception is caught and message stays null.
                    message = errorResponse.getString("message");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (listener != null)
                {
                    // Called whether or not a message was read, so every HTTP failure reaches a
                    // set listener.
                    listener.onGetInfoFailure(message);
                }
            }
        });

    }
}
