package com.example.zhangyue.sdk.model.warning;

/**
 * Element type of the get_warninglist data array; readed is an int flag.
 */
public class WarningModel
{
    public int id; // 提示id
    public String dateline; //	创建时间
    public String content; // 提示内容
    public String type; // 所属类型
    public int readed; // 是否阅读
}
