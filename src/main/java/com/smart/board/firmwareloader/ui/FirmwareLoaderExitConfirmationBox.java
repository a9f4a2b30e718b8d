package com.smart.board.firmwareloader.ui;

/**
 * Modal dialog that asks whether to exit while an update runs. It is the confirmation box with the
 * texts of its own resource file.
 */
public class FirmwareLoaderExitConfirmationBox extends FirmwareLoaderConfirmationBox {

    public FirmwareLoaderExitConfirmationBox(FirmwareLoaderView view) {
        super(view);
    }
}
