package com.briredex.judicial.redress.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One voice message, sent or received, stored for the prisoner uid.
 */
@Table(name = "Recorders", id = "_id")
public class Recorder extends Model {

    @Column(name = "uid")
    public int uid;

    // 语音文件的本地路径
    @Column(name = "filePath")
    public String filePath;

    // 时长(秒)
    @Column(name = "time")
    public float time;

    @Column(name = "timestamp")
    public long timestamp;

    // 0 收到, 1 发出
    @Column(name = "sender")
    public int sender;

    // 0 未读, 1 已读
    @Column(name = "read")
    public int read;

    @Column(name = "url")
    public String url;

    // 1 发送中, 2 已发送, 3 发送失败
    @Column(name = "status")
    public int status;
}
