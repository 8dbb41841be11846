/*
 * Builds raw byte commands that read and write printer keys and values, each starting with a fixed
 * header byte sequence. setKey follows the header with a key byte, the caller's cmd bytes, a
 * length byte and the value, while getKey adds a key byte, cmd and one rw byte. getVal and
 * commandDoString wrap a string in double quotes and end it with CR LF. The nested interfaces hold
 * the key numbers and names that callers pass in.
 */
package com.common.sdk.command.common;

import com.common.sdk.util.Tools;

/**
 * 打印命令管理类
 */
public class Command {

    public static byte[] setKey(byte[] cmd, int k, byte[] v) {
        byte[] intCmdSetKey = new byte[]{0x1B, 0x1C, 0x26, 0x20, 0x56, 0x31, 0x20, 0x73, 0x65, 0x74, 0x6B, 0x65, 0x79, 0x0D, 0x0A};
        // The key and the value length are each cast to one byte, so only the low eight bits are
        // kept: SET_BLACK 230 is sent as 0xE6, and a 300-byte value would send length 44 (300 -
        // 256).
        byte[] key = new byte[]{(byte) k};
        byte[] len = new byte[]{((byte) v.length)};
        byte[] mergeCmd = Tools.mergeBytes(new byte[][]{intCmdSetKey, key, cmd, len, v});
        return mergeCmd;
    }

    public static byte[] getKey(byte[] cmd, int k, int rw) {
        byte[] intCmdSetKey = new byte[]{0x1B, 0x1C, 0x26, 0x20, 0x56, 0x31, 0x20, 0x67, 0x65, 0x74, 0x6B, 0x65, 0x79, 0x0D, 0x0A};
        byte[] key = new byte[]{(byte) k};
        byte[] v = new byte[]{(byte) rw};
        byte[] mergeCmd = Tools.mergeBytes(new byte[][]{intCmdSetKey, key, cmd, v});
        return mergeCmd;
    }

    public static byte[] getVal(String key) {
        byte[] baCmd = key.getBytes();
        byte[] cmd = new byte[]{0x1B, 0x1C, 0x26, 0x20, 0x56, 0x31, 0x20, 0x67, 0x65, 0x74, 0x76, 0x61, 0x6C, 0x20, '"'};
        byte[] mergeCmd1 = Tools.mergeBytes(new byte[][]{cmd, baCmd});
        byte[] mergeCmd2 = Tools.mergeBytes(new byte[][]{mergeCmd1, new byte[]{'"', 0x0D, 0x0A}});
        return mergeCmd2;
    }

    public static byte[] commandDoString(String method) {
        byte[] baMethod = method.getBytes();
        byte[] cmd = new byte[]{0x1B, 0x1C, 0x26, 0x20, 0x56, 0x31, 0x20, 0x64, 0x6F, 0x20, '"'};
        byte[] mergeCmd1 = Tools.mergeBytes(new byte[][]{cmd, baMethod});
        byte[] mergeCmd2 = Tools.mergeBytes(new byte[][]{mergeCmd1, new byte[]{'"', 0x0D, 0x0A}});
        return mergeCmd2;
    }

    public interface DoKey {
        String UNLOCK_PARA = "unlock_para";
        String SAVE_PARAM_ZONE = "save_param_zone";
    }

    public interface SetKey {
        int SERIAL_NO = 1;
        int PRINTER_MODEL = 4;
        int SET_BLACK = 230;
        int SET_BLACK_POSITION = 206;
    }

    public interface SetVal {
        String SERIAL_NO = "serial_no";
        String PRINTER_VERSION = "printer_version";
    }
}
