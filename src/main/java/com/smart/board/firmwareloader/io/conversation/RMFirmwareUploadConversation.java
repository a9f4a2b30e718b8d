/*
 * Runs a room-module firmware update as a state machine. doInBackground loops on the inherited
 * commStatus, and each state's method does its exchange and sets the next state until DONE is
 * reached. The successors named in the code run START, RM_MODE_1, RM_BACKOUT,
 * RM_SET_FIRMWARE_UPLOAD, READY_TO_UPLOAD, RM_FIRMWARE_UPLOADING, RM_RESETTING, RM_BACKOUT_2,
 * RM_FIRMWARE_UPLOAD_FINISH, RM_FIRMWARE_UPLOAD_DONE and then DONE. Most steps delegate to the
 * inherited communicate, passing a message, an expected reply, the next state, and either
 * DISCONNECTED or an error text. Progress is set to 1 at the start and then to 95 through 100 over
 * the final steps.
 */
package com.smart.board.firmwareloader.io.conversation;

import com.smart.board.firmwareloader.io.CommunicationStatus;
import com.smart.board.firmwareloader.io.DeviceStatusException;
import com.smart.board.firmwareloader.io.IOUtil;
import com.smart.board.firmwareloader.io.Messages;
import com.smart.board.firmwareloader.model.InfoBlock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RMFirmwareUploadConversation extends BaseUploadConversation {

    /**
     * Set to true at READY_TO_UPLOAD and cleared after the first RM_FIRMWARE_UPLOADING pass. Only
     * that first xModemConversation call receives true.
     */
    private boolean startTimer = false;

    public RMFirmwareUploadConversation(InputStream in, OutputStream out, File firmware, InfoBlock currentInfoBlock, int xModemWaitTime, String[] allowedFirmwareVersions, boolean cuIsInUpdateMode) {
        super(in, out, currentInfoBlock, firmware, xModemWaitTime, allowedFirmwareVersions, cuIsInUpdateMode);
    }

    @Override
    protected Object doInBackground() throws Exception {
        setProgress(1);
        try {
            System.out.println("======================================== CUFirmwareUploadConversation ========================================");
            initialize();
            // Each pass publishes the current state's status text before acting on it. A state
            // whose method does not change commStatus is therefore run again on the next pass.
            while (!commStatus.equals(CommunicationStatus.DONE)) {
                setStatusMessage(commStatus.getStatusTxt());
                switch (commStatus) {
                    // INIT and DEVICE_FOUND move on to START without touching the device.
                    // DEVICE_NOT_FOUND ends the loop.
                    case INIT:
                        commStatus = CommunicationStatus.DEVICE_FOUND;
                        break;
                    case DEVICE_FOUND:
                        commStatus = CommunicationStatus.START;
                        break;
                    case DEVICE_NOT_FOUND:
                        commStatus = CommunicationStatus.DONE;
                        break;
                    case START:
                        start();
                        System.out.println("########## START");
                        break;
                    case RM_MODE_1:
                        rmMode1();
                        System.out.println("########## RM_MODE_1");
                        break;
                    case RM_BACKOUT:
                        backout1();
                        System.out.println("########## BACKOUT");
                        break;
                    case RM_SET_FIRMWARE_UPLOAD:
                        setToFirmwareUploadMode();
                        System.out.println("########## RM_SET_FIRMWARE_UPLOAD");
                        break;
                    // Recovery reuses the ordinary RM_BACKOUT step rather than doing its own
                    // exchange.
                    case RM_RECOVER_FROM_FIRMWARE_MODE:
                        commStatus = CommunicationStatus.RM_BACKOUT;
                        System.out.println("########## RM_RECOVER_FROM_FIRMWARE_MODE");
                        break;
                    case READY_TO_UPLOAD:
                        commStatus = CommunicationStatus.RM_FIRMWARE_UPLOADING;
                        // Stores the progress value into the inherited newValue just before the
                        // transfer begins.
                        newValue = getProgress();
                        System.out.println("########## READY_TO_UPLOAD");
                        alreadyInUploadMode = false;
                        // The XMODEM wait time applies only during the transfer. It is restored in
                        // RM_RESETTING, after the loop and in the finally block.
                        IOUtil.setWaitTime(xModemWaitTime);
                        startTimer = true;
                        break;
                    case RM_FIRMWARE_UPLOADING:
                        // Passes RM_RESETTING as the state to use once the transfer is over. The
                        // timer flag is true only on the first call.
                        super.xModemConversation(CommunicationStatus.RM_RESETTING, startTimer);
                        startTimer = false;
                        break;
                    case RM_RESETTING:
                        // The normal wait time is restored before the reset reply is read, so that
                        // read does not use the XMODEM wait time.
                        IOUtil.resetWaitTime();
                        waitingforDeviceReset();
                        System.out.println("########## RM_RESETTING");
                        break;
                    case RM_BACKOUT_2:
                        backout2();
                        break;
                    case RM_FIRMWARE_UPLOAD_FINISH:
                        finishUpload();
                        break;
                    case RM_FIRMWARE_UPLOAD_DONE:
                        uploadDone();
                        break;
                    case IDLE:
                        idle();
                        break;
                    case NOTHING_TO_UPLOAD:
                        commStatus = CommunicationStatus.DONE;
                        setStatusMessage("You have the most current firmware available as of this release");
                        break;
                    case DISCONNECTED:
                        commStatus = CommunicationStatus.DONE;
                        break;
                    // Any state without a case, for example an RM state reached from another flow,
                    // throws DeviceStatusException. The matching catch below sets progress to 0
                    // and shows the error text.
                    default:
                        throw new DeviceStatusException("Unhandled Status: " + commStatus);
                }
            }
            IOUtil.resetWaitTime();
        } catch (IOException ex) {
            setProgress(0);
            setStatusMessage("Error occurred. Please restart the device and try again.");
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } catch (InvalidFirmwareVersionException e) {
            e.printStackTrace();
            setProgress(0);
            setException(e);
            return null;
        } catch (LatestFirmwareVersionException e) {
            e.printStackTrace();
            setProgress(0);
            setException(e);
            return null;
        } catch (DeviceStatusException e) {
            e.printStackTrace();
            setProgress(0);
            setStatusMessage("Error occurred. Please restart the device and try again.");
            return null;
        } catch (Throwable t) {
            t.printStackTrace();
            setProgress(0);
            setStatusMessage("Error occurred. Please restart the device and try again.");
            return null;
        } finally {
            IOUtil.resetWaitTime();
            cancel(true);
        }
        return null;
    }

    private void start() throws IOException, DeviceStatusException {
        communicate("Starting", out, in, Messages.RM_ESCAPE, Messages.RM_MODE_RESP_ESCAPE, CommunicationStatus.RM_MODE_1, "Error Starting.");
    }


    /**
     * commStatus moves to RM_BACKOUT only when readMessage returns true. On a false result, or on
     * an IOException that is logged and swallowed here, the state stays RM_MODE_1 and the loop
     * writes RM_MODE_1 again.
     */
    private void rmMode1() throws IOException, DeviceStatusException {
        try {
            String label = "rmo mode 1";
            IOUtil.write(out, Messages.RM_MODE_1.getMessage());
            boolean success = IOUtil.readMessage(label, in, Messages.RM_ALREADY_IN_FIRMWARE_MODE.getMessage());
            if (success) {
                System.out.println("Success, going to RM_BACKOUT");
                commStatus = CommunicationStatus.RM_BACKOUT;
            }
        } catch (IOException ex) {
            Logger.getLogger(IOUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++++++");

    }

    private void backout1() throws IOException, DeviceStatusException {
        communicate("backing out", out, in, Messages.RM_DOUBLE_BACKSPACE, Messages.RM_MODE_1_EXIT_RESP, CommunicationStatus.RM_SET_FIRMWARE_UPLOAD, CommunicationStatus.DISCONNECTED);
    }

    /**
     * No reply is read here. The state moves to READY_TO_UPLOAD as soon as the write returns.
     */
    private void setToFirmwareUploadMode() throws IOException {
        System.out.println("set to passthrough mode");
        IOUtil.write(out, Messages.RM_SET_PASS_THROUGH_MODE.getMessage());
        commStatus = CommunicationStatus.READY_TO_UPLOAD;
    }

    /**
     * Reads one reply. If it contains "%", the "%" and the 21 characters after it are cut out. For
     * example, "ab%" followed by 21 characters and then "cd" becomes "abcd". The substring throws
     * if fewer than 22 characters run from "%" to the end. A case-insensitive match with the
     * expected done text leads to the confirm exchange. Any other text sleeps two seconds and
     * leaves the state at RM_RESETTING, so the loop reads again.
     */
    private void waitingforDeviceReset() throws DeviceStatusException, IOException {
        setProgress(95);
        byte[] msg = IOUtil.readFromUntil("Response from sending a packet:", in, 82, 62);
        String message = IOUtil.convertBytesToASCII(msg);
        System.out.println("Got message for device reset:"+ message);
        int percentStart = message.indexOf("%");
        if(percentStart > -1){
            message = message.substring(0, percentStart) + message.substring(percentStart+22);
            System.out.println("Found precent, trimmed to:"+ message);
        }
        System.out.println("Going to compare to:"+ IOUtil.convertBytesToASCII(Messages.RM_FIRMWARE_UPLOAD_DONE_REC.getMessage()));
        if (message.equalsIgnoreCase(IOUtil.convertBytesToASCII(Messages.RM_FIRMWARE_UPLOAD_DONE_REC.getMessage()))) {
            setProgress(96);
            System.out.println("I read end of transmission from the device");
            communicate("backing out", out, in, Messages.RM_DOUBLE_BACKSPACE, Messages.RM_FIRMWARE_UPLOAD_CONFIRM_REC, CommunicationStatus.RM_BACKOUT_2, "Could not confirm end of transmission.");
        } else {
            try {
                // The interrupt is ignored, so the wait can end early, but the loop still comes
                // back to this state.
                Thread.sleep(2000);
                System.out.println("Slept for a while, waiting for the device to come back");
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Progress 97. The escape message is sent and RM_FIRMWARE_UPLOAD_FINISH is named as the next
     * state.
     */
    private void backout2() throws IOException, DeviceStatusException {
        setProgress(97);
        communicate("Backing out of firmware mode", out, in, Messages.RM_ESCAPE, Messages.RM_MODE_3_RESP, CommunicationStatus.RM_FIRMWARE_UPLOAD_FINISH, CommunicationStatus.DISCONNECTED);
    }


    /**
     * Progress 98. The finish message leads to RM_FIRMWARE_UPLOAD_DONE, with DISCONNECTED as the
     * alternative.
     */
    private void finishUpload() throws IOException, DeviceStatusException {
        setProgress(98);
        communicate("Finising update", out, in, Messages.RM_FIRMWARE_FINISH, Messages.RM_FIRMWARE_FINISH_RESP, CommunicationStatus.RM_FIRMWARE_UPLOAD_DONE, CommunicationStatus.DISCONNECTED);
    }

    /**
     * Progress 100. After this exchange, DONE is named as the next state, which ends the loop in
     * doInBackground.
     */
    private void uploadDone() throws IOException, DeviceStatusException {
        setProgress(100);
        communicate("Update done", out, in, Messages.RM_DOUBLE_BACKSPACE, Messages.RM_FIRMWARE_DONE, CommunicationStatus.DONE, CommunicationStatus.DISCONNECTED);
    }


    /**
     * Sends a keep-alive and names IDLE as the success state, so the loop repeats this exchange
     * while it keeps succeeding.
     */
    private void idle() throws IOException {
        IOUtil.write(out, Messages.KEEP_ALIVE_REQ.getMessage());
        verifyRead(Messages.KEEP_ALIVE_RESP, CommunicationStatus.IDLE, CommunicationStatus.DISCONNECTED, true);
    }

}
