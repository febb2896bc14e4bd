package com.sysatro.centralkitchen.utils;

/**
 * 网络判断返回
 */
public class MsgResult {
    /**
     * 没有文件
     */
    public static final int NO_FILE = 1;
    /**
     * base64转换错误
     */
    public static final int EX_BASE64 = 2;
    /**
     * 数据已提交服务器
     */
    public static final int SERVER_SENDED = 3;
    /**
     * 服务器提交失败
     */
    public static final int SERVER_FAILED = 4;
    /**
     * 服务器提交成功
     */
    public static final int SERVER_SUCCESS = 5;
    /**
     * 批次提交成功
     */
    public static final int BATCH_SUCCESS = 6;
    /**
     * 批次提交失败
     */
    public static final int BATCH_FAILED = 7;
    /**
     * 网络请求失败
     */
    public static final int REQUEST_FAILED = 8;
    /**
     * 网络连接失败
     */
    public static final int REQUEST_NETWORKFAILED = 9;
}
