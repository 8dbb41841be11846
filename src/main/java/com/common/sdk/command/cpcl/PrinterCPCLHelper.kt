/*
 * Wraps a BaseConnection so the caller can send CPCL printer commands. Most public methods check
 * the connection, ask CommandData for the bytes of one command and write them. Each returns the
 * write result, or false when there is no connection. The field mLanguageEncode is shared state:
 * encoding() sets it, and the text, TL and background methods use it both to encode strings and to
 * choose the per-character widths used to estimate layout. The composite text helpers send bold
 * and MAG commands before the text and reset them afterwards, so the order of their calls matters.
 * Bitmaps are binarised by PrinterDataCore and sent raw or LZO-compressed, and the printer status
 * is read back through readData after the read buffer has been drained.
 */
package com.common.sdk.command.cpcl

import LZO_Compress.LZOCompress

import android.graphics.Bitmap
import android.text.TextUtils

import com.common.sdk.connect.BaseConnection
import com.common.sdk.constant.CPCLAlignEnum
import com.common.sdk.constant.CPCLBarcodeEnum
import com.common.sdk.constant.CPCLTextEnum
import com.common.sdk.constant.ImageTypeEnum
import com.common.sdk.data.BarcodeUnderText
import com.common.sdk.util.PrinterDataCore
import com.common.sdk.util.Tools

import java.io.Serializable

class PrinterCPCLHelper(baseConnection: BaseConnection) : Serializable {
    /**
     * Every read and write in this helper goes through this connection, including the status
     * queries.
     */
    private var mBaseConnection = baseConnection

    //当前打印机语言编码
    private var mLanguageEncode = "gb2312"

    fun isConnected(): Boolean{
        return mBaseConnection.isConnect()
    }

    fun writeData(data: ByteArray):Boolean{
        return mBaseConnection.writeData(data)
    }

    fun readData(timeout: Long): ByteArray?{
        return mBaseConnection.readData(timeout)
    }

    /**
     * All five values are put into the command as text without being parsed or range-checked here.
     */
    fun printAreaSize(offset: String, horizontal: String, vertical: String, height: String, qty: String): Boolean{
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getPrintAreaSizeCommand(offset, horizontal, vertical, height, qty)
        return writeData(command)
    }

    fun print(): Boolean {
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getPrintCommand()
        return writeData(command)
    }

    fun poPrint(): Boolean{
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getPoPrintCommand()
        return writeData(command)
    }

    /**
     * Once connected, the code is stored in mLanguageEncode before the write, so later text calls
     * use it even if the write returns false. Only the exact string "windows-874" changes the
     * width tables in the text helpers.
     */
    fun encoding(code: String): Boolean {
        if (!isConnected()) {
            return false
        }
        mLanguageEncode = code
        val command = CommandData.getEncodingCommand(code)
        return writeData(command)
    }

    fun backFeed(backFeed: String): Boolean {
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getBackFeedCommand(backFeed)
        return writeData(command)
    }

    fun form(): Boolean {
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getFormCommand()
        return writeData(command)
    }
    /**
     * Encodes data with the current mLanguageEncode. font and size are passed through as strings,
     * and autCenter, autLine and both print*CPCL helpers send their text through here.
     */
    fun text(textEnum: CPCLTextEnum, font: String, size: String, x: String, y: String, data: String): Boolean{
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getTextCommand( textEnum,  font,  size,  x,  y,  data,  mLanguageEncode)
        return writeData(command)
    }

