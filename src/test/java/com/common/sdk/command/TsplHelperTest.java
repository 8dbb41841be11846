package com.common.sdk.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.common.sdk.PrinterTestBase;
import com.common.sdk.command.tspl.PrinterTSPLHelper;
import com.common.sdk.constant.ImageTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class TsplHelperTest extends PrinterTestBase {
    private PrinterTSPLHelper tspl;

    @Before
    public void createHelper() {
        tspl = new PrinterTSPLHelper(connection);
    }

    /** 16 x 2 pixels: the first row's left half black, the second row's right half black. */
    private static Bitmap halves() {
        Bitmap bitmap = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 8; x++) {
            bitmap.setPixel(x, 0, Color.BLACK);
            bitmap.setPixel(x + 8, 1, Color.BLACK);
        }
        return bitmap;
    }

    private static final String HALVES = "\u00ff\u0000\u0000\u00ff";

    @Test
    public void codepageEncodesLaterText() throws Exception {
        assertTrue(tspl.codepage("1252"));
        assertTrue(tspl.printText("caf\u00e9 \u20ac"));
        assertSent("CODEPAGE 1252\r\nTEXT 0,0,\"0\",0,1,1,1,\"caf\u00e9 \u0080\"\r\n");
        // The default code page sends nothing and turns back to GBK.
        assertFalse(tspl.codepage("Default"));
        assertEquals("GBK", tspl.getLanguageEncode());
        assertTrue(tspl.codepage("437"));
        assertEquals("Cp437", tspl.getLanguageEncode());
        assertTrue(tspl.codepage("8859-2"));
        assertEquals("ISO-8859-2", tspl.getLanguageEncode());
        assertTrue(tspl.codepage("999"));
        assertEquals("GBK", tspl.getLanguageEncode());
        assertSent("CODEPAGE 437\r\nCODEPAGE 8859-2\r\nCODEPAGE 999\r\n");
    }

    @Test
    public void labelSetup() throws Exception {
        assertTrue(tspl.printAreaSize("40", "30"));
        assertTrue(tspl.gap("2", "0"));
        assertTrue(tspl.bLine("2", "0"));
        assertTrue(tspl.offset("1"));
        assertTrue(tspl.speed("4"));
        assertTrue(tspl.density("8"));
        assertTrue(tspl.direction("1"));
        assertTrue(tspl.reference("0", "0"));
        assertTrue(tspl.cls());
        assertTrue(tspl.print("1", "2"));
        assertSent("SIZE 40mm,30mm\r\nGAP 2,0\r\nBLINE 2mm,0mm\r\nOFFSET 1mm\r\nSPEED 4\r\nDENSITY 8\r\n"
                + "DIRECTION 1\r\nREFERENCE 0,0\r\nCLS \r\nPRINT 1,2\r\n");
    }

    @Test
    public void textOverloads() throws Exception {
        assertTrue(tspl.printText("10", "20", "3", "90", "2", "2", 0, "A"));
        assertTrue(tspl.printText("10", "20", "3", "0", "2", "3", "B"));
        assertTrue(tspl.printBlock(10, 20, 300, 100, 1, 0, 0, 1, 1, 0, "C"));
        assertTrue(tspl.printData("RAW\r\n"));
        assertSent("TEXT 10,20,\"3\",90,2,2,0,\"A\"\r\nTEXT 10,20,\"3\",0,2,3,\"B\"\r\n"
                + "BLOCK 10,20,300,100,\"1\",0,0,1,1,0,\"C\"\r\nRAW\r\n");
    }

    @Test
    public void textSizeMapping() throws Exception {
        // Fonts "0" and "9" scale to 8 + 8 x size, other fonts to the size; sizes past 7 stay 1.
        assertTrue(tspl.printText("0", "0", "0", "0", 3, 1, "A"));
        assertTrue(tspl.printText("0", "0", "9", "0", 7, 1, "A"));
        assertTrue(tspl.printText("0", "0", "3", "0", 5, 1, "A"));
        assertTrue(tspl.printText("0", "0", "0", "0", 8, 1, "A"));
        assertTrue(tspl.printText("0", "0", "9", "0", 2, "B"));
        assertTrue(tspl.printText("0", "0", "2", "0", 4, "B"));
        assertSent("TEXT 0,0,\"0\",0,32,32,1,\"A\"\r\nTEXT 0,0,\"9\",0,64,64,1,\"A\"\r\n"
                + "TEXT 0,0,\"3\",0,5,5,1,\"A\"\r\nTEXT 0,0,\"0\",0,1,1,1,\"A\"\r\n"
                + "TEXT 0,0,\"9\",0,24,24,\"B\"\r\nTEXT 0,0,\"2\",0,4,4,\"B\"\r\n");
    }

    @Test
    public void codesAndShapes() throws Exception {
        assertTrue(tspl.printBarcode("123"));
        assertTrue(tspl.printBarcode("5", "6", "39", "60", "0", "90", "1", "3", "ABC"));
        assertTrue(tspl.printQRCode("Q"));
        assertTrue(tspl.printQRCode("10", "20", "M", "6", "M2", "90", "R"));
        assertTrue(tspl.printPDF417(10, 20, 100, 50, 3, null, "P"));
        assertTrue(tspl.printPDF417(10, 20, 100, 50, 3, new java.util.ArrayList<>(Arrays.asList("E4", "M0")), "P"));
        assertTrue(tspl.dMatrix("10", "20", "400", "400", "x", "0", "16", "DM"));
        assertTrue(tspl.maxiCode("10", "20", "2", "A", "1", "1", "840", "001"));
        assertTrue(tspl.bar("10", "20", "100", "5"));
        assertTrue(tspl.box("10", "20", "100", "80", "2"));
        assertTrue(tspl.erase("10", "20", "100", "80"));
        assertTrue(tspl.reverse("10", "20", "100", "80"));
        assertTrue(tspl.printCircle(100, 100, 50, 2));
        assertTrue(tspl.printEllipse(10, 20, 100, 50, 2));
        assertTrue(tspl.bold(1));
        assertSent("BARCODE 0,0,\"128\",48,1,0,2,2,\"123\"\r\nBARCODE 5,6,\"39\",60,0,90,1,3,\"ABC\"\r\n"
                + "QRCODE 0,0,H,4,A,0,\"Q\"\r\nQRCODE 10,20,M,6,M2,90,\"R\"\r\n"
                + "PDF417 10,20,100,50,3,\"P\"\r\nPDF417 10,20,100,50,3,E4,M0,\"P\"\r\n"
                + "DMATRIX 10,20,400,400,x,0,16,\"DM\"\r\nMAXICODE 10,20,2,A,1,1,840,\"001\"\r\n"
                + "BAR 10,20,100,5\r\nBOX 10,20,100,80,2\r\nERASE 10,20,100,80\r\nREVERSE 10,20,100,80\r\n"
                + "CIRCLE 100,100,50,2\r\nELLIPSE 10,20,100,50,2\r\nBOLD 1\r\n");
    }

    @Test
    public void printerActions() throws Exception {
        assertTrue(tspl.selfTest());
        assertTrue(tspl.feed("100"));
        assertTrue(tspl.formFeed());
        assertTrue(tspl.home());
        assertTrue(tspl.sound("5", "200"));
        assertTrue(tspl.cut());
        assertTrue(tspl.limitFeed("10"));
        assertTrue(tspl.backFeed(30));
        assertTrue(tspl.setBLine(3, 1));
        assertTrue(tspl.printWaterMark(32));
        assertTrue(tspl.putPcx("10", "20", "LOGO.PCX"));
        assertSent("SELFTEST\r\nFEED 100\r\nFORMFEED\r\nHOME\r\nSOUND 5,200\r\nCUT\r\nLIMITFEED 10mm\r\n"
                + "BACKFEED 30\r\nBLINE 3mm,1mm\r\nWATERMARK 32\r\nPUTPCX 10,20,\"LOGO.PCX\"\r\n");
    }

    @Test
    public void images() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "halves.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(halves().compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        assertTrue(tspl.printImage("0", "0", png.getPath(), false));
        assertSent("BITMAP 0,0,2,2,1," + HALVES);
        assertTrue(tspl.printImage("5", "6", halves(), true));
        assertSent("BITMAP 5,6,2,2,1,\u0000\u00ff\u00ff\u0000");
        assertTrue(tspl.printImage("0", "0", halves(), false, false, ImageTypeEnum.RASTERMONO));
        assertSent("BITMAP 0,0,2,2,0," + HALVES);

        assertTrue(tspl.printImage("1", "2", halves(), true, true));
        assertTrue(tspl.print("1", "1"));
        String sent = receivedUntil("PRINT 1,1\r\n");
        String head = "BITMAP 1,2,2,2,16,";
        assertTrue(sent.startsWith(head));
        byte[] length = sent.substring(head.length(), head.length() + 4).getBytes(StandardCharsets.ISO_8859_1);
        int size = (length[0] & 0xff) | (length[1] & 0xff) << 8 | (length[2] & 0xff) << 16 | length[3] << 24;
        int payload = head.length() + 4;
        assertEquals(payload + size + "PRINT 1,1\r\n".length(), sent.length());
        assertArrayEquals(new byte[]{0, -1, -1, 0}, CpclImageTest.lzoDecompress(
                sent.substring(payload, payload + size).getBytes(StandardCharsets.ISO_8859_1), 4));
    }

    @Test
    public void withoutConnectionNothingIsSent() {
        PrinterTSPLHelper none = new PrinterTSPLHelper(null);
        assertFalse(none.cls());
        assertFalse(none.portClose());
        assertEquals(PrinterTSPLHelper.STATUS_DISCONNECT, none.getPrinterStatus());
        assertEquals("", none.getPrinterSN());
    }
}
