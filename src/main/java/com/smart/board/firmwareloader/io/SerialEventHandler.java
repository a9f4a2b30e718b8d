/*
 * A serial port listener that drains the input stream. On each DATA_AVAILABLE event it reads and
 * discards whatever the stream holds, 20 bytes per read, until available() reports nothing. Other
 * event types are ignored, and read errors are only printed.
 */
package com.smart.board.firmwareloader.io;

import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.InputStream;

public class SerialEventHandler implements SerialPortEventListener {

    private InputStream in;

    public SerialEventHandler(InputStream in) {
        this.in = in;
    }

    public void serialEvent(SerialPortEvent spe) {
        switch (spe.getEventType()) {
            case SerialPortEvent.DATA_AVAILABLE:
                byte[] readBuffer = new byte[20];
                try {
                    while (in.available() > 0) {
                        in.read(readBuffer);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
