/*
 * Holds shared SDK constants: logging switches, log folder and file names, request codes, and
 * printer status codes.
 */
package com.common.sdk.constant;

public class Constants {
    public static String TAG = "prt";
    public static String BAT_RATIO = "bat_ratio";
    public static final String FOLDER = "Print_SDK";
    public static final String FOLDER_NAME = "SDK_log.txt";//日志文件文件名
    public static final String PRINT_END = "print_end";
    /**
     * These switches are public and non-final, so any code can change them at runtime and every
     * reader sees the shared value.
     */
    public static boolean isLog = false;
    public static boolean isWriteLog = false;
    public static boolean isHex = false;
    public static boolean isTime = false;
    public static boolean isReadLog = false;

    public static int KEY_PRINT_END = 441;

    public static final int ACTIVITY_PRNFILE = 0x03;
    public static final int ACTIVITY_CONNECT_WIFI = 0x04;

    /**
     * 打印机返回状态码
     */
    public static final int STATUS_DISCONNECT = -1;//打印机未连接
    public static final int STATUS_TIMEOUT = -2;//命令执行超时
    public static final int STATUS_COVER_OPENED = 0x01;//打印仓盖未关
    public static final int STATUS_NOPAPER = 0x02;//缺纸
    public static final int STATUS_OVER_HEATING = 0x03;//打印头过热
    public static final int STATUS_PRINTING = 0x04;//正在打印
    public static final int STATUS_OK = 0x00;//正常

}
