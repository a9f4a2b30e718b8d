/*
 * Runs a control unit firmware upload as a SwingWorker background task, publishing progress
 * through setProgress and text through the statusMessage property. initialize() first checks the
 * device's version against the file name and the allowed list, then splits the file into xmodem
 * packets and sets the per-packet progress step. The loop then goes from INIT (or straight to
 * READY_TO_UPLOAD when the device was already in upload mode) to sending the upload-mode command,
 * one xmodem step per pass, the end-of-upload handshake, and DONE. Version exceptions reach
 * listeners through the exception property, other failures only through the status message, and
 * callers read the outcome from isSuccess.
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

/**
 * Drives the control unit upload as a state loop over commStatus, one step per pass, until the
 * state is DONE.
 */
public class CUFirmwareUploadConversation extends BaseUploadConversation {

    /** Flag to indicate whether the conversation was a success */
    private boolean success;
    
    /**
     * True only on the pass entering from READY_TO_UPLOAD, so xModemConversation records
     * timerStart once; it is cleared after each call so later passes time out against that same
     * start.
     */
    private boolean startTimer = false;
    
    /**
     * The parent takes infoBlock before file, so the two are passed in swapped order.
     */
    public CUFirmwareUploadConversation(InputStream in, OutputStream out, File file, InfoBlock infoBlock, int xModemWaitTime, String[] allowedFirmwareVersions, boolean alreadyInUploadMode) {
        super(in, out, infoBlock, file, xModemWaitTime, allowedFirmwareVersions, alreadyInUploadMode);
    }

    @Override
    protected Object doInBackground() throws Exception {
        setProgress(1);
        try {
            System.out.println("======================================== CUFirmwareUploadConversation ========================================");
            // Resets progress to 0 and sets the state to INIT; with 45 packets each xmodem step
            // adds 90 / 45 = 2 percent.
            initialize();

            // Upload packets to firmware until done
            while (!commStatus.equals(CommunicationStatus.DONE)) {
                setStatusMessage(commStatus.getStatusTxt());
                
                switch (commStatus) {
                    // No break: the state is changed and the upload-mode command is sent in the
                    // same pass.
                    case START:
                        // Send Set Control Unit into firmware upload mode
                        commStatus = CommunicationStatus.SET_CU_IN_FIRMWARE_UPLOAD_MODE;
                    case SET_CU_IN_FIRMWARE_UPLOAD_MODE:
                        setInFirmwareUploadMode();
                        break;
                    // The constructor flag decides whether to skip the upload-mode command and go
                    // straight to the xmodem transfer.
                    case INIT:
                        if (this.alreadyInUploadMode)
                            commStatus = CommunicationStatus.READY_TO_UPLOAD;
                        else
                            commStatus = CommunicationStatus.DEVICE_FOUND;
                        break;
                    case DEVICE_FOUND:
                        commStatus = CommunicationStatus.START;
                        break;
                    case DEVICE_NOT_FOUND:
                        commStatus = CommunicationStatus.DONE;
                        break;
                    case READY_TO_UPLOAD:
                            System.out.println("IN UPLOAD MODE");
                            commStatus = CommunicationStatus.UPLOADING_CU_FIRMWARE;
                            // Packet steps add to the current progress, which is 0 after
                            // initialize.
                            newValue = getProgress();
                            System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^Wait time:" + xModemWaitTime);
                            IOUtil.setWaitTime(xModemWaitTime);
                            startTimer = true;
                    // Reached by fall-through from READY_TO_UPLOAD, so the first xmodem step runs
                    // at once; each later pass sends one packet, and after the last one the EOT
                    // handshake moves the state to SIGNALED_CU_UPLOAD_FIRMWARE_DONE.
                    case UPLOADING_CU_FIRMWARE:
                        super.xModemConversation(CommunicationStatus.SIGNALED_CU_UPLOAD_FIRMWARE_DONE, startTimer);
                        startTimer = false;
                        break;
                    case SIGNALED_CU_UPLOAD_FIRMWARE_DONE:
                        // The wait time set for the xmodem transfer is dropped before reading the
                        // device's done message.
                        IOUtil.resetWaitTime();
                        
                        // The state stays here until the done message arrives.
                        waitingforDeviceReset();
                        break;
                    case CU_UPLOAD_FIRMWARE_DONE:

                        setProgress(99);
                        commStatus = CommunicationStatus.CU_UPLOAD_FIRMWARE_END;
                        break;

                    case CU_UPLOAD_FIRMWARE_END:

                        setProgress(100);
                        commStatus = CommunicationStatus.DONE;
                        success = true;
                        break;
                    case IDLE:
                        // Stays IDLE while the device answers the keep-alive, otherwise moves to
                        // DISCONNECTED.
                        idle();
                        break;
                    case NOTHING_TO_UPLOAD:
                        commStatus = CommunicationStatus.DONE;
                        setStatusMessage("You have the most current firmware available as of this release");
                        // This state, DISCONNECTED and a finished update set success to true.
                        success = true;
                        break;
                    case DISCONNECTED:
                        IOUtil.resetWaitTime();
                        commStatus = CommunicationStatus.DONE;
                        success = true;
                        break;
                    default:
                        // Any unlisted state ends the conversation through the
                        // DeviceStatusException handler below.
                        throw new DeviceStatusException("Unhandled Status: " + commStatus);
                    }

            }
            IOUtil.resetWaitTime();
        } catch (IOException ex) {
            setProgress(0);
            setStatusMessage("Error occurred. Please restart the device and try again.");
            System.out.println(ex.getMessage());
	   ex.printStackTrace();
	    // The wrapped exception leaves doInBackground after the finally block runs; success stays
	    // false.
	    throw new RuntimeException(ex);
        } catch (InvalidFirmwareVersionException e) {
            e.printStackTrace();
            setProgress(0);
            // The status message is left unchanged; listeners get the exception through the
            // property.
            setException(e);
        } catch (LatestFirmwareVersionException e) {
            e.printStackTrace();
            setProgress(0);
            setException(e);
        } catch (DeviceStatusException e) {
            e.printStackTrace();
            setProgress(0);
            setStatusMessage("Error occurred. Please restart the device and try again.");
        } catch (Throwable t) {
            t.printStackTrace();
            setProgress(0);
            setStatusMessage("Error occurred. Please restart the device and try again.");
        } finally {
            System.out.println("FINALLY!!!!");
            // The upload's wait time is also undone when an error ends the conversation.
            IOUtil.resetWaitTime();
            // Runs after success too, so the worker reports isCancelled() as true; the outcome is
            // read through isSuccess and the properties.
            cancel(true);
        }
        System.out.println("I am done");
        return null;
    }
    
