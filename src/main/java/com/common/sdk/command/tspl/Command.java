/*
 * Turns layout, drawing and device-control parameters into byte commands for a text-based label
 * command language, one command per method. Most methods join a keyword, comma-separated arguments
 * and a CR LF terminator into a String and encode it with getBytes. getPrintBlock and getTextCMD
 * instead splice caller-supplied raw bytes between quoted text, so the payload is not re-encoded.
 * String arguments are inserted verbatim with no checks, and units come only from the mm suffixes
 * some methods add. The last four methods build the same binary key and value commands as the
 * common Command class.
 */
package com.common.sdk.command.tspl;

import com.common.sdk.util.Tools;

/**
 * 打印命令管理类
 */
public class Command {
    private static byte[] getBytes(String s) {
        // Uses the platform default charset and returns null if getBytes throws, so a null result
        // can reach callers and Tools.mergeBytes.
        try {
            return s.getBytes();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] getPrintBlock(int x, int y, int width, int height, int font, int rotation, int xMultiplication, int yMultiplication, int space, int align, byte[] data) {
        // Only the font number is quoted among the ten numeric arguments, then a quote opens the
        // data field: x=10, y=20, width=300, height=100, font=3, rotation 0, multiplications 1 and
        // 1, space 0, align 0 and data AB give BLOCK 10,20,300,100,"3",0,1,1,0,0,"AB" then CR LF.
        byte[] tmp1 = getBytes("BLOCK " + x + "," + y + "," + width + "," + height + "," + "\"" + font + "\"" + "," + rotation + "," + xMultiplication + "," + yMultiplication + "," + space + "," + align + "," + "\"");
        byte[] tmp3 = getBytes("\"" + "\r\n");
        return Tools.mergeBytes(tmp1, data, tmp3);
    }

    public static byte[] getWaterMarkCMD(int orientation) {
        return getBytes("WATERMARK " + orientation + "\r\n");
    }

    public static byte[] getSelfTestCMD() {
        return getBytes("SELFTEST" + "\r\n");
    }

    public static byte[] getSizeCMD(String width, String height) {
        // The mm suffix is added here, so callers pass bare numbers: getSizeCMD("40", "30") gives
        // SIZE 40mm,30mm then CR LF.
        return getBytes("SIZE " + width + "mm" + "," + height + "mm" + "\r\n");
    }

    public static byte[] getGapCMD(String m, String n) {
        // Unlike getSizeCMD, no unit is appended, so m and n are sent exactly as given.
        return getBytes("GAP " + m + "," + n + "\r\n");
    }

    public static byte[] getCircleCMD(int x, int y, int width, int thickness) {
        return getBytes("CIRCLE " + x + "," + y + "," + width + "," + thickness + "\r\n");
    }

    public static byte[] getEllipseCMD(int x, int y, int width, int height, int thickness) {
        return getBytes("ELLIPSE " + x + "," + y + "," + width + "," + height + "," + thickness + "\r\n");
    }

    public static byte[] getBLineCMD(int m, int n) {
        // Both ints get an mm suffix: getBLineCMD(2, 0) gives BLINE 2mm,0mm.
        return getBytes("BLINE " + m + "mm" + "," + n + "mm" + "\r\n");
    }

    public static byte[] getOffsetCMD(String distance) {
        return getBytes("OFFSET " + distance + "mm" + "\r\n");
    }

    public static byte[] getBackFeedMD(int dots) {
        // The dot count is sent as a plain integer with no unit.
        return getBytes("BACKFEED " + dots + "\r\n");
    }

    public static byte[] getPrintCMD(String sets, String copies) {
        // sets comes first and copies second, so getPrintCMD("1", "2") gives PRINT 1,2.
        return getBytes("PRINT " + sets + "," + copies + "\r\n");
    }

    public static byte[] getClsCMD() {
        // The keyword keeps its trailing space, so the bytes are CLS, a space, then CR LF.
        return getBytes("CLS " + "\r\n");
    }

    public static byte[] getBarcodeCMD(String x, String y, String code_type, String height, String human_readable, String rotation, String narrow, String wide, String data) {
        // Only code_type and data are wrapped in double quotes: arguments 10, 20, 128, 50, 1, 0,
        // 2, 2, 123 give BARCODE 10,20,"128",50,1,0,2,2,"123".
        StringBuilder sb = new StringBuilder();
        sb.append("BARCODE ");
        sb.append(x).append(",").append(y).append(",");
        sb.append("\"").append(code_type).append("\"").append(",");
        sb.append(height).append(",");
        sb.append(human_readable).append(",");
        sb.append(rotation).append(",");
        sb.append(narrow).append(",");
        sb.append(wide).append(",");
        sb.append("\"").append(data).append("\"");
        sb.append("\r\n");
        return getBytes(sb.toString());
    }

    public static byte[] getQRCodeCMD(String x, String y, String ecc_level, String cell_width, String mode, String rotation, String data) {
        StringBuilder sb = new StringBuilder();
        sb.append("QRCODE ");
        sb.append(x).append(",").append(y).append(",");
        sb.append(ecc_level).append(",");
        sb.append(cell_width).append(",");
        sb.append(mode).append(",");
        sb.append(rotation).append(",");
        // data is placed between double quotes without escaping, so it is sent exactly as given;
        // the other fields stay unquoted.
        sb.append("\"").append(data).append("\"");
        sb.append("\r\n");
        return getBytes(sb.toString());
    }

    /**
     * data is copied raw between quotes, as in getPrintBlock; alignment is the only int argument.
     */
    public static byte[] getTextCMD(String x, String y, String font_type, String rotation, String x_multiplication, String y_multiplication, int alignment, byte[] data) {
        StringBuilder sb = new StringBuilder();
        sb.append("TEXT ");
        sb.append(x).append(",").append(y).append(",");
        sb.append("\"").append(font_type).append("\"").append(",");
        sb.append(rotation).append(",");
        sb.append(x_multiplication).append(",");
        sb.append(y_multiplication).append(",");
        sb.append(alignment).append(",").append("\"");
        // The header text and the closing quote are encoded separately so that data is joined as
        // raw bytes instead of passing through String encoding.
        byte[] tmp1 = getBytes(sb.toString());
        byte[] tmp3 = getBytes("\"" + "\r\n");
        return Tools.mergeBytes(tmp1, data, tmp3);
    }

    public static byte[] getSpeedCMD(String speed) {
        return getBytes("SPEED " + speed + "\r\n");
    }

    public static byte[] geDensityCMD(String range) {
        // range is inserted as given, with no unit.
        return getBytes("DENSITY " + range + "\r\n");
    }

    public static byte[] getDirectionCMD(String direction) {
        return getBytes("DIRECTION " + direction + "\r\n");
    }

    public static byte[] getReferenceCMD(String x, String y) {
        return getBytes("REFERENCE " + x + "," + y + "\r\n");
    }

    public static byte[] getCodepageCMD(String range) {
        return getBytes("CODEPAGE " + range + "\r\n");
    }

    public static byte[] getFeedCMD(String dots) {
        return getBytes("FEED " + dots + "\r\n");
    }

    public static byte[] getFormfeedCMD() {
        return getBytes("FORMFEED" + "\r\n");
    }

    public static byte[] getHomeCMD() {
        return getBytes("HOME" + "\r\n");
    }

    public static byte[] getSoundCMD(String level, String interval) {
        return getBytes("SOUND " + level + "," + interval + "\r\n");
    }

    public static byte[] getCutCMD() {
        return getBytes("CUT" + "\r\n");
    }

    /**
     * mm is appended to the value.
     */
    public static byte[] getLimitfeedCMD(String limit) {
        return getBytes("LIMITFEED " + limit + "mm" + "\r\n");
    }

    public static byte[] getBarCMD(String x, String y, String width, String height) {
        return getBytes("BAR " + x + "," + y + "," + width + "," + height + "\r\n");
    }

    public static byte[] getBoldCMD(int bold) {
        // bold is written as its decimal value, so getBoldCMD(1) gives BOLD 1.
        return getBytes("BOLD " + bold + "\r\n");
    }

    public static byte[] getReverseCMD(String x, String y, String width, String height) {
        return getBytes("REVERSE " + x + "," + y + "," + width + "," + height + "\r\n");
    }

    public static byte[] getPutpcxCMD(String x, String y, String filename) {
        // filename is wrapped in double quotes while x and y are not.
        return getBytes("PUTPCX " + x + "," + y + "," + "\"" + filename + "\"" + "\r\n");
    }

    public static byte[] getMaxicodeCMD(String x, String y, String mode, String rotation, String x_multiplication, String y_multiplication, String symbol, String data) {
        StringBuilder sb = new StringBuilder();
        sb.append("MAXICODE ");
        sb.append(x).append(",").append(y).append(",");
        sb.append(mode).append(",");
        sb.append(rotation).append(",");
        sb.append(x_multiplication).append(",");
        sb.append(y_multiplication).append(",");
        // symbol is followed by a comma and then the opening quote of the data field.
        sb.append(symbol).append(",").append("\"");
        sb.append(data).append("\"");
        sb.append("\r\n");
        return getBytes(sb.toString());
    }

    public static byte[] getDmatrixCMD(String x, String y, String width, String height, String rotation, String x_multiplication, String y_multiplication, String data) {
        StringBuilder sb = new StringBuilder();
        sb.append("DMATRIX ");
        sb.append(x).append(",").append(y).append(",");
        sb.append(width).append(",");
        sb.append(height).append(",");
        sb.append(rotation).append(",");
        sb.append(x_multiplication).append(",");
        // The last multiplication argument is followed by a comma and then the opening quote of
        // data.
        sb.append(y_multiplication).append(",").append("\"");
        sb.append(data).append("\"");
        sb.append("\r\n");
        return getBytes(sb.toString());
    }

    public static byte[] getEraseCMD(String x, String y, String width, String height) {
        return getBytes("ERASE " + x + "," + y + "," + width + "," + height + "\r\n");
    }

    public static byte[] getBoxCMD(String x, String y, String x_end, String y_end, String thickness) {
        StringBuilder sb = new StringBuilder();
        sb.append("BOX ");
        // All five arguments are appended unquoted in parameter order, separated by commas.
        sb.append(x).append(",").append(y).append(",");
        sb.append(x_end).append(",");
        sb.append(y_end).append(",");
        sb.append(thickness);
        sb.append("\r\n");
        return getBytes(sb.toString());
    }

    public static byte[] getPDF417CMD(int x, int y, int width, int height, String rotation, String symbol, String data) {
        StringBuilder sb = new StringBuilder();
        sb.append("PDF417 ");
        sb.append(x).append(",").append(y).append(",");
        sb.append(width).append(",");
        sb.append(height).append(",");
        // rotation is followed directly by symbol with no comma added between them, then the
        // quoted data.
        sb.append(rotation);
        sb.append(symbol).append("\"").append(data).append("\"");
        sb.append("\r\n");
        return getBytes(sb.toString());
    }

    /**
     * @param cmd 唯一标识类型
     */
    public static byte[] setKey(byte[] cmd, int k, byte[] v) {
        byte[] intCmdSetKey = new byte[]{0x1B, 0x1C, 0x26, 0x20, 0x56, 0x31, 0x20, 0x73, 0x65, 0x74, 0x6B, 0x65, 0x79, 0x0D, 0x0A};
        // Produces the same bytes as setKey in the common Command class: header, key byte, cmd,
        // length byte, value. Only the low eight bits of k and v.length are kept, so
        // SET_BLACK_POSITION 0xCE stays 0xCE and a 260-byte value sends length 4.
        byte[] key = new byte[]{(byte) k};
        byte[] len = new byte[]{((byte) v.length)};
        byte[] mergeCmd = Tools.mergeBytes(intCmdSetKey, key, cmd, len, v);
        return mergeCmd;
    }

    public static byte[] getKey(byte[] cmd, int k, int rw) {
        byte[] intCmdSetKey = new byte[]{0x1B, 0x1C, 0x26, 0x20, 0x56, 0x31, 0x20, 0x67, 0x65, 0x74, 0x6B, 0x65, 0x79, 0x0D, 0x0A};
        byte[] key = new byte[]{(byte) k};
        // rw is truncated to one byte and goes last, after the key byte and cmd; the common helper
        // passes 0x20 here.
        byte[] v = new byte[]{(byte) rw};
        byte[] mergeCmd = Tools.mergeBytes(intCmdSetKey, key, cmd, v);
        return mergeCmd;
    }

    public static byte[] getVal(String key) {
        // The key's bytes sit between an opening quote in the header and a closing quote plus CR
        // LF, so getVal("serial_no") ends with "serial_no" then CR LF.
        byte[] baCmd = key.getBytes();
        byte[] cmd = new byte[]{0x1B, 0x1C, 0x26, 0x20, 0x56, 0x31, 0x20, 0x67, 0x65, 0x74, 0x76, 0x61, 0x6C, 0x20, '"'};
        byte[] mergeCmd1 = Tools.mergeBytes(cmd, baCmd);
        byte[] mergeCmd2 = Tools.mergeBytes(mergeCmd1, new byte[]{'"', 0x0D, 0x0A});
        return mergeCmd2;
    }

    public static byte[] commandDoString(String method) {
        // Same framing as getVal with a shorter header; DoKey names such as unlock_para fit this
        // argument.
        byte[] baMethod = method.getBytes();
        byte[] cmd = new byte[]{0x1B, 0x1C, 0x26, 0x20, 0x56, 0x31, 0x20, 0x64, 0x6F, 0x20, '"'};
        byte[] mergeCmd1 = Tools.mergeBytes(cmd, baMethod);
        byte[] mergeCmd2 = Tools.mergeBytes(mergeCmd1, new byte[]{'"', 0x0D, 0x0A});
        return mergeCmd2;
    }

}
