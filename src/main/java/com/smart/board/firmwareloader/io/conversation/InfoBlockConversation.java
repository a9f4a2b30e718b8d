/*
 * Asks a connected unit for the firmware version and serial number of its control unit (CU) and
 * then its room module (RM), and returns both as a two-element array. When the CU is flagged as
 * being in firmware-load mode, nothing is sent or read, and both slots stay null. Otherwise each
 * request is written to the output stream and its reply is read back with IOUtil.readFromUntil.
 * The reply text is then cut at fixed character positions into the version and serial fields. The
 * CU exchange finishes before the RM request is written, because both replies arrive in order on
 * the same input stream.
 */
package com.smart.board.firmwareloader.io.conversation;

import com.smart.board.firmwareloader.io.IOUtil;
import com.smart.board.firmwareloader.io.Messages;
import com.smart.board.firmwareloader.model.InfoBlock;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.ResourceBundle;

public class InfoBlockConversation extends BaseConversation {

    /**
     * Fixed at construction. When true, doInBackground does no device I/O at all.
     */
    private boolean cuIsInFirmwareLoadMode;

    public InfoBlockConversation(InputStream in, OutputStream out, boolean cuIsInFirmwareLoadMode) {
        super(in, out);
        System.out.println("cuIsInFirmwareLoadMode:" + cuIsInFirmwareLoadMode);
        this.cuIsInFirmwareLoadMode = cuIsInFirmwareLoadMode;
    }

    @Override
    protected Object doInBackground() throws Exception {
        ResourceBundle resourceBundle = ResourceBundle.getBundle("com/smart/board/firmwareloader/io/conversation/resources/InfoBlockConversation", Locale.getDefault());
        setStatusMessage(resourceBundle.getString("findingFirmwareVersion"));
        InfoBlock cuInfoBlock = null;
        InfoBlock rmInfoBlock = null;

        System.out.println("GETTING FW VERSIONS");
        //Grab the CU Info Block
        System.out.println("CU InfoBlock:");
        // No requests go out in this branch, so the returned array holds two nulls and the status
        // line shows "--" for both versions.
        if (cuIsInFirmwareLoadMode) {
            cuInfoBlock = null;
            System.out.println("CU Block is null because it is in firmware loader mode");
            setStatusMessage("Control Unit Version: --  Room Module Version: --");
        } else {
            IOUtil.write(out, Messages.GET_CU_FIRMWARE_VERSION.getMessage());

            //Parse out the response
            cuInfoBlock = new InfoBlock();
            byte[] cuBlockBytes = IOUtil.readFromUntil("Reading CU info block", in, 114, 62);
            // The CU reply is parsed with offset 1 and the RM reply with offset 2, so every field
            // position shifts by one character between the two layouts.
            cuInfoBlock.setFirmwareVersion(parseFirmwareVersion(cuBlockBytes, 1));
            cuInfoBlock.setSerialNumber(parseSerialNumber(cuBlockBytes, 1));
            System.out.println(cuInfoBlock.toString());

            //Get the RM Info Block
            IOUtil.write(out, Messages.GET_RM_FIRMWARE_VERSION.getMessage());
            rmInfoBlock = new InfoBlock();
            byte[] rmBlockBytes = IOUtil.readFromUntil("Reading RM info block", in, 114, 62);
            rmInfoBlock.setFirmwareVersion(parseFirmwareVersion(rmBlockBytes, 2));
            rmInfoBlock.setSerialNumber(parseSerialNumber(rmBlockBytes, 2));
            System.out.println("RM InfoBlock:");
            System.out.println(rmInfoBlock.toString());

            // A parsed version that begins with "FF" is shown as "--" instead of its digits. For
            // example, "FF.FF" is stored in the block but displayed as "--".
            setStatusMessage("Control Unit Version: " + (cuInfoBlock.getFirmwareVersion().startsWith("FF") ? "--" : cuInfoBlock.getFirmwareVersion())
                    + "  Room Module Version: " + (rmInfoBlock.getFirmwareVersion().startsWith("FF") ? "--" : rmInfoBlock.getFirmwareVersion()));
        }
        // Index 0 is the CU block and index 1 is the RM block, in both branches.
        Object[] infoBlock = new Object[2];
        infoBlock[0] = cuInfoBlock;
        infoBlock[1] = rmInfoBlock;

        return infoBlock;
    }

    /**
     * Worked example with offset 1: the six characters at indexes 27 to 32 of the stripped reply
     * are taken and their spaces removed, so "01 23 " becomes "0123", which returns "01.23". If
     * fewer than four non-space characters remain, the substring calls throw
     * StringIndexOutOfBoundsException.
     */
    private String parseFirmwareVersion(byte[] block, int offset) {
        // The offsets count from the block as it is after IOUtil.stripMicMessage, not from the raw
        // reply.
        block = IOUtil.stripMicMessage(block);
        String tempVersion = parseField(block, 26 + offset, 6);
        tempVersion = tempVersion.replace(" ", "");
        System.out.println("TempVersion:" + tempVersion);
        String version = tempVersion.substring(0, 2) + "." + tempVersion.substring(2, 4);
        return version;
    }

    /**
     * Takes 23 characters starting at index 4 plus the offset and removes every space. With offset
     * 2, that is indexes 6 to 28.
     */
    private String parseSerialNumber(byte[] block, int offset) {
        block = IOUtil.stripMicMessage(block);
        String serialNumber = parseField(block, 4 + offset, 23);
        serialNumber = serialNumber.replace(" ", "");
        System.out.println("serialNumber:" + serialNumber);
        return serialNumber;
    }

    /**
     * The whole block is converted to text on each call and then sliced. A reply shorter than
     * start plus length throws StringIndexOutOfBoundsException.
     */
    private String parseField(byte block[], int start, int length) {
        String msg = IOUtil.convertBytesToASCII(block);
        System.out.println("msg:" + msg);
        return msg.substring(start, start + length);
    }
}
