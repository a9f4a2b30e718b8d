package com.smart.board.firmwareloader.io.conversation;

import com.smart.board.firmwareloader.io.CommunicationStatus;
import com.smart.board.firmwareloader.io.DeviceStatusException;
import com.smart.board.firmwareloader.io.IOUtil;
import com.smart.board.firmwareloader.io.Messages;
import com.smart.board.firmwareloader.io.xmodem.XModemPacket;
import com.smart.board.firmwareloader.io.xmodem.XModemPackets;
import com.smart.board.firmwareloader.model.InfoBlock;
import com.smart.board.firmwareloader.ui.FirmwareLoaderApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Shared xmodem upload logic. initialize() must run before xModemConversation, because it creates
 * the packet iterator and the progress step.
 */
public abstract class BaseUploadConversation extends BaseConversation {

    // Calculation variables to determine the amount to increase the progress bar after each packet is sent.
    protected float delta;
    /**
     * These hide the fields of the same names in BaseConversation; the upload code reads and
     * writes these.
     */
    protected float newValue = 0;

    String[] allowedFirmwareVersions;

    /**
     * Response wait time the subclass passes to IOUtil.setWaitTime for the upload.
     */
    protected int xModemWaitTime;
    
    // File to upload
    protected File file;
    
    // Status message concerning the progress of the thread
    private String statusMessage;
    
    // XModem packets to send to the device
    protected XModemPackets packets;

    // Flag to indicate that the device is already in an xmodem upload mode
    protected boolean alreadyInUploadMode = false;
    
    // How long to wait for xmodem to return with a value
    protected int xModemTimeout = 10000;
    
    protected String rmVersion;
    protected String cuVersion;

    /** Localization variables */
    private ResourceMap resourceMap;

    // Interator for the packets
    private Iterator<XModemPacket> itr;
    
    // Exception thrown
    private Exception exception;
    
    private InfoBlock infoBlock;
    
    /**
     * Constructor
     * @param in
     * @param out
     * @param infoBlock
     * @param file
     */
    public BaseUploadConversation(InputStream in, OutputStream out, InfoBlock infoBlock, File file, int xModemWaitTime, String[] allowedFirmwareVersions, boolean alreadyInUploadMode) {
        super(in, out);
        // Needs a running FirmwareLoaderApp instance to look up the resources.
        this.resourceMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(BaseUploadConversation.class);
        this.infoBlock = infoBlock;
        this.file = file;
        this.xModemWaitTime = xModemWaitTime;
        this.alreadyInUploadMode = alreadyInUploadMode;
        this.commStatus = CommunicationStatus.INIT;
        this.allowedFirmwareVersions = allowedFirmwareVersions;
    }

    /**
     * Set the xModem timeout to wait for a response
     * @param xModemTimeout
     */
    public void setxModemTimeout(int xModemTimeout) {
        this.xModemTimeout = xModemTimeout;
    }

    /**
     * Get the xModem timeout to wait for a response
     * @return int
     */
    public int getxModemTimeout() {
        return xModemTimeout;
    }

    @Override
    protected void done() {
        cancel(true);
        System.out.println("DONE");
    }    



