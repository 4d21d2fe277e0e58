/*
 * Public-field voice message row; isDownload is a plain flag that nothing here updates.
 */
package com.example.zhangyue.sdk.model.voice;

/**
 * 语音消息
 *
 */
public class VoiceModel {
    public int id;
    public String dateline;
    public String file;
    public int time; // 音频时间
    public boolean isDownload; // 是否已下载，true:下载 false:未下载
}
