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
        InputStream in = new ByteArrayInputStream("30,30,30,0z\u0015".getBytes("ISO-8859-1"));
        assertTrue(IOUtil.readMessage("test", in, Messages.CU_SET_FIRMWARE_UPLOAD_REC.getMessage()));
    }

    @Test
    public void readMessageReportsAMismatch() throws Exception {
        InputStream in = new ByteArrayInputStream(",30,30,1z\r\n>".getBytes("ISO-8859-1"));
        assertFalse(IOUtil.readMessage("test", in, Messages.CU_SET_FIRMWARE_UPLOAD_REC.getMessage()));
    }

    @Test(expected = DeviceStatusException.class)
    public void readMessageThrowsWhenTheFirstByteNeverComes() throws Exception {
        IOUtil.setTimeout(300);
        IOUtil.readMessage("test", new ByteArrayInputStream(new byte[] {21, 21}), Messages.XMODEM_ACK.getMessage());
    }

    @Test
    public void messageMatchesExactlyOrByPrefix() {
        byte[] iAmHere = Messages.I_AM_HERE.getMessage();
        assertTrue(IOUtil.messageMatches(new byte[] {'?', '\r', '\n', '>'}, iAmHere, true));
        assertFalse(IOUtil.messageMatches(new byte[] {'?', '\r', '\n', '>', '>'}, iAmHere, true));
        assertTrue(IOUtil.messageMatches(new byte[] {'?', '\r', '\n', '>', '>'}, iAmHere, false));
        assertFalse(IOUtil.messageMatches(new byte[] {21}, Messages.XMODEM_NAK_ENHANCED.getMessage(), false));
        assertFalse(IOUtil.messageMatches(new byte[] {'\\', '?', '\r', '\n', '>'}, iAmHere, false));
        assertFalse(IOUtil.messageMatches(new byte[0], iAmHere, false));
    }

    @Test
    public void stripMicMessageDropsThePercentAndTheNext21Characters() {
        byte[] stripped = IOUtil.stripMicMessage("ab%123456789012345678901cd".getBytes());
        assertArrayEquals("abcd".getBytes(), stripped);
        assertArrayEquals("abcd".getBytes(), IOUtil.stripMicMessage("abcd".getBytes()));
    }
}
