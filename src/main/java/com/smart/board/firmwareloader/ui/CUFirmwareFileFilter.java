/*
 * Accepts names that start with CU_ and end with .hex, ignoring letter case, so cu_a.HEX passes
 * while CU_a.txt does not.
 */
package com.smart.board.firmwareloader.ui;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter for only CU_*.hex files
 */
class CUFirmwareFileFilter implements FilenameFilter{

    public CUFirmwareFileFilter() {
    }

    @Override
    public boolean accept(File dir, String name) {
            return name.toUpperCase().startsWith("CU_") && name.toLowerCase().endsWith(".hex");
    }
    
}
