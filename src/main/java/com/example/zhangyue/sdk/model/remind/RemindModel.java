/*
 * Reminder list row; being Serializable lets instances be passed through Java serialization, such
 * as Intent extras.
 */
package com.example.zhangyue.sdk.model.remind;

import java.io.Serializable;

/**
 * 提醒
 *
 */
public class RemindModel implements Serializable
{
    public int id;
    public String message;
    public String dateline;
    public int readed; // 0:未读 1:已读
}
