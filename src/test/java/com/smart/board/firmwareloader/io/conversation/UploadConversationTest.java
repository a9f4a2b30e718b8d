package com.smart.board.firmwareloader.io.conversation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.smart.board.firmwareloader.io.IOUtil;
import com.smart.board.firmwareloader.model.InfoBlock;

import gnu.io.SerialPort;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.SwingWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UploadConversationTest {

    private static final String[] ALLOWED = {"01.22", "01.23"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PtyPair pty;
    private SerialPort port;
    private ExecutorService peer = Executors.newSingleThreadExecutor();
    private List<Integer> progress = new ArrayList<Integer>();
    private List<String> statuses = new ArrayList<String>();
    private byte[] image = new byte[1200];

    @Before
    public void openPort() throws Exception {
        pty = new PtyPair();
        port = pty.openAppSide();
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
    }

    @After
    public void closePort() throws Exception {
        IOUtil.resetTimeout();
        peer.shutdownNow();
        port.close();
        pty.close();
    }

    private File firmware(String name) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), image);
        return file;
    }

    private static InfoBlock unit(String version) {
        InfoBlock block = new InfoBlock();
        block.setFirmwareVersion(version);
        block.setSerialNumber("A1B2C3");
        return block;
    }

    /** Runs the conversation as the view does and collects what it publishes, in order. */
    private void run(BaseUploadConversation conversation) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        conversation.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("progress".equals(evt.getPropertyName())) {
                    progress.add((Integer) evt.getNewValue());
                } else if ("statusMessage".equals(evt.getPropertyName())) {
                    statuses.add((String) evt.getNewValue());
                } else if (SwingWorker.StateValue.DONE.equals(evt.getNewValue())) {
                    done.countDown();
                }
            }
        });
        conversation.execute();
        done.await();
    }

    private byte[] paddedImage() {
        return Arrays.copyOf(image, 10 * 128);
    }

    @Test
    public void updatesTheControlUnit() throws Exception {
        Future<byte[]> received = peer.submit(new Callable<byte[]>() {
            public byte[] call() throws Exception {
                pty.expect("30,30,30,0z");
                pty.send("30,30,30,0z\u0015");
                Thread.sleep(300);
                pty.send(21);
                byte[] image = pty.receiveXModem();
                Thread.sleep(500);
                pty.send("CLP Start.\r\n>");
                pty.expect("30,30,30,1z");
                pty.send("30,30,30,1z\r\n>");
                return image;
            }
        });

        CUFirmwareUploadConversation conversation = new CUFirmwareUploadConversation(port.getInputStream(),
                port.getOutputStream(), firmware("CU_01.25.hex"), unit("01.23"), 10, ALLOWED, false);
        run(conversation);

        assertTrue(conversation.isSuccess());
        assertArrayEquals(paddedImage(), received.get());
        assertEquals(Arrays.asList("Reading File CU_01.25.hex", "Initializing...", "Device found.", "Starting...",
                "Ready to update.", "Updating the control unit firmware...", "Waiting for the control unit to restart...",
                "Control unit firmware updated.", "Finishing the control unit update..."), statuses);
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }

    @Test
    public void updatesTheRoomModule() throws Exception {
        Future<byte[]> received = peer.submit(new Callable<byte[]>() {
            public byte[] call() throws Exception {
                pty.expect("\u000b");
                pty.send("CPress bs 2x to exit\r\n");
                pty.expect("30,30,30,0z");
                pty.send("30,30,30,0z\r\n");
                pty.expect("\b\b");
                pty.send("CLP Com Int.\r\n>");
                pty.expect("\u0007");
                pty.send(21);
                byte[] image = pty.receiveXModem();
                Thread.sleep(500);
                pty.send("RLP Command Int.\r\n>");
                pty.expect("\b\b");
                pty.send("CLP Com Int.\r\n>");
                pty.expect("\u000b");
                pty.send("CPress bs 2x to exit\r\n");
                pty.expect("30,30,30,1z");
                pty.send("30,30,30,1z\r\n>");
                pty.expect("\b\b");
                pty.send("CLP Com Int.\r\n>");
                return image;
            }
        });

        run(new RMFirmwareUploadConversation(port.getInputStream(), port.getOutputStream(), firmware("RM_01.25.hex"),
                unit("01.22"), 10, ALLOWED, false));

        assertArrayEquals(paddedImage(), received.get());
        assertEquals(Arrays.asList("Reading File RM_01.25.hex", "Initializing...", "Device found.", "Starting...",
                "Setting the room module to update mode...", "Leaving the command mode...",
                "Setting pass-through to the room module...", "Ready to update.", "Updating the room module firmware...",
                "Waiting for the room module to restart...", "Leaving the update mode...",
                "Finishing the room module update...", "Room module firmware updated."), statuses);
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }

    @Test
    public void versionChecksStopTheUpdateBeforeAnythingIsSent() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        CUFirmwareUploadConversation latest = new CUFirmwareUploadConversation(new ByteArrayInputStream(new byte[0]), sent,
                firmware("CU_01.25.hex"), unit("01.25"), 10, ALLOWED, false);
        run(latest);
        RMFirmwareUploadConversation improper = new RMFirmwareUploadConversation(new ByteArrayInputStream(new byte[0]), sent,
                firmware("RM_01.25.hex"), unit("01.10"), 10, ALLOWED, false);
        run(improper);

        assertTrue(latest.getException() instanceof LatestFirmwareVersionException);
        assertTrue(improper.getException() instanceof InvalidFirmwareVersionException);
        assertEquals(0, sent.size());
    }

    @Test
    public void aFileWhoseVersionOnlyHoldsTheDeviceVersionIsUpdated() throws Exception {
        IOUtil.setTimeout(300);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        CUFirmwareUploadConversation newer = new CUFirmwareUploadConversation(new ByteArrayInputStream(new byte[0]), sent,
                firmware("CU_01.230.hex"), unit("01.23"), 10, ALLOWED, false);
        run(newer);

        assertEquals(null, newer.getException());
        assertEquals("30,30,30,0z", sent.toString("ISO-8859-1"));
    }

    @Test
    public void aPacketThatIsNeverAckedEndsTheUpdateWithAnError() throws Exception {
        IOUtil.setTimeout(1000);
        peer.submit(new Callable<Void>() {
            public Void call() throws Exception {
                pty.readUntil(1);
                while (true) {
                    pty.send(21);
                    Thread.sleep(200);
                }
            }
        });

        CUFirmwareUploadConversation conversation = new CUFirmwareUploadConversation(port.getInputStream(),
                port.getOutputStream(), firmware("CU_01.25.hex"), null, 10, ALLOWED, true);
        run(conversation);

        assertEquals("Error occurred. Please restart the device and try again.", conversation.getStatusMessage());
        assertEquals(0, conversation.getProgress());
    }
}
