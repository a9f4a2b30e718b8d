package com.smart.board.firmwareloader.io.conversation;

import com.smart.board.firmwareloader.io.CommunicationStatus;
import com.smart.board.firmwareloader.io.DeviceStatusException;
import com.smart.board.firmwareloader.io.IOUtil;
import com.smart.board.firmwareloader.io.Messages;

import gnu.io.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.SwingWorker;

/**
 * Background worker for one device conversation. Status text and errors are published as the bound
 * properties "statusMessage" and "exception", and SwingWorker notifies their listeners on the
 * event dispatch thread.
 */
public abstract class BaseConversation extends SwingWorker {

    protected SerialPort serialPort = null;
    protected InputStream in;
    protected OutputStream out;
    
    // App's communication status
    protected CommunicationStatus commStatus = CommunicationStatus.INIT;
    
    // Status message concerning the progress of the thread
    private String statusMessage;
    
    /**
     * Per-packet progress step and running progress value. A subclass that declares fields with
     * the same names uses its own copies, not these.
     */
    protected float delta;
    
    protected float newValue = 0;
    
    // Timer variables for timing out on packet send
    protected long timerStart;
    protected long timerEnd;
    protected long timerDelta;
    
    // Exception thrown
    private Exception exception;

    /**
     * Constructor
     * @param in
     * @param out
     */
    public BaseConversation(InputStream in, OutputStream out) {
        this.commStatus = CommunicationStatus.INIT;
        this.in = in;
        this.out = out;
    }

    /**
     * Read and verify if the expected bytes match what was read from the device
     * @param Messages - Expected bytes to equal what is read
     * @param CommunicationStatus populated if the Messages match
     * @param CommunicationStatus populated if the Messages do not match
     * @param boolean (true - match every byte in the array, false - to see if the array contains the expected byte array message)
     * @throws IOException
     */
    protected void verifyRead(Messages message, CommunicationStatus trueStatus, CommunicationStatus falseStatus, boolean exactMatch) throws IOException {
        // Reads one response. With exactMatch false it is enough for the response to contain the
        // expected bytes. commStatus is always overwritten with one of the two given statuses.
        byte[] msg = IOUtil.read("App", in);
        if (IOUtil.messageMatches(msg, message.getMessage(), exactMatch))
            commStatus = trueStatus;
        else
            commStatus = falseStatus;
        System.out.println("Based on the message, set the App status to:" + commStatus);
    }

    /**
     * Get the App's communication status
     * @return CommunicationStatus
     */
    public CommunicationStatus getCommStatus() {
        return commStatus;
    }

    /**
     * Get the status of this thread
     * @return String
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Set the status of this thread
     * @param statusMessage
     */
    protected void setStatusMessage(String statusMessage) {
        System.out.println("Setting status message:" + statusMessage);
        String oldValue = this.statusMessage;
        this.statusMessage = statusMessage;
        // No event is fired when the old and new messages are equal and non-null, so repeating a
        // message does not notify listeners again.
        firePropertyChange("statusMessage", oldValue, this.statusMessage);
    }

    /**
     * Communicate with the device
     * @param String label - Identifing label for the messages
     * @param OutputStream out - Stream to write to
     * @param InputStream in - Stream to read from
     * @param Messages outMessage - Message to write
     * @param Messages inMessage - Expected Message to be read
     * @param CommunicationStatus successStatus - New communication status if this conversation was successful
     * @param String failureExceptionMessage - Exception message to be populated if a communication failure occurred
     * @throws DeviceStatusException, <code>IOException</code>
     */
    protected void communicate(String label, OutputStream out, InputStream in, Messages outMessage, Messages inMessage, CommunicationStatus successStatus, String failureExceptionMessage) throws DeviceStatusException, IOException {
        // On a mismatch this throws and leaves commStatus unchanged.
        boolean success = IOUtil.writeReadMessage(label, out, in, outMessage.getMessage(), inMessage.getMessage());

        if (success)
            commStatus = successStatus;
        else
            throw new DeviceStatusException(failureExceptionMessage);
    }
    
    /**
     * Communicate with the device
     * @param String label - Identifing label for the messages
     * @param OutputStream out - Stream to write to
     * @param InputStream in - Stream to read from
     * @param Messages outMessage - Message to write
     * @param Messages inMessage - Expected Message to be read
     * @param CommunicationStatus successStatus - New communication status if this conversation was successful
     * @param CommunicationStatus failureStatus - New communication status if this conversation was a failure
     * @throws DeviceStatusException, <code>IOException</code>
     */
    protected void communicate(String label, OutputStream out, InputStream in, Messages outMessage, Messages inMessage, CommunicationStatus successStatus, CommunicationStatus failureStatus) throws DeviceStatusException, IOException {
        // Unlike the overload above, a mismatch never throws; it only sets failureStatus.
        boolean success = IOUtil.writeReadMessage(label, out, in, outMessage.getMessage(), inMessage.getMessage());        
        if (success)
            commStatus = successStatus;
        else
            commStatus = failureStatus;
    }
    
    /**
     * Get any exceptions that had occurred while executing
     * @return Exception
     */
    public Exception getException() {
        return exception;
    }

    /**
     * Set any exceptions that had occurred while executing
     * @param Exception exception
     */
    protected void setException(Exception exception) {
        // Listeners see the new exception only if it differs from the previous one.
        Exception oldValue = this.exception;
        this.exception = exception;
        firePropertyChange("exception", oldValue, this.exception);
    }

}
