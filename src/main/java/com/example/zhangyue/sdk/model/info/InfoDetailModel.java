/*
 * Public-field holder for one message's detail, shaped like StudyDetailModel.
 */
package com.example.zhangyue.sdk.model.info;

/**
 * 收监消息详情
 *
 */
public class InfoDetailModel
{
    public int id;
    public String dateline;
    public String title;
    public String content;
    public int type; // 视音频类型
}
