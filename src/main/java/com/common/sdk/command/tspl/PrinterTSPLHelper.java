package com.common.sdk.command.tspl;

import LZO_Compress.LZOCompress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.sdk.connect.BTConnection;
import com.common.sdk.connect.BaseConnection;
import com.common.sdk.connect.USBConnect;
import com.common.sdk.connect.WifiConnect;
import com.common.sdk.constant.ImageTypeEnum;
import com.common.sdk.constant.PublicFunction;
import com.common.sdk.util.Log;
import com.common.sdk.util.PrinterDataCore;
import com.common.sdk.util.Tools;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Builds TSPL commands and sends each one over the BaseConnection given at construction. When that
 * connection is null, methods send nothing and return false. isPortOpen and sPortType are static,
 * so all instances share them.
 */
public class PrinterTSPLHelper implements Serializable {
	private static String mDefault = "Default,Chinese Simplified";
	private static String usb = "USB";
	private static String bluetooth = "Bluetooth";
	private static String wiFi = "WiFi";
	private BaseConnection mBaseOperator = null;
	/**
	 * Charset for text content and command strings. codepage replaces it.
	 */
	private String languageEncode = "GBK";
	private static boolean isPortOpen = false;
	private String printerTAG = "";
	private static String sPortType = "";
	
	public String getLanguageEncode() {
		return languageEncode;
	}

	public void setLanguageEncode(String languageEncode) {
		this.languageEncode = languageEncode;
	}

	/**
	 * sefTest.
	 * @return RETURN TRUE of success ,else FALSE.
	 */
	public boolean selfTest() {
		return writeData(Command.getSelfTestCMD());
	}

	/**
	 * printAreaSize.
	 * @param width 标签宽度 inch
	 * @param height 标签长度 inch
	 * @return RETURN TRUE TRUE of success ,else FALSE.
	 */
	public boolean printAreaSize(String width, String height) {
		return writeData(Command.getSizeCMD(width, height));
	}

	/**
	 * gap.
	 * @param m 纵向间距 inch
	 * @param n 纵向偏距 inch
	 * @return RETURN TRUE TRUE of success ,else FALSE.
	 */
	public boolean gap(String m, String n) {
		return writeData(Command.getGapCMD(m, n));
	}

	/**
	 * bLine.
	 * @param m 纵向间距 inch
	 * @param n 纵向偏距 inch
	 * @return RETURN TRUE TRUE of success ,else FALSE.
	 */
	public boolean bLine(String m, String n) {
		// Unlike the other inch setters, m and n must parse as integers; otherwise Integer.valueOf
		// throws NumberFormatException.
		return writeData(Command.getBLineCMD(Integer.valueOf(m), Integer.valueOf(n)));
	}

	/**
	 * offset :
	 * 
	 * @param offset
	 *            :1-999
	 * @return RETURN TRUE TRUE of success ,else FALSE.
	 */
	public boolean offset(String offset) {
		return writeData(Command.getOffsetCMD(offset));
	}

	/**
	 * print :
	 * 
	 * @param set
	 *            :1-9999
	 * @param copy
	 *            :1-9999
	 * @return RETURN TRUE TRUE of success ,else FALSE.
	 */
	public boolean print(String set, String copy) {
		return writeData(Command.getPrintCMD(set, copy));
	}

	/**
	 * cls:
	 * 
	 * @return RETURN TRUE TRUE of success ,else FALSE.
	 */
	public boolean cls() {
		return writeData(Command.getClsCMD());
	}

	/**
	 * printBarcode 默认条形码参数.
	 * 
	 * @param content
	 *            条形码内容
	 * @return 是否成功
	 */
	public boolean printBarcode(String content) {
		// Prints at the origin with type "128", height 48, readable text on, no rotation, and
		// narrow and wide bars of 2.
		return printBarcode("0", "0", "128", "48", "1", "0", "2", "2", content);
	}

	/**
	 * printBarcode 打印条形码.
	 * 
	 * @param x
	 *            条形码x轴坐标
	 * @param y
	 *            条形码y轴坐标
	 * @param codeType
	 *            条形码类形参照枚举 BCS_OF_1D
	 * @param height
	 *            条形码高度
	 * @param humanReadable
	 *            可读 1 隐藏0
	 * @param rotation
	 *            旋转角度
	 * @param narrow
	 *            窄条宽度
	 * @param wide
	 *            宽条宽度
	 * @param content
	 *            条形码内容
	 * @return 是否成功
	 */
	public boolean printBarcode(String x, String y, String codeType, String height, String humanReadable, String rotation,
			String narrow, String wide, String content) {
		return writeData(Command.getBarcodeCMD(x, y, codeType, height, humanReadable, rotation, narrow, wide, content));
	}

	/**
	 * printQRCode 默认二维码参数.
	 * 
	 * @param content
	 *            二维码内容
	 * @return 是否成功
	 */
	public boolean printQRCode(String content) {
		return printQRCode("0", "0", "H", "4", "A", "0", content);
	}

