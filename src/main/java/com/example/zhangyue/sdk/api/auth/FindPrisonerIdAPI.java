/*
 * Looks up the prisoner record for a device by posting its IMEI to find_prisoner_id, then hands
 * the parsed fields to the listener. Callers set IMEI and listener, call findPrisonerId(), and get
 * the result later through the response handler. A status of 200 in the JSON body means success,
 * and any other status passes on the server's message. A missing key, a parse error or an HTTP
 * failure also ends in onFindPrisonerIdFailure, with null when no message can be read.
 */
package com.example.zhangyue.sdk.api.auth;

import com.example.zhangyue.sdk.api.RestClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class FindPrisonerIdAPI {
    public FindPrisonerIdAPIListener listener;
    public String IMEI;
    public static final String API_URL = "find_prisoner_id";
    public interface FindPrisonerIdAPIListener{
        void onFindPrisonerIdSuccess(int prisoner,String name,String city,String disctrict,String unit,int isMedical,int jz);
        void onFindPrisonerIdFailure(String error);
    }
    public void findPrisonerId(){
        RequestParams params = new RequestParams();
        // IMEI is read when the call is made, so it must be set before findPrisonerId().
        params.put("IMEI",IMEI);
        RestClient.post(API_URL, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int status = response.getInt("status");
                    if(status == 200){
                        // Reading stops at the first absent or mistyped key, which jumps to the
                        // catch and reports null instead of partial data.
                        int prisoner = response.getInt("prisoner");
                        String name = response.getString("name");
                        String city = response.getString("city");
                        String disctrict = response.getString("disctrict");
                        String unit = response.getString("unit");
                        int jz = response.getInt("status_jz");
                        int isMedical = response.getInt("ismedical");
                        // The listener is optional; when none is set, the result is dropped.
                        if(listener!= null){
                            listener.onFindPrisonerIdSuccess(prisoner,name,city,disctrict,unit,isMedical,jz);
                        }
                    }else{
                        String message = response.getString("message");
                        if(listener != null){
                            listener.onFindPrisonerIdFailure(message);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    if(listener != null){
                        listener.onFindPrisonerIdFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                String message = null;
                try {
                    // If errorResponse is null or has no "message", the exception is caught and
                    // the listener gets null.
                    message = errorResponse.getString("message");
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(listener != null){
                    listener.onFindPrisonerIdFailure(message);
                }
            }
        });
    }


}
