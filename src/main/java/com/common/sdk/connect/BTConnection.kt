/*
 * Opens an RFCOMM socket to a Bluetooth device by MAC address and moves raw bytes over its
 * streams. connectBT must succeed before writeData and readData do anything, because both return
 * early while their stream is null. disConnect closes and clears the streams and socket. Connect
 * results are 0 on success, -2 for a malformed address, -3 when PrinterHelper has no context and
 * -1 on any exception; the Wi-Fi and USB connect methods always return -1.
 */
package com.common.sdk.connect

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.hardware.usb.UsbDevice

import com.common.sdk.PrinterHelper
import com.common.sdk.util.LogUtil

import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.util.UUID

class BTConnection : BaseConnection(), Serializable {
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null
    private var socket: BluetoothSocket? = null
    /**
     * Service UUID given to createInsecureRfcommSocketToServiceRecord to find the matching service
     * record on the remote device.
     */
    private val MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    private var mBluetoothAdapter: BluetoothAdapter? = null

    init {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    }

    override fun isConnect(): Boolean {
        return socket != null && socket!!.isConnected
    }

    override fun connectBT(mac: String): Int {
        try {
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter!!.isDiscovering) {
                    mBluetoothAdapter!!.cancelDiscovery()
                }
            }
            if (mac.isEmpty()) {
                return -2
            }
            if (!mac.contains(":")) {
                return -2
            }
            // Only the shape is checked: not empty, contains a colon and is 17 characters long, as
            // in AA:BB:CC:DD:EE:FF.
            if (mac.length != 17) {
                return -2
            }
            if (PrinterHelper.getmContext() == null) {
                return -3
            }
            // getRemoteDevice throws on lower-case hex, so the address is upper-cased first; an
            // address it still rejects ends in -1.
            val device = mBluetoothAdapter?.getRemoteDevice(mac.uppercase())
            socket?.close()
            socket = device?.createInsecureRfcommSocketToServiceRecord(MY_UUID)
            // This blocks until the link is up. A failure closes the socket, throws and ends in the
            // -1 branch.
            try { socket?.connect() } catch (e: Exception) { socket?.close(); throw e }
            inputStream = socket?.inputStream
            outputStream = socket?.outputStream
            return 0
        } catch (e: Exception) {
            return -1
        }
    }

    override fun connectWifi(ip: String): Int {
        return -1
    }

    override fun connectUSB(usbDevice: UsbDevice): Int {
        return -1
    }

    override fun writeData(data: ByteArray): Boolean {
        try {
            if (outputStream == null) return false
            // Data is sent in 1024-byte chunks with a flush after each. For example, 2500 bytes go
            // out as 1024, 1024 and 452, and data.size - len gives the offset of the next chunk.
            val tmpDataByte = ByteArray(1024)
            var len = data.size
            while (len > 0) {
                val tmpLen = minOf(len, 1024)
                System.arraycopy(data, data.size - len, tmpDataByte, 0, tmpLen)
                outputStream?.write(tmpDataByte, 0, tmpLen)
                outputStream?.flush()
                len -= tmpLen
            }
            LogUtil.writeLog("BT writer:", data)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    override fun readData(timeout: Long): ByteArray {
        var tmpData = ByteArray(0)
        if (inputStream == null) return tmpData
        var waitTimeOut: Long = 0
        // Poll in steps of a tenth of the timeout until data arrives
        while (waitTimeOut < timeout) {
            try {
                val available = inputStream!!.available()
                // Only the bytes reported available in the first non-empty poll are read, and
                // later bytes stay in the stream for the next call. With timeout 1000, up to ten
                // 100 ms sleeps are taken before an empty array is returned.
                if (available > 0) {
                    tmpData = ByteArray(available)
                    inputStream!!.read(tmpData)
                    LogUtil.writeLog("BT read:", tmpData)
                    break
                } else {
                    Thread.sleep(timeout / 10)
                    waitTimeOut += (timeout / 10)
                }
            } catch (e: Exception) {
                return tmpData
            }
        }
        return tmpData
    }

    override fun disConnect(): Boolean {
        try {
            // Each field is nulled only after its close succeeds; if a close throws, the remaining
            // closes are skipped and false is returned.
            if (inputStream != null) {
                inputStream!!.close()
                inputStream = null
            }
            if (outputStream != null) {
                outputStream!!.close()
                outputStream = null
            }
            if (socket != null) {
                socket!!.close()
                socket = null
            }
        } catch (ex: Exception) {
            return false
        }
        return true
    }
}