	/**
	 * printQRCode 打印二维码.
	 * 
	 * @param x
	 *            二维码x轴
	 * @param y
	 *            二维码y轴
	 * @param eccLevel
	 *            L(7%) M(15%) Q(25%) H(30%)
	 * @param cellWidth
	 *            Cell width(1~10)
	 * @param mode
	 *            手动模式：M1 自动模式：M2
	 * @param rotation
	 *            顺时针旋转角度
	 * @param content
	 *            二维码内容
	 * @return 是否成功
	 */
	public boolean printQRCode(String x, String y, String eccLevel, String cellWidth, String mode, String rotation, String content) {
		return writeData(Command.getQRCodeCMD(x, y, eccLevel, cellWidth, mode, rotation, content));
	}

	/**
	 * printText 默认文字打印参数.
	 * 
	 * @param content
	 *            打印内容
	 * @return 是否成功
	 */
	public boolean printText(String content) {
		return printText("0", "0", "0", "0", "1", "1", 1, content);
	}

	/**
	 * printText打印文字
	 * 
	 * @param x
	 *            文字X轴
	 * @param y
	 *            文字Y轴
	 * @param font
	 *            打印字体 以点阵字体为例
	 * @param rotation
	 *            旋转角度
	 * @param xMultiplication
	 *            宽度
	 * @param yMultiplication
	 *            高度
	 * @param alignment
	 *            超过行宽后的对齐方式
	 * @param content
	 *            打印内容
	 * @return 是否成功
	 */
	public boolean printText(String x, String y, String font, String rotation, String xMultiplication, String yMultiplication,
			int alignment, String content) {
		return writeData(Command.getTextCMD(x, y, font, rotation, xMultiplication, yMultiplication, alignment,
				getContentBytes(content)));
	}

	/**
	 * printText打印文字
	 * 
	 * @param x
	 *            文字X轴
	 * @param y
	 *            文字Y轴
	 * @param font
	 *            打印字体
	 * @param rotation
	 *            旋转角度
	 * @param size
	 *            打印大小
	 * @param alignment
	 *            超过行宽后的对齐方式
	 * @param content
	 *            打印内容
	 * @return 是否成功
	 * @throws Exception 异常
	 */
	public boolean printText(String x, String y, String font, String rotation, int size, int alignment, String content)
			throws Exception {
		String xMultiplication = "1";
		String yMultiplication = "1";

		// For fonts "0" and "9" the multiplication becomes 8 + 8 × size, so size 3 gives "32";
		// other fonts use the size itself. Sizes outside 1 to 7 keep "1". font must be non-null
		// because equals is called on it.
		switch (size){
		case 1:
			if (font.equals("0") || font.equals("9")) {
				xMultiplication = "16";
				yMultiplication = "16";
			}
			else {
				xMultiplication = "1";
				yMultiplication = "1";
			}
			break;
		case 2:
			if (font.equals("0") || font.equals("9")) {
				xMultiplication = "24";
				yMultiplication = "24";
			}
			else {
				xMultiplication = "2";
				yMultiplication = "2";
			}
			break;
		case 3:
			if (font.equals("0") || font.equals("9")) {
				xMultiplication = "32";
				yMultiplication = "32";
			}
			else {
				xMultiplication = "3";
				yMultiplication = "3";
			}
			break;
		case 4:
			if (font.equals("0") || font.equals("9")) {
				xMultiplication = "40";
				yMultiplication = "40";
			}
			else {
				xMultiplication = "4";
				yMultiplication = "4";
			}
			break;
		case 5:
			if (font.equals("0") || font.equals("9")) {
				xMultiplication = "48";
				yMultiplication = "48";
			}
			else {
				xMultiplication = "5";
				yMultiplication = "5";
			}
			break;
		case 6:
			if (font.equals("0") || font.equals("9")) {
				xMultiplication = "56";
				yMultiplication = "56";
			}
			else {
				xMultiplication = "6";
				yMultiplication = "6";
			}
			break;
		case 7:
			if (font.equals("0") || font.equals("9")) {
				xMultiplication = "64";
				yMultiplication = "64";
			}
			else {
				xMultiplication = "7";
				yMultiplication = "7";
			}
			break;
		default:
			break;
		}

		return printText(x, y, font, rotation, xMultiplication, yMultiplication, alignment, content);
	}

	/**
	 * printText 打印文字(无换行)
	 * 
	 * @param x
	 *            X坐标
	 * @param y
	 *            y坐标
	 * @param font
	 *            字体
	 * @param rotation
	 *            旋转角度
	 * @param xMultiplication
	 *            宽度
	 * @param yMultiplication
	 *            高度
	 * @param content
	 *            打印内容
	 * @return 是否成功
	 * @throws Exception 异常
	 */
	public boolean printText(String x, String y, String font, String rotation, String xMultiplication, String yMultiplication,
			String content) throws Exception {
		StringBuilder data = new StringBuilder();
		data.append("TEXT ").append(x).append(",").append(y).append(",").append("\"");
		data.append(font).append("\"").append(",");
		data.append(rotation).append(",");
		data.append(xMultiplication).append(",");
		data.append(yMultiplication).append(",");
		data.append("\"").append(content).append("\"").append("\r\n");
		// Throws when languageEncode names an unsupported charset. Unlike the alignment overloads,
		// this TEXT line carries no alignment field.
		return writeData(data.toString().getBytes(languageEncode));
	}

