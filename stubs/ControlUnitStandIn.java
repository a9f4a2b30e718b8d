/*
 * Stand-in for the control unit (CU) and its room module (RM) on the serial port: a device that is
 * not rebuilt here. It answers the program's commands as the code in io/Messages and io/conversation
 * expects them, receives firmware over XMODEM and stores what it received in CU_received.bin or
 * RM_received.bin in its working folder. JDK classes only; run it with stubs/control-unit.sh, or as
 *
 *   java stubs/ControlUnitStandIn.java <device side of a pty pair> <CU version> <CU serial> <RM version> <RM serial> [upload]
 *
 * Versions are written like 01.23; an RM serial that starts with FFFF means no room module; with
 * "upload" the unit starts in firmware-upload mode, as an XMODEM receiver for the CU.
 */
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ControlUnitStandIn {

    private static final int SOH = 1, EOT = 4, ACK = 6, BACKSPACE = 8, PASS_THROUGH = 7, ESCAPE = 11, NAK = 21;

    private final BlockingQueue<Integer> received = new LinkedBlockingQueue<>();
    private final OutputStream out;
    private final String[] cuBlock;
    private final String[] rmBlock;

    ControlUnitStandIn(InputStream in, OutputStream out, String[] cuBlock, String[] rmBlock) {
        this.out = out;
        this.cuBlock = cuBlock;
        this.rmBlock = rmBlock;
        Thread reader = new Thread(() -> {
            try {
                for (int c; (c = in.read()) != -1; ) {
                    received.add(c);
                }
            } catch (IOException e) {
                System.out.println("Port closed: " + e.getMessage());
            }
            received.add(-1);
        });
        reader.setDaemon(true);
        reader.start();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 5) {
            System.err.println("usage: ControlUnitStandIn <port> <CU version> <CU serial> <RM version> <RM serial> [upload]");
            System.exit(2);
        }
        ControlUnitStandIn unit = new ControlUnitStandIn(new FileInputStream(args[0]), new FileOutputStream(args[0]),
                new String[] {args[1], args[2]}, new String[] {args[3], args[4]});
        unit.run(args.length > 5 && args[5].equals("upload"));
    }

    void run(boolean uploadMode) throws IOException, InterruptedException {
        System.out.println("Control unit stand-in ready" + (uploadMode ? ", in firmware-upload mode" : ""));
        if (uploadMode) {
            receiveFirmware("CU", "CLP Start.\r\n>");
        }
        StringBuilder line = new StringBuilder();
        boolean escaped = false;
        int backspaces = 0;
        for (int c; (c = received.take()) != -1; ) {
            backspaces = c == BACKSPACE ? backspaces + 1 : 0;
            if (c == '\\') {
                send("?\r\n>");
            } else if (c == ESCAPE) {
                escaped = true;
                send("CPress bs 2x to exit\r\n");
            } else if (backspaces == 2) {
                escaped = false;
                backspaces = 0;
                send("CLP Com Int.\r\n>");
            } else if (c == PASS_THROUGH) {
                receiveFirmware("RM", "RLP Command Int.\r\n>");
            } else if (c >= ' ') {
                // Like a command line, the unit echoes each character; 'r' and 'z' end a command.
                out.write(c);
                out.flush();
                line.append((char) c);
                if (c == 'r' || c == 'z') {
                    answer(line.toString(), escaped);
                    line.setLength(0);
                }
            }
        }
    }

    private void answer(String command, boolean escaped) throws IOException, InterruptedException {
        System.out.println("Command " + command);
        if (command.equals("0r")) {
            send(infoBlock("0", cuBlock));
        } else if (command.equals("FFr")) {
            send(infoBlock("FF", rmBlock));
        } else if (command.equals("30,30,30,0z") && escaped) {
            send("\r\n");
        } else if (command.equals("30,30,30,0z")) {
            out.write(NAK);
            out.flush();
            receiveFirmware("CU", "CLP Start.\r\n>");
        } else if (command.equals("30,30,30,1z")) {
            send("\r\n>");
        }
    }

    /**
     * The info block line: the unit's address, a colon, the serial number in 22 characters, then
     * the version with a space for its dot.
     */
    static String infoBlock(String address, String[] versionAndSerial) {
        return String.format("\r\n%s:%-22s %s\r\n>", address, versionAndSerial[1], versionAndSerial[0].replace('.', ' '));
    }

    /**
     * XMODEM receiver with the 8-bit checksum: a NAK every second until the first packet comes,
     * bytes before it are passed over; each packet is checked and ACKed or NAKed; the EOT is ACKed
     * alone, the image stored, and the prompt sent after a restart of about a second.
     */
    private void receiveFirmware(String unit, String prompt) throws IOException, InterruptedException {
        System.out.println("Receiving " + unit + " firmware");
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        int expectedBlock = 1;
        boolean started = false;
        while (true) {
            Integer c = received.poll(1, TimeUnit.SECONDS);
            if (c == null) {
                if (!started) {
                    out.write(NAK);
                    out.flush();
                }
                continue;
            }
            if (c == -1) {
                return;
            }
            if (c == EOT && started) {
                out.write(ACK);
                out.flush();
                break;
            }
            if (c != SOH) {
                continue;
            }
            started = true;
            byte[] packet = new byte[131];
            for (int i = 0; i < packet.length; i++) {
                Integer b = received.poll(1, TimeUnit.SECONDS);
                if (b == null || b == -1) {
                    break;
                }
                packet[i] = (byte) (int) b;
            }
            int sum = 0;
            for (int i = 2; i < 130; i++) {
                sum += packet[i];
            }
            boolean good = (packet[0] & 0xFF) == (expectedBlock & 0xFF) && ((packet[0] + packet[1]) & 0xFF) == 0xFF
                    && (sum & 0xFF) == (packet[130] & 0xFF);
            if (good) {
                image.write(packet, 2, 128);
                expectedBlock++;
            }
            System.out.println("Block " + (packet[0] & 0xFF) + (good ? " ACK" : " NAK"));
            out.write(good ? ACK : NAK);
            out.flush();
        }
        Files.write(Paths.get(unit + "_received.bin"), image.toByteArray());
        System.out.println("Stored " + image.size() + " bytes in " + unit + "_received.bin, restarting");
        Thread.sleep(1000);
        send(prompt);
    }

    private void send(String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
