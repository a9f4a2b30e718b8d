/*
 * Tests the XMODEM packet builder: splitting a file into 132-byte frames (start byte 1, block
 * number, its complement, 128 payload bytes, checksum), zero padding in the last frame, no frames
 * for an empty file, and the checksum byte.
 */
package com.smart.board.firmwareloader.io.xmodem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XModemPacketsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void splitsAFileIntoNumberedPacketsAndPadsTheLast() throws Exception {
        byte[] image = new byte[300];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i + 1);
        }
        File file = folder.newFile("CU_01.25.hex");
        Files.write(file.toPath(), image);

        XModemPackets split = new XModemPackets(file);
        List<XModemPacket> packets = split.getPackets();

        // 300 bytes need 3 packets of 128 bytes; the last one carries 44 image bytes and 84 zero
        // bytes of padding.
        assertEquals(3, packets.size());
        byte[] sent = new byte[3 * 128];
        for (int i = 0; i < 3; i++) {
            byte[] frame = packets.get(i).getBytes();
            assertEquals(132, frame.length);
            assertEquals(1, frame[0]);
            assertEquals(i + 1, frame[1]);
            // The third byte is 0xFF minus the block number, so block 2 gives 0xFD.
            assertEquals((byte) (0xFF - (i + 1)), frame[2]);
            System.arraycopy(frame, 3, sent, i * 128, 128);
        }
        assertArrayEquals(image, Arrays.copyOf(sent, 300));
        assertArrayEquals(new byte[84], Arrays.copyOfRange(sent, 300, 384));

        // After setFile with the same file, the first packet's block number is still 1.
        split.setFile(file);
        assertEquals(1, split.getPackets().get(0).getBlk());
    }

    @Test
    public void anEmptyFileGivesNoPackets() throws Exception {
        assertTrue(new XModemPackets(folder.newFile("empty.hex")).getPackets().isEmpty());
    }

    @Test
    public void getBytesEndsWithTheLow8BitsOfTheSum() {
        XModemPacket packet = new XModemPacket();
        packet.setBlk((byte) 0xFF);
        byte[] payload = new byte[128];
        payload[0] = 0x7F;
        payload[1] = 0x02;
        payload[2] = (byte) 0xFF;
        packet.setPayload(payload);

        byte[] frame = packet.getBytes();

        assertEquals((byte) 0xFF, frame[1]);
        // Block 0xFF complements to 0x00.
        assertEquals(0x00, frame[2]);
        // 0x7F + 0x02 + 0xFF sums to 0x180; its low 8 bits give 0x80.
        assertEquals((byte) 0x80, frame[131]);
    }
}
