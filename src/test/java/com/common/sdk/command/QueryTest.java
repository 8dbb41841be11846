package com.common.sdk.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.sdk.PrinterTestBase;
import com.common.sdk.command.common.PrinterCommonHelper;
import com.common.sdk.command.cpcl.PrinterCPCLHelper;
import com.common.sdk.command.tspl.PrinterTSPLHelper;
import com.common.sdk.connect.BTConnection;
import com.common.sdk.connect.USBConnect;
import com.common.sdk.connect.WifiConnect;

import org.junit.Test;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class QueryTest extends PrinterTestBase {
    private static final String HEAD = "\u001b\u001c& V1 ";

    @Test
    public void commonQueries() throws Exception {
        PrinterCommonHelper common = new PrinterCommonHelper(connection);
        printer.queueReply("SN-001\r\n\u0000".getBytes());
        assertEquals("SN-001", common.getPrinterSN());
        printer.queueReply("M1".getBytes());
        assertEquals("M1", common.getPrinterModel());
        printer.queueReply("V1.2".getBytes());
        assertEquals("V1.2", common.getPrinterVersion());
        assertSent(HEAD + "getkey\r\n\u0001\u0001\u0000 " + HEAD + "getkey\r\n\u0001\u0004\u0000 "
                + HEAD + "getval \"printer_version\"\r\n");

        PrinterCommonHelper offline = new PrinterCommonHelper(new WifiConnect());
        assertEquals("", offline.getPrinterSN());
        assertEquals("", offline.getPrinterModel());
        assertEquals("", offline.getPrinterVersion());
    }

    @Test
    public void tsplSerialAndStatus() throws Exception {
        PrinterTSPLHelper tspl = new PrinterTSPLHelper(connection);
        printer.queueReply("TS-9".getBytes());
        assertEquals("TS-9", tspl.getPrinterSN());
        // A 6-byte reply carries the status in its fifth byte.
        printer.queueReply(new byte[]{0, 0, 0, 0, 0x04, 0x01});
        assertEquals(PrinterTSPLHelper.STATUS_NOPAPER, tspl.getPrinterStatus());
        assertSent(HEAD + "getkey\r\n\u0001\u0001\u0000 \u001b!?\r\n");
    }

    @Test
    public void tsplStatusBitOrder() {
        PrinterTSPLHelper tspl = new PrinterTSPLHelper(connection);
        int[][] replies = {{0x05, 1}, {0x84, 2}, {0xA0, 3}, {0x20, 4}, {0x00, 0}};
        for (int[] reply : replies) {
            printer.queueReply(new byte[]{(byte) reply[0]});
            assertEquals(reply[1], tspl.getPrinterStatus());
        }
        assertEquals(PrinterTSPLHelper.STATUS_TIMEOUT, tspl.getPrinterStatus());
        assertEquals(PrinterTSPLHelper.STATUS_DISCONNECT, new PrinterTSPLHelper(new WifiConnect()).getPrinterStatus());
        assertEquals("", new PrinterTSPLHelper(new WifiConnect()).getPrinterSN());
    }

    @Test
    public void tsplQueriesAfterPortClose() throws Exception {
        PrinterTSPLHelper tspl = new PrinterTSPLHelper(connection);
        printer.queueReply(new byte[]{0});
        assertEquals(0, tspl.getPrinterStatus());
        assertTrue(tspl.portClose());
        // Robolectric ignores @Test(timeout), so the queries run on a thread of their own.
        ExecutorService queries = Executors.newSingleThreadExecutor();
        try {
            assertEquals(PrinterTSPLHelper.STATUS_DISCONNECT,
                    (int) queries.submit(tspl::getPrinterStatus).get(5, TimeUnit.SECONDS));
            assertEquals("", queries.submit(tspl::getPrinterSN).get(5, TimeUnit.SECONDS));
        } finally {
            queries.shutdownNow();
        }
    }

    @Test
    public void cpclStatusAndEndStatus() throws Exception {
        PrinterCPCLHelper cpcl = new PrinterCPCLHelper(connection);
        printer.queueReply(new byte[]{0x01, 0x02});
        assertEquals(2, cpcl.getPrinterStatus());
        assertSent("\u001bh");
        // The byte after CC in the echo is the end status.
        printer.send(new byte[]{0x0A, (byte) 0xCC, 0x05});
        assertEquals(5, cpcl.getEndStatus(2000));
        // A CC at the very start, or no echo at all, gives -1.
        printer.send(new byte[]{(byte) 0xCC, 0x05});
        assertEquals(-1, cpcl.getEndStatus(2000));
        assertEquals(-1, cpcl.getEndStatus(100));
    }

    @Test
    public void tsplBlackPosition() throws Exception {
        PrinterTSPLHelper tspl = new PrinterTSPLHelper(connection);
        assertTrue(tspl.setBlackPosition(2));
        assertSent(HEAD + "do \"unlock_para\"\r\n" + HEAD + "setkey\r\n\u0001\u00e6\u0000\u0001\u0008"
                + HEAD + "do \"save_param_zone\"\r\n");
        // An unknown type stops after the unlock.
        assertFalse(tspl.setBlackPosition(5));
        assertSent(HEAD + "do \"unlock_para\"\r\n");
    }

    @Test
    public void tsplPortState() {
        PrinterTSPLHelper tspl = new PrinterTSPLHelper(connection);
        assertEquals("WiFi", tspl.portType());
        assertTrue(tspl.isOpened());
        assertTrue(tspl.portClose());
        assertFalse(tspl.isOpened());
        PrinterTSPLHelper bluetooth = new PrinterTSPLHelper(new BTConnection());
        assertEquals("Bluetooth", bluetooth.portType());
        assertFalse(bluetooth.isOpened());
        assertEquals("USB", new PrinterTSPLHelper(new USBConnect()).portType());
    }
}
