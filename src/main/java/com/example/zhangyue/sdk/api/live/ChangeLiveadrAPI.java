/*
 * Submits a change of living address by posting the prisoner number, dateline, address, reason and
 * remark to change_liveadr. Callers fill these public fields and listener, then call
 * changeLiveadr(). The server's message is read on every reply. It goes to the success callback
 * when status is 200 and to the failure callback otherwise. Parse errors and HTTP failures report
 * failure, with null when no message can be read.
 */
package com.example.zhangyue.sdk.api.live;

import com.example.zhangyue.sdk.api.RestClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 异地居住接口
 */
public class ChangeLiveadrAPI {
    public int prisoner;
    /**
     * dateline is sent as a plain string, and no format is checked here.
     */
    public String dateline;
    public String address;
    public String reason;
    public String remark;
    public ChangeLiveadrAPIListener listener;
    public static final String API_URL = "change_liveadr";
    public interface ChangeLiveadrAPIListener{
        void onChangeLiveadrSuccess(String message);
        void onChangeLiveadrFailure(String error);
    }

    public void changeLiveadr(){
        RequestParams params = new RequestParams();
        // Every field is added, even those left unset.
        params.put("prisoner",prisoner);
        params.put("dateline",dateline);
        params.put("address",address);
        params.put("reason",reason);
        params.put("remark",remark);
        RestClient.post(API_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int status = response.getInt("status");
                    // Both outcomes need message, so a 200 reply without it ends in the catch and
                    // is reported as a failure with null.
                    String message = response.getString("message");
                    if(listener != null){
                        if(status == 200){
                            listener.onChangeLiveadrSuccess(message);
                        }else{
                            listener.onChangeLiveadrFailure(message);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(listener != null){
                        listener.onChangeLiveadrFailure(null);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                String message = null;
                try {
                    // A null errorResponse or one without "message" leaves message null, and the
                    // listener still receives the call.
                    message = errorResponse.getString("message");
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(listener != null){
                    listener.onChangeLiveadrFailure(message);
                }
            }
        });
    }
}
