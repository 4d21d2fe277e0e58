/*
 * Loads a prisoner's warning list one page at a time. refreshWarningList restarts at page 1 and
 * loadMoreWarningList asks for the next page; both share the private page counter. Replies are
 * routed by the page number the server echoes back: page 1 goes to refreshWarningList and any
 * other page to loadMoreWarningList on the listener. Every failure path decrements the counter
 * before calling getWarningListFailure, so the failed page is requested again the next time.
 */
package com.example.zhangyue.sdk.api.warning;

import com.example.zhangyue.sdk.api.RestClient;
import com.example.zhangyue.sdk.model.warning.WarningModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 监区提示列表
 *
 */
public class GetWarningListAPI
{
    public static final String API_URL = "get_warninglist";

    public interface GetWarningListAPIListener
    {
        void refreshWarningList(List<WarningModel> warningModelList);
        void loadMoreWarningList(List<WarningModel> warningModelList);
        void getWarningListFailure(String message);
    }

    private Gson gson = new Gson();
    public GetWarningListAPIListener listener;
    // 请求参数
    public int prisoner;
    /**
     * Starts at 0, so calling loadMoreWarningList first asks for page 1. The two public methods
     * set it, and a failed request steps it back.
     */
    private int page;

    /**
     * Private, so callers go through the two public methods, which set page before each request.
     */
    private void getWarningList()
    {
        RequestParams params = new RequestParams();
        params.put("prisoner", prisoner);
        params.put("page",page);
        RestClient.get(API_URL, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);

                try
                {
                    int status = response.getInt("status");
                    if (status == 200)
                    {
                        String data = response.getString("data");
                        // The server's page value, not the local counter, picks the callback. If
                        // the server echoes 1 after loadMoreWarningList, the list is handled as a
                        // refresh.
                        int apiPage = response.getInt("page");
                        // The TypeToken carries the generic List<WarningModel> type, which a plain
                        // class literal cannot express.
                        List<WarningModel> warningModelList = gson.fromJson(data, new TypeToken<List<WarningModel>>(){}.getType());
                        if (apiPage == 1)
                        {
                            if (listener != null)
                            {
                                listener.refreshWarningList(warningModelList);
                            }
                        }
                        else
                        {
                            if (listener != null)
                            {
                                listener.loadMoreWarningList(warningModelList);
                            }
                        }
                    }
                    else
                    {
                        String message = response.getString("message");
                        // Undoes the increment from loadMoreWarningList, or the 1 set by refresh.
                        // A failed refresh leaves page at 0, so the next loadMoreWarningList asks
                        // for page 1 again.
                        page--;
                        if (listener != null)
                        {
                            listener.getWarningListFailure(message);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    page--;
                    if (listener != null)
                    {
                        listener.getWarningListFailure(null);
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
                    message = errorResponse.getString("message");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Transport failures step back as well, the same as a non-200 status or a parse
                // error.
                page--;
                if (listener != null)
                {
                    listener.getWarningListFailure(message);
                }
            }
        });
    }

    /**
     * 刷新
     */
    public void refreshWarningList()
    {
        // Resetting to 1 rather than incrementing restarts paging, however far earlier loads got.
        page = 1;
        getWarningList();
    }

    /**
     * 加载
     */
    public void loadMoreWarningList()
    {
        // A failed request steps the counter back. If page 2 fails, the next call asks for page 2
        // again.
        page++;
        getWarningList();
    }

}