	/**
	 * printText 打印文字(无换行)
	 * 
	 * @param x
	 *            X坐标
	 * @param y
	 *            y坐标
	 * @param font
	 *            字体
	 * @param rotation
	 *            旋转角度
	 * @param size 字体大小
	 * @param content 文字内容
	 * @return 是否成功
	 * @throws Exception 异常
	 */
	public boolean printText(String x, String y, String font, String rotation, int size, String content) throws Exception {
		String xMultiplication = "1";
		String yMultiplication = "1";

		// Same size mapping as the overload with alignment: fonts "0" and "9" get 8 + 8 × size,
		// other fonts get the size, and sizes outside 1 to 7 keep "1".
		switch (size){
		case 1:
			if (font.equals("0") || font.equals("9")) {
				xMultiplication = "16";
				yMultiplication = "16";
			}
			else {
				xMultiplication = "1";
				yMultiplication = "1";
			}
			break;
		case 2:
			if (font.equals("0") || font.equals("9")) {
				xMultiplication = "24";
				yMultiplication = "24";
			}
			else {
				xMultiplication = "2";
				yMultiplication = "2";
			}
			break;
		case 3:
			if (font.equals("0") || font.equals("9")) {
				xMultiplication = "32";
				yMultiplication = "32";
			}
			else {
				xMultiplication = "3";
				yMultiplication = "3";
			}
			break;
		case 4:
			if (font.equals("0") || font.equals("9")) {
				xMultiplication = "40";
				yMultiplication = "40";
			}
			else {
				xMultiplication = "4";
				yMultiplication = "4";
			}
			break;
		case 5:
			if (font.equals("0") || font.equals("9")) {
				xMultiplication = "48";
				yMultiplication = "48";
			}
			else {
				xMultiplication = "5";
				yMultiplication = "5";
			}
			break;
		case 6:
			if (font.equals("0") || font.equals("9")) {
				xMultiplication = "56";
				yMultiplication = "56";
			}
			else {
				xMultiplication = "6";
				yMultiplication = "6";
			}
			break;
		case 7:
			if (font.equals("0") || font.equals("9")) {
				xMultiplication = "64";
				yMultiplication = "64";
			}
			else {
				xMultiplication = "7";
				yMultiplication = "7";
			}
			break;
		default:
			break;
		}

		StringBuilder data = new StringBuilder();
		data.append("TEXT ").append(x).append(",").append(y).append(",").append("\"");
		data.append(font).append("\"").append(",");
		data.append(rotation).append(",");
		data.append(xMultiplication).append(",");
		data.append(yMultiplication).append(",");
		data.append("\"").append(content).append("\"").append("\r\n");
		return writeData(data.toString().getBytes(languageEncode));
	}

	/**
	 * printImage.
	 * @param x 打印图片X坐标
	 * @param y 打印图片Y坐标
	 * @param filePath 图片路径
	 * @param isInverted 是否反向打印
	 * @return 是否打印成功
	 * @throws Exception 异常
	 */
	public boolean printImage(String x, String y, String filePath, boolean isInverted)
			throws Exception {
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		int widthByte = 0;
		// Width in bytes, rounded up because each byte holds 8 dots; a 100-pixel-wide bitmap gives
		// 13. BitmapFactory.decodeFile returns null for a file it cannot decode, and getWidth then
		// throws.
		if (bitmap.getWidth() % 8 == 0) {
			widthByte = (bitmap.getWidth() / 8);

		} else {
			widthByte = (bitmap.getWidth() / 8) + 1;
		}
		int height = bitmap.getHeight();
		// The private printImage decodes the same file a second time.
		byte[] data = printImage(filePath, (byte) 0x00, (byte) 0x00);
		return printBitmap(x, y, "" + widthByte, "" + height, "1", data, isInverted);
	}

	/**
	 * printImage. 打印位图
	 * @param x 打印图片X坐标
	 * @param y  打印图片Y坐标
	 * @param bitmap 图片
	 * @param isInverted 是否反向打印
	 * @return 是否打印成功
	 * @throws Exception 异常
	 */
	public boolean printImage(String x, String y, Bitmap bitmap, boolean isInverted)
			throws Exception {
		int widthByte = 0;
		// Width in bytes, rounded up to whole bytes of 8 dots.
		if (bitmap.getWidth() % 8 == 0) {
			widthByte = (bitmap.getWidth() / 8);

		} else {
			widthByte = (bitmap.getWidth() / 8) + 1;
		}
		int height = bitmap.getHeight();
		byte[] data = printBitmap(bitmap, (byte) 0x00, (byte) 0x00);
		return printBitmap(x, y, "" + widthByte, "" + height, "1", data, isInverted);
	}

	/**
	 * speed:
	 * 
	 * @param speed
	 *            1,1.5,2,3,4,5,6
	 * @return RETURN TRUE TRUE of success ,else FALSE.
	 */
	public boolean speed(String speed) {
		return writeData(Command.getSpeedCMD(speed));
	}

