package com.smart.board.firmwareloader.io.conversation;

import com.smart.board.firmwareloader.io.DeviceStatusException;
import com.smart.board.firmwareloader.io.IOUtil;
import com.smart.board.firmwareloader.io.Messages;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * Probes serial ports in enumeration order and stops at the first device that answers.
 */
public class FindDeviceConversation extends BaseConversation {

    /**
     * Cleared when the device is found already waiting in xmodem mode.
     */
    protected boolean firstNak = true;
    
    private String[] ignoredPorts;

    /**
     * Port names are compared ignoring case. A null list ignores no port.
     */
    private boolean isIgnoredPort(CommPortIdentifier identifier) {
            boolean ignore = false;
            if ( ignoredPorts != null ) {
                    for ( String ignoredPortName : ignoredPorts ) {
                            if ( ignoredPortName.equalsIgnoreCase(identifier.getName()) ) {
                                    ignore = true;
                                    break;
                            }
                    }
            }
            return ignore;
    }
    
    public FindDeviceConversation(String[] ignoredPorts) {
        // The streams stay null until a port is opened in doInBackground.
        super(null, null);
        this.ignoredPorts = ignoredPorts;
    }

    @Override
    protected Object doInBackground() throws Exception {
        // Load any translations
        ResourceBundle resourceBundle = ResourceBundle
                .getBundle("com/smart/board/firmwareloader/io/conversation/resources/FindDeviceConversation");

        // Search for device
        setStatusMessage("Finding device...");
        boolean found = false;
        boolean alreadyInUploadMode = false;
        int tries;
        try {
            Enumeration<CommPortIdentifier> portIdentifiers = CommPortIdentifier.getPortIdentifiers();
            System.out.println("=================================================");
            while (!found && portIdentifiers.hasMoreElements()) {
                CommPortIdentifier identifier = portIdentifiers.nextElement();
                System.out.println("Probing port " + identifier.getName());
                
                // Only serial ports that are not in the ignore list are probed.
                if (identifier.getPortType() == CommPortIdentifier.PORT_SERIAL && !isIgnoredPort(identifier)) {
                    setStatusMessage(resourceBundle.getString("SERIAL_PORT") + " " + identifier.getName());
                    setProgress(3);
                    try {
                        // Open communication with the serial port
                        this.serialPort = (SerialPort) identifier.open("serial", 2000);
                        this.in = this.serialPort.getInputStream();
                        this.out = this.serialPort.getOutputStream();

                        // Set parameters...
                        this.serialPort.setSerialPortParams(19200, SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
                                SerialPort.PARITY_NONE);

                        // Wait a sec
                        Thread.sleep(1000);

                        // ...and ping the port to see if it's a firmware update
                        // port.
                        IOUtil.write(this.out, Messages.ARE_YOU_THERE.getMessage());
                        tries = 0;
                        // At most two reads per port. The ping is sent again only after a
                        // non-empty reply that is not recognized; after an empty reply the same
                        // ping is awaited again.
                        while (tries++ < 2) {
                            // If a firmware update port is found...
                            byte[] response = IOUtil.read("Are You There?", in);

                            // Containment match, so extra bytes around the reply are accepted.
                            if (IOUtil.messageMatches(response, Messages.I_AM_HERE.getMessage(), false)) {
                                found = true;

                                setProgress(4);
                                System.out.println("Found Device");
                                break;
                            // Response could be invalid due to buffer or it's already in firmware upload mode
                            } else if (IOUtil.messageMatches(response, Messages.XMODEM_NAK.getMessage(), false)
                                    || IOUtil.messageMatches(response, Messages.XMODEM_NAK_ENHANCED.getMessage(), false)) {
                                // A NAK means the device is already waiting for an xmodem upload;
                                // this is reported through alreadyInUploadMode.
                                firstNak = false;
                                System.out.println("It is in firmware mode");
                                alreadyInUploadMode = true;
                                found = true;
                                break;
                            } else if (response.length == 0) {
                                // It can take a few seconds for the unit to awaken.  If it is not found right away, wait before trying again.
                                System.out.println("Empty response... waiting 2 secs");
                                Thread.sleep(2000);
                            } else {
                                // It can take a few seconds for the unit to awaken.  If it is not found right away, wait before trying again.
                                IOUtil.write(this.out, Messages.ARE_YOU_THERE.getMessage());
                                System.out.println("Weird response... waiting 2 secs");
                                Thread.sleep(2000);
                            }
                        }

                    } catch (PortInUseException e) {
                        // Port is in use, check other port
                        System.out.println("Port " + identifier.getName() + " is in use");
                    } catch (UnsupportedCommOperationException e) {
                        System.out.println("Unsupported Comm Operation: " + e.getMessage());
                        e.printStackTrace();
                        // Apart from a port in use, any error here aborts the whole search instead
                        // of trying the next port.
                        throw new DeviceStatusException(
                                resourceBundle.getString("UNSUPPORTEDCOMMOPERATIONEXCEPTION SETTING SERIAL PORT PARAMETERS")
                                        + e.getMessage());
                    } catch (IOException e) {
                        System.out.println("IO Exception: " + e.getMessage());
                        e.printStackTrace();
                        throw new DeviceStatusException(
                                resourceBundle.getString("EXCEPTION GETTING THE INPUT/OUTPUT STREAM FOR ")
                                        + this.serialPort.toString());
                    } catch (Exception e) {
                        System.out.println("Exception: " + e.getMessage());
                        e.printStackTrace();
                        throw new DeviceStatusException(resourceBundle.getString("EXCEPTION:") + e.getMessage());
                    } finally {
                        // A port that did not answer, or failed, is closed before the next is opened.
                        if (!found && this.serialPort != null) {
                            this.serialPort.close();
                        }
                    }
                }
            }
            System.out.println("=================================================");
            System.out.println("Found=" + found);
            if (found)
                setStatusMessage(resourceBundle.getString("FOUND DEVICE"));
            else
                setStatusMessage(resourceBundle.getString("DEVICE NOT FOUND"));
        } catch (NoClassDefFoundError e) {
            // Missing RXTX classes or native code surface here, when the port enumeration is first
            // used.
            System.out.println("NoClassDefFoundError: " + e.getMessage());
            e.printStackTrace();
            throw new DeviceStatusException(resourceBundle.getString(
                    "APPLICATION NOT INSTALLED PROPERLY. RXTX LIBRARY JAR MISSING."));
        } catch (UnsatisfiedLinkError e) {
            System.out.println("UnsatisfiedLinkError: " + e.getMessage());
            e.printStackTrace();
            throw new DeviceStatusException(resourceBundle.getString(
                    "APPLICATION NOT INSTALLED PROPERLY. RXTX NATIVE LIBRARY MISSING."));
        } 
        // Callers read the result by position: in, out, alreadyInUploadMode, found, serialPort.
        // When nothing is found, these refer to the last port opened, now closed, or are null if
        // none was.
        return new Object[] {in, out, alreadyInUploadMode, found, serialPort};
    }

}
