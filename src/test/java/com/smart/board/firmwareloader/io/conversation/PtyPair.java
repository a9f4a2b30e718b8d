package com.smart.board.firmwareloader.io.conversation;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.ByteArrayOutputStream;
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

    /** Opens the program's side as FindDeviceConversation does. */
    SerialPort openAppSide() throws Exception {
        SerialPort port = (SerialPort) CommPortIdentifier.getPortIdentifier(APP_SIDE.getPath()).open("test", 2000);
        port.setSerialPortParams(19200, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
        return port;
    }

    /** Reads as many bytes as the expected text has, and fails unless they are that text. */
    void expect(String text) throws IOException {
        byte[] got = new byte[text.length()];
        for (int i = 0; i < got.length; i++) {
            got[i] = (byte) deviceIn.read();
        }
        String received = new String(got, "ISO-8859-1");
        if (!received.equals(text)) {
            throw new IOException("expected " + text + " but got " + received);
        }
    }

    /** Plays an XMODEM receiver that ACKs every packet and the EOT; returns the payloads. */
    byte[] receiveXModem() throws IOException {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        for (int c; (c = deviceIn.read()) != 4; ) {
            if (c == 1) {
                byte[] packet = new byte[131];
                for (int i = 0; i < packet.length; i++) {
                    packet[i] = (byte) deviceIn.read();
                }
                image.write(packet, 2, 128);
                send(6);
            }
        }
        send(6);
        return image.toByteArray();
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
