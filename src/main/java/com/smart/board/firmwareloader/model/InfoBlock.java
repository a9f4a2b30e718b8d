/*
 * Holds one unit's firmware version and serial number as a mutable bean whose fields stay null
 * until set.
 */
package com.smart.board.firmwareloader.model;

/**
 * Firmware version and serial number read from one unit's info block.
 */
public class InfoBlock {

    private String firmwareVersion;
    private String serialNumber;

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        // String concatenation prints an unset field as the text "null".
        return "InfoBlock[firmwareVersion=" + firmwareVersion + ", serialNumber=" + serialNumber + "]";
    }
}
