package com.common.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into the printer's 1-bit raster: (width + 7) / 8 bytes a row, rows top to bottom,
 * the leftmost pixel in the highest bit, 1 for a dot that prints.
 */
public class PrinterDataCore {
	/**
	 * How gray becomes dots: 0 threshold, 1 error diffusion (Floyd-Steinberg), 2 ordered dithering.
	 */
	public byte HalftoneMode = 0;
	/**
	 * 0, no scaling, is the only mode.
	 */
	public byte ScaleMode = 0;

	private static final int[][] ORDERED_MATRIX = {{0, 8, 2, 10}, {12, 4, 14, 6}, {3, 11, 1, 9}, {15, 7, 13, 5}};

	/**
	 * @param light threshold mode's gray level below which a dot prints; 0 stands for 128
	 */
	public byte[] printDataFormat(Bitmap bitmap, int light) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int rowBytes = (width + 7) / 8;
		int threshold = light == 0 ? 128 : light;
		int[] gray = new int[width * height];
		bitmap.getPixels(gray, 0, width, 0, 0, width, height);
		for (int i = 0; i < gray.length; i++) {
			int c = gray[i];
			int luminance = (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
			// Transparency blends toward the white paper.
			gray[i] = 255 - Color.alpha(c) * (255 - luminance) / 255;
		}
		byte[] data = new byte[rowBytes * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int level = gray[y * width + x];
				boolean dot;
				if (HalftoneMode == 1) {
					dot = level < 128;
					int error = level - (dot ? 0 : 255);
					diffuse(gray, width, height, x + 1, y, error * 7 / 16);
					diffuse(gray, width, height, x - 1, y + 1, error * 3 / 16);
					diffuse(gray, width, height, x, y + 1, error * 5 / 16);
					diffuse(gray, width, height, x + 1, y + 1, error / 16);
				} else if (HalftoneMode == 2) {
					dot = level < ORDERED_MATRIX[y % 4][x % 4] * 16 + 8;
				} else {
					dot = level < threshold;
				}
				if (dot) {
					data[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
				}
			}
		}
		return data;
	}

	private static void diffuse(int[] gray, int width, int height, int x, int y, int error) {
		if (x >= 0 && x < width && y < height) {
			gray[y * width + x] += error;
		}
	}
}
