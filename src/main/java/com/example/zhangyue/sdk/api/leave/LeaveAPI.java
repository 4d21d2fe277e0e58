/*
 * Submits a leave request by posting the prisoner number, destination, reason, start time, end
 * time and remark to leave. Callers fill these public fields and listener, then call leave(). The
 * server's message is read on every reply. It goes to onLeaveSuccess when status is 200 and to
 * onLeaveFailure otherwise. Parse errors and HTTP failures also go to onLeaveFailure, with null
 * when no message can be read.
 */
package com.example.zhangyue.sdk.api.leave;

import com.example.zhangyue.sdk.api.RestClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 请假接口
 */
public class LeaveAPI {

    public int prisoner;
    public String destination;
    public String reason;
    /**
     * The times are sent as plain strings, and no format is checked here.
     */
    public String starttime;
    public String endtime;
    public String remark;
    public LeaveAPIListener listener;
    public static final String API_URL = "leave";
    public interface LeaveAPIListener{
        void onLeaveSuccess(String message);
        void onLeaveFailure(String error);
    }
    public void leave(){
        RequestParams params = new RequestParams();
        // Every field is added, even those left unset.
        params.put("prisoner",prisoner);
        params.put("destination",destination);
        params.put("reason",reason);
        params.put("starttime",starttime);
        params.put("endtime",endtime);
        params.put("remark",remark);
        RestClient.post(API_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int status = response.getInt("status");
                    // Both outcomes need message, so a 200 reply without it is reported as a
                    // failure with null.
                    String message = response.getString("message");
                    if(listener != null){
                        if(status == 200){
                            listener.onLeaveSuccess(message);
                        }else{
                            listener.onLeaveFailure(message);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(listener != null){
                        listener.onLeaveFailure(null);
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
                    listener.onLeaveFailure(message);
                }
            }
        });
    }
}
