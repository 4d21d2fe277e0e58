package com.lurencun.service.autoupdate.internal;

import com.lurencun.service.autoupdate.ResponseParser;
import com.lurencun.service.autoupdate.Version;

import org.json.JSONObject;

/**
 * Stand-in for the auto-update library's SimpleJSONParser: reads a body such as
 * {"code":2,"name":"1.1","feature":"...","url":"http://host/app.apk"}; all four keys are required.
 */
public class SimpleJSONParser implements ResponseParser {

    @Override
    public Version parse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        return new Version(json.getInt("code"), json.getString("name"), json.getString("feature"), json.getString("url"));
    }
}
