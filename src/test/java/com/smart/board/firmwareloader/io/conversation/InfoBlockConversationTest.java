/*
 * Tests InfoBlockConversation with in-memory streams: it writes its queries to one stream and
 * reads both units' answers from another, one after the other. The tests check the bytes it sent,
 * the InfoBlock objects it parsed, and the status message it built.
 */
package com.smart.board.firmwareloader.io.conversation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.smart.board.firmwareloader.model.InfoBlock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class InfoBlockConversationTest {

    @Test
    public void readsTheControlUnitAndRoomModuleBlocks() throws Exception {
        // "01 23" at the end of the line becomes version "01.23". The characters after "0:", up to
        // the run of spaces, become the serial number.
        String cuAnswer = "0r\r\n0:A1B2C3D4E5F6           01 23\r\n>";
        // The room module's block holds a '%' message of 21 characters, which is dropped.
        String rmAnswer = "FFr%MIC LEVEL 07 OK ALL\r\n\r\nFF:0099887766             01 22\r\n>";
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        InfoBlockConversation conversation = new InfoBlockConversation(
                new ByteArrayInputStream((cuAnswer + rmAnswer).getBytes("ISO-8859-1")), sent, false);
        conversation.execute();

        Object[] blocks = (Object[]) conversation.get();

        // Both queries go out in order, "0r" for the control unit and then "FFr" for the room
        // module, and each answer is read right after its query.
        assertEquals("0rFFr", sent.toString("ISO-8859-1"));
        InfoBlock cu = (InfoBlock) blocks[0];
        InfoBlock rm = (InfoBlock) blocks[1];
        assertEquals("01.23", cu.getFirmwareVersion());
        assertEquals("A1B2C3D4E5F6", cu.getSerialNumber());
        assertEquals("01.22", rm.getFirmwareVersion());
        assertEquals("0099887766", rm.getSerialNumber());
        assertEquals("Control Unit Version: 01.23  Room Module Version: 01.22", conversation.getStatusMessage());
    }

    @Test
    public void inFirmwareLoadModeSendsNothingAndReturnsNoBlocks() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Because load mode is set, the conversation reads nothing, so an empty input stream is
        // enough.
        InfoBlockConversation conversation = new InfoBlockConversation(new ByteArrayInputStream(new byte[0]), sent, true);
        conversation.execute();

        // Both elements of the result stay null.
        assertArrayEquals(new Object[2], (Object[]) conversation.get());
        assertEquals(0, sent.size());
    }
}
