/*
 * Public-field holder for one study message's detail, with no behaviour of its own.
 */
package com.example.zhangyue.sdk.model.study;

/**
 * 学习消息详情
 *
 */
public class StudyDetailModel
{
    public int id;
    public String dateline;
    public String title;
    public String content;
    public int type; // 视音频类型
}
