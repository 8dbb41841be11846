/*
 * Sends query commands over a BaseConnection and reads back the printer's text replies. Each
 * getter first checks the connection and drains stale input with cleanReadBuffer, so the reply is
 * not mixed with earlier bytes. It then writes one command built by Command and waits up to
 * TIMEOUT milliseconds for the answer. A missing connection, a failed write or an empty reply all
 * give an empty string instead of an exception.
 */
package com.common.sdk.command.common;

import com.common.sdk.connect.BaseConnection;
import com.common.sdk.util.Tools;

/**
 * 打印
 */

public class PrinterCommonHelper {
    private BaseConnection mBaseConnection;
    /**
     * Reply wait in milliseconds, passed to readData by the three getters.
     */
    private long TIMEOUT = 2000;

    private PrinterCommonHelper() {

    }

    public PrinterCommonHelper(BaseConnection baseConnection) {
        this.mBaseConnection = baseConnection;
    }


    /**
     * 检测连接情况
     */
    private boolean isConnected() {
        return mBaseConnection != null && mBaseConnection.isConnect();
    }

    public boolean writeData(byte[] data) {
        if (!isConnected()) return false;
        return mBaseConnection.writeData(data);
    }

    public byte[] readData(long timeOut) {
        if (!isConnected()) return new byte[0];
        return mBaseConnection.readData(timeOut);
    }

    /**
     * 清除读数据缓存
     *
     * @time 每次读取数据时【50】毫秒读取不到数据，则结束读取，认为没有多余的数据需要读取
     */
    public void cleanReadBuffer() {
        if (!isConnected()) return;
        while (true) {
            // Keeps reading until a 50 ms read returns no bytes, so it returns only after the line
            // has gone quiet.
            byte[] ret = readData(50);
            if (ret.length <= 0) break;
        }
    }

    public String getPrinterSN() {
        if (!isConnected()) return "";
        cleanReadBuffer();
        if (!writeData(Command.getKey(Tools.intTo2BytesL(Command.SetKey.SERIAL_NO), Command.SetKey.SERIAL_NO, 0x20)))
            return "";
        byte[] readData = readData(TIMEOUT);
        if (readData == null || readData.length == 0) {
            return "";
        } else {
            // Decodes with the platform default charset, then strips control characters such as
            // CR, LF or NUL padding using the Unicode \p{C} class.
            return new String(readData).replaceAll("\\p{C}", "");
        }
    }

    public String getPrinterModel() {
        if (!isConnected()) return "";
        cleanReadBuffer();
        if (!writeData(Command.getKey(Tools.intTo2BytesL(Command.SetKey.PRINTER_MODEL), 1, 0x20)))
            return "";
        byte[] readData = readData(TIMEOUT);
        if (readData == null || readData.length == 0) {
            return "";
        } else {
            return new String(readData).replaceAll("\\p{C}", "");
        }
    }

    public String getPrinterVersion() {
        if (!isConnected()) return "";
        cleanReadBuffer();
        if (!writeData(Command.getVal(Command.SetVal.PRINTER_VERSION)))
            return "";
        byte[] readData = readData(TIMEOUT);
        if (readData == null || readData.length == 0) {
            return "";
        } else {
            return new String(readData).replaceAll("\\p{C}", "");
        }
    }

}
