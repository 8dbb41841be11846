package com.common.sdk.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.common.sdk.PrinterTestBase;
import com.common.sdk.command.cpcl.PrinterCPCLHelper;
import com.common.sdk.constant.ImageTypeEnum;

import org.anarres.lzo.LzoAlgorithm;
import org.anarres.lzo.LzoLibrary;
import org.anarres.lzo.lzo_uintp;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CpclImageTest extends PrinterTestBase {
    private static final Pattern CGLZO = Pattern.compile("CGLZO (\\d+) (\\d+) (\\d+) (\\d+) (\\d+)\r\n");

    /** 32 pixels of gray 100 in a row. */
    private static Bitmap grayRow() {
        Bitmap bitmap = Bitmap.createBitmap(32, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(100, 100, 100));
        return bitmap;
    }

    @Test
    public void uncompressedThresholdRaster() throws Exception {
        // Nine pixels: gray 100 four times, transparent, white twice, white, black.
        Bitmap bitmap = Bitmap.createBitmap(9, 1, Bitmap.Config.ARGB_8888);
        int gray = Color.rgb(100, 100, 100);
        bitmap.setPixels(new int[]{gray, gray, gray, gray, Color.TRANSPARENT, Color.WHITE, Color.WHITE,
                Color.WHITE, Color.BLACK}, 0, 9, 0, 0, 9, 1);
        PrinterCPCLHelper cpcl = new PrinterCPCLHelper(connection);

        assertTrue(cpcl.printBitmapCPCL(bitmap, 10, 20, ImageTypeEnum.THRESHOLD, 0, 128));
        assertSent("CG 2 1 10 20 \u00f0\u0080");
        // Below a binarization value of 100, gray 100 is no dot.
        assertTrue(cpcl.printBitmapCPCL(bitmap, 10, 20, ImageTypeEnum.THRESHOLD, 0, 100));
        assertSent("CG 2 1 10 20 \u0000\u0080");
    }

    @Test
    public void lzoCompressedDitheredRasters() throws Exception {
        PrinterCPCLHelper cpcl = new PrinterCPCLHelper(connection);

        // Error diffusion: 100 is a dot, its error lifts the next pixel to 143 (no dot), whose error
        // leaves 51 (a dot), then 122 (a dot): 1011 0110 1101 ...
        assertTrue(cpcl.printBitmapCPCL(grayRow(), 0, 0, ImageTypeEnum.RASTERMONO, 1, 128));
        assertArrayEquals(new byte[]{(byte) 0xB6, (byte) 0xDB, 0x6D, (byte) 0xB6},
                cglzoRaster(receivedUntil("\r\n"), 4, 1));
        // Ordered dithering: the first matrix row 0 8 2 10 gives dots where 100 < 136 and 100 < 168.
        assertTrue(cpcl.printBitmapCPCL(grayRow(), 0, 0, ImageTypeEnum.POLYMERIZATION, 1, 128));
        assertArrayEquals(new byte[]{0x55, 0x55, 0x55, 0x55}, cglzoRaster(receivedUntil("\r\n"), 4, 1));
    }

    @Test
    public void blockCompressionSendsSmallImageWhole() throws Exception {
        PrinterCPCLHelper cpcl = new PrinterCPCLHelper(connection);

        assertTrue(cpcl.printBitmapCPCL(grayRow(), 5, 6, ImageTypeEnum.THRESHOLD, 2, 128));
        String sent = receivedUntil("\r\n");
        assertTrue(sent.startsWith("CGLZO 4 1 5 6 "));
        assertArrayEquals(new byte[]{-1, -1, -1, -1}, cglzoRaster(sent, 4, 1));
    }

    @Test
    public void blockCompressionSendsEveryBlockOfLargeImage() throws Exception {
        // 800 x 1100 pixels: 100 bytes a row, 110000 bytes, cut into 1024 rows and 76 rows.
        int width = 800, height = 1100;
        int[] pixels = new int[width * height];
        byte[] raster = new byte[width / 8 * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = (x / 8 + y) % 3 == 0;
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
                if (dark) raster[y * width / 8 + x / 8] = (byte) 0xFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        PrinterCPCLHelper cpcl = new PrinterCPCLHelper(connection);

        assertTrue(cpcl.printBitmapCPCL(bitmap, 0, 30, ImageTypeEnum.THRESHOLD, 2, 128));
        assertTrue(cpcl.print());
        String sent = receivedUntil("PRINT\r\n");
        Matcher header = CGLZO.matcher(sent);
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        int[][] expected = {{100, 1024, 0, 30}, {100, 76, 0, 1054}};
        int end = 0;
        for (int[] block : expected) {
            assertTrue(header.find(end));
            for (int i = 0; i < 4; i++) assertEquals(block[i], Integer.parseInt(header.group(i + 1)));
            end = header.end() + Integer.parseInt(header.group(5)) + 2;
            rows.write(cglzoRaster(sent.substring(header.start(), end), block[0], block[1]));
        }
        assertEquals("PRINT\r\n", sent.substring(end));
        assertArrayEquals(raster, rows.toByteArray());
    }

    /** The raster in one CGLZO command, whose header gives widthBytes and height. */
    static byte[] cglzoRaster(String command, int widthBytes, int height) {
        Matcher header = CGLZO.matcher(command);
        assertTrue(header.lookingAt());
        assertEquals(widthBytes + " " + height, header.group(1) + " " + header.group(2));
        int size = Integer.parseInt(header.group(5));
        assertEquals(header.end() + size + 2, command.length());
        assertTrue(command.endsWith("\r\n"));
        byte[] payload = command.substring(header.end(), header.end() + size).getBytes(StandardCharsets.ISO_8859_1);
        return lzoDecompress(payload, widthBytes * height);
    }

    static byte[] lzoDecompress(byte[] payload, int rawLength) {
        byte[] raw = new byte[rawLength];
        lzo_uintp length = new lzo_uintp(rawLength);
        LzoLibrary.getInstance().newDecompressor(LzoAlgorithm.LZO1X, null)
                .decompress(payload, 0, payload.length, raw, 0, length);
        assertEquals(rawLength, length.value);
        return raw;
    }
}
