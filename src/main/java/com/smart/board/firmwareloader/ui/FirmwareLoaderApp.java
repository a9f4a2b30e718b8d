package com.smart.board.firmwareloader.ui;

import java.awt.Window;

import javax.swing.WindowConstants;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class FirmwareLoaderApp extends SingleFrameApplication {

    /**
     * Test mode, enabled by passing -test as the second argument.
     */
    private boolean testMode = false;
    /**
     * X-modem wait time, may be given as the first argument.
     */
    private int xModemWaitTime = 100;

    /**
     * The view for this app instance
     */
    private FirmwareLoaderView firmwareLoaderView;

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        firmwareLoaderView = new FirmwareLoaderView(this,testMode,xModemWaitTime);
        // The close button alone does not hide or dispose the main frame.
        firmwareLoaderView.getFrame().setDefaultCloseOperation(
                WindowConstants.DO_NOTHING_ON_CLOSE);
        show(firmwareLoaderView);
        
    }

    /**
     * Windows need no additional configuration.
     */
    @Override
    protected void configureWindow(Window root) {
        
    }

    @Override
    protected void ready() {
        super.ready();
        /* Do the work! */
        firmwareLoaderView.loadUp();
    }

    
    @Override
    protected void initialize(String[] args) {
       // initialize runs before startup, so values parsed here reach the view's constructor.
       super.initialize(args); 
       if(args.length>0){
           // args[0] must be an integer or startup fails with NumberFormatException; with no
           // arguments the wait time stays 100.
           xModemWaitTime = Integer.valueOf(args[0]);
       }
       
       if(args.length>1){
           // Only "-test" in any case, and only as the second argument, turns on test mode.
           testMode = args[1].equalsIgnoreCase("-test");
       }
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of FirmwareLoaderApp
     */
    public static FirmwareLoaderApp getApplication() {
        return Application.getInstance(FirmwareLoaderApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(FirmwareLoaderApp.class, args);
    }
}
