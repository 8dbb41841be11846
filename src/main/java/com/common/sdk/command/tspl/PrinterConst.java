/*
 * Collects the keyword strings, separators and key identifiers of the label command set as
 * constants. PrintCMD keywords that take arguments end with a space, while the argument-less
 * SELFTEST, FORMFEED, HOME and CUT do not, and CLS keeps its space. SetKey and DoKey repeat the
 * values of the common Command interfaces, with SET_BLACK 0xE6 and SET_BLACK_POSITION 0xCE equal
 * to 230 and 206.
 */
package com.common.sdk.command.tspl;

/**
 * 打印机命令常量
 */

public class PrinterConst {
    /**
     * 结束
     */
    public static final String END = "\r\n";

    /**
     * 间隔符
     */
    public static final String COMMA = ",";

    /**
     * mm　单位
     */
    public static final String MM = "mm";

    /**
     * 双引号
     */
    public static final String ESCAPE = "\"";

    public interface PrintCMD {
        // 打印机配置
        String SIZE = "SIZE ";
        String GAP = "GAP ";
        String OFFSET = "OFFSET ";
        String SPEED = "SPEED ";
        String DENSITY = "DENSITY ";
        String DIRECTION = "DIRECTION ";
        String REFERENCE = "REFERENCE ";
        String CODEPAGE = "CODEPAGE ";

        // 文件格式命令
        String WATERMARK = "WATERMARK ";

        // 打印机动作
        String BLOCK = "BLOCK ";
        String SELFTEST = "SELFTEST";
        String BACKFEED = "BACKFEED ";
        String PRINT = "PRINT ";
        String FEED = "FEED ";
        String FORMFEED = "FORMFEED";
        String HOME = "HOME";
        String SOUND = "SOUND ";
        String CUT = "CUT";
        String LIMITFEED = "LIMITFEED ";

        // 打印对象命令
        String CLS = "CLS ";
        String CIRCLE = "CIRCLE ";
        String ELLIPSE = "ELLIPSE ";
        String BLINE = "BLINE ";
        String BARCODE = "BARCODE ";
        String QRCODE = "QRCODE ";
        String TEXT = "TEXT ";
        String BAR = "BAR ";
        String BOLD = "BOLD ";
        String REVERSE = "REVERSE ";
        String PUTPCX = "PUTPCX ";
        String MAXICODE = "MAXICODE ";
        String DMATRIX = "DMATRIX ";
        String ERASE = "ERASE ";
        String BOX = "BOX ";
        String PDF417 = "PDF417 ";
    }

    /**
     * setKey and getKey cast these values to one byte, so both hex values fit, and anything above
     * 255 would wrap.
     */
    public interface SetKey {
        int SERIAL_NO = 1;
        int PRINTER_MODEL = 4;
        int SET_BLACK = 0xE6;
        int SET_BLACK_POSITION = 0xCE;
    }

    public interface SetVal {
        String SERIAL_NO = "serial_no";
    }

    public interface DoKey {
        String UNLOCK_PARA = "unlock_para";
        String SAVE_PARAM_ZONE = "save_param_zone";
    }
}
