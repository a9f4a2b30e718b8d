package com.smart.board.firmwareloader.io.conversation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * A pseudo-terminal pair made by socat. The program's side is the one serial port that the serial
 * library lists in this JVM; the test plays the unit on the device side.
 */
class PtyPair implements AutoCloseable {

    static final File APP_SIDE;

    static {
        try {
            APP_SIDE = new File(Files.createTempDirectory("firmwareloader").toFile(), "ttyApp");
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("gnu.io.rxtx.SerialPorts", APP_SIDE.getPath());
    }

    private final Process socat;
    final InputStream deviceIn;
    final OutputStream deviceOut;

    PtyPair() throws Exception {
        File deviceSide = new File(APP_SIDE.getParentFile(), "ttyDevice");
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + APP_SIDE, "pty,raw,echo=0,link=" + deviceSide)
                .inheritIO().start();
        for (int i = 0; i < 50 && !(APP_SIDE.exists() && deviceSide.exists()); i++) {
            Thread.sleep(100);
        }
        deviceIn = new FileInputStream(deviceSide);
        deviceOut = new FileOutputStream(deviceSide);
    }

    /** Reads what the program sends up to and including the given byte. */
    String readUntil(int last) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = 0; c != last; ) {
            c = deviceIn.read();
            if (c == -1) {
                throw new IOException("closed");
            }
            sb.append((char) c);
        }
        return sb.toString();
    }

    void send(int... bytes) throws IOException {
        for (int b : bytes) {
            deviceOut.write(b);
        }
        deviceOut.flush();
    }

    void send(String text) throws IOException {
        deviceOut.write(text.getBytes("ISO-8859-1"));
        deviceOut.flush();
    }

    @Override
    public void close() throws Exception {
        deviceIn.close();
        deviceOut.close();
        socat.destroy();
        socat.waitFor();
    }
}