    /**
     * 打印文本CPCL
     *
     * @param command 指令
     * @param font    字体
     * @param x
     * @param y
     * @param data    文本
     * @param n       模式
     * @return 执行结果
     */
    fun printCodepageTextCPCL(
        command: CPCLTextEnum,
        font: Int,
        x: String,
        y: String,
        data: String,
        n: Int
    ): Boolean {
        if (!isConnected()) {
            return false
        }
        // Font 1 maps to font index 1 with a width of 17 per byte, or 24 under windows-874. Any
        // other font maps to index 0 with a width of 24, or 48 under windows-874. hRes later sets
        // both the length and the thickness of the reverse bar.
        val idx: Int
        var hRes: Int
        if (font == 1) {
            hRes = 17
            idx = 1
            if (mLanguageEncode == "windows-874") {
                hRes = 24
            }
        } else {
            hRes = 24
            idx = 0
            if (mLanguageEncode == "windows-874") {
                hRes = 48
            }
        }
        // n is a bit mask: 1 is bold, 2 is reverse, 4 is double width and 8 is double height. For
        // example, n = 5 gives bold with double width, and n = 12 gives double width and height.
        val bBold = n and 1 == 1
        val bReverse = n and 2 == 2
        val bDWidth = n and 4 == 4
        val bDHeight = n and 8 == 8
        if (bBold) setBold("1")
        // When both doubling bits are set, three MAG commands are sent in turn, ending with 2 2.
        if (bDHeight) setMag("1", "2")
        if (bDWidth) setMag("2", "1")
        if (bDWidth and bDHeight) setMag("2", "2")
        // The size argument is always "0", so enlargement comes only from the MAG commands around
        // this call.
        text(command, idx.toString(), "0", x, y, data)
        // Magnification is reset to 1 1 right after the text and before the reverse bar, so the
        // commands that follow are not enlarged.
        if (bDHeight or bDWidth) setMag("1", "1")
        // Reverse is drawn after the text as an inverse line over it. Its length is estimated from
        // the encoded byte count, not from font metrics.
        if (bReverse) {
            val bytes = CommandData.getBytes(data, mLanguageEncode)
            //泰文编码(windows-874)下每字节宽度减半
            val charWidth = if (mLanguageEncode == "windows-874") hRes / 2f else hRes.toFloat()
            val pW = hRes

            if (command == CPCLTextEnum.TEXT) {
                //x是起点
                val pX = x.toFloat()
                val pX2: Float
                // Example: font 1 under gb2312, x = 10, four encoded bytes. Normal width ends at
                // 10 + 17 / 2 * 4 = 44.0, and double width ends at 10 + 4 * 17 = 78.0.
                if (bDWidth) {
                    pX2 = pX + bytes.size * charWidth
                } else {
                    pX2 = pX + charWidth / 2f * bytes.size
                }
                if (bDHeight) {
                    // The bar runs horizontally at y from x to pX2, with a thickness of pW, or 2 *
                    // pW for double height.
                    inverseLine(x, y, pX2.toString(), y, (pW * 2).toString())
                } else {
                    inverseLine(x, y, pX2.toString(), y, pW.toString())
                }
            } else {
                //y是起点
                val pY = y.toFloat()
                val pY2: Float
                if (bDWidth) {
                    pY2 = pY + bytes.size * charWidth
                } else {
                    pY2 = pY + charWidth / 2f * bytes.size
                }
                if (bDHeight) {
                    // For rotated text the bar is vertical, from y to pY2, and sits pW or 2 * pW
                    // to the left of x. Here x must parse as an integer, whereas the TEXT branch
                    // accepts a float string.
                    val lineX = x.toInt() - pW * 2
                    inverseLine(lineX.toString(), y, lineX.toString(), pY2.toString(), (pW * 2).toString())
                } else {
                    val lineX = x.toInt() - pW
                    inverseLine(lineX.toString(), y, lineX.toString(), pY2.toString(), pW.toString())
                }
            }
        }
        // Bold is cleared last. After the initial connection check the result is true, and the
        // Boolean results of the individual writes are not combined.
        if (bBold) setBold("0")
        return true
    }