    /**
     * Get the status of the xmodem upload conversation
     * @return boolean
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Ask is the device is alive
     * @throws IOException
     */
    private void idle() throws IOException {
        IOUtil.write(out, Messages.KEEP_ALIVE_REQ.getMessage());
        verifyRead(Messages.KEEP_ALIVE_RESP, CommunicationStatus.IDLE, CommunicationStatus.DISCONNECTED, true);
    }

    /**
     * Set the device into Firmware upload mode
     * @throws IOException, DeviceStatusException
     */
    private void setInFirmwareUploadMode() throws IOException, DeviceStatusException {
        System.out.println("SET UPLOAD MODE");
        // A matching reply moves the state to READY_TO_UPLOAD; any other reply stops the upload.
        boolean success = IOUtil.writeReadMessage("Setting to update mode", out, in, Messages.CU_SET_FIRMWARE_UPLOAD_SND.getMessage(), Messages.CU_SET_FIRMWARE_UPLOAD_REC.getMessage());
        if (success) {
            commStatus = CommunicationStatus.READY_TO_UPLOAD;        } 
        else
            throw new DeviceStatusException("Could not set device to update mode.");
    }

    private void waitingforDeviceReset() throws DeviceStatusException, IOException {
        setProgress(95);
	
        // On a match, the done message is answered and the confirmation is expected back, moving
        // to CU_UPLOAD_FIRMWARE_DONE or failing with a DeviceStatusException.
        if (IOUtil.readMessage("Response from sending a packet:", in, Messages.CU_FIRMWARE_UPLOAD_DONE_REC.getMessage())) {
            setProgress(96);
		System.out.println("I read end of transmission from the device");
            
            communicate("backing out", out, in, Messages.CU_FIRMWARE_UPLOAD_DONE_SND, Messages.CU_FIRMWARE_UPLOAD_CONFIRM_SND, CommunicationStatus.CU_UPLOAD_FIRMWARE_DONE, "Could not confirm end of transmission.");
        } else {
            try {
                // Returns with the state unchanged, so the next loop pass reads again after this
                // two-second pause.
                Thread.sleep(2000);
		System.out.println("Slept for a while, waiting for the device to come back");
            } catch (InterruptedException ignored) {}
        }
    }

}
