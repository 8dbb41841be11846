/*
 * Walks through a whole app session: set PrinterHelper's context, connect over Wi-Fi to the
 * StandInPrinter on the loopback port, print a CPCL label with text, a barcode, a QR code and a
 * bitmap, query the printer status, then print a TSPL label and disconnect. After each label it
 * waits for the printer to receive the final PRINT line and prints what arrived, summarizing
 * compressed image data by its length.
 */
package com.common.sdk.example;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.common.sdk.PrinterHelper;
import com.common.sdk.command.cpcl.PrinterCPCLHelper;
import com.common.sdk.command.tspl.PrinterTSPLHelper;
import com.common.sdk.connect.WifiConnect;
import com.common.sdk.constant.CPCLBarcodeEnum;
import com.common.sdk.constant.CPCLTextEnum;
import com.common.sdk.constant.ImageTypeEnum;
import com.common.sdk.stub.StandInPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An app printing a CPCL label and a TSPL label over Wi-Fi, with Robolectric as the Android host and
 * the stand-in printer as the printer. Run: mvn -q test -Dtest=LabelExample
 */
@RunWith(RobolectricTestRunner.class)
public class LabelExample {
    /**
     * Matches a compressed-image header: group 1 is bytes per row, group 2 the row count and group
     * 3 the payload length, while the two unnamed numbers are skipped.
     */
    private static final Pattern CGLZO = Pattern.compile("CGLZO (\\d+) (\\d+) \\d+ \\d+ (\\d+)\r\n");

    @Test
    public void printLabels() throws Exception {
        // The context must be set before connecting, since ConnectionTest expects connectWifi to
        // return -3 without it.
        PrinterHelper.init(RuntimeEnvironment.getApplication());
        try (StandInPrinter printer = new StandInPrinter()) {
            WifiConnect connection = new WifiConnect();
            System.out.println("connectWifi(\"127.0.0.1\") = " + connection.connectWifi("127.0.0.1"));

            PrinterCPCLHelper cpcl = new PrinterCPCLHelper(connection);
            cpcl.printAreaSize("0", "200", "200", "240", "1");
            cpcl.text(CPCLTextEnum.TEXT, "4", "0", "30", "20", "Parcel 0042");
            cpcl.text(CPCLTextEnum.TEXT, "7", "0", "30", "70", "To: Dock 3");
            cpcl.barcode(CPCLBarcodeEnum.BARCODE, "128", "1", "1", "50", "30", "110", "0042", null);
            cpcl.printQR(CPCLBarcodeEnum.BARCODE, "320", "20", "2", "4", "PARCEL-0042");
            cpcl.printBitmapCPCL(frame(), 320, 150, ImageTypeEnum.THRESHOLD, 1, 128);
            cpcl.print();
            // received waits up to 5 s for the bytes to end with the final PRINT line, so the
            // whole label is shown; clear then drops them so that the next output starts fresh.
            show("CPCL label", printer.received("PRINT\r\n".getBytes()));
            printer.clear();

            printer.queueReply(new byte[]{0});
            System.out.println("printerStatus = " + cpcl.getPrinterStatus() + " (0: ready)");
            printer.clear();

            PrinterTSPLHelper tspl = new PrinterTSPLHelper(connection);
            tspl.printAreaSize("40", "30");
            tspl.cls();
            tspl.printText("20", "20", "3", "0", 1, 1, "Parcel 0042");
            tspl.printBarcode("20", "60", "128", "50", "1", "0", "2", "2", "0042");
            tspl.print("1", "1");
            // The TSPL print command carries its counts, so the wait is for PRINT 1,1 and CRLF.
            show("TSPL label", printer.received("PRINT 1,1\r\n".getBytes()));
            System.out.println("disConnect = " + connection.disConnect());
        }
    }

    /** A 32 x 32 square frame, 4 pixels thick. */
    private static Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                // A pixel is black when it lies within 4 pixels of any edge: (2, 10) is black and
                // (10, 10) is white.
                boolean edge = x < 4 || y < 4 || x >= 28 || y >= 28;
                bitmap.setPixel(x, y, edge ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** Prints the commands as text lines, and an image's compressed payload by its length. */
    private static void show(String title, byte[] received) {
        System.out.println("The printer received the " + title + ":");
        // ISO-8859-1 maps each byte to one char, so string offsets equal byte offsets and the
        // payload can be skipped by its length.
        String sent = new String(received, StandardCharsets.ISO_8859_1);
        Matcher image = CGLZO.matcher(sent);
        int at = 0;
        while (at < sent.length()) {
            image.region(at, sent.length());
            if (image.lookingAt()) {
                int size = Integer.parseInt(image.group(3));
                System.out.println("  " + image.group().trim() + "  [" + size + " bytes of LZO data: "
                        + image.group(1) + " bytes x " + image.group(2) + " rows]");
                // Skips the header, the payload and the CRLF after it: for the header "CGLZO 4 32
                // 320 150 20" and CRLF, at moves past the header, 20 payload bytes and 2 more.
                at = image.end() + size + 2;
            } else {
                // Any other command is printed up to its CRLF, without the CRLF.
                int end = sent.indexOf("\r\n", at);
                System.out.println("  " + sent.substring(at, end));
                at = end + 2;
            }
        }
    }
}
