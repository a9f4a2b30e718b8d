/*
 * Runs FindDeviceConversation against a socat pseudo-terminal pair. A single-thread executor plays
 * the unit: it reads the program's probe and then sends a chosen answer. The assertions read the
 * conversation's Object[] result. Element 3 is true when a unit was found, element 2 is true when
 * the unit answered in upload mode, and element 4 is the opened SerialPort.
 */
package com.smart.board.firmwareloader.io.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import gnu.io.SerialPort;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FindDeviceConversationTest {

    private PtyPair pty;
    private ExecutorService peer = Executors.newSingleThreadExecutor();

    @Before
    public void openPty() throws Exception {
        pty = new PtyPair();
    }

    @After
    public void closePty() throws Exception {
        peer.shutdownNow();
        pty.close();
    }

    /**
     * The peer task is submitted before execute, so it is already waiting when the probe arrives.
     * The returned port is closed so that the next test's pty can be opened.
     */
    private Object[] findAnswering(final int... answer) throws Exception {
        Future<String> asked = peer.submit(new Callable<String>() {
            public String call() throws Exception {
                String ping = pty.readUntil('\\');
                pty.send(answer);
                return ping;
            }
        });
        FindDeviceConversation conversation = new FindDeviceConversation(null);
        conversation.execute();
        Object[] result = (Object[]) conversation.get();
        ((SerialPort) result[4]).close();
        // The program must send exactly one backslash as its probe.
        assertEquals("\\", asked.get());
        return result;
    }

    @Test
    public void aUnitThatAnswersIAmHereIsFound() throws Exception {
        Object[] result = findAnswering('?', '\r', '\n', '>');
        assertNotNull(result[0]);
        assertNotNull(result[1]);
        assertEquals(Boolean.FALSE, result[2]);
        assertEquals(Boolean.TRUE, result[3]);
    }

    @Test
    public void aPortThatDoesNotAnswerIsClosed() throws Exception {
        FindDeviceConversation conversation = new FindDeviceConversation(null);
        conversation.execute();

        assertEquals(Boolean.FALSE, ((Object[]) conversation.get())[3]);
        // Opening the program's side again only works if the conversation released the port when
        // nothing answered.
        pty.openAppSide().close();
    }

    @Test
    public void aUnitThatAnswersNakIsFoundInUploadMode() throws Exception {
        Object[] result = findAnswering(21);
        assertEquals(Boolean.TRUE, result[2]);
        assertEquals(Boolean.TRUE, result[3]);
    }
}