    /**
     * 打印文本CPCL
     *
     * @param command  指令
     * @param font     大小
     * @param x
     * @param y
     * @param data     文本
     * @param n        模式
     * @param isCenter 是否居中
     * @param width    纸宽
     * @return 执行结果
     */
    fun printTextCPCL(
        command: CPCLTextEnum,
        font: Int,
        x: String,
        y: String,
        data: String,
        n: Int,
        isCenter: Boolean,
        width: Int
    ): Boolean {
        // There is no connection check here, since each command this sends checks on its own, and
        // the result is true regardless. hRes is 24 for font 1 and otherwise the font value
        // itself, used as the width per encoded byte.
        val hRes: Int = if (font == 1) 24 else font
        var par = "55"
        val bBold = n and 1 == 1
        val bReverse = n and 2 == 2
        val bDWidth = n and 4 == 4
        val bDHeight = n and 8 == 8
        if (bBold) setBold("1")
        if (bDHeight) setMag("1", "2")
        if (bDWidth) setMag("2", "1")
        if (bDWidth and bDHeight) setMag("2", "2")
        // Maps the requested size to the font argument passed to text: 1 to "1", 16 to "55", 24 to
        // "8", 48 to "4". Any other value keeps "55".
        when (font) {
            1 -> par = "1"
            16 -> par = "55"
            24 -> par = "8"
            48 -> par = "4"
        }
        // Centering recomputes the start position with autCenter's own width table, while the
        // reverse bar below still starts at the caller's x or y.
        if (isCenter) {
            autCenter(command, x, y, width, par.toInt(), bDWidth, data)
        } else {
            text(command, par, "0", x, y, data)
        }
        if (bDHeight or bDWidth) setMag("1", "1")
        if (bReverse) {
            val bytes = CommandData.getBytes(data, mLanguageEncode)
            val pW = hRes

            if (command == CPCLTextEnum.TEXT) {
                //x是起点
                val pX = x.toFloat()
                // Example: font 24, x = 0, three bytes. Normal width ends at 3 * 24 / 2 = 36.0 and
                // double width at 72.0. When centered, the bar instead spans from x to width.
                val pX2 = if (bDWidth) pX + bytes.size.toFloat() * hRes else pX + bytes.size.toFloat() * hRes / 2f
                if (bDHeight) {
                    if (isCenter) inverseLine(x, y, width.toString(), y, (pW * 2).toString()) else inverseLine(x, y, pX2.toString(), y, (pW * 2).toString())
                } else {
                    if (isCenter) inverseLine(x, y, width.toString(), y, pW.toString()) else inverseLine(x, y, pX2.toString(), y, pW.toString())
                }
            } else {
                //y是起点
                val pY = y.toFloat()
                val pY2 = if (bDWidth) pY + bytes.size.toFloat() * hRes else pY + bytes.size.toFloat() * hRes / 2f
                if (bDHeight) {
                    val lineX = x.toInt() - pW * 2
                    // When centered and rotated, the bar runs from y to y + width, and y must
                    // parse as an integer on this path.
                    if (isCenter) inverseLine(lineX.toString(), y, lineX.toString(), (y.toInt() + width).toString(), (pW * 2).toString()) else inverseLine(lineX.toString(), y, lineX.toString(), pY2.toString(), (pW * 2).toString())
                } else {
                    val lineX = x.toInt() - pW
                    if (isCenter) inverseLine(lineX.toString(), y, lineX.toString(), (y.toInt() + width).toString(), pW.toString()) else inverseLine(lineX.toString(), y, lineX.toString(), pY2.toString(), pW.toString())
                }
            }
        }
        if (bBold) setBold("0")
        return true
    }

    /**
     * 打印文本CPCL，使用指定字体
     *
     * @param command  指令
     * @param fontName 字体名称
     * @param xScale   宽方向放大倍数
     * @param yScale   高方向放大倍数
     * @param x
     * @param y
     * @param data     文字内容
     * @return 执行结果
     */
    fun printTextPro(
        command: CPCLTextEnum,
        fontName: String,
        xScale: Int,
        yScale: Int,
        x: Int,
        y: Int,
        data: String
    ): Boolean {
        if (!isConnected()) {
            return false
        }
        // The font name and scales go straight to CommandData with the current encoding. Unlike
        // the other text helpers, this sends no bold or MAG commands.
        val iCommand = CommandData.getTextFontCommand(command, fontName, xScale, yScale, x, y, data, mLanguageEncode)
        return writeData(iCommand)
    }

