/*
 * Accepts names beginning with RM_ and ending with .hex, both matched case-insensitively, so
 * rm_a.HEX passes.
 */
package com.smart.board.firmwareloader.ui;

import java.io.File;
import java.io.FilenameFilter;

class RMFirmwareFileFilter implements FilenameFilter{

    public RMFirmwareFileFilter() {
    }

    public boolean accept(File dir, String name) {
        return (name.toUpperCase().startsWith("RM_")&&name.toLowerCase().endsWith(".hex"));
    }

}
