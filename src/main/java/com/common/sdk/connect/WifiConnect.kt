/*
 * Connects to a printer over TCP port 9100 and exchanges raw bytes through the socket streams.
 * Each network call runs in a new thread that the caller joins at once, so every method still
 * blocks. Results come back through connectResult, writeResult and readResult, which each worker
 * resets before it starts. connectWifi replaces the socket and streams, and disConnect never
 * clears them, so isConnect() relies on isClosed to report a closed link.
 */
package com.common.sdk.connect

import android.hardware.usb.UsbDevice

import com.common.sdk.PrinterHelper
import com.common.sdk.util.Log
import com.common.sdk.util.LogUtil

import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.net.InetSocketAddress
import java.net.Socket

import kotlin.concurrent.thread

class WifiConnect:BaseConnection(),Serializable {
    private var socket:Socket? = null
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null
    /**
     * These fields are written by the worker threads, and join makes the worker's last write
     * visible before the caller reads them.
     */
    private var connectResult = -1
    private var writeResult = false
    private var readResult = ByteArray(0)
    override fun isConnect(): Boolean {
        // isConnected stays true after close once a connection was made, so isClosed is checked as
        // well.
        return socket != null && socket!!.isConnected && !socket!!.isClosed
    }

    override fun connectBT(mac: String): Int {
        return -1
    }

    override fun connectWifi(ip: String): Int {
        try{
            // Only an empty ip (-2) and a missing context (-3) are rejected here. ip may also be a
            // host name, which InetSocketAddress resolves inside the worker.
            if (ip.isEmpty()) {
                return -2
            }
            if (PrinterHelper.getmContext() == null) {
                return -3
            }
            // Network I/O runs on a worker thread; the caller waits for it
            thread {
                try {
                    connectResult = -1
                    socket?.close()
                    socket = Socket()
                    val socketAddress = InetSocketAddress(ip, 9100)
                    socket?.connect(socketAddress, 5000)
                    inputStream = socket?.getInputStream()
                    outputStream = socket?.getOutputStream()
                    // If connect throws, the socket is closed, connectResult stays -1 and that value
                    // is returned.
                    connectResult = 0
                }catch (ex:Exception){
                    Log.e("wifi connect error:"+ex.message)
                    socket?.close()
                }
            }.join()
            return connectResult
        }catch (ex:Exception){
            Log.e("wifi connect error:"+ex.message)
        }
        return -1
    }

    override fun connectUSB(usbDevice: UsbDevice): Int {
        return -1
    }

    override fun writeData(data: ByteArray): Boolean {
        // Unlike BTConnection, an empty array returns false, and the whole array is written in one
        // call without chunking.
        if (socket == null || data.isEmpty() || outputStream == null ||
                socket!!.isClosed){
            return false
        }
        try {
            thread {
                try {
                    writeResult = false
                    outputStream?.write(data)
                    outputStream?.flush()
                    writeResult = true
                    LogUtil.writeLog("Wifi write:", data)
                }catch (ex:Exception){
                    Log.e("wifi write error:"+ex.message)
                }
            }.join()
            // writeResult is true only if both write and flush returned; any exception in the
            // worker is logged and leaves it false.
            return writeResult
        }catch (ex:Exception){
            return false
        }
    }

    override fun readData(timeout: Long): ByteArray {
        if (socket == null || inputStream == null || socket!!.isClosed){
            // Without an open socket this returns an empty array, as BTConnection does.
            return ByteArray(0)
        }
        try {
            thread {
                try {
                    readResult = ByteArray(0)
                    var waitTimeOut: Long = 0
                    // Polls every 10 ms whatever the timeout, so timeout 1000 means up to 100
                    // checks of available. The first non-empty batch is returned, and later bytes
                    // stay in the stream for the next call.
                    while (waitTimeOut < timeout) {
                        val available = inputStream?.available() ?: 0
                        if (available > 0) {
                            readResult = ByteArray(available)
                            val len = inputStream?.read(readResult)!!
                            // Trim the buffer when fewer bytes were read than reported
                            if (readResult.size > len) {
                                val tmp = readResult.copyOf()
                                readResult = ByteArray(len)
                                System.arraycopy(tmp, 0, readResult, 0, len)
                            }
                            LogUtil.writeLog("Wifi read:", readResult)
                            break
                        } else {
                            Thread.sleep(10)
                            waitTimeOut += 10
                        }
                    }
                }catch (ex:Exception){
                    Log.e("wifi read error:"+ex.message)
                }
            }.join()
            return readResult
        }catch (ex:Exception){
            return readResult
        }
    }

    override fun disConnect(): Boolean {
        try{
            // Both directions are shut down before close. A failed shutdown is only logged inside
            // the worker and the socket is still closed, so this returns true once the thread
            // finishes.
            thread {
                try {
                    if (socket != null && !socket!!.isOutputShutdown) {
                        socket?.shutdownOutput()
                    }
                    if (socket != null && !socket!!.isInputShutdown) {
                        socket?.shutdownInput()
                    }
                    socket?.close()
                }catch (ex:Exception){
                    Log.e("wifi disconnect error:"+ex.message)
                    socket?.close()
                }
            }.join()
            return true
        }catch (ex:Exception){
            return false
        }
    }
}