    /**
     * CPCL中居中
     *
     * @param command  指令
     * @param x        起始位置
     * @param y        起始位置
     * @param width    宽度
     * @param size     大小
     * @param isDouble 是否加倍
     * @param data     数据
     * @return 执行结果
     */
    fun autCenter(
        command: CPCLTextEnum,
        x: String,
        y: String,
        width: Int,
        size: Int,
        isDouble: Boolean,
        data: String
    ): Boolean {
        var hRes = 24
        when (size) {
            1 -> hRes = 3
            2, 8 -> hRes = 24
            3 -> hRes = 20
            4 -> hRes = 32
            55 -> hRes = 16
        }
        // index is the encoded byte count. The text is taken as index * hRes / 2 wide, or index *
        // hRes when doubled, and the start moves by half of the width left over.
        val index = CommandData.getBytes(data, mLanguageEncode).size
        if (command == CPCLTextEnum.TEXT) {
            // Example: size 8 (hRes 24), width 576, x = 0, four bytes, not doubled: (576 - 48) / 2
            // + 0 = 264. Text wider than width gives a start before x, which can be negative.
            val newX = if (isDouble) {
                ((width - index.toFloat() * hRes) / 2f + x.toInt()).toInt()
            } else {
                ((width - index.toFloat() * hRes / 2f) / 2f + x.toInt()).toInt()
            }
            return text(command, size.toString(), "0", newX.toString(), y, data)
        } else {
            // Rotated text gets the same centering, applied along y instead of x, and y must parse
            // as an integer.
            val newY = if (isDouble) {
                ((width - index.toFloat() * hRes) / 2f + y.toInt()).toInt()
            } else {
                ((width - index.toFloat() * hRes / 2f) / 2f + y.toInt()).toInt()
            }
            return text(command, size.toString(), "0", x, newY.toString(), data)
        }
    }

    fun inverseLine(x0: String,y0: String,x1: String,y1: String,width: String): Boolean {
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getInverseLineCommand(x0, y0, x1, y1, width)
        return writeData(command)
    }

    /**
     * The helpers in this class follow every enlargement with setMag("1", "1") once their text has
     * been sent.
     */
    fun setMag(width: String,height: String): Boolean {
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getMagCommand(width, height)
        return writeData(command)
    }

    /**
     * The text helpers pass "1" to switch bold on and "0" to switch it off.
     */
    fun setBold(bold: String): Boolean {
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getBoldCommand(bold)
        return writeData(command)
    }

    fun align(align: CPCLAlignEnum): Boolean {
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getAlignCommand(align)
        return writeData(command)
    }

    /**
     * barcodeUnderText may be null and is handed unchanged to CommandData along with the other
     * values.
     */
    fun barcode(
        command: CPCLBarcodeEnum, type: String, width: String, ratio: String, height: String, x: String, y: String, data: String,
        barcodeUnderText: BarcodeUnderText?
    ): Boolean{
        if (!isConnected()) {
            return false
        }
        val cmdByte = CommandData.getBarcodeCommand(
            command, type, width, ratio, height, x, y, data,
            barcodeUnderText
        )
        return writeData(cmdByte)
    }

    fun printQR(command: CPCLBarcodeEnum, x: String, y: String, m: String, u: String, data: String): Boolean {
        if (!isConnected()) {
            return false
        }
        val command1 = CommandData.getQRCodeCommand(command, x, y, m, u, data)
        return writeData(command1)
    }

    fun printPDF417(
        command: CPCLBarcodeEnum,
        x: String,
        y: String,
        xd: String,
        yd: String,
        c: String,
        s: String,
        data: String
    ): Boolean {
        if (!isConnected()) {
            return false
        }
        val command1 = CommandData.getPDF417Command(command, x, y, xd, yd, c, s, data)
        return writeData(command1)
    }

    /**
     * CPCL PRN能力 ：空心框
     *
     * @param x0    起点x
     * @param y0    起点y
     * @param x1    终点x
     * @param y1    终点y
     * @param width 粗细
     * @return 执行结果
     */
    fun box(x0: String, y0: String, x1: String, y1: String, width: String): Boolean {
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getBoxCommand(x0, y0, x1, y1, width)
        return writeData(command)
    }

    fun line(x0: String, y0: String, x1: String, y1: String, width: String): Boolean {
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getLineCommand(x0, y0, x1, y1, width)
        return writeData(command)
    }

