/*
 * Fetches one reminder in full for a prisoner, using a GET that carries prisoner and remindid. The
 * caller sets prisoner, remindid and listener, then calls getRemind. When HTTP succeeds, a body
 * status of 200 has its data field mapped by Gson onto a RemindDetailModel for onGetRemindSuccess.
 * Any other status sends the body's message to onGetRemindFailure. An HTTP failure also ends in
 * onGetRemindFailure, carrying the error body's message or null.
 */
package com.example.zhangyue.sdk.api.notice;

import com.example.zhangyue.sdk.api.RestClient;
import com.example.zhangyue.sdk.model.remind.RemindDetailModel;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 提醒详情
 *
 */
public class GetRemindAPI
{
    private static final String API_URL = "get_remind";

    public interface GetRemindAPIListener
    {
        void onGetRemindSuccess(RemindDetailModel remindDetailModel);
        void onGetRemindFailure(String message);
    }

    /**
     * One Gson per instance, reused for each answer.
     */
    private Gson gson = new Gson();
    public GetRemindAPIListener listener;

    public int prisoner;
    public int remindid;

    public void getRemind()
    {
        RequestParams params = new RequestParams();
        params.put("prisoner", prisoner);
        params.put("remindid", remindid);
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
                        // data is taken as JSON text and mapped by Gson onto RemindDetailModel.
                        String data = response.getString("data");
                        RemindDetailModel remindDetailModel = gson.fromJson(data, RemindDetailModel.class);
                        if (listener != null)
                        {
                            // An exception from the listener here falls into the catch below,
                            // which then reports a null failure.
                            listener.onGetRemindSuccess(remindDetailModel);
                        }
                    }
                    else
                    {
                        // The non-200 body must carry message; if it does not, getString throws
                        // and the listener receives null.
                        String message = response.getString("message");
                        if (listener != null)
                        {
                            listener.onGetRemindFailure(message);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (listener != null)
                    {
                        // Null tells the listener the body could not be read as expected.
                        listener.onGetRemindFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                // The parent's default failure handling runs before the listener is told.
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
                    // Reached for every HTTP failure, with or without a readable message.
                    listener.onGetRemindFailure(message);
                }
            }
        });

    }
}
