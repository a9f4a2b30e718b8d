/*
 * Checked exception that pairs a found firmware version with a list of versions and a message. It
 * is caught in the upload conversation and handed to setException, so the caller can read both
 * values through the getters.
 */
package com.smart.board.firmwareloader.io.conversation;

public class LatestFirmwareVersionException extends Exception {

    private String[] allowedVersions;
    private String foundVersion;

    public LatestFirmwareVersionException(String message, String[] allowedVersions, String foundVersion) {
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
        builder.append("LatestFirmwareVersionException:").append(getMessage());
        builder.append(". Found version: ").append(foundVersion);
        builder.append("expected on of:");
        // Every allowed version is appended with a trailing space. A null array makes toString
        // throw NullPointerException.
        for (String version : allowedVersions) {
            builder.append(version).append(" ");
        }
        return builder.toString();
    }
}