    /**
     * CPCL打印图片
     *
     * @param bitmap       bitmap
     * @param x            起始位置X
     * @param y            起始位置Y
     * @param type         打印模式
     * @param compressType 压缩 0不压缩 1 LZO压缩 2 分块LZO压缩
     * @param light        二值化值
     * @return 执行结果
     */
    fun printBitmapCPCL(
        bitmap: Bitmap,
        x: Int,
        y: Int,
        type: ImageTypeEnum,
        compressType: Int,
        light: Int
    ): Boolean {
        if (!isConnected()) {
            return false
        }
        // A one-element out parameter that receives the compressed length from each LZO call.
        val sizCompress = IntArray(1)
        val w = bitmap.width
        val h = bitmap.height
        // Rounds the width up to whole bytes at eight pixels per byte, so 300 pixels give 38
        // bytes.
        val rowBytes = (w + 7) / 8
        val pdc = PrinterDataCore()
        // THRESHOLD selects mode 0, RASTERMONO mode 1 and any other type mode 2, and light is then
        // passed to printDataFormat.
        pdc.HalftoneMode =
            (if (type == ImageTypeEnum.THRESHOLD) 0 else if (type == ImageTypeEnum.RASTERMONO) 1 else 2).toByte()
        val printData = pdc.printDataFormat(bitmap, light)
        val srcsiz = printData.size
        val finsiz = 102400
        //定义数据暂存
        val out = ByteArray(srcsiz * 2)
        // Uncompressed: one CG header for h rows of rowBytes, followed by the raw rows, all in a
        // single write.
        if (compressType == 0) {
            val command = CommandData.getCGCommand(rowBytes, h, x, y)
            return writeData(command + printData)
        }
        if (compressType == 1 || compressType == 2) {
            // compressType 2 cuts an image larger than finsiz into blocks on whole rows, so every
            // block holds complete lines. With 38-byte rows the limit is 102400 / 38 * 38 = 102372
            // bytes, that is 2694 rows. Any other image is compressed at once as a single block.
            // Each block goes out as its own CGLZO command, placed below the rows of the blocks
            // before it; the first failed write ends the image with false.
            val blocks = if (compressType == 2 && srcsiz > finsiz) {
                Tools.addBytesToList(printData, finsiz / rowBytes * rowBytes)
            } else listOf(printData)
            var blockY = y
            for (block in blocks) {
                val lzoCompress = LZOCompress()
                lzoCompress.lzoCompressData(block, block.size, out, sizCompress, ByteArray(64000))
                // Copies only the compressed prefix of out, so bytes left over from an earlier,
                // longer block are not sent.
                val arrayOfByte = ByteArray(sizCompress[0])
                System.arraycopy(out, 0, arrayOfByte, 0, sizCompress[0])
                val command = CommandData.getCGLZOCommand(
                    rowBytes, block.size / rowBytes, x, blockY, sizCompress[0],
                    arrayOfByte
                )
                if (!writeData(command)) return false
                blockY += block.size / rowBytes
            }
            return true
        }
        // Any compressType other than 0, 1 or 2 sends nothing and returns false.
        return false
    }

    /**
     * CPCL设置黑度
     *
     * @param contrast 黑度数值
     * @return 执行结果
     */
    fun contrast(contrast: String): Boolean {
        if (!isConnected()) {
            return false
        }
        // The value is passed as text, is not checked here, and no reply is read. speed and
        // country behave the same way.
        val command = CommandData.getContrastCommand(contrast)
        return writeData(command)
    }

    /**
     * 设置速度
     *
     * @param speed 速度数值
     * @return 执行结果
     */
    fun speed(speed: String): Boolean {
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getSpeedCommand(speed)
        return writeData(command)
    }

    /**
     * 设置国家
     *
     * @param country 国家值
     * @return 执行结果
     */
    fun country(country: String): Boolean {
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getCountryCommand(country)
        return writeData(command)
    }

    fun beep(beep: String): Boolean {
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getBeepCommand(beep)
        return writeData(command)
    }

    /**
     * The Boolean goes to CommandData, which picks the on or off form of the command.
     */
    fun underLine(ul: Boolean): Boolean {
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getUnderLineCommand(ul)
        return writeData(command)
    }

    fun pageWidth(pw: String): Boolean {
        if (!isConnected()) {
            return false
        }
        val command = CommandData.getPWCommand(pw)
        return writeData(command)
    }

