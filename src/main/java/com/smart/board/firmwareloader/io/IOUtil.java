/*
 * Static helpers for talking to the device over byte streams: writing a message, reading replies
 * in several ways, and comparing them with expected byte sequences. Every read and write is
 * printed to standard output as a hex and text dump, and pad and the byte-to-char helpers format
 * those rows. writeReadMessage joins write and readMessage. write pauses for waitTime after each
 * message, and readMessage gives up after timeout. Both are static fields, so setTimeout and
 * setWaitTime change them for every later caller until the matching reset call.
 */
package com.smart.board.firmwareloader.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class IOUtil {

    private static final String MATCH = "MATCH";
    private static final String NO_MATCH = "NO MATCH";
    /**
     * 20 000 ms is the default for timeout, and resetTimeout restores it.
     */
    public static final long TIME_OUT_MILLIS = 20000l;
    /**
     * This limit is used by both phases of readMessage.
     */
    private static long timeout = TIME_OUT_MILLIS;
    private static final int DEFAULT_WAIT_TIME = 250;
    /**
     * The number of milliseconds write sleeps after each message.
     */
    private static int waitTime = DEFAULT_WAIT_TIME;

    /**
     * Prints rows of 16 bytes: an offset padded to 8 columns, the hex values in 48 columns (16 × 3
     * chars), and the text form between bars. A full row is flushed when i + 1 is a multiple of
     * 16, so at i = 31 the row offset is 31 - 15 = 16.
     */
    public static void dumpByteArray(String label, byte[] a) {
        StringBuilder dump = new StringBuilder();
        dump.append(label).append("\n");
        dump.append("-------------------------------------------------------------------------\n");
        int i = 0;
        StringBuilder sb = new StringBuilder();
        StringBuilder asciiRep = new StringBuilder();
        int counter = 0;
        // Each byte widens to a signed int here, so bytes 0x80 to 0xFF arrive as negative values.
        // The hex column masks them with 0xff, but convertByteToChar sees the negative value and
        // prints '~'.
        for (int b : a) {
            String s = Integer.toHexString(b & 0xff).toUpperCase();
            s = pad(s, 2, '0', true);
            sb.append(s).append(" ");
            asciiRep.append(convertByteToChar(b));
            if ((i + 1) % 16 == 0) {
                counter = i - 15;
                dump.append(pad(counter + ": ", 8, ' ', true));
                dump.append(" ");
                dump.append(pad(sb.toString(), 48, ' ', false));
                dump.append(" |");
                dump.append(pad(asciiRep.toString(), 16, ' ', false));
                dump.append("|\n");
                sb = new StringBuilder();
                asciiRep = new StringBuilder();
            }
            i++;
        }
        // Offset of the last, partial row.
        counter = i - asciiRep.length();

        // The trailing row is always printed, even when empty. For 20 bytes it shows offset 20 - 4
        // = 16 with four bytes; for 32 bytes it shows offset 32 with nothing.
        dump.append(pad(counter + ": ", 8, ' ', true));
        dump.append(" ");
        dump.append(pad(sb.toString(), 48, ' ', false));
        dump.append(" |");
        dump.append(pad(asciiRep.toString(), 16, ' ', false));
        dump.append("|\n");

        dump.append("-------------------------------------------------------------------------\n");
        System.out.println(dump.toString());
    }

    /**
     * Maps each byte to the char with the same unsigned value, 0 to 255, so no charset decoding
     * happens; stripMicMessage reverses this with ISO-8859-1.
     */
    public static String convertBytesToASCII(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append((char) (b & 0xff));
        }

        return sb.toString();
    }

    /**
     * Values below 32 become '~', including the negative values dumpByteArray passes for high
     * bytes; every other value becomes the char of its low eight bits.
     */
    private static String convertByteToChar(int b) {
        String s = "";
        if (b < 32) {
            s = "~";
        } else {
            s += (char) (b & 0xff);
        }
        return s;
    }

    /**
     * Trims first, then either cuts to length or fills with pad on the chosen side. For example,
     * pad("A", 2, '0', true) gives "0A", and pad("ABC", 2, '0', true) gives "AB".
     */
    public static String pad(String str, int length, char pad, boolean padFront) {
        str = str.trim();

        if (str.length() == length) {
            return str;
        } else if (str.length() > length) {
            return str.substring(0, length);
        }

        StringBuilder sb = new StringBuilder();

        int padLength = length - str.length();
        for (int i = 0; i < padLength; i++) {
            sb.append(pad);
        }

        return padFront ? sb.toString() + str : str + sb.toString();
    }

    /**
     * Collects only the bytes the stream reports as available, 20 at a time, and grows the result
     * by one copy per chunk. It returns an empty array when nothing is waiting.
     */
    public static byte[] read(String label, InputStream in) throws IOException {
        byte[] resultBuff = {};
        byte[] buff = new byte[20];
        int bytesRead = -1;
        while (in.available() > 0 && (bytesRead = in.read(buff, 0, buff.length)) > -1) {
            byte[] tbuff = new byte[resultBuff.length + bytesRead];
            System.arraycopy(resultBuff, 0, tbuff, 0, resultBuff.length); // copy previous results
            System.arraycopy(buff, 0, tbuff, resultBuff.length, bytesRead);  // copy current lot
            resultBuff = tbuff; // call the temp buffer as your result buff
        }
        dumpByteArray("READ (" + label + "):", resultBuff);
        return resultBuff;
    }

    /**
     * Returns the bytes before stopByte, without the stop byte itself. A -1 is not stored and the
     * loop keeps reading, so the call ends only when stopByte is read.
     */
    public static byte[] readUntil(String label, InputStream in, int stopByte) throws IOException {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int c = 0;
        while ((c = in.read()) != stopByte) {
            if (c > -1) {
                System.out.print(c + " ");
                bytes.write(c);
            }
        }
        dumpByteArray("READ (" + label + "):", bytes.toByteArray());
        return bytes.toByteArray();
    }

    /**
     * Drops bytes until startByte appears, then keeps everything up to and including stopByte. The
     * stop check runs whether or not startByte was seen, so a stopByte that arrives first ends the
     * call with an empty array.
     */
    public static byte[] readFromUntil(String label, InputStream in, int startByte, int stopByte) throws IOException {
        System.out.println("readFromUntil");
        boolean started = false;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int c = 0;
        do {
            c = in.read();
            if (c > -1) {
                if (!started) {
                    started = c == startByte;
                }
                if (started) {
                    System.out.print(c + " ");
                    bytes.write(c);
                } else {
                    System.out.println("Tossing " + c);
                }
            }
        } while (c != stopByte);
        dumpByteArray("READ (" + label + "):", bytes.toByteArray());
        return bytes.toByteArray();
    }

    /**
     * Sends outputMessage and then reads the reply; the sleep inside write runs before reading
     * begins.
     */
    public static boolean writeReadMessage(String label, OutputStream out, InputStream in, byte[] outputMessage, byte[] expectedMessage) throws DeviceStatusException, IOException {
        boolean success = false;
        //write
        System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++++++");
        write(out, outputMessage);
        System.out.println("---------------------------------------------------");
        System.out.println(label + " Reading...");
        //Read
        success = readMessage(label, in, expectedMessage);
        System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++++++");
        return success;
    }

    /**
     * Works in two phases. The first discards bytes until one equals expectedMessage[0], sleeping
     * 100 ms whenever read returns -1; the second fills the rest of a buffer of the expected
     * length. expectedMessage must not be empty. Only a timeout in the first phase throws; a
     * timeout in the second leaves trailing zeros, and the comparison decides the result.
     */
    public static boolean readMessage(String label, InputStream in, byte[] expectedMessage) throws IOException, DeviceStatusException {
        int c = 0;
        boolean found = false;
        boolean currentTimeout = false;
        System.out.println(label);
        byte[] buff = new byte[expectedMessage.length];

        System.out.println("Tossing...");
        long start = System.currentTimeMillis();
        long end;
        while (!found && !currentTimeout) {
            c = in.read();

            // -1 is no byte, so it never matches an expected first byte of 0xFF.
            if (c != -1 && expectedMessage[0] == (byte) c) {
                found = true;
                buff[0] = (byte) c;
                System.out.println("Found " + Integer.toHexString(c));
            } else if (c == -1) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
                System.out.println("Waiting for input");
            } else {
                System.out.print(Integer.toHexString(c) + " ");
            }

            end = System.currentTimeMillis();
            currentTimeout = (end - start) > timeout;
        }

        if (found) {
            //Continue reading
            int bytesRead = 1;
            // The second phase gets a fresh timeout window. For a 4-byte message, bytesRead starts
            // at 1; reads returning 2 and then 1 raise it to 3 and then 4, which ends the loop.
            start = System.currentTimeMillis();
            // A -1 (no byte yet) adds nothing, so the next bytes go on where the last ones ended.
            while (!currentTimeout && (bytesRead += Math.max(0, in.read(buff, bytesRead, buff.length - bytesRead))) < buff.length) {
                end = System.currentTimeMillis();
                currentTimeout = (end - start) > timeout;
            }
        } else if (currentTimeout) {
            throw new DeviceStatusException("Timeout waiting for the device.");
        }

        //Debug
        System.out.println("\n" + buff.length + " bytes read.");

        dumpByteArray("READ:", buff);
        // The comparison is exact, so a partly filled buffer or any differing byte gives false.
        boolean match = Arrays.equals(buff, expectedMessage);

        System.out.println(match ? MATCH : NO_MATCH);

        return match;
    }

    /**
     * A null stream skips both the write and the pause. Otherwise the message is flushed, dumped
     * and followed by a sleep of waitTime ms (250 by default), so the caller's next step starts
     * only after that delay. An interrupt is logged and not rethrown.
     */
    public static void write(OutputStream out, byte[] message) throws IOException {
        if (out == null) {
            System.out.println("out is null");
            return;
        }
        out.write(message);
        out.flush();
        dumpByteArray("WROTE:", message);
        try {
            Thread.sleep(waitTime);
        } catch (InterruptedException ex) {
            Logger.getLogger(IOUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * With exactMatch set, Arrays.equals decides. Otherwise this is a prefix test: the shorter
     * array must equal the start of the longer one, so {1,2} matches {1,2,3} but {1,3} does not.
     * Null or empty input gives false.
     */
    public static boolean messageMatches(byte[] left, byte[] right, boolean exactMatch) {
        if (exactMatch) {
            return Arrays.equals(left, right);
        } else {
            if (left == null || left.length == 0 || right == null || right.length == 0) {
                return false;
            }

            boolean matches = true;
            byte[] longArr;
            byte[] shortArr;

            if (left.length > right.length) {
                longArr = left;
                shortArr = right;
            } else if (left.length < right.length) {
                shortArr = left;
                longArr = right;
            } else {
                shortArr = left;
                longArr = right;
            }

            for (int i = 0; i < shortArr.length; i++) {
                matches &= shortArr[i] == longArr[i];
                if (!matches) {
                    break;
                }
            }

            return matches;
        }
    }

    /**
     * Removes the first '%' and the 21 characters after it, 22 in all; for example, "ab%", then 21
     * characters, then "cd" becomes "abcd". Input without a '%' comes back unchanged. At least 21
     * characters must follow the '%', or substring throws.
     */
    public static byte[] stripMicMessage(byte[] msg) {
        String message = convertBytesToASCII(msg);

        System.out.println("Stripping mic message from:" + message);

        int percentStart = message.indexOf("%");
        if (percentStart > -1) {
            message = message.substring(0, percentStart) + message.substring(percentStart + 22);
            System.out.println("Found precent, trimmed to:" + message);
        }

        // ISO-8859-1 turns each char from 0 to 255 back into the byte it came from.
        return message.getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Changes the limit for every later readMessage call, until resetTimeout is called.
     */
    public static void setTimeout(long timeout) {
        IOUtil.timeout = timeout;
    }

    public static void resetTimeout() {
        setTimeout(TIME_OUT_MILLIS);
    }

    /**
     * Changes the pause in write for every later call; resetWaitTime restores 250 ms.
     */
    public static void setWaitTime(int waitTime) {
        IOUtil.waitTime = waitTime;
    }

    public static void resetWaitTime() {
        setWaitTime(DEFAULT_WAIT_TIME);
    }
}
