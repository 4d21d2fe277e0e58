/*
 * Keeps a request tag that cancel() passes to RestClient to abort that request.
 */
package com.example.zhangyue.sdk.api;

public class BaseAPI {
    protected Object tag;

    public void cancel() {
        if (tag != null) {
            RestClient.cancel(tag);
        }
    }

}
