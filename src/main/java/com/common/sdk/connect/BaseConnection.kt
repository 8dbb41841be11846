/*
 * Abstract transport contract that BTConnection, USBConnect and WifiConnect implement; each
 * subclass supports one connect method and returns -1 from the other two.
 */
package com.common.sdk.connect

import android.hardware.usb.UsbDevice

import java.io.Serializable

abstract class BaseConnection : Serializable {
    abstract fun isConnect(): Boolean

    abstract fun connectBT(mac: String): Int

    abstract fun connectWifi(ip: String): Int

    abstract fun connectUSB(usbDevice: UsbDevice): Int

    abstract fun writeData(data: ByteArray): Boolean

    abstract fun readData(timeout: Long): ByteArray

    abstract fun disConnect(): Boolean
}
