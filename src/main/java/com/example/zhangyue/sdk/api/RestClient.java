/*
 * Wraps one shared asynchronous HTTP client that every API wrapper here sends through. The static
 * block sets its user agent and 60-second timeout, and uses ApiKeys.DEBUG to pick which base URLs
 * apply. The get and post methods turn a relative path into a full URL, send it, and label the
 * request with a tag. They return that tag, which callers later hand to cancel() to abort the
 * request.
 */
package com.example.zhangyue.sdk.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;

@SuppressWarnings("deprecation")
public class RestClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

    private static final int TIMEOUT = 60000;
    /**
     * Set once by the static block; url is the API root that relative paths are appended to.
     */
    public static String url = null;
    public static String baseUrl = null;

    static {
        client.setUserAgent("Android");
        client.setTimeout(TIMEOUT);

        if (!ApiKeys.DEBUG) {
            url = ApiKeys.API_PRODUCTION_URL;
            baseUrl = ApiKeys.PRODUCTION_BASE_URL;
        } else {
            url = ApiKeys.API_DEVELOPMENT_URL;
            baseUrl = ApiKeys.DEVELOPMENT_BASE_URL;
        }
    }

    /**
     * Returns the API root (url), not the site root held in baseUrl.
     */
    public static String baseURL(){
    	return url;
    }
	
	public static Object get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        RequestHandle requestHandle = client.get(getAbsoluteUrl(url), params, responseHandler);
        requestHandle.setTag(RestClient.createTag(url));
        return requestHandle.getTag();
	}

    public static Object post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        RequestHandle requestHandle = client.post(getAbsoluteUrl(url), params, responseHandler);
        requestHandle.setTag(RestClient.createTag(url));
        return requestHandle.getTag();
	}

    public static Object post(String url, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
        RequestHandle requestHandle = client.post(null, getAbsoluteUrl(url), entity,contentType,responseHandler);
        requestHandle.setTag(RestClient.createTag(url));
        return requestHandle.getTag();
    }
	
	// relative paths are resolved against the API base URL; full URLs are used as given
	private static String getAbsoluteUrl(String relativeUrl) {
		// This is a substring test, so any path containing "http" anywhere is used unchanged; for
		// example "leave" becomes the API root followed by "leave".
		return !relativeUrl.contains("http")? (baseURL() + relativeUrl) : relativeUrl;
	}

    /**
     * The tag is the path plus the current millisecond time, so "leave" at 1000 gives "leave1000";
     * two requests to the same path in the same millisecond get equal tags.
     */
    public static String createTag(String url) {
        return url + String.valueOf(System.currentTimeMillis());
    }

    public static void cancel(Object requestTag) {
        // Passing true also interrupts requests that are already running.
        client.cancelRequestsByTAG(requestTag,true);
    }

}
