/*
 * A checked exception that carries a hardware version and the name of an available firmware file
 * alongside its message. Catch blocks read these through the getters, and the setters let either
 * value be replaced after the exception is created.
 */
package com.smart.board.firmwareloader.io;

public class InvalidFirmwareVersionException extends Exception{
    private int hardwareVersion;
    private String availableFirmwareFileName;

    public InvalidFirmwareVersionException(String message, int hardwareVersion, String availableFirmwareFileName) {
        super(message);
        this.hardwareVersion = hardwareVersion;
        this.availableFirmwareFileName = availableFirmwareFileName;
    }

    public String getAvailableFirmwareFileName() {
        return availableFirmwareFileName;
    }

    public void setAvailableFirmwareFileName(String availableFirmwareFileName) {
        this.availableFirmwareFileName = availableFirmwareFileName;
    }

    public int getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(int hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }
    
}