	/**
	 * density:
	 * 
	 * @param density
	 *            0-15
	 * @return RETURN TRUE TRUE of success ,else FALSE.
	 */
	public boolean density(String density) {
		return writeData(Command.geDensityCMD(density));
	}

	/**
	 * direction:
	 * 
	 * @param direction
	 *            0 or 1
	 * @return RETURN TRUE TRUE of success ,else FALSE.
	 */
	public boolean direction(String direction) {
		return writeData(Command.getDirectionCMD(direction));
	}

	/**
	 * reference:
	 * 
	 * @param x
	 *            默认值="0"
	 * @param y
	 *            默认值="0"
	 * @return RETURN TRUE TRUE of success ,else FALSE.
	 */
	public boolean reference(String x, String y) {
		return writeData(Command.getReferenceCMD(x, y));
	}

	/**
	 * codepage:
	 * 
	 * @param codepage
	 *            代码页标识符
	 * @return RETURN TRUE TRUE of success ,else FALSE.
	 */
	public boolean codepage(String codepage) {
		// The encoding is switched before the check, so it changes even when false is returned. A
		// codepage that is a substring of mDefault, such as "Default" or "Chinese Simplified",
		// sends no command and returns false.
		this.languageEncode = PublicFunction.getLanguageEncode(codepage);
		if (mDefault.contains(codepage)) {
			return false;
		}
		return writeData(Command.getCodepageCMD(codepage));
	}

	/**
	 * feed:
	 * 
	 * @param label
	 *            >0
	 * @return RETURN TRUE TRUE of success ,else FALSE.
	 */
	public boolean feed(String label) {
		return writeData(Command.getFeedCMD(label));
	}

	/**
	 * formFeed: 换页命令.
	 * @return RETURN TRUE TRUE of success ,else FALSE.
	 */
	public boolean formFeed() {
		return writeData(Command.getFormfeedCMD());
	}

	/**
	 * home: 走回打印机原点
	 * 
	 * @return RETURN TRUE of success ,else FALSE.
	 */
	public boolean home() {
		return writeData(Command.getHomeCMD());
	}

	/**
	 * sound:
	 * 
	 * @param level
	 *            音量[0-9]
	 * @param interval
	 *            间隔[1-4095]
	 * @return RETURN TRUE of success ,else FALSE.
	 */
	public boolean sound(String level, String interval) {
		return writeData(Command.getSoundCMD(level, interval));
	}

	/**
	 * cut:
	 * 
	 * @return RETURN TRUE of success ,else FALSE.
	 */
	public boolean cut() {
		return writeData(Command.getCutCMD());
	}

	/**
	 * limitfeed:
	 * 
	 * @param limit
	 *            [0-100]
	 * @return RETURN TRUE of success ,else FALSE.
	 */
	public boolean limitFeed(String limit) {
		return writeData(Command.getLimitfeedCMD(limit));
	}

	/**
	 * bar:
	 * 
	 * @param x
	 *            条码的横坐标
	 * @param y
	 *            条码的纵坐标
	 * @param width
	 *            线的宽度
	 * @param height
	 *            线的高度
	 * @return RETURN TRUE of success ,else FALSE.
	 */
	public boolean bar(String x, String y, String width, String height) {
		return writeData(Command.getBarCMD(x, y, width, height));
	}

	/**
	 * box:
	 * 
	 * @param x
	 *            条码左上角的横坐标
	 * @param y
	 *            条码左上角的纵坐标
	 * @param xend
	 *            条码右下角的横坐标
	 * @param yend
	 *            条码右下角的纵坐标
	 * @param thickness
	 *            线条的厚度
	 * @return RETURN TRUE of success ,else FALSE.
	 */
	public boolean box(String x, String y, String xend, String yend, String thickness) {
		return writeData(Command.getBoxCMD(x, y, xend, yend, thickness));
	}

	/**
	 * erase:
	 * 
	 * @param x
	 *            起始点的横坐标
	 * @param y
	 *            起始点的纵坐标
	 * @param width
	 *            元素宽度
	 * @param height
	 *            元素高度
	 * @return RETURN TRUE of success ,else FALSE.
	 */
	public boolean erase(String x, String y, String width, String height) {
		return writeData(Command.getEraseCMD(x, y, width, height));
	}

	/**
	 * dMatrix:
	 * 
	 * @param x
	 *            起始点的横坐标
	 * @param y
	 *            起始点的纵坐标
	 * @param width
	 *            2D条码在x轴方向的宽度(width<=8)
	 * @param height
	 *            2D条码在y轴方向的宽度(height<=8)
	 * @param format
	 *            格式ID
	 * @param rotation
	 *            旋转角度
	 * @param model
	 *            2D条码最小矩阵大小
	 * @param content
	 *            2D条码字符内容
	 * @return RETURN TRUE of success ,else FALSE.
	 */
	public boolean dMatrix(String x, String y, String width, String height, String format, String rotation, String model,
			String content) {
		return writeData(Command.getDmatrixCMD(x, y, width, height, format, rotation, model, content));
	}

