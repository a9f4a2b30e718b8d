/*
 * Accepts file names ending in .csv in any letter case, for use wherever a FilenameFilter is
 * expected.
 */
package com.smart.board.firmwareloader.ui;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filters for *.csv files
 */
class CSVFirmwareFileFilter implements FilenameFilter {

    public CSVFirmwareFileFilter() {
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.toLowerCase().endsWith(".csv");
    }
}
