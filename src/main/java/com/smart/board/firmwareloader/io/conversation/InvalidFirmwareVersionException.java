/*
 * Checked exception that carries the firmware version read from a device along with the versions
 * that would have been accepted. Both values are stored as given and returned unchanged by the
 * getters, so a handler can report the mismatch.
 */
package com.smart.board.firmwareloader.io.conversation;

public class InvalidFirmwareVersionException extends Exception {

    private String[] allowedVersions;
    private String foundVersion;

    public InvalidFirmwareVersionException(String message, String[] allowedVersions, String foundVersion) {
        super(message);
        this.allowedVersions = allowedVersions;
        this.foundVersion = foundVersion;
    }

    public String[] getAllowedVersions() {
        return allowedVersions;
    }

    public String getFoundVersion() {
        return foundVersion;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("InvalidFirmwareVersionException:").append(getMessage());
        builder.append(". Found version: ").append(foundVersion);
        builder.append("expected on of:");
        // The loop reads allowedVersions directly, so toString throws NullPointerException if the
        // array passed in was null. Each entry is followed by a space.
        for (String version : allowedVersions) {
            builder.append(version).append(" ");
        }
        return builder.toString();
    }
}