	/**
	 * maxiCode:
	 * 
	 * @param x
	 *            起始点的横坐标
	 * @param y
	 *            起始点的纵坐标
	 * @param mode
	 *            模式
	 * @param symbolLinkFlag
	 *            符号联FLAG的字母
	 * @param symbolNumber
	 *            符号的号码
	 * @param totalNumber
	 *            连接代码的总数
	 * @param country
	 *            国家代码
	 * @param service
	 *            服务等级
	 * @return RETURN TRUE of success ,else FALSE.
	 */
	public boolean maxiCode(String x, String y, String mode, String symbolLinkFlag, String symbolNumber, String totalNumber,
			String country, String service) {
		return writeData(
				Command.getMaxicodeCMD(x, y, mode, symbolLinkFlag, symbolNumber, totalNumber, country, service));
	}

	/**
	 * printPDF417:
	 * 
	 * @param x
	 *            条码X轴
	 * @param y
	 *            条码Y轴
	 * @param xSize
	 *            宽度模块尺寸(范围：1~10)
	 * @param ySize
	 *            高度模块尺寸(范围：1~100)
	 * @param securityLevel
	 *            安全性级别(0~8)
	 * @param format
	 *            选项
	 * @param content
	 *            二维码内容
	 * @return RETURN TRUE of success ,else FALSE.
	 */
	public boolean printPDF417(int x, int y, int xSize, int ySize, int securityLevel, ArrayList<String> format,
			String content) {
		// With no options, the security level carries the trailing comma. Otherwise f starts and
		// ends with a comma; for example, ["E4","M0"] gives ",E4,M0,". Both forms leave a comma
		// after the last field.
		if (format == null || format.size() == 0) {
			return writeData(Command.getPDF417CMD(x, y, xSize, ySize, String.valueOf(securityLevel) + ",", "", content));
		}
		String f = ",";
		for (int i = 0; i < format.size(); i++) {
			f = f + format.get(i) + ",";
		}
		return writeData(Command.getPDF417CMD(x, y, xSize, ySize, String.valueOf(securityLevel), f, content));
	}

	/**
	 * putpcx:
	 * 
	 * @param x
	 *            条码X轴
	 * @param y
	 *            条码Y轴
	 * @param fileName
	 *            图片名字
	 * @return RETURN TRUE of success ,else FALSE.
	 */
	public boolean putPcx(String x, String y, String fileName) {
		return writeData(Command.getPutpcxCMD(x, y, fileName));
	}

	/**
	 * reverse:
	 * 
	 * @param x
	 *            绘制反转区域起始点的X坐标距原点的点数（下限为0）
	 * @param y
	 *            范围：0≤y范围：0≤y
	 * @param width
	 *            反转区域宽度（点）
	 * @param height
	 *            反转区域高度（点）
	 * @return RETURN TRUE of success ,else FALSE.
	 */
	public boolean reverse(String x, String y, String width, String height) {
		return writeData(Command.getReverseCMD(x, y, width, height));
	}

	/**
	 * printData:
	 * 
	 * @param content
	 *            打印数据
	 * @return RETURN TRUE of success ,else FALSE.
	 */
	public boolean printData(String content) throws Exception {
		return writeData(content.getBytes(languageEncode));
	}

	/**
	 * readData:
	 * 
	 * @param timeout 读取超时时间
	 * @return 读取到的数据，未连接或出错时为null
	 */
	public byte[] readData(long timeout) {
		// Returns null both when there is no connection and when the read throws; the exception is
		// swallowed.
		byte[] bytes = null;
		try {
			if (!isBaseOperator()) {
				return bytes;
			}
			bytes = mBaseOperator.readData(timeout);

		} catch (Exception e) {
		}
		return bytes;
	}

	/**
	 * @return 打印机端口
	 */
	public String portType() {
		return sPortType;
	}

	/**
	 * @return 是否打开端口
	 */
	public boolean isOpened() {
		return isPortOpen;
	}

	/**
	 * @return 关闭端口
	 */
	public boolean portClose() {
		// Returns false when no connection was given.
		boolean bReturn = false;
		if (mBaseOperator != null) {
			bReturn = mBaseOperator.disConnect();
			if (bReturn) isPortOpen = false;
		}
		return bReturn;
	}
	/**
	 * 是否为字休
	 * @param bold : 0:正常 其他:加粗
	 * @return 是否成功执行
	 */
	public boolean bold(int bold) {
		return writeData(Command.getBoldCMD(bold));
	}

