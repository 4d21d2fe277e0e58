/*
 * List row mirroring StudyDetailModel, carrying readed in place of type.
 */
package com.example.zhangyue.sdk.model.study;

/**
 * 学习消息
 *
 */
public class StudyModel
{
    public int id;
    public String dateline;
    public String title;
    public String content;
    public int readed; // 0:未读 1:已读
}
