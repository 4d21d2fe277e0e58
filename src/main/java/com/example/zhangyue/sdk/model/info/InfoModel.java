/*
 * List row mirroring InfoDetailModel, carrying readed in place of type.
 */
package com.example.zhangyue.sdk.model.info;

/**
 * 收监消息
 *
 */
public class InfoModel
{
    public int id;
    public String dateline;
    public String title;
    public String content;
    public int readed; // 0:未读 1:已读
}
