/*
 * Builds the byte arrays an app sends to a label printer, and sends nothing itself. Page, text,
 * barcode, QR, PDF417, box, line, graphic, print and cut commands are CPCL-style text lines built
 * from the CommandString constants and turned into bytes by the two getBytes helpers. Most
 * settings commands instead begin with the same seven leading bytes and then follow one of four
 * layouts, built by commandGetString, commandSetString, commandDoString and commandSetKey. The
 * fixed-array methods are ready-made outputs of those layouts. No state is kept between calls
 * apart from the shared getCommandPackage array.
 */
package com.common.sdk.command.cpcl;

import com.common.sdk.constant.CPCLAlignEnum;
import com.common.sdk.constant.CPCLBarcodeEnum;
import com.common.sdk.constant.CPCLTextEnum;
import com.common.sdk.data.BarcodeUnderText;
import com.common.sdk.util.Tools;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public class CommandData {

	/**
	 * 查询 pack_length 参数的指令
	 */
	public static byte[] getCommandPackage = {0x1b, 0x1c, 0x26, 0x20,
			0x56, 0x31, 0x20, 0x67, 0x65, 0x74, 0x76, 0x61, 0x6c, 0x20, 0x22,
			0x70, 0x61, 0x63, 0x6b, 0x5f, 0x6c, 0x65, 0x6e, 0x67, 0x74, 0x68,
			0x22, 0xd, 0xa};



	/**
	 * Encodes with the platform default charset; a null data makes getBytes throw, which is
	 * caught, so the caller gets null instead of an exception.
	 */
	public static byte[] getBytes(String data) {
		try {
			return data.getBytes();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same as the one-argument form, but an unknown charset name (UnsupportedEncodingException) or
	 * a null argument also ends in a null return.
	 */
	public static byte[] getBytes(String data, String charset) {
		try {
			return data.getBytes(charset);
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] getIntoSettingCommand() {
		// A fixed output of the commandDoString layout: the same eleven leading bytes, a name,
		// then the closing bytes.
		byte[] back = {0x1b, 0x1c, 0x26, 0x20, 0x56, 0x31, 0x20, 0x64, 0x6f, 0x20, 0x22,
				0x75, 0x6e, 0x6c, 0x6f, 0x63, 0x6b, 0x5f, 0x70, 0x61, 0x72, 0x61, 0x22,
				0xd, 0xa};
		return back;
	}

	public static byte[] getSetPageTypeCommand(int i) {
		// The cast keeps only the low 8 bits, so 300 becomes 44 and -1 becomes 0xff.
		byte b = (byte) i;
		// Starts with the same fifteen format bytes as commandSetKey, and the page type byte is
		// placed last.
		byte[] back = {0x1b, 0x1c, 0x26, 0x20, 0x56, 0x31, 0x20, 0x73, 0x65, 0x74, 0x6b, 0x65,
				0x79, 0xd, 0xa, 0x0, (byte) 0xce, 0x0, 0x1, b};
		return back;
	}

	/**
	 * 
	 * 第1步：设置打印页面 ( 请参考CPCL SDK 规范里面的范例)
	 */

	public static byte[] getPrintAreaSizeCommand(String offset, String hRes,
			String vRes, String height, String qty) {

		// Joins the five fields with single spaces after "! " and ends with CRLF; for example
		// "0","200","200","400","1" gives "! 0 200 200 400 1\r\n". The values are not checked, so
		// an empty string leaves a double space.
		StringBuilder command = new StringBuilder();
		command.append("! ");
		command.append(offset).append(" ").append(hRes).append(" ");
		command.append(vRes).append(" ");
		command.append(height).append(" ").append(qty).append("\r\n");
		byte[] result = getBytes(command.toString());
		return result;
	}

	/**
	 * 
	 * 第2步：打印任务， 当页面设置和文字、条码、图片等都编辑成指令组合后，发送打印任务指令让打印机工作。
	 *          2.1 使用POPRINT 指令 在完成一张标签之后打印一张;【Certified printing mode】
	 *          2.2 使用PRINT 指令， cpcl 模式把在设置的页面数全部完成打印;【Print mode】
	 */
	public static byte[] getPrintCommand() {
		byte[] result = getBytes("PRINT\r\n");
		return result;
	}

	public static byte[] getPoPrintCommand() {
		byte[] result = getBytes("POPRINT\r\n");
		return result;
	}

	public static byte[] getSelfCommand() {

		// Fixed seven-byte sequence that does not use the shared settings prefix.
		return new byte[]{0x1D, 0x28, 0x41, 0x02, 0x00, 0x00, 0x02};
	}


	public static byte[] getPaperTypeCPCLCommand(int paper) {

		// Paper is cast to a byte, so only its low 8 bits reach the printer.
		return new byte[]{0x1B, 0x63, 0x30, (byte) paper};
	}

	public static byte[] getPaperTypeCPCLPlus(int paper) {
		byte b = (byte) paper;
		// Same layout as commandSetString with a fixed key, but the value is the single raw byte b
		// between the two 0x22 bytes rather than GB2312 text.
		byte[] back = {0x1b, 0x1c, 0x26, 0x20, 0x56, 0x31, 0x20, 0x73, 0x65, 0x74,
				0x76, 0x61, 0x6c, 0x20, 0x22, 0x70, 0x61, 0x70, 0x65, 0x72,
				0x5f, 0x74, 0x79, 0x70, 0x65, 0x22, 0x20, 0x22, b, 0x22, 0xd,
				0xa};
		return back;
	}

	public static byte[] getWifiCommand() {
		// Fixed output of the commandGetString layout; getElectricityCommand and getVoltageCommand
		// below differ from it only in the key bytes.
		byte[] back = {0x1b, 0x1c, 0x26, 0x20, 0x56, 0x31, 0x20, 0x67, 0x65, 0x74, 0x76,
				0x61, 0x6c, 0x20, 0x22, 0x61, 0x75, 0x74, 0x6f, 0x5f, 0x77, 0x69,
				0x66, 0x69, 0x22, 0xd, 0xa};
		return back;
	}

	public static byte[] setRestartWifi() {
		// Fixed output of the commandDoString layout, like getIntoSettingCommand and saveCommand.
		byte[] back = {0x1b, 0x1c, 0x26, 0x20, 0x56, 0x31, 0x20, 0x64, 0x6f, 0x20, 0x22,
				0x72, 0x65, 0x73, 0x74, 0x61, 0x72, 0x74, 0x5f, 0x77, 0x69, 0x66, 0x69,
				0x22, 0xd, 0xa};
		return back;

	}

	public static byte[] commandDoString(String service) {
		// The service name is encoded with the platform default charset, not GB2312 as in
		// commandSetString.
		byte[] serviceByte = service.getBytes();
		// The layout is the eleven leading bytes, then the service bytes, then 0x22 and CRLF.
		byte[] back = Tools.mergeBytes(new byte[]{0x1b, 0x1c, 0x26, 0x20, 0x56, 0x31, 0x20,
				0x64, 0x6f, 0x20, 0x22}, serviceByte, new byte[]{0x22, 0xd, 0xa});
		return back;
	}

	public static byte[] commandSetString(String key, String... values) {
		// Starts empty, so an empty values array leaves nothing between the 0x22 bytes.
		byte[] valuesByte = new byte[0];
		// Each value is GB2312-encoded and a 0x2c byte goes between neighbours, with none after
		// the last; values "a","b" become a, 0x2c, b.
		for (int i = 0; i < values.length; i++) {
			try {
				byte[] valueByte = values[i].getBytes("GB2312");
				valuesByte = Tools.mergeBytes(valuesByte, valueByte);
				if (i != values.length - 1) {
					valuesByte = Tools.mergeBytes(valuesByte, new byte[]{0x2c});
				}
			} catch (Exception e) {
				// A value that cannot be encoded, or a null element, makes the whole command null
				// rather than partial.
				return null;
			}
		}
		byte[] keyByte = key.getBytes();
		// Layout: fifteen leading bytes, key, 0x22 0x20 0x22, joined values, 0x22 and CRLF.
		byte[] back = Tools.mergeBytes(new byte[]{0x1b, 0x1c, 0x26, 0x20, 0x56, 0x31, 0x20,
				0x73, 0x65, 0x74, 0x76, 0x61, 0x6c, 0x20, 0x22}, keyByte, new byte[]{
				0x22, 0x20, 0x22}, valuesByte, new byte[]{0x22, 0xd, 0xa});
		return back;
	}

	public static byte[] commandSetKey(byte[] key, int keyType,
									   byte[] values) {
		// Binary layout, unlike the quoted string forms: these format bytes, one type byte, the
		// key bytes as given, one length byte, then the values.
		byte[] commandFormat = {0x1b, 0x1c, 0x26, 0x20, 0x56, 0x31, 0x20, 0x73, 0x65, 0x74,
				0x6b, 0x65, 0x79, 0xd, 0xa};
		byte[] keyTypeBytes = {(byte) keyType};
		// Only the low 8 bits of the length are kept, so a 300-byte value is announced as 44.
		byte[] valueLengthBytes = {(byte) values.length};
		return Tools.mergeBytes(commandFormat,
				keyTypeBytes, key, valueLengthBytes, values);
	}

	public static byte[] commandGetString(String key) {
		// The key is encoded with the platform default charset and wrapped as fifteen leading
		// bytes, key, then 0x22 and CRLF.
		byte[] keyByte = key.getBytes();
		byte[] back = Tools.mergeBytes(new byte[]{0x1b, 0x1c, 0x26, 0x20, 0x56, 0x31, 0x20,
				0x67, 0x65, 0x74, 0x76, 0x61, 0x6c, 0x20, 0x22}, keyByte, new byte[]{
				0x22, 0xd, 0xa});
		return back;
	}

	public static byte[] getElectricityCommand() {
		return new byte[]{0x1b, 0x1c, 0x26, 0x20, 0x56, 0x31, 0x20, 0x67, 0x65, 0x74,
				0x76, 0x61, 0x6c, 0x20, 0x22, 0x62, 0x61, 0x74, 0x5f, 0x72,
				0x61, 0x74, 0x69, 0x6f, 0x22, 0xd, 0xa};
	}

	public static byte[] getVoltageCommand() {
		return new byte[]{0x1b, 0x1c, 0x26, 0x20, 0x56, 0x31, 0x20, 0x67, 0x65, 0x74,
				0x76, 0x61, 0x6c, 0x20, 0x22, 0x70, 0x72, 0x69, 0x6e, 0x74,
				0x65, 0x72, 0x5f, 0x76, 0x6f, 0x6c, 0x74, 0x61, 0x67, 0x65,
				0x22, 0xd, 0xa};
	}

	public static byte[] saveCommand() {
		return new byte[]{0x1b, 0x1c, 0x26, 0x20, 0x56, 0x31, 0x20, 0x64, 0x6f, 0x20, 0x22,
				0x73, 0x61, 0x76, 0x65, 0x5f, 0x70, 0x61, 0x72, 0x61, 0x6d, 0x5f,
				0x7a, 0x6f, 0x6e, 0x65, 0x22, 0xd, 0xa};
	}

	public static byte[] setBluetoothName(byte[] name) {
		// The header starts with commandSetKey's format bytes, then has fixed bytes, and the name
		// is appended unchanged after them.
		byte[] head = {0x1b, 0x1c, 0x26, 0x20, 0x56, 0x31, 0x20, 0x73, 0x65, 0x74, 0x6b, 0x65,
				0x79, 0xd, 0xa, 0x01, 0x74, 0x00, 0x20};
		return Tools.mergeBytes(head, name);
	}

	public static byte[] getPrintSelfCommand() {
		// Fixed bytes forming three lines, each ending in 0x0D 0x0A; it does not use the settings
		// prefix.
		return new byte[]{0x21, 0x20,
				0x55, 0x54, 0x49, 0x4C, 0x49, 0x54, 0x49, 0x45, 0x53, 0x0D, 0x0A, 0x52, 0x2D, 0x53, 0x45, 0x4C,
				0x46, 0x50, 0x52, 0x49, 0x4E, 0x54, 0x0D, 0x0A, 0x50, 0x52, 0x49, 0x4E, 0x54, 0x0D, 0x0A};
	}

	/**
	 * Keywords for the text commands. Constants ending in a space take their argument appended
	 * directly. Those without one, such as PRINT or CUT, are complete words. XD, YD, C and S carry
	 * a space on both sides, so they sit between two values without extra SPACE.
	 */
	public static class CommandString{
		public final static String DISCONNECT_BT = "Disconnect_BT";
		public final static String PRINTER_VERSION = "printer_version";

		public final static String SET_LAYER = "SETLAYER ";
		public final static String END = "\r\n";
		public final static String SPACE = " ";
		public final static String PRINT = "PRINT";
		public final static String POPRINT = "POPRINT";
		public final static String CUT = "CUT";
		public final static String PARTIAL_CUT = "PARTIAL-CUT";
		public final static String ENCODING = "ENCODING ";
		public final static String BACKFEED = "BACKFEED ";
		public final static String FORM = "FORM ";
		public final static String SETBOLD = "SETBOLD ";

		public final static String SETMAG = "SETMAG ";
		public final static String INVERSE_LINE = "INVERSE-LINE ";
		public final static String BARCODE_TEXT = "BARCODE-TEXT ";
		public final static String BARCODE_TEXT_OFF = "BARCODE-TEXT OFF";
		public final static String QR = "QR";
		public final static String M = "M";
		public final static String U = "U";
		public final static String MA = "MA,";
		public final static String ENDQR = "ENDQR";

		public final static String PDF_417 = "PDF-417";
		public final static String XD = " XD ";
		public final static String YD = " YD ";
		public final static String C = " C ";
		public final static String S = " S ";
		public final static String BOX = "BOX ";
		public final static String LINE = "LINE ";
		public final static String CG = "CG ";
		public final static String CGLZO = "CGLZO ";
		public final static String CONTRAST = "CONTRAST ";
		public final static String SPEED = "SPEED ";
		public final static String COUNTRY = "COUNTRY ";
		public final static String BEEP = "BEEP ";
		public final static String UNDERLINE_ON = "UNDERLINE ON";
		public final static String UNDERLINE_OFF = "UNDERLINE OFF";
		public final static String PW = "PW ";
		public final static String TL = "TL ";
		public final static String CC = "CC";
		public final static String BACKGROUND = "BACKGROUND ";
		public final static String BKT = "BKT ";
		public final static String RFID_PRINT = "rfid_print";
		public final static String RFID_WR = "rfid_wr";
		public final static String RFID_CALIBRATE = "rfid_calibrate";
	}
	public static byte[] getLayerCommand(int layer){
		// Calls String.getBytes directly rather than the helper, so it uses the default charset
		// and cannot return null.
		return (CommandString.SET_LAYER+layer+CommandString.END).getBytes();
	}

	public static byte[] getPrinterVersionCommand(){
		// Produces the commandGetString layout with the PRINTER_VERSION key.
		return commandGetString(CommandString.PRINTER_VERSION);
	}
	public static byte[] getCUTCommand(int type){
		// Only 0 selects a full CUT; any other value, including negatives, gives PARTIAL-CUT.
		if(type==0){
			return getBytes(CommandString.CUT+CommandString.END);
		}
		return getBytes(CommandString.PARTIAL_CUT+CommandString.END);
	}
	public static byte[] getEncodingCommand(String type){
		return getBytes(CommandString.ENCODING+type+CommandString.END);
	}
	public static byte[] getBackFeedCommand(String value){
		return getBytes(CommandString.BACKFEED+value+CommandString.END);
	}

	public static byte[] getFormCommand(){
		return getBytes(CommandString.FORM+CommandString.END);
	}
	/**
	 * 打印tText
	 * @param env UTF-8
	 */
	public static byte[] getTextCommand(CPCLTextEnum textEnum, String font, String size,
			String x, String y, String text, String env) {

		// Fields are joined in the order command, font, size, x, y, text with single spaces and
		// closed by CRLF. Only this step uses env as the charset, so text outside it gives a null
		// result.
		StringBuilder command = new StringBuilder();
		command.append(textEnum.getValue());
		command.append(CommandString.SPACE).append(font)
				.append(CommandString.SPACE).append(size)
				.append(CommandString.SPACE).append(x).append(CommandString.SPACE)
				.append(y).append(CommandString.SPACE);
		command.append(text).append(CommandString.END);
		byte[] result = getBytes(command.toString(), env);
		return result;
	}
	@NotNull
	public static byte[] getBoldCommand(@NotNull String bold){
		return getBytes(CommandString.SETBOLD+bold+CommandString.END);
	}
	@NotNull
	public static byte[] getMagCommand(@NotNull String wMag,@NotNull String hMag){
		// Width and height magnification share one line; "2","3" gives "SETMAG 2 3\r\n".
		return getBytes(CommandString.SETMAG+wMag+CommandString.SPACE+hMag+CommandString.END);
	}
	@NotNull
	public static byte[] getInverseLineCommand(@NotNull String leftX,@NotNull String leftY,
											   @NotNull String rightX,@NotNull String rightY,
											   @NotNull String width){
		return getBytes(CommandString.INVERSE_LINE+leftX+CommandString.SPACE+
				leftY+CommandString.SPACE+rightX+CommandString.SPACE+
				rightY+CommandString.SPACE+width+CommandString.END);
	}
	@NotNull
	public static byte[] getTextFontCommand(@NotNull CPCLTextEnum type,@NotNull String font,
											int xMul,int yMul,int x, int y,
											@NotNull String text,@NotNull String charset){
		// Same layout as getTextCommand, but the magnifications and coordinates are ints, so they
		// are written as decimal text.
		String command = type.getValue()+CommandString.SPACE+font+CommandString.SPACE+
				xMul+CommandString.SPACE+yMul+CommandString.SPACE+x+CommandString.SPACE+
				y+CommandString.SPACE+text+CommandString.END;
		return getBytes(command,charset);
	}
	@NotNull
	public static byte[] getAlignCommand(@NotNull CPCLAlignEnum alignEnum){
		// The line is just the enum's align text plus CRLF.
		return getBytes(alignEnum.getAlign()+CommandString.END);
	}

	/**
	 *
	 * @param type 条形码类型
	 * @param width 窄条形宽度
	 * @param ratio 宽窄比
	 * @param height 条形码高度
	 * @param x start x
	 * @param y start y
	 * @param content 条形码内容
	 * @param bt 是否在条形码下面打印内容
	 */
	@NotNull
	public static byte[] getBarcodeCommand(@NotNull CPCLBarcodeEnum barcodeEnum, @NotNull String type,
										   @NotNull String width, @NotNull String ratio,
										   @NotNull String height, @NotNull String x,
										   @NotNull String y, @NotNull String content,
										   BarcodeUnderText bt){
		// Builds one barcode line: enum value, type, width, ratio, height, x, y, content.
		String command = barcodeEnum.getValue()+CommandString.SPACE+type+CommandString.SPACE+
				width+CommandString.SPACE+ratio+CommandString.SPACE+height+CommandString.SPACE+
				x+CommandString.SPACE+y+CommandString.SPACE+content+CommandString.END;
		if(bt!=null){
			// With under-text settings, the barcode line is wrapped by a BARCODE-TEXT line before
			// it and BARCODE-TEXT OFF after it. The setting is therefore switched off again before
			// any later command in the same buffer; with bt null only the barcode line is sent.
			command =  CommandString.BARCODE_TEXT+bt.getNumber()+
					CommandString.SPACE+bt.getSize()+CommandString.SPACE+
					bt.getOffset()+CommandString.END+command+
					CommandString.BARCODE_TEXT_OFF+CommandString.END;
		}
		return getBytes(command);
	}

	/**
	 *
	 * @param type 二维码类型
	 * @param x 起始坐标x
	 * @param y 起始坐标y
	 * @param hardness QR码软硬
	 * @param size QR码大小
	 * @param content 二维码内容
	 */
	@NotNull
	public static byte[] getQRCodeCommand(@NotNull CPCLBarcodeEnum type,
										  @NotNull String x, @NotNull String y,
										  @NotNull String hardness, @NotNull String size,
										  @NotNull String content){
		// Three lines. With x "10", y "20", hardness "2", size "6" and content "abc", the result
		// is "<enum value> QR 10 20 M 2 U 6\r\nMA,abc\r\nENDQR\r\n". The content follows "MA,"
		// with no space.
		return getBytes(type.getValue()+CommandString.SPACE+CommandString.QR+CommandString.SPACE+
				x+CommandString.SPACE+y+CommandString.SPACE+CommandString.M+CommandString.SPACE+
				hardness+CommandString.SPACE+CommandString.U+CommandString.SPACE+size+CommandString.END+
				CommandString.MA+content+CommandString.END+
				CommandString.ENDQR+CommandString.END);
	}

	/**
	 * 打印pdf417
	 */
	@NotNull
	public static byte[] getPDF417Command(@NotNull CPCLBarcodeEnum type,
										  @NotNull String x, @NotNull String y,
										  @NotNull String xDot, @NotNull String yDot,
										  @NotNull String columns, @NotNull String safty,
										  @NotNull String content){
		// Two lines: a header such as "<enum value> PDF-417 10 20 XD 2 YD 6 C 3 S 1\r\n", then the
		// content followed by CRLF.
		return getBytes(type.getValue()+CommandString.SPACE+CommandString.PDF_417+CommandString.SPACE+
				x+CommandString.SPACE+y+CommandString.XD+
				xDot+CommandString.YD+yDot+CommandString.C+
				columns+CommandString.S+safty+CommandString.END+
				content+CommandString.END);
	}

	/**
	 * 打印矩形框
	 * @param leftX 起始x
	 * @param leftY 起始y
	 * @param rightX 结束x
	 * @param rightY 结束y
	 * @param width 矩形框线宽
	 */
	@NotNull
	public static byte[] getBoxCommand(@NotNull String leftX, @NotNull String leftY,
									   @NotNull String rightX, @NotNull String rightY,
									   @NotNull String width){
		// Corner coordinates and line width are written in that order on one CRLF-ended line;
		// getLineCommand below uses the same order.
		return getBytes(CommandString.BOX+leftX+CommandString.SPACE+
				leftY+CommandString.SPACE+rightX+CommandString.SPACE+rightY+CommandString.SPACE+
				width+CommandString.END);
	}

	/**
	 * 打印直线
	 * @param leftX 起始x
	 * @param leftY 起始y
	 * @param rightX 结束x
	 * @param rightY 结束y
	 * @param width 线宽
	 */
	@NotNull
	public static byte[] getLineCommand(@NotNull String leftX, @NotNull String leftY,
									   @NotNull String rightX, @NotNull String rightY,
									   @NotNull String width){
		return getBytes(CommandString.LINE+leftX+CommandString.SPACE+
				leftY+CommandString.SPACE+rightX+CommandString.SPACE+rightY+CommandString.SPACE+
				width+CommandString.END);
	}

	@NotNull
	public static byte[] getCGCommand(int widthByte, int height, int x, int y){
		// Only the header is written here: width in bytes, height, x and y, each followed by a
		// space, with no line end.
		return getBytes(CommandString.CG+widthByte+CommandString.SPACE+height+CommandString.SPACE+
				x+CommandString.SPACE+y+CommandString.SPACE);
	}

	@NotNull
	public static byte[] getCGLZOCommand(int widthByte, int height, int x, int y, int size, @NotNull byte[] content){
		// The header line carries a caller-supplied size and ends in CRLF. The compressed content
		// follows as raw bytes and a final CRLF closes it. Size is not taken from content.length,
		// so the two must agree at the call site.
		byte[] result = getBytes(CommandString.CGLZO + widthByte + CommandString.SPACE + height
				+ CommandString.SPACE + x + CommandString.SPACE + y + CommandString.SPACE
				+ size + CommandString.END);
		return Tools.mergeBytes(result,content,getBytes(CommandString.END));
	}

	/**
	 *
	 * @param value 参数值
	 */
	@NotNull
	public static byte[] getContrastCommand(@NotNull String value){
		return getBytes(CommandString.CONTRAST+value+CommandString.END);
	}

	/**
	 * 设置打印速度
	 */
	@NotNull
	public static byte[] getSpeedCommand(@NotNull String level){
		return getBytes(CommandString.SPEED+level+CommandString.END);
	}

	/**
	 * 设置编码
	 */
	@NotNull
	public static byte[] getCountryCommand(@NotNull String country){
		return getBytes(CommandString.COUNTRY+country+CommandString.END);
	}

	/**
	 * 设置蜂鸣器
	 */
	@NotNull
	public static byte[] getBeepCommand(@NotNull String switchOf){
		return getBytes(CommandString.BEEP+switchOf+CommandString.END);
	}

	@NotNull
	public static byte[] getUnderLineCommand(boolean onoff){
		// False, or the default, gives UNDERLINE OFF; true switches to UNDERLINE ON.
		String command = CommandString.UNDERLINE_OFF;
		if(onoff){
			command = CommandString.UNDERLINE_ON;
		}
		command+=CommandString.END;
		return getBytes(command);
	}

	/**
	 * PW 指令
	 */
	@NotNull
	public static byte[] getPWCommand(@NotNull String position){
		return getBytes(CommandString.PW+position+CommandString.END);
	}

	/**
	 * 返回状态
	 */
	@NotNull
	public static byte[] getPrinterStatusCommand(){
		// Fixed two-byte query with no line ending.
		return new byte[]{0x1b,0x68};
	}

	/**
	 * 打印带有TT字库的文字
	 * @param x x位置
	 * @param s 字体大小
	 * @param name 字体名字
	 * @param width 宽度
	 * @param high 高度
	 * @param space 字间距
	 * @param text 内容，直接接在字间距后面，中间不加空格
	 * @param charset 编码格式
	 */
	@NotNull
	public static byte[] getTLCommand(int x,@NotNull String s,@NotNull String name,@NotNull String width,
									  @NotNull String high,@NotNull String space,
									  @NotNull String text, String charset){
		// Fields are joined by spaces in the order x, s, name, width, high, space, and the text is
		// appended directly after space. Example: 0,"24","F","1","1","2","Hi" gives "TL 0 24 F 1 1
		// 2Hi\r\n".
		String command = CommandString.TL+x+CommandString.SPACE+s+CommandString.SPACE+
				name+CommandString.SPACE+width+CommandString.SPACE+high+CommandString.SPACE+
				space+text+CommandString.END;
		return getBytes(command,charset);
	}


	@NotNull
	public static byte[] getOpenEndStaticCommand(boolean open){
		// The flag becomes byte 1 or 0, placed fourth in the six-byte command.
		byte merge = 0;
		if(open){
			merge = 1;
		}
		return new byte[]{0x1b,0x1b,0x31,merge,0xd,0xa};

	}

	/**
	 * 打印背景文字
	 * @param startX 起始x
	 * @param startY 起始y
	 * @param width 文字宽
	 * @param high 文字高
	 * @param text 字库名+空格+背景内容
	 * @param charset 编码格式
	 */
	@NotNull
	public static byte[] getBackgroundCommand(int startX,int startY,int width,int high,@NotNull String text,@NotNull String charset){
		// Two lines: "BACKGROUND <high>" and then "BKT <width> 0 <startX> <startY> <text>", with
		// the 0 written as a literal. For example, 10,20,30,40,"F X" gives "BACKGROUND 40\r\nBKT
		// 30 0 10 20 F X\r\n", encoded in charset.
		return getBytes(CommandString.BACKGROUND+high+CommandString.END+
				CommandString.BKT+width+" 0 "+startX+CommandString.SPACE+
				startY+CommandString.SPACE+text+CommandString.END,charset);
	}
}
