/*
 * A checked exception that holds only a message; IOUtil.readMessage throws it when it times out.
 */
package com.smart.board.firmwareloader.io;

public class DeviceStatusException extends Exception {

    public DeviceStatusException(String message) {
        super(message);
    }
}
