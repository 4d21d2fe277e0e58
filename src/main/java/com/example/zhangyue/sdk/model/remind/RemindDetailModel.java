/*
 * Public-field holder for one reminder's id, text and timestamp string.
 */
package com.example.zhangyue.sdk.model.remind;

/**
 * 提醒详情
 *
 */
public class RemindDetailModel
{
    public int id;
    public String message;
    public String dateline;
}