    /**
     * 获取状态值
     *
     * @return 状态值
     */
    val printerStatus : Int
        get() {
            if (!isConnected()) {
                return -1
            }
            // Draining first keeps leftover bytes from an earlier reply from being taken as this
            // status.
            cleanReadBuffer()
            val cmdByte = CommandData.getPrinterStatusCommand()
            if (!writeData(cmdByte)) {
                return -1
            }
            // Only the last byte received within the 2000 timeout counts, masked to 0 to 255. A
            // result of -1 means no connection, a failed write or an empty reply.
            val data = readData(2000)
            return if (data == null || data.size == 0) {
                -1
            } else data[data.size - 1].toInt() and 0xff
        }
    /**
     * Reads with a timeout of 50 again and again until one read returns zero bytes, discarding
     * everything it receives.
     */
    fun cleanReadBuffer(){
        var readLen: Int
        do {
            val readByte = readData(50)
            readLen = readByte?.size!!
        } while (readLen > 0)
    }

    fun printTL(x: String, y: String, font: String, size: Int, lineSpace: String, width: String, data: String): Boolean {
        if (!isConnected()) {
            return false
        }
        // size is passed before font to getTLCommand, unlike this method's parameter order, and
        // data is encoded with the current encoding.
        val command = CommandData.getTLCommand(size, font, x, y, lineSpace, width, data, mLanguageEncode)
        return writeData(command)
    }

    /**
     * CPCL 的TL指令 自适应换行
     *
     * @param x        起始位置
     * @param y
     * @param width    纸张宽度
     * @param size     字体 可用 0中文 1英文
     * @param isBole   是否加粗
     * @param isDouble 是否加倍
     * @param str      文字内容
     * @return 执行结果
     */
    fun autLinePlus(x: String, y: String, width: String, size: Int, isBole: Boolean, isDouble: Boolean, str: String): Boolean {
        // Wraps within width using the TL command, with font "0" and line spacing "0". Bold and
        // MAG are reset even when the TL write fails, and only the TL result is returned.
        if (isBole) setBold("1")
        if (isDouble) setMag("2", "2")
        val isSuc = printTL(x, y, "0", size, "0", width, str)
        if (isBole) setBold("0")
        if (isDouble) setMag("1", "1")
        return isSuc
    }

    /**
     * CPCL 自适应换行
     *
     * @param x        起始位置
     * @param y
     * @param width    纸张宽度
     * @param size     字体 可用 0中文 1英文
     * @param isBole   是否加粗
     * @param isDouble 是否加倍
     * @param str      文字内容
     * @return 执行结果
     */
    fun autLine(x: String, y: String, width: Int, size: Int, isBole: Boolean, isDouble: Boolean, str: String): Boolean {
        var paperWide = width
        // Sizes 3, 4, 8 and 55 are sent as their own font number. Every other size, including 0, 1
        // and 2, prints with font 8, while hRes below still follows the requested size.
        val szIdx = when (size) {
            3, 4, 8, 55 -> size
            else -> 8
        }
        var hRes = 24
        when (size) {
            0 -> hRes = if (mLanguageEncode == "windows-874") 48 else 24
            1 -> hRes = if (mLanguageEncode == "windows-874") 24 else 17
            2 -> hRes = 8
            3 -> hRes = 20
            4 -> hRes = 32
            8 -> hRes = 24
            55 -> hRes = 16
        }

        //宽度低于一个文字宽度时，设为一个文字宽度
        if (isDouble) {
            if (paperWide < hRes * 2) {
                paperWide = hRes * 2
            }
        } else {
            if (paperWide < hRes * 1) {
                paperWide = hRes * 1
            }
        }
        //一行满多少宽度就截断为一行
        if (isDouble) {
            paperWide = paperWide / (hRes * 2)
            paperWide *= 2
        } else {
            paperWide = paperWide / hRes
            paperWide *= 2
        }
        val listMsg: MutableList<String> = ArrayList()
        var num = 0
        var tem_str = ""
        // Characters are added one at a time and their encoded sizes summed, and a line closes as
        // soon as the sum reaches the budget. A character is never split, so with 2-byte
        // characters and a budget of 48 each line holds 24 characters.
        for (i in 0 until str.length) {
            val pChar = str[i].toString()
            num += CommandData.getBytes(pChar, mLanguageEncode).size
            tem_str += pChar
            if (num >= paperWide) {
                listMsg.add(tem_str)
                tem_str = ""
                num = 0
            }
        }
        // The shorter remainder becomes the last line. An empty str leaves listMsg empty, so no
        // text is sent.
        if (!TextUtils.isEmpty(tem_str)) listMsg.add(tem_str)
        if (isDouble) setMag("2", "2")
        if (isBole) setBold("1")
        for (i in listMsg.indices) {
            // Each line is sent as its own TEXT at y + hRes * i, doubled when isDouble. With hRes
            // 24 doubled and y = 0, the lines go at 0, 48 and 96, and y must parse as an integer.
            text(CPCLTextEnum.TEXT, szIdx.toString(), "0", x, (y.toInt() + hRes * i * if (isDouble) 2 else 1).toString(), listMsg[i])
        }
        if (isDouble) setMag("1", "1")
        if (isBole) setBold("0")
        // There is no connection check in this method, since each command checks on its own, and
        // the result is true whatever the writes returned.
        return true
    }

