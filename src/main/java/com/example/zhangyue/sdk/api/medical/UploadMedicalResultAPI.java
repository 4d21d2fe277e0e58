/*
 * Uploads a prisoner's medical check result as a POST: the caller sets prisoner, dateline, result
 * and photos, sets listener, then calls uploadMedicalResult. The answer comes back in a
 * JsonHttpResponseHandler callback, which reads status and message from the JSON body. A body
 * status of 200 goes to onUploadMedicalResultSuccess. Any other status, an unreadable body or an
 * HTTP failure goes to onUploadMedicalResultFailure.
 */
package com.example.zhangyue.sdk.api.medical;

import com.example.zhangyue.sdk.api.RestClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 保外就医检查结果上传接口
 */
public class UploadMedicalResultAPI {

    public int prisoner;
    public String dateline;
    public String result;
    // 图片文件路径, 依次作为 photo0, photo1, ... 上传
    public List<String> photos = new ArrayList<>();
    /**
     * May stay null: every callback checks it first, so the request still runs but its outcome is
     * dropped.
     */
    public UploadMedicalResultAPIListener listener;
    public static final String API_URL = "upload_medical_result";
    public interface UploadMedicalResultAPIListener{
        void onUploadMedicalResultSuccess(String message);
        void onUploadMedicalResultFailure(String error);
    }
    public void uploadMedicalResult(){
        RequestParams params = new RequestParams();
        params.put("prisoner",prisoner);
        params.put("dateline",dateline);
        params.put("result",result);
        // The index names the part. Paths [a, b] go as photo0 and photo1, and a file that cannot
        // be opened leaves a gap in the numbering.
        for (int i = 0; i < photos.size(); i++) {
            // A file that cannot be opened is left out; the rest still go.
            try {
                params.put("photo" + i, new File(photos.get(i)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        RestClient.post(API_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // getInt and getString throw when the key is missing or has the wrong type,
                    // which sends control to the catch below.
                    int status = response.getInt("status");
                    String message = response.getString("message");
                    if(listener != null){
                        if(status == 200){
                            listener.onUploadMedicalResultSuccess(message);
                        }else{
                            listener.onUploadMedicalResultFailure(message);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(listener != null){
                        // A null message means the body lacked status or message, or the listener
                        // call itself threw.
                        listener.onUploadMedicalResultFailure(null);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                String message = null;
                try {
                    // If errorResponse is null or has no message, the exception is caught here and
                    // the listener gets null.
                    message = errorResponse.getString("message");
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(listener != null){
                    listener.onUploadMedicalResultFailure(message);
                }
            }
        });
    }
}
