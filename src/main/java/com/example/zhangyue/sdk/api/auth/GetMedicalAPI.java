/*
 * Fetches the ismedical value for one prisoner with a GET to get_medical, sending the prisoner
 * number as a parameter. Callers set prisoner and listener, then call getMedical(). A status of
 * 200 in the body yields the value, and any other status yields the server's message. On success
 * only JSONException is caught, so another runtime exception thrown there does not reach the
 * failure callback.
 */
package com.example.zhangyue.sdk.api.auth;

import com.example.zhangyue.sdk.api.RestClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取 ismedical 状态接口
 */
public class GetMedicalAPI {
    public int prisoner;
    public GetMedicalAPIListener listener;
    public static final String API_URL = "get_medical";
    public interface GetMedicalAPIListener{
        void onGetMedicalSuccess(int isMedical);
        void onGetMedicalFailure(String error);
    }
    public void getMedical(){
        RequestParams params = new RequestParams();
        // If prisoner is never set it is 0, and 0 is sent as is.
        params.put("prisoner",prisoner);
        RestClient.get(API_URL, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int status = response.getInt("status");
                    if(status == 200){
                        int isMedical = response.getInt("ismedical");
                        if(listener!= null){
                            listener.onGetMedicalSuccess(isMedical);
                        }
                    }else{
                        String message = response.getString("message");
                        if(listener != null){
                            listener.onGetMedicalFailure(message);
                        }
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                    if(listener != null){
                        listener.onGetMedicalFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                String message = null;
                try {
                    // A null errorResponse or one without "message" leaves message null.
                    message = errorResponse.getString("message");
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(listener != null){
                    listener.onGetMedicalFailure(message);
                }
            }
        });
    }

}