    /**
     * CPCL打开/关闭回显
     *
     * @param isOpen true带回显  false不带回显
     * @return 执行结果
     */
    fun openEndStatic(isOpen: Boolean): Boolean {
        if (!isConnected()) {
            return false
        }
        // This only sends the on or off command and reads nothing back. getEndStatus reads replies
        // from the same connection.
        val command = CommandData.getOpenEndStaticCommand(isOpen)
        return writeData(command)
    }

    /**
     * CPCL获取打印机状态 需要等打印机打完成功后再询问状态
     *
     * @param timeout 读取超时
     * @return 回显中 CC 之后的状态字节，失败返回-1
     */
    fun getEndStatus(timeout: Long): Int {
        var status = -1
        var recData: ByteArray? = null
        var temstr = ""
        // Keeps reading until the hex text of one read contains "CC", and an empty read ends the
        // loop with -1. Each read replaces the previous one, so the marker has to arrive within a
        // single read.
        while (status == -1) {
            recData = readData(timeout)
            if (recData?.size == 0) {
                return -1
            }
            temstr = Tools.byteToHex(recData)
            status = temstr.lastIndexOf("CC")
        }
        // The hex index is divided by 3, treating each byte as three characters of byteToHex
        // output, and the byte after the marker is returned as a signed value, unlike
        // printerStatus. A marker found below index 3 gives -1.
        return if (recData == null || status < 3) {
            -1
        } else recData[status / 3 + 1].toInt()
    }

    /**
     * 打印底纹
     *
     * @param x
     * @param y
     * @param size
     * @param background
     * @param data
     * @return 执行结果
     */
    fun printBackground(x: Int, y: Int, size: Int, background: Int, data: String): Boolean {
        if (!isConnected()) {
            return false
        }
        // x, y, size and background go to CommandData as numbers, and data is encoded with the
        // current encoding.
        val iCommand = CommandData.getBackgroundCommand(x, y, size, background, data, mLanguageEncode)
        return writeData(iCommand)
    }

    /**
     * 打印自检页
     *
     * @return 是否成功
     */
    fun printSelf(): Boolean {
        if (!isConnected()) {
            return false
        }
        val iCommand = CommandData.getPrintSelfCommand()
        return writeData(iCommand)
    }

    /**
     * 设置层
     *
     * @param layer 层
     * @return 指令是否成功
     */
    fun setLayer(layer: Int): Boolean {
        if (!isConnected()) {
            return false
        }
        // layer is passed unchanged, and nothing in this helper records the current layer.
        val iCommand = CommandData.getLayerCommand(layer)
        return writeData(iCommand)
    }

    /**
     * 切纸
     *
     * @param model 动作 形式
     * @return 执行结果
     */
    fun cut(model: Int): Boolean {
        if (!isConnected()) {
            return false
        }
        // model is passed unchanged to CommandData. The write result is returned and no reply is
        // read.
        val command = CommandData.getCUTCommand(model)
        return writeData(command)
    }
}
