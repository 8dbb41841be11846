package com.common.sdk.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Byte helpers shared by the command builders and connections.
 */
public class Tools {

	/**
	 * The arrays joined in order.
	 */
	public static byte[] mergeBytes(byte[]... arrays) {
		int length = 0;
		for (byte[] array : arrays) {
			length += array.length;
		}
		byte[] merged = new byte[length];
		int offset = 0;
		for (byte[] array : arrays) {
			System.arraycopy(array, 0, merged, offset, array.length);
			offset += array.length;
		}
		return merged;
	}

	/**
	 * The low 2 bytes of value, low byte first.
	 */
	public static byte[] intTo2BytesL(int value) {
		return new byte[]{(byte) value, (byte) (value >> 8)};
	}

	/**
	 * The 4 bytes of value, low byte first.
	 */
	public static byte[] intTo4BytesL(int value) {
		return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
	}

	/**
	 * data cut into consecutive blocks of size bytes; the last block holds what is left.
	 */
	public static List<byte[]> addBytesToList(byte[] data, int size) {
		List<byte[]> blocks = new ArrayList<>();
		for (int start = 0; start < data.length; start += size) {
			blocks.add(Arrays.copyOfRange(data, start, Math.min(start + size, data.length)));
		}
		return blocks;
	}

	/**
	 * Each byte as two upper-case hex digits and a space, so byte i starts at position 3 * i.
	 */
	public static String byteToHex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			hex.append(String.format("%02X ", b & 0xff));
		}
		return hex.toString();
	}
}