	/**
	 * 打印图片
	 * @param x 打印图片X坐标
	 * @param y 打印图片Y坐标
	 * @param bitmap 图片
	 * @param isInverted 是否反像打印
	 * @param compress 是否压缩
	 * @param imageTypeEnum 打印图片模式 1 灰醇抖动  0:2进制转换  2: 抖动
	 * @return 是否打印成功
	 * @throws Exception 异常
	 */
	public boolean printImage(String x, String y, Bitmap bitmap, boolean isInverted,
			boolean compress, ImageTypeEnum imageTypeEnum) throws Exception {
		int widthByte = 0;
		// Width in bytes, rounded up to whole bytes of 8 dots.
		if (bitmap.getWidth() % 8 == 0) {
			widthByte = (bitmap.getWidth() / 8);

		} else {
			widthByte = (bitmap.getWidth() / 8) + 1;
		}
		int height = bitmap.getHeight();
		byte mode = 0x00;
		// A null or any other enum value falls through to mode 2.
		if (imageTypeEnum == ImageTypeEnum.THRESHOLD){
			mode = 0x00; // 阀值
		}else if (imageTypeEnum == ImageTypeEnum.RASTERMONO){
			mode = 0x01; // 抖动
		}else {	
			mode = 0x02; // 性能优先
		}
		
		byte[] data = printBitmap(bitmap, mode, (byte) 0x00);
		return printBitmap(x, y, "" + widthByte, "" + height, data, isInverted, compress);
	}
	
	/**
	 * 打印图片
	 * @param x 打印图片X坐标
	 * @param y 打印图片Y坐标
	 * @param bitmap 图片
	 * @param isInverted 是否反像打印
	 * @param compress 是否压缩
	 * @return 是否打印成功
	 * @throws Exception 异常
	 */
	public boolean printImage(String x, String y, Bitmap bitmap, boolean isInverted,
			boolean compress) throws Exception {
		int widthByte = 0;
		if (bitmap.getWidth() % 8 == 0) {
			widthByte = (bitmap.getWidth() / 8);

		} else {
			widthByte = (bitmap.getWidth() / 8) + 1;
		}
		int height = bitmap.getHeight();
		byte[] data = printBitmap(bitmap, (byte) 0x00, (byte) 0x00);
		return printBitmap(x, y, "" + widthByte, "" + height, data, isInverted, compress);
	}

	/**
	 * 获取状态
	 * @return 0:正常 1:开盖 2:缺纸 3:打印头高温 4:打印中 -1:未连接或出错 -2:超时
	 */
	public int getPrinterStatus() {
		try {
			cleanReadBuff();
			// The read buffer must already be empty when this query goes out, or a stale byte
			// could be taken as the status.
			byte[] barray = new byte[] { 0x1b, 0x21, 0x3f, 0x0d, 0x0a };
			if (!writeData(barray)) {
				return STATUS_DISCONNECT;
			
			}
			int waittime = 2000; // 2秒
			byte[] read = readData(waittime);
			// Null means the read failed and maps to STATUS_DISCONNECT; an empty reply means no
			// answer within the wait and maps to STATUS_TIMEOUT.
			if (read == null) {
				return STATUS_DISCONNECT;
			}
			if (read.length == 0) {
				return STATUS_TIMEOUT;
			}
			// a 6-byte reply carries the status in its fifth byte
			int statusCode = read.length == 6 ? 4 : 0;
			// Replies of any other length take the status from the first byte.
			byte b = read[statusCode];
			// Bits are tested in a fixed order and the first set one wins. A byte with both 0x01
			// and 0x04 set reports STATUS_COVER_OPENED, not STATUS_NOPAPER.
			if ((b & 0x01) == 1) {
				return STATUS_COVER_OPENED;
			} else if ((b & 0x04) == 4) {
				return STATUS_NOPAPER;
			} else if ((b & 0x80) == 128) {
				return STATUS_OVER_HEATING;
			} else if ((b & 0x20) == 32) {
				return STATUS_PRINTING;
			} else {
				return STATUS_OK;
		
			}
		} catch (Exception e) {
			return STATUS_DISCONNECT;
			
		}
	}	

	/**
	 * @throws Exception
	 * 清楚打印机缓存
	 */
	public void cleanReadBuff() throws Exception {
		// Drains bytes left from earlier replies, so the next read returns only the answer to the
		// query about to be sent. The loop stops only on a zero-length read. A null from readData
		// (no connection or a read error) throws here, and getPrinterStatus and getPrinterSN catch
		// it.
		byte[] buffer = null;
		do {
			buffer = readData(50);
		} while (buffer.length > 0);
	}

	/**
	 * printBlock:
	 * 
	 * @param x
	 *            起始x值
	 * @param y
	 *            起始y值
	 * @param width
	 *            文本块宽度
	 * @param height
	 *            文本块高度
	 * @param font
	 *            文本块的字体
	 * @param rotation
	 *            旋转角度
	 * @param xMultiplication
	 *            宽度的倍数
	 * @param yMultiplication
	 *            高度的倍数
	 * @param space
	 *            行或字符间的间距
	 * @param align
	 *            文本块的对齐方式
	 * @param content
	 *            文本块的内容
	 * @return RETURN TRUE TRUE of success ,else FALSE.
	 */
	public boolean printBlock(int x, int y, int width, int height, int font, int rotation, int xMultiplication,
			int yMultiplication, int space, int align, String content) {
		return writeData(Command.getPrintBlock(x, y, width, height, font, rotation, xMultiplication,
				yMultiplication, space, align, getContentBytes(content)));
	}

	/**
	 * printWaterMark 打印水印
	 * @param zoom 全屏水印图像的放大倍数，范围为1～32，默认值为32
	 * @return 是否打印成功
	 */
	public boolean printWaterMark(int zoom) {
		return writeData(Command.getWaterMarkCMD(zoom));
	}

