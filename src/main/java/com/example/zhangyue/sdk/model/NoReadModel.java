/*
 * Unread counts per category plus a total; nothing here derives the total from the other counts.
 */
package com.example.zhangyue.sdk.model;

public class NoReadModel
{
    public int remind_num;
    public int warning_num;
    public int info_num;
    public int total_num;
}
