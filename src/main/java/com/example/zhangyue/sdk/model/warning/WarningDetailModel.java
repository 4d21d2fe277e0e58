/*
 * Filled by Gson in GetWarningAPI, so the field names must match the JSON keys.
 */
package com.example.zhangyue.sdk.model.warning;

public class WarningDetailModel
{
    public int id;
    public String dateline;
    public String content; // 监区提示内容
    public String type; // 监区提示类型
}