	/**
	 * printCircle 打印圆
	 * @param x 圆的中心的X坐标
	 * @param y 圆的中心的Y坐标
	 * @param radius 圆的半径
	 * @param thickness 圆的宽度，或者圆的线厚度
	 * @return 是否打印成功
	 */
	public boolean printCircle(int x, int y, int radius, int thickness) {
		return writeData(Command.getCircleCMD(x, y, radius, thickness));
	}
	
	/**
	 * printEllipse 打印椭圆(需开启打印机viencode)
	 * @param x 矩形左上角的X坐标
	 * @param y 矩形左上角的Y坐标
	 * @param xDiameter 椭圆长径
	 * @param yDiameter 椭圆短径
	 * @param thickness 线厚度
	 * @return 是否打印成功
	 */
	public boolean printEllipse(int x, int y, int xDiameter, int yDiameter, int thickness) {
		return writeData(Command.getEllipseCMD(x, y, xDiameter, yDiameter, thickness));
	}

	/**
	 * setBLine 脉冲宽度
	 * @param m 脉冲宽度 inch
	 * @param n 脉冲偏移 inch
	 * @return 是否设置成功
	 */
	public boolean setBLine(int m, int n) {
		return writeData(Command.getBLineCMD(m, n));
	}

	/**
	 * backFeed 后退
	 * @param m 返回多少点数，费回的准确值与打印机驱动程序具体实现问题，打印机会返回到开始撕纸的位置
	 * @return 是否成功
	 */
	public boolean backFeed(int m) {
		return writeData(Command.getBackFeedMD(m));
	}

	/**
	 * writeData
	 * @param data 数据
	 * @return 是否成功
	 */
	public boolean writeData(byte[] data) {
		// Returns false without sending when there is no connection, and also when the connection
		// reports a failed write.
		if (!this.isBaseOperator())
			return false;
		if (!mBaseOperator.writeData(data)){
			return false;
		}
		return true;
	}

	/**
	 * @param type 1:标签走纸时在前定位 2:标签走纸时在后定位 3:标签走纸时长距离定位 4:标签走纸时短距离定位
	 * @return 是否设置成功
	 */
	public boolean setBlackPosition(int type) {
		// The parameter zone is unlocked, the key is written, and then the zone is saved. Each
		// step runs only if the previous write succeeded, and a failure leaves earlier steps
		// applied. An unknown type returns false after the unlock has already been sent.
		if (!writeData(Command.commandDoString(PrinterConst.DoKey.UNLOCK_PARA))) {
			return false;
		}
		int val = 0;
		switch (type) {
		case 1:
			val = 7;
			break;
		case 2:
			val = 8;
			break;
		case 3:
			val = 13;
			break;
		case 4:
			val = 14;
			break;
		default:
			return false;
		}
		// Key SET_BLACK is written as one byte holding the value mapped from type.
		if (!writeData(Command.setKey(Tools.intTo2BytesL(PrinterConst.SetKey.SET_BLACK), 1, new byte[] { (byte) (val) }))) {
			return false;
		}
		if (!writeData(Command.commandDoString(PrinterConst.DoKey.SAVE_PARAM_ZONE)))
			return false;
		return true;
	}
	
	/**
	 * getPrinterSN 获取打印机序列号
	 * @return 序列号，失败时为空字符串
	 */
	public String getPrinterSN() {
		try {
			cleanReadBuff();
			// Asks for 32 bytes from key SERIAL_NO. The reply is awaited for the class-wide timeout.
			if (!writeData(Command.getKey(Tools.intTo2BytesL(PrinterConst.SetKey.SERIAL_NO), 1, 32))) {
				return "";
			}

			byte[] read = readData(timeout);
			if (read == null) {
				return "";
			}
			if (read.length == 0) {
				return "";
			}
			// Control and other invisible characters (\p{C}) are removed. The bytes are decoded
			// with the platform default charset, not languageEncode.
			return new String(read).replaceAll("\\p{C}", "");
		} catch (Exception e) {
			Log.e("getPrinterSN error ->" + e.getMessage());
		}
		return "";
	}
	
	/**
	 * Hidden, so instances come from the constructor that takes a connection.
	 */
	private PrinterTSPLHelper(){}

	/**
	 * 构造函数 
	 * @param baseOperator 连接基类
	 */
	public PrinterTSPLHelper(BaseConnection baseOperator) {
		this.mBaseOperator = baseOperator;
		sPortType = baseOperator instanceof USBConnect ? usb : baseOperator instanceof BTConnection ? bluetooth
				: baseOperator instanceof WifiConnect ? wiFi : "";
		isPortOpen = baseOperator != null && baseOperator.isConnect();

	}
	
