package com.common.sdk.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.common.sdk.PrinterTestBase;
import com.common.sdk.command.cpcl.CommandData;
import com.common.sdk.command.cpcl.PrinterCPCLHelper;
import com.common.sdk.connect.WifiConnect;
import com.common.sdk.constant.CPCLAlignEnum;
import com.common.sdk.constant.CPCLBarcodeEnum;
import com.common.sdk.constant.CPCLTextEnum;
import com.common.sdk.constant.ImageTypeEnum;
import com.common.sdk.data.BarcodeUnderText;

import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class CpclHelperTest extends PrinterTestBase {
    private static final String HEAD = "\u001b\u001c& V1 ";
    private PrinterCPCLHelper cpcl;

    @Before
    public void createHelper() {
        cpcl = new PrinterCPCLHelper(connection);
    }

    private static String gb2312(String text) {
        return latin1(text.getBytes(java.nio.charset.Charset.forName("GB2312")));
    }

    @Test
    public void pageTextAndPrint() throws Exception {
        assertTrue(cpcl.printAreaSize("0", "200", "200", "400", "1"));
        assertTrue(cpcl.text(CPCLTextEnum.TEXT, "4", "0", "10", "20", "Hello"));
        assertTrue(cpcl.printTextPro(CPCLTextEnum.TEXT90, "24", 2, 3, 30, 40, "Hi"));
        assertTrue(cpcl.form());
        assertTrue(cpcl.print());
        assertTrue(cpcl.poPrint());
        assertTrue(cpcl.backFeed("30"));
        assertTrue(cpcl.cut(0));
        assertTrue(cpcl.cut(1));
        assertTrue(cpcl.setLayer(2));
        assertTrue(cpcl.printSelf());
        assertSent("! 0 200 200 400 1\r\nT 4 0 10 20 Hello\r\nT90 24 2 3 30 40 Hi\r\nFORM \r\nPRINT\r\n"
                + "POPRINT\r\nBACKFEED 30\r\nCUT\r\nPARTIAL-CUT\r\nSETLAYER 2\r\n"
                + "! UTILITIES\r\nR-SELFPRINT\r\nPRINT\r\n");
    }

    @Test
    public void styledTextAndLayout() throws Exception {
        // All mode bits: bold, reverse bar, double width and height; font 1 is 17 dots.
        assertTrue(cpcl.printCodepageTextCPCL(CPCLTextEnum.TEXT, 1, "10", "20", "AB", 15));
        assertSent("SETBOLD 1\r\nSETMAG 1 2\r\nSETMAG 2 1\r\nSETMAG 2 2\r\nT 1 0 10 20 AB\r\nSETMAG 1 1\r\n"
                + "INVERSE-LINE 10 20 44.0 20 34\r\nSETBOLD 0\r\n");
        // Centered: font 24 is index 8, 2 bytes of 12 dots centered in 576.
        assertTrue(cpcl.printTextCPCL(CPCLTextEnum.TEXT, 24, "0", "10", "AB", 0, true, 576));
        assertSent("T 8 0 276 10 AB\r\n");
        // Four bytes a line at 48 dots with font 8; GB2312 characters count two bytes each.
        assertTrue(cpcl.autLine("0", "0", 48, 8, true, false, "ABCDEF\u4e2d\u6587G"));
        assertSent("SETBOLD 1\r\nT 8 0 0 0 ABCD\r\nT 8 0 0 24 EF" + gb2312("\u4e2d") + "\r\nT 8 0 0 48 "
                + gb2312("\u6587") + "G\r\nSETBOLD 0\r\n");
        assertTrue(cpcl.autLinePlus("10", "20", "300", 1, false, true, "Hi"));
        assertTrue(cpcl.printTL("1", "2", "0", 3, "0", "200", "Yo"));
        assertSent("SETMAG 2 2\r\nTL 1 0 10 20 0 300Hi\r\nSETMAG 1 1\r\nTL 3 0 1 2 0 200Yo\r\n");
        assertTrue(cpcl.printBackground(10, 20, 30, 40, "F X"));
        assertSent("BACKGROUND 40\r\nBKT 30 0 10 20 F X\r\n");
        assertTrue(cpcl.text(CPCLTextEnum.TEXT, "8", "0", "0", "0", "\u4e2d"));
        assertTrue(cpcl.encoding("UTF-8"));
        assertTrue(cpcl.text(CPCLTextEnum.TEXT, "8", "0", "0", "0", "\u4e2d"));
        assertSent("T 8 0 0 0 " + gb2312("\u4e2d") + "\r\nENCODING UTF-8\r\nT 8 0 0 0 "
                + latin1("\u4e2d".getBytes(StandardCharsets.UTF_8)) + "\r\n");
    }

    @Test
    public void modeBitsPlaceTheReverseBar() throws Exception {
        // Reverse only, vertical: the bar sits one 24-dot glyph left of x, 12 dots a byte long.
        assertTrue(cpcl.printCodepageTextCPCL(CPCLTextEnum.TEXT90, 0, "100", "20", "AB", 2));
        assertSent("T90 0 0 100 20 AB\r\nINVERSE-LINE 76 20 76 44.0 24\r\n");
        // Double height only: the bar is two glyphs high and half a glyph a byte long.
        assertTrue(cpcl.printTextCPCL(CPCLTextEnum.TEXT, 24, "10", "20", "AB", 10, false, 576));
        assertSent("SETMAG 1 2\r\nT 8 0 10 20 AB\r\nSETMAG 1 1\r\nINVERSE-LINE 10 20 34.0 20 48\r\n");
        // Thai text: font 1 is 24 dots, and a byte is half as wide.
        assertTrue(cpcl.encoding("windows-874"));
        assertTrue(cpcl.printCodepageTextCPCL(CPCLTextEnum.TEXT, 1, "0", "0", "AB", 2));
        assertSent("ENCODING windows-874\r\nT 1 0 0 0 AB\r\nINVERSE-LINE 0 0 12.0 0 24\r\n");
    }

    @Test
    public void codesAndShapes() throws Exception {
        assertTrue(cpcl.barcode(CPCLBarcodeEnum.BARCODE, "128", "1", "1", "50", "10", "20", "12345", null));
        assertTrue(cpcl.barcode(CPCLBarcodeEnum.VBARCODE, "128", "1", "1", "50", "10", "20", "678",
                new BarcodeUnderText("7", "0", "5")));
        assertTrue(cpcl.printQR(CPCLBarcodeEnum.BARCODE, "10", "20", "2", "6", "A"));
        assertTrue(cpcl.printPDF417(CPCLBarcodeEnum.BARCODE, "10", "20", "2", "6", "3", "1", "PDF"));
        assertTrue(cpcl.box("0", "0", "100", "50", "2"));
        assertTrue(cpcl.line("0", "0", "100", "0", "1"));
        assertTrue(cpcl.inverseLine("0", "10", "100", "10", "20"));
        assertTrue(cpcl.align(CPCLAlignEnum.CENTER));
        assertSent("BARCODE 128 1 1 50 10 20 12345\r\n"
                + "BARCODE-TEXT 7 0 5\r\nVBARCODE 128 1 1 50 10 20 678\r\nBARCODE-TEXT OFF\r\n"
                + "BARCODE QR 10 20 M 2 U 6\r\nMA,A\r\nENDQR\r\n"
                + "BARCODE PDF-417 10 20 XD 2 YD 6 C 3 S 1\r\nPDF\r\n"
                + "BOX 0 0 100 50 2\r\nLINE 0 0 100 0 1\r\nINVERSE-LINE 0 10 100 10 20\r\nCENTER\r\n");
    }

    @Test
    public void settings() throws Exception {
        assertTrue(cpcl.contrast("1"));
        assertTrue(cpcl.speed("3"));
        assertTrue(cpcl.country("CHINA"));
        assertTrue(cpcl.beep("1"));
        assertTrue(cpcl.underLine(true));
        assertTrue(cpcl.underLine(false));
        assertTrue(cpcl.pageWidth("576"));
        assertTrue(cpcl.setMag("2", "3"));
        assertTrue(cpcl.setBold("1"));
        assertTrue(cpcl.openEndStatic(true));
        assertTrue(cpcl.openEndStatic(false));
        assertSent("CONTRAST 1\r\nSPEED 3\r\nCOUNTRY CHINA\r\nBEEP 1\r\nUNDERLINE ON\r\nUNDERLINE OFF\r\n"
                + "PW 576\r\nSETMAG 2 3\r\nSETBOLD 1\r\n\u001b\u001b1\u0001\r\n\u001b\u001b1\u0000\r\n");
    }

    @Test
    public void rawCommandsThroughWriteData() throws Exception {
        assertTrue(cpcl.writeData(CommandData.commandSetString("k", "a", "b")));
        assertTrue(cpcl.writeData(CommandData.commandSetKey(new byte[]{(byte) 0xE6, 0}, 1, new byte[]{7})));
        assertTrue(cpcl.writeData(CommandData.commandGetString("k")));
        assertTrue(cpcl.writeData(CommandData.setBluetoothName("BT".getBytes())));
        assertTrue(cpcl.writeData(CommandData.getPaperTypeCPCLPlus(1)));
        assertSent(HEAD + "setval \"k\" \"a,b\"\r\n" + HEAD + "setkey\r\n\u0001\u00e6\u0000\u0001\u0007"
                + HEAD + "getval \"k\"\r\n" + HEAD + "setkey\r\n\u0001t\u0000 BT"
                + HEAD + "setval \"paper_type\" \"\u0001\"\r\n");
    }

    @Test
    public void everyCommandRefusesWhileDisconnected() throws Exception {
        PrinterCPCLHelper offline = new PrinterCPCLHelper(new WifiConnect());
        assertFalse(offline.printAreaSize("0", "200", "200", "400", "1"));
        assertFalse(offline.text(CPCLTextEnum.TEXT, "4", "0", "10", "20", "Hello"));
        assertFalse(offline.barcode(CPCLBarcodeEnum.BARCODE, "128", "1", "1", "50", "10", "20", "1", null));
        assertFalse(offline.printBitmapCPCL(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 0, 0,
                ImageTypeEnum.THRESHOLD, 1, 128));
        assertFalse(offline.openEndStatic(true));
        assertFalse(offline.print());
        assertEquals(-1, offline.getPrinterStatus());
        // The connected helper is closed in the same way after disConnect.
        assertTrue(connection.disConnect());
        assertFalse(cpcl.print());
        assertSent("");
    }
}
