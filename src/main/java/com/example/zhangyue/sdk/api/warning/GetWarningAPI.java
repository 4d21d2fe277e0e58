/*
 * Fetches one warning's detail. The caller sets listener, prisoner and warningid, then calls
 * getWarning, which sends both numbers as request parameters and reports back asynchronously. If
 * the reply's JSON status is 200, Gson parses its data string into a WarningDetailModel. Any other
 * status, a missing key or a parse error leads to onGetWarningFailure instead. If listener is
 * null, results are silently dropped.
 */
package com.example.zhangyue.sdk.api.warning;

import com.example.zhangyue.sdk.api.RestClient;
import com.example.zhangyue.sdk.model.warning.WarningDetailModel;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 监区提示
 *
 */
public class GetWarningAPI
{
    /**
     * Passed to RestClient.get as the request path.
     */
    private static final String API_URL = "get_warning";

    public interface GetWarningAPIListener
    {
        void onGetWarningSuccess(WarningDetailModel warningDetailModel);
        void onGetWarningFailure(String message);
    }

    private Gson gson = new Gson();
    public GetWarningAPIListener listener;

    public int prisoner;
    public int warningid;

    public void getWarning()
    {
        RequestParams params = new RequestParams();
        params.put("prisoner", prisoner);
        params.put("warningid", warningid);
        RestClient.get(API_URL, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                try
                {
                    // status is a field inside the JSON body, separate from the HTTP statusCode,
                    // so an HTTP success carrying a non-200 status still counts as a failure.
                    int status = response.getInt("status");
                    if (status == 200)
                    {
                        String data = response.getString("data");
                        WarningDetailModel warningDetailModel = gson.fromJson(data, WarningDetailModel.class);
                        if (listener != null)
                        {
                            listener.onGetWarningSuccess(warningDetailModel);
                        }
                    }
                    else
                    {
                        String message = response.getString("message");
                        if (listener != null)
                        {
                            listener.onGetWarningFailure(message);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (listener != null)
                    {
                        // Listeners receive null here when the body lacked a status, data or
                        // message key, or when its data would not parse.
                        listener.onGetWarningFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                String message = null;
                try
                {
                    // With no error body or no message key, the exception is caught here and
                    // listeners get a null message.
                    message = errorResponse.getString("message");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (listener != null)
                {
                    listener.onGetWarningFailure(message);
                }
            }
        });

    }
}
