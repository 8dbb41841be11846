package com.common.sdk.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.common.sdk.PrinterHelper;
import com.common.sdk.PrinterTestBase;
import com.common.sdk.constant.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class ConnectionTest extends PrinterTestBase {
    /**
     * The CPCL print command with its CRLF; the tests compare raw bytes, so the terminator must
     * match exactly.
     */
    private static final byte[] PRINT = "PRINT\r\n".getBytes();

    /**
     * Blocks until exactly length bytes arrive, so a short write shows up as a wait or an
     * EOFException rather than as a partial array.
     */
    private static byte[] read(InputStream in, int length) throws Exception {
        byte[] data = new byte[length];
        new DataInputStream(in).readFully(data);
        return data;
    }

    /** A USB printer: one printer-class interface with a bulk IN and a bulk OUT endpoint. */
    private static UsbDevice usbPrinter() {
        UsbInterface printerInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        // 0x81 has the USB direction bit set, making it the bulk IN endpoint, and 0x01 is the OUT
        // endpoint that the printer receives on; both take 64-byte packets.
        printerInterface.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 0);
        configuration.setInterfaces(new Parcelable[]{printerInterface});
        // UsbDevice's constructor is hidden from apps, so it is called by reflection, and the
        // argument types must match its parameter list exactly or the lookup fails.
        return ReflectionHelpers.callConstructor(UsbDevice.class,
                from(String.class, "/dev/bus/usb/001/002"), from(int.class, 0x1234), from(int.class, 0x5678),
                from(int.class, 0), from(int.class, 0), from(int.class, 0), from(String.class, "maker"),
                from(String.class, "printer"), from(String.class, "1.0"),
                from(UsbConfiguration[].class, new UsbConfiguration[]{configuration}),
                from(IUsbSerialReader.class, new IUsbSerialReader.Default()), from(boolean.class, false),
                from(boolean.class, false), from(boolean.class, false), from(boolean.class, false),
                from(boolean.class, false));
    }

    @Test
    public void bluetoothWriteReadDisconnect() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BTConnection bt = new BTConnection();
        assertEquals(0, bt.connectBT("00:11:22:aa:bb:cc"));
        assertTrue(bt.isConnect());
        // The private socket field is read by reflection to reach the shadow's test-side streams.
        ShadowBluetoothSocket socket = shadowOf((BluetoothSocket) ReflectionHelpers.getField(bt, "socket"));

        assertTrue(bt.writeData(PRINT));
        // The output sink holds what the connection wrote, so this proves that writeData passed
        // the bytes through unchanged.
        assertArrayEquals(PRINT, read(socket.getOutputStreamSink(), PRINT.length));
        // Bytes fed here are what the connection's input stream yields, so readData should return
        // exactly this one byte.
        socket.getInputStreamFeeder().write(new byte[]{0x20});
        assertArrayEquals(new byte[]{0x20}, bt.readData(1000));
        assertTrue(bt.disConnect());
        assertFalse(bt.isConnect());
    }

    @Test
    public void usbWriteDisconnect() throws Exception {
        UsbDevice device = usbPrinter();
        UsbManager usbManager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // Registering the device with permission granted lets connectUSB open it.
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        USBConnect usb = new USBConnect();
        assertEquals(0, usb.connectUSB(device));
        assertTrue(usb.isConnect());

        assertTrue(usb.writeData(PRINT));
        // The shadow connection records each bulk write in its outgoing stream, reached through
        // the private openDevice field.
        UsbDeviceConnection link = ReflectionHelpers.getField(usb, "openDevice");
        assertArrayEquals(PRINT, read(shadowOf(link).getOutgoingDataStream(), PRINT.length));
        // Robolectric's connection takes every bulkTransfer as a write, so no USB read is fed here.
        assertTrue(usb.disConnect());
        assertFalse(usb.isConnect());
    }

    @Test
    public void wifiWriteReadDisconnect() throws Exception {
        // A fresh instance that never connected reports false, unlike the inherited connection,
        // which is already connected.
        assertFalse(new WifiConnect().isConnect());
        assertTrue(connection.isConnect());
        assertTrue(connection.writeData(PRINT));
        assertSent("PRINT\r\n");
        printer.send(new byte[]{1, 2});
        assertArrayEquals(new byte[]{1, 2}, connection.readData(2000));
        assertTrue(connection.disConnect());
        assertFalse(connection.isConnect());
        // Once the connection is closed, a write returns false instead of throwing.
        assertFalse(connection.writeData(PRINT));
    }

    @Test
    public void connectReturnCodes() throws Exception {
        BTConnection bt = new BTConnection();
        // Five octets and dash separators are both rejected with -2, as is an empty Wi-Fi address.
        assertEquals(-2, bt.connectBT("00:11:22:AA:BB"));
        assertEquals(-2, bt.connectBT("00-11-22-AA-BB-CC"));
        assertEquals(-2, new WifiConnect().connectWifi(""));
        // With the inherited printer closed, nothing accepts the connection and connectWifi
        // reports -1.
        printer.close();
        assertEquals(-1, new WifiConnect().connectWifi("127.0.0.1"));

        // Clearing PrinterHelper's static context makes each connect method return -3, whatever
        // the transport.
        ReflectionHelpers.setStaticField(PrinterHelper.class, "mContext", null);
        assertEquals(-3, bt.connectBT("00:11:22:AA:BB:CC"));
        assertEquals(-3, new WifiConnect().connectWifi("127.0.0.1"));
        assertEquals(-3, new USBConnect().connectUSB(usbPrinter()));
    }

    @Test
    public void writeLogFollowsFlags() throws Exception {
        // The log sits in the app's external files directory under Constants.FOLDER; deleting it
        // first leaves only this test's entries in the file.
        File log = new File(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
                Constants.FOLDER), Constants.FOLDER_NAME);
        log.delete();
        Constants.isWriteLog = true;
        // The flags are static, so finally resets them to keep later tests from logging.
        try {
            assertTrue(connection.writeData(PRINT));
            printer.send(new byte[]{0x41});
            assertArrayEquals(new byte[]{0x41}, connection.readData(2000));
            Constants.isReadLog = true;
            // With isHex each read byte is logged as two uppercase hex digits and a space, so
            // 0x0A, 0xCC becomes "0A CC ", while the write line keeps PRINT as raw text.
            Constants.isHex = true;
            printer.send(new byte[]{0x0A, (byte) 0xCC});
            assertArrayEquals(new byte[]{0x0A, (byte) 0xCC}, connection.readData(2000));
        } finally {
            Constants.isWriteLog = false;
            Constants.isReadLog = false;
            Constants.isHex = false;
        }
        // The first read is left out: reads are logged only with isReadLog.
        assertEquals("Wifi write: PRINT\r\n\nWifi read: 0A CC \n", new String(Files.readAllBytes(log.toPath())));
    }
}
