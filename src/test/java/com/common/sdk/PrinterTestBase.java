package com.common.sdk;

import static org.junit.Assert.assertEquals;

import com.common.sdk.connect.WifiConnect;
import com.common.sdk.stub.StandInPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * An app's setup: the SDK initialised and a WifiConnect to the stand-in printer on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PrinterTestBase {
    protected StandInPrinter printer;
    protected WifiConnect connection;

    @Before
    public void connectToPrinter() throws Exception {
        PrinterHelper.init(RuntimeEnvironment.getApplication());
        printer = new StandInPrinter();
        connection = new WifiConnect();
        assertEquals(0, connection.connectWifi("127.0.0.1"));
    }

    @After
    public void closePrinter() throws Exception {
        connection.disConnect();
        printer.close();
    }

    /** Asserts that the printer received exactly expected, as ISO-8859-1 text, since the last check. */
    protected void assertSent(String expected) throws InterruptedException {
        assertEquals(expected, receivedUntil(expected));
    }

    /** What the printer received since the last check, once it ends with end. */
    protected String receivedUntil(String end) throws InterruptedException {
        String received = latin1(printer.received(end.getBytes(StandardCharsets.ISO_8859_1)));
        printer.clear();
        return received;
    }

    protected static String latin1(byte[] data) {
        return new String(data, StandardCharsets.ISO_8859_1);
    }
}
