/*
 * Tests how IOUtil reads a device reply from a stream and compares it with the byte messages in
 * Messages, how it gives up when no reply arrives, and how it strips '%' messages out of a byte
 * array. The read timeout is static state in IOUtil, so it is reset after every test and a
 * shortened value cannot leak into later tests.
 */
package com.smart.board.firmwareloader.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;

public class IOUtilTest {

    @After
    public void resetTimeout() {
        IOUtil.resetTimeout();
    }

    @Test
    public void readMessageSkipsToTheFirstByteAndMatchesTheRest() throws Exception {
        // The reply starts with the expected text, so readMessage must find the message's first
        // byte and then match every later byte.
        InputStream in = new ByteArrayInputStream("30,30,30,0z\u0015".getBytes("ISO-8859-1"));
        assertTrue(IOUtil.readMessage("test", in, Messages.CU_SET_FIRMWARE_UPLOAD_REC.getMessage()));
    }

    @Test
    public void readMessageReportsAMismatch() throws Exception {
        // The reply starts with ',' and ends in different bytes, so readMessage returns false
        // instead of throwing.
        InputStream in = new ByteArrayInputStream(",30,30,1z\r\n>".getBytes("ISO-8859-1"));
        assertFalse(IOUtil.readMessage("test", in, Messages.CU_SET_FIRMWARE_UPLOAD_REC.getMessage()));
    }

    /** A reply that pauses twice at the given position: read returns -1 there, as a serial port does. */
    private static InputStream pausing(final byte[] reply, final int at) {
        return new InputStream() {
            private int pos;
            private int pauses;

            public int read() {
                // The first two reads at position at return -1 and leave pos alone, and the third
                // read goes on. With at = 6, bytes 0 to 5 arrive, then -1 twice, then byte 6.
                if (pos == at && pauses++ < 2) {
                    return -1;
                }
                // Masking with 0xff makes the byte 0xFF come back as 255, which cannot be mistaken
                // for the -1 of a pause.
                return pos < reply.length ? reply[pos++] & 0xff : -1;
            }
        };
    }

    @Test
    public void readMessageTakesNoByteFromAPause() throws Exception {
        byte[] reply = "30,30,30,0z\u0015".getBytes("ISO-8859-1");
        assertTrue(IOUtil.readMessage("test", pausing(reply, 6), Messages.CU_SET_FIRMWARE_UPLOAD_REC.getMessage()));
        byte[] startsWithFF = {(byte) 0xFF, 'A'};
        // A leading 0xFF that arrives after a pause must still count as the first byte of the
        // expected message.
        assertTrue(IOUtil.readMessage("test", pausing(startsWithFF, 0), startsWithFF));
    }

    @Test(expected = DeviceStatusException.class)
    public void readMessageThrowsWhenTheFirstByteNeverComes() throws Exception {
        // The short timeout makes the wait for a first byte that never comes end quickly in the
        // expected exception.
        IOUtil.setTimeout(300);
        IOUtil.readMessage("test", new ByteArrayInputStream(new byte[] {21, 21}), Messages.XMODEM_ACK.getMessage());
    }

    @Test
    public void messageMatchesExactlyOrByPrefix() {
        byte[] iAmHere = Messages.I_AM_HERE.getMessage();
        assertTrue(IOUtil.messageMatches(new byte[] {'?', '\r', '\n', '>'}, iAmHere, true));
        // An extra trailing '>' fails the exact match but passes the prefix match on the next
        // line.
        assertFalse(IOUtil.messageMatches(new byte[] {'?', '\r', '\n', '>', '>'}, iAmHere, true));
        assertTrue(IOUtil.messageMatches(new byte[] {'?', '\r', '\n', '>', '>'}, iAmHere, false));
        assertFalse(IOUtil.messageMatches(new byte[] {21}, Messages.XMODEM_NAK_ENHANCED.getMessage(), false));
        // A leading backslash fails even a prefix match, so matching starts at the first byte.
        assertFalse(IOUtil.messageMatches(new byte[] {'\\', '?', '\r', '\n', '>'}, iAmHere, false));
        assertFalse(IOUtil.messageMatches(new byte[0], iAmHere, false));
    }

    @Test
    public void stripMicMessageDropsThePercentAndTheNext21Characters() {
        // The '%' and the 21 characters after it ("123456789012345678901") are removed, which
        // leaves "ab" + "cd".
        byte[] stripped = IOUtil.stripMicMessage("ab%123456789012345678901cd".getBytes());
        assertArrayEquals("abcd".getBytes(), stripped);
        assertArrayEquals("abcd".getBytes(), IOUtil.stripMicMessage("abcd".getBytes()));
        byte[] high = {'a', (byte) 0xB0, (byte) 0xFF, 'b'};
        assertArrayEquals(high, IOUtil.stripMicMessage(high));
    }
}
