/*
 * Names the states of the device search and firmware upload flow, for both the CU and the RM_
 * sequences, and gives each state a display text.
 */
package com.smart.board.firmwareloader.io;

import com.smart.board.firmwareloader.ui.FirmwareLoaderApp;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Enum of communication statuses.
 */
public enum CommunicationStatus {
    INIT,
    IDLE,
    DEVICE_SEARCHING,
    DEVICE_FOUND,
    DEVICE_NOT_FOUND,
    START,
    SET_CU_IN_FIRMWARE_UPLOAD_MODE,
    READY_TO_UPLOAD,
    UPLOADING_CU_FIRMWARE,
    SIGNALED_CU_UPLOAD_FIRMWARE_DONE,
    CU_UPLOAD_FIRMWARE_DONE,
    CU_UPLOAD_FIRMWARE_END,
    DISCONNECTED,
    DONE,
    RM_START,
    RM_MODE_1,
    RM_BACKOUT,
    RM_RECOVER_FROM_FIRMWARE_MODE,
    RM_SET_FIRMWARE_UPLOAD,
    RM_FIRMWARE_UPLOADING,
    RM_RESETTING,
    RM_FIRMWARE_UPLOAD_CONFIRM,
    RM_BACKOUT_2,
    RM_FIRMWARE_UPLOAD_FINISH,
    RM_FIRMWARE_UPLOAD_DONE,
    NOTHING_TO_UPLOAD;

    /**
     * Looks up the text in the application's resource map for this enum, with the constant's name
     * as the key; for example, DEVICE_FOUND reads the entry named DEVICE_FOUND.
     */
    public String getStatusTxt() {
        ResourceMap rm = Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(CommunicationStatus.class);
        return rm.getString(this.name());
    }
}
