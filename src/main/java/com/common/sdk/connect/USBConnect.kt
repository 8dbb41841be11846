/*
 * Talks to a USB printer through bulk transfers on the first interface of a UsbDevice. connectUSB
 * opens the device via UsbManager, picks the IN and OUT endpoints and claims the interface, and
 * only then sets the isConnect flag. writeData and readData use those endpoints and clear the flag
 * when a transfer fails. isConnect() reports the flag, so it stays false after a failed claim even
 * though openDevice still holds the closed connection.
 */
package com.common.sdk.connect

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager

import com.common.sdk.PrinterHelper
import com.common.sdk.util.LogUtil

import java.io.Serializable

class USBConnect : BaseConnection(), Serializable {
    private var openDevice: UsbDeviceConnection? = null
    private var outEndpoint: UsbEndpoint? = null
    private var inEndpoint:UsbEndpoint? = null
    /**
     * True only between a successful claim and the next failed transfer or disConnect.
     */
    private var isConnect = false
    override fun isConnect(): Boolean {
        if (openDevice == null) return false
        return isConnect
    }

    override fun connectBT(mac: String): Int {
        return -1
    }

    override fun connectWifi(ip: String): Int {
        return -1
    }

    override fun connectUSB(usbDevice: UsbDevice): Int {
        try {
            if (PrinterHelper.getmContext() == null) {
                return -3
            }
            isConnect = false
            val usbManager =
                PrinterHelper.getmContext()!!.getSystemService(Context.USB_SERVICE) as UsbManager
            // A null result from openDevice returns -1 before the previous connection is touched;
            // otherwise the old connection is closed and replaced.
            val connection = usbManager.openDevice(usbDevice) ?: return -1
            openDevice?.close()
            openDevice = connection
            // Only interface 0 is examined, and endpoints are taken only when its class is
            // USB_CLASS_PRINTER; otherwise inEndpoint and outEndpoint keep whatever they held
            // before.
            val usbInterface = usbDevice.getInterface(0)
            for (i in 0 until usbInterface.endpointCount) {
                val endpoint = usbInterface.getEndpoint(i)
                if (UsbConstants.USB_CLASS_PRINTER == usbInterface.interfaceClass && endpoint.direction == UsbConstants.USB_DIR_IN) {
                    inEndpoint = endpoint
                    // When the interface has a single endpoint, that endpoint serves as both input
                    // and output.
                    if (usbInterface.endpointCount == 1){
                        outEndpoint = endpoint
                    }
                }
                if (UsbConstants.USB_CLASS_PRINTER == usbInterface.interfaceClass && endpoint.direction == UsbConstants.USB_DIR_OUT) {
                    outEndpoint = endpoint
                    if (usbInterface.endpointCount == 1){
                        inEndpoint = endpoint
                    }
                }
            }
            // Passing true detaches any kernel driver holding the interface before claiming it.
            // A failed claim closes the device and returns -1.
            if (openDevice?.claimInterface(usbInterface, true) != true) {
                openDevice?.close()
                return -1
            }
            isConnect = true
            return 0
        } catch (e: Exception) {
            isConnect = false
            openDevice?.close()
            return -1
        }
    }

    override fun writeData(data: ByteArray): Boolean {
        if (openDevice == null) return false
        try {
            // Data goes out in 10000-byte bulk transfers with timeout 0, which waits without
            // limit. For example, 25000 bytes become 10000, 10000 and 5000. A -1 result clears
            // isConnect and stops the loop.
            val tmpDataByte = ByteArray(10000)
            var len = data.size
            while (len > 0) {
                val tmpLen = minOf(len, 10000)
                System.arraycopy(data, data.size - len, tmpDataByte, 0, tmpLen)
                val nBytes = openDevice?.bulkTransfer(outEndpoint, tmpDataByte, tmpLen, 0)
                if (nBytes == -1) {
                    isConnect = false
                    return false
                }
                len -= tmpLen
            }
            LogUtil.writeLog("USB writer:", data)
        } catch (e: Exception) {
            isConnect = false
            return false
        }
        return true
    }

    override fun readData(timeout: Long): ByteArray {
        val buffer = ByteArray(1024)
        var tmpData = ByteArray(0)
        var waitTimeOut: Long = 0
        // Each round sleeps timeout / 10 ms and then waits up to the same span inside
        // bulkTransfer, so timeout 1000 allows ten rounds and about two seconds in all. The first
        // positive result, at most 1024 bytes, is copied out and returned.
        while (waitTimeOut < timeout) {
            try {
                Thread.sleep(timeout / 10)
                waitTimeOut += (timeout / 10)
                val recv = openDevice?.bulkTransfer(
                    inEndpoint,
                    buffer,
                    1024,
                    (timeout / 10).toInt()
                )
                if (recv!! > 0) {
                    tmpData =ByteArray(recv)
                    System.arraycopy(buffer, 0, tmpData, 0, recv)
                    LogUtil.writeLog("USB read:", tmpData)
                    break
                }
            } catch (e: Exception) {
                isConnect = false
                return tmpData
            }
        }
        return tmpData
    }

    override fun disConnect(): Boolean {
        isConnect = false
        // openDevice is closed but not nulled, so isConnect() turns false only through the flag.
        // The return is false only when no device was ever opened.
        return if (openDevice != null) {
            openDevice!!.close()
            true
        } else {
            false
        }
    }
}