    /**
     * Perform an xmodem conversation with the device
     * @param CommunicationStatus successfulStatus - Next status of this conversation if this conversation was successful
     * @param boolean startTimer - Flag to indicate that this is the start of the conversation and a timer needs to be started
     * @throws DeviceStatusException, <code>IOException</code>
     */
    protected void xModemConversation(CommunicationStatus successfulStatus, boolean startTimer) throws DeviceStatusException, IOException {
        // Performs one step per call and is called repeatedly by the subclass state loop: wait for
        // the first NAK, send one packet, or send EOT once the packets are used up.
        System.out.println("***** XMODEM: UPLOADING");
            // The timeout is measured from this start time, so the first call must pass startTimer
            // true.
            if (startTimer) timerStart = System.currentTimeMillis();
            
            // A NAK anywhere in the response switches to packet sending on the next call.
            if (!this.alreadyInUploadMode) {
                System.out.println("Getting first nak");
                byte[] response = IOUtil.read("***** XMODEM: First NAK:", in);
                if (IOUtil.messageMatches(response, Messages.XMODEM_NAK.getMessage(), false)) {
                    alreadyInUploadMode = true;
                    newValue = newValue + delta;
                    setProgress((int) newValue);
                    System.out.println("***** XMODEM: Got first nak");
                }
                // If no earlier call set timerStart, it is still 0 and the timeout fires at once.
                // The check runs even when the NAK has just arrived.
                timerEnd = System.currentTimeMillis();
                timerDelta = timerEnd - timerStart;
                if (timerDelta > xModemTimeout) {
                    throw new DeviceStatusException("Unable to initiate firmware update. Device not responding.");
                }
            // Send packets to firmware
            } else {
                // itr is null until initialize() has found at least one packet.
                if (itr.hasNext()) {
                    System.out.println("***** XMODEM: Sending packet");
                    XModemPacket packet = itr.next();
                    
                    boolean acked = false;
                    int tries = 0;
                    // The same packet is written up to 10 times (tries 0 to 9) until an ACK is
                    // read.
                    while (tries++ < 10 && !acked) {
                        IOUtil.write(out, packet.getBytes());
                        if (IOUtil.readMessage("Response from sending a packet:", in, Messages.XMODEM_ACK.getMessage()))
                            acked = true;
                    }
                    if (!acked) {
                        // Reports DONE through getCommStatus before the exception ends the
                        // conversation.
                        commStatus = CommunicationStatus.DONE;
                        throw new DeviceStatusException("Unable ro receive ACK. Please power cycle the unit.");
                    }
                    // Progress advances by delta per packet and is truncated to int; for example,
                    // delta 2.0 moves the value 10.0 to 12.0.
                    newValue = newValue + delta;
                    setProgress((int)newValue);
                } else {
                    
                    // All packets sent: signal end of transmission and wait for the device to acknowledge it
                    IOUtil.resetWaitTime();
                    IOUtil.write(out, Messages.XMODEM_EOT.getMessage());
                    
                    // Fixed progress after EOT, whatever the accumulated value was.
                    setProgress(90);

                    byte[] response = IOUtil.read("***** XMODEM: Response from sending a packet:", in);
                    // The EOT reply must equal the ACK exactly, while packet replies are checked
                    // through readMessage.
                    if (!IOUtil.messageMatches(response, Messages.XMODEM_ACK.getMessage(), true))
                        throw new DeviceStatusException("Could not end transmission.");

                    System.out.println("***** XMODEM: I read end of transmission from the device");
                    commStatus = successfulStatus;
                }
            }

    }

    /**
     * Initialize the upload conversation by testing the file and retrieving the xmodem packets
     * @throws InvalidFirmwareVersionException
     * @throws LatestFirmwareVersionException
     */
    protected void initialize() throws DeviceStatusException, IOException, InvalidFirmwareVersionException, LatestFirmwareVersionException {
        // Check if the latest firmware is already installed
        if (infoBlock != null && fileNameMatchesFirmwareVersion()) {
            // A null infoBlock skips both version checks. The match ignores case and compares the
            // whole version in the file name.
            throw new LatestFirmwareVersionException("You already have the latest version", allowedFirmwareVersions, infoBlock.getFirmwareVersion());
            
        }
        
        // Check to see if the version uploading is allowed to be uploaded to this device
        if (infoBlock != null && !firmwareVersionAllowed()) {
            // The device version must equal one of the allowed versions, ignoring case and
            // surrounding spaces.
            throw new InvalidFirmwareVersionException("This updater cannot update your device version", allowedFirmwareVersions, infoBlock.getFirmwareVersion());
        }
        
        // Set the status message to say we're now parsing the file
        setStatusMessage("Reading File " + file.getName());
        
        // Transform the image to xmodem packets
        packets = new XModemPackets(file);
        System.out.println("Parsed packets");

        if (! packets.getPackets().isEmpty()) {
            // The packets share the first 90% of progress; the later steps set fixed values. For
            // example, 180 packets give a delta of 0.5.
            itr = packets.iterator();
            System.out.println("Iterator");

            // The delta is the progress completed for sending each packet.
            delta = 90 / (float) packets.getPackets().size();
            System.out.println("delta:" + delta);

            // Set the communications status to Init and the current progress is 0%
            commStatus = CommunicationStatus.INIT;
            System.out.println("Status init");
            setProgress(0);
        } else {
            // An empty image is rejected before any device traffic.
            throw new DeviceStatusException("No packets to update.");
        }
    }
    
    /**
     * Test the file name to see if it holds the device's firmware version
     * @return boolean
     */
    private boolean fileNameMatchesFirmwareVersion() {
        String fileName = file.getName();
        String fwVersion = infoBlock.getFirmwareVersion();
        // The version is the text between the "CU_" or "RM_" prefix and the extension, so version
        // "01.23" does not match "CU_01.230.hex".
        return fileName.substring(3, fileName.lastIndexOf('.')).equalsIgnoreCase(fwVersion);
    }
 
    /**
     * Test if the firmware version on the device is one of the allowed firmware versions
     * @return boolean
     */    
    private boolean firmwareVersionAllowed() {
        boolean allowed = false;
        String version = infoBlock.getFirmwareVersion();
        // Checks every entry without stopping early. A null array or a null entry throws
        // NullPointerException.
        for (String allowedVersion : allowedFirmwareVersions)
            allowed |= allowedVersion.trim().equalsIgnoreCase(version.trim());
        return allowed;
    }

}
