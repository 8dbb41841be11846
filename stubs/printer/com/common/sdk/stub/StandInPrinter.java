/*
 * Stand-in printer for the tests and the example; never part of the library. It listens on
 * 127.0.0.1:9100, the port WifiConnect dials, keeps every byte it receives in order, and answers
 * each query frame (a CPCL or TSPL status query, a getkey or getval frame) with the next reply that
 * its caller queued. It prints nothing.
 */
package com.common.sdk.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

public class StandInPrinter implements AutoCloseable {
    public static final int PORT = 9100;
    /** Query frames, each as ISO-8859-1 text: CPCL status, TSPL status, getkey and getval heads. */
    private static final String[] QUERIES = {"\u001bh", "\u001b!?\r\n",
            "\u001b\u001c& V1 getkey\r\n", "\u001b\u001c& V1 getval \""};

    private final ServerSocket server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final Queue<byte[]> replies = new ArrayDeque<>();
    private int answered;
    private Socket client;

    public StandInPrinter() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread thread = new Thread(this::serve, "stand-in printer");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                synchronized (this) {
                    client = socket;
                    notifyAll();
                }
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    synchronized (this) {
                        received.write(buffer, 0, n);
                        answerQueries(socket.getOutputStream());
                        notifyAll();
                    }
                }
            } catch (IOException e) {
                // The client left or the printer was closed; wait for the next client.
            }
        }
    }

    /** Answers each query frame not yet answered, with the next queued reply if there is one. */
    private void answerQueries(OutputStream out) throws IOException {
        String seen = new String(received.toByteArray(), StandardCharsets.ISO_8859_1);
        int queries = 0;
        for (String query : QUERIES) {
            for (int i = seen.indexOf(query); i >= 0; i = seen.indexOf(query, i + 1)) {
                queries++;
            }
        }
        for (; answered < queries; answered++) {
            byte[] reply = replies.poll();
            if (reply != null) {
                out.write(reply);
                out.flush();
            }
        }
    }

    /** Queues the reply to the next query frame. */
    public synchronized void queueReply(byte[] reply) {
        replies.add(reply);
    }

    /** Sends bytes unasked to the client, once one is connected, as a printer's echo. */
    public synchronized void send(byte[] data) throws IOException, InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        while (client == null && System.currentTimeMillis() < until) {
            wait(50);
        }
        client.getOutputStream().write(data);
        client.getOutputStream().flush();
    }

    /** All bytes received so far, after waiting up to 5 s for them to end with end. */
    public synchronized byte[] received(byte[] end) throws InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        while (!endsWith(received.toByteArray(), end) && System.currentTimeMillis() < until) {
            wait(50);
        }
        return received.toByteArray();
    }

    private static boolean endsWith(byte[] data, byte[] end) {
        return data.length >= end.length
                && Arrays.equals(data, data.length - end.length, data.length, end, 0, end.length);
    }

    /** Forgets what was received so far. */
    public synchronized void clear() {
        received.reset();
        answered = 0;
    }

    @Override
    public synchronized void close() throws IOException {
        server.close();
        if (client != null) {
            client.close();
        }
    }
}
