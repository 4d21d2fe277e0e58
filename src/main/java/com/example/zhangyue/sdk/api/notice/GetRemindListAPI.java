/*
 * Pages through a prisoner's reminders. refreshRemindList sets page to 1 and loadMoreRemindList
 * increments it, and both then call getRemindList, which sends prisoner and page as a GET. A 200
 * body's data is parsed by Gson into RemindModel objects. The page the server echoes then picks
 * the refresh or the load-more callback. Each failure path decrements page, so a failed page is
 * asked for again by the next load-more. All calls on one instance share the page field.
 */
package com.example.zhangyue.sdk.api.notice;

import com.example.zhangyue.sdk.api.RestClient;
import com.example.zhangyue.sdk.model.remind.RemindModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 提醒列表
 *
 */
public class GetRemindListAPI
{
    public static final String API_URL = "get_remindlist";

    /**
     * The page echoed by the server picks the callback: page 1 refreshes, later pages load more.
     */
    public interface GetRemindListAPIListener
    {
        void onGetRemindListRefresh(List<RemindModel> remindModelList);
        void onGetRemindListLoadMore(List<RemindModel> remindModelList);
        void onGetRemindListFailure(String message);
    }

    /**
     * Shared by all requests from this instance.
     */
    private Gson gson = new Gson();
    public GetRemindListAPIListener listener;
    // 请求参数
    public int prisoner;
    /**
     * Set by refreshRemindList and loadMoreRemindList, and stepped back when a request fails.
     */
    private int page;

    /**
     * Uses page as it stands when called; the public methods set or step it first.
     */
    private void getRemindList()
    {
        RequestParams params = new RequestParams();
        params.put("prisoner", prisoner);
        params.put("page", page);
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
                        // The echoed page, not the field, picks the callback; a body missing page
                        // throws and becomes a failure with null.
                        int apiPage = response.getInt("page");
                        // A TypeToken is needed for Gson to know the list holds RemindModel, since
                        // List.class carries no element type.
                        List<RemindModel> remindModelList = gson.fromJson(data, new TypeToken<List<RemindModel>>(){}.getType());
                        if (apiPage == 1)
                        {
                            if (listener != null)
                            {
                                listener.onGetRemindListRefresh(remindModelList);
                            }
                        }
                        else
                        {
                            if (listener != null)
                            {
                                listener.onGetRemindListLoadMore(remindModelList);
                            }
                        }
                    }
                    else
                    {
                        String message = response.getString("message");
                        // Undoes the step: a failed page 2 sets page back to 1, so the next
                        // load-more requests 2 again.
                        page--;
                        if (listener != null)
                        {
                            listener.onGetRemindListFailure(message);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // An unreadable body is stepped back as well, so it is retried like a status
                    // failure.
                    page--;
                    if (listener != null)
                    {
                        // Null: the body could not be read as expected.
                        listener.onGetRemindListFailure(null);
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
                    // A null errorResponse is caught here, and message stays null.
                    message = errorResponse.getString("message");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // HTTP failures step back too; a failed refresh leaves page at 0.
                page--;
                if (listener != null)
                {
                    listener.onGetRemindListFailure(message);
                }
            }
        });
    }

    /**
     * 刷新
     */
    public void refreshRemindList()
    {
        // Resets from any page; a failure of this request then takes page to 0.
        page = 1;
        getRemindList();
    }

    /**
     * 加载
     */
    public void loadMoreRemindList()
    {
        // From 0 (new instance or failed refresh) this asks for page 1, and that answer arrives
        // through the refresh callback.
        page++;
        getRemindList();
    }

}