	/**
	 * 打印图片
	 * @param x 打印图片X坐标
	 * @param y 打印图片Y坐标
	 * @param width 图片宽度
	 * @param height 图片高度
	 * @param mode 压缩模式
	 * @param data 图片数据
	 * @param isInverted 是否反转打印
	 * @return 是否成功
	 * @throws Exception 异常
	 */
	private boolean printBitmap(String x, String y, String width, String height, String mode,
			byte[] data, boolean isInverted) throws Exception {

		StringBuilder sb = new StringBuilder();
		sb.append("BITMAP ").append(x).append(",").append(y).append(",");
		sb.append(width).append(",").append(height).append(",").append(mode).append(",");

		// The header write result is ignored; only the data write decides the return value.
		writeData(sb.toString().getBytes(languageEncode));
		
		if (isInverted) {
			// XOR with all ones flips each bit in place; for example, 0x0F becomes 0xF0.
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) (data[i] ^ 0xffffffff);
			}
		}
		return writeData(data);
	}

	private byte[] printBitmap(Bitmap bmp, byte printType, byte compressType) throws Exception {
		return createBitmapPrintData(bmp, printType, compressType);
	}

	private byte[] printImage(String filePath, byte printType, byte compressType) throws Exception {
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		return printBitmap(bitmap, printType, compressType);

	}

	/**
	 * 构造图片打印数据
	 * @param bmp Bitmap
	 * @param printType 打印模式
	 * @param compressType 压缩模式
	 * @return byte[]
	 */
	private byte[] createBitmapPrintData(Bitmap bmp, byte printType, byte compressType) {
		PrinterDataCore utils = new PrinterDataCore();
		utils.HalftoneMode = printType;
		utils.ScaleMode = compressType;
		byte[] bmpData = utils.printDataFormat(bmp, 0);
		return bmpData;
	}
	
	/**
	 * 打印图片
	 * @param x 打印图片X坐标
	 * @param y 打印图片Y坐标
	 * @param width 图片宽度
	 * @param height 图片高度
	 * @param data 图片数据
	 * @param isInverted 是否反像打印
	 * @param compress 是否压缩
	 * @return 是否成功
	 * @throws Exception 异常
	 */
	private boolean printBitmap(String x, String y, String width, String height, byte[] data,
			boolean isInverted, boolean compress) throws Exception {
		if (compress) {
			StringBuilder sb = new StringBuilder();
			sb.append("BITMAP ").append(x).append(",").append(y).append(",");
			sb.append(width).append(",").append(height).append(",");
			// Mode 16 marks the payload as compressed, where the plain branch sends mode 0.
			sb.append("16").append(",");
			
			writeData(sb.toString().getBytes(languageEncode));
			
			// Inversion runs before compression, so the compressed payload carries the inverted
			// image. XOR with all ones flips every bit; for example, 0x0F becomes 0xF0. The
			// caller's array is changed in place.
			if (isInverted) {
				for (int i = 0; i < data.length; i++) {
					data[i] = (byte) (data[i] ^ 0xffffffff);
				}
			}

			// The output buffer is twice the input length, and the fourth argument receives the
			// compressed size. Only that many bytes are copied into newdata, so the length prefix
			// and the payload agree. The last argument is a 64,000-byte work area for the
			// compressor.
			byte[] dest = new byte[data.length * 2];
			int[] outputLength = new int[1];
			LZOCompress lzo = new LZOCompress();
			lzo.lzoCompressData(data, data.length, dest, outputLength, new byte[64 * 1000]);
			byte[] newdata = new byte[outputLength[0]];
			System.arraycopy(dest, 0, newdata, 0, outputLength[0]);
			
			// The compressed payload must be preceded by its byte length, so the length goes
			// first. The header and length writes are not checked; only the last write decides the
			// return value.
			writeData(Tools.intTo4BytesL(newdata.length));
			return writeData(newdata);

		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("BITMAP ").append(x).append(",").append(y).append(",");
			sb.append(width).append(",").append(height).append(",").append("0").append(",");

			// The header write result is ignored; the inverted or raw data write decides the
			// return value.
			writeData(sb.toString().getBytes(languageEncode));
			if (isInverted) {
				for (int i = 0; i < data.length; i++) {
					data[i] = (byte) (data[i] ^ 0xffffffff);
				}
			}
			return writeData(data);
		}

	}

	/**
	 * Returns null when the encoding name is not supported; the error is only logged.
	 */
	private byte[] getContentBytes(String str) {
		try {
			return str.getBytes(getLanguageEncode());
		} catch (Exception e) {
			Log.e("getContentBytes error ->" + e.getMessage());
		}
		return null;
	}

	private boolean isBaseOperator() {
		if (mBaseOperator == null) {
			Log.e("mBaseOperator == null");
			return false;
		}
		return true;
	}
	
	/**
	 * Return values of getPrinterStatus.
	 */
	public static final int STATUS_DISCONNECT = -1;
	public static final int STATUS_TIMEOUT = -2;
	public static final int STATUS_COVER_OPENED = 1;
	public static final int STATUS_NOPAPER = 2;
	public static final int STATUS_OVER_HEATING = 3;
	public static final int STATUS_PRINTING = 4;
	public static final int STATUS_OK = 0;
	/**
	 * Read wait used by getPrinterSN, in the unit readData takes. It is shared by all instances.
	 */
	private static long timeout = 2000;

}
