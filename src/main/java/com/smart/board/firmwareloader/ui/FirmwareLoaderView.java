/*
 * Main Swing window of a firmware uploader for two units, CU and RM. On construction it looks in
 * the working directory for one firmware file of each kind and a version list; loadUp then looks
 * for the device in a background worker and, once it is found, reads the device's info blocks in a
 * second worker. The device search leaves the streams, serial port and upload-mode flag in fields
 * that every later worker shares. An upload starts from a menu item or the button, passes a
 * confirmation box, and runs as a SwingWorker whose property-change events drive the progress bar
 * and labels; for both units the CU worker's DONE event starts the RM worker. A test mode repeats
 * uploads from a separate thread by clicking the menu items, and an exit listener asks before
 * closing while an upload runs and closes the streams and port on exit.
 */
package com.smart.board.firmwareloader.ui;

import com.smart.board.firmwareloader.io.conversation.BaseUploadConversation;
import com.smart.board.firmwareloader.io.conversation.CUFirmwareUploadConversation;
import com.smart.board.firmwareloader.io.conversation.FindDeviceConversation;
import com.smart.board.firmwareloader.io.conversation.InfoBlockConversation;
import com.smart.board.firmwareloader.io.conversation.InvalidFirmwareVersionException;
import com.smart.board.firmwareloader.io.conversation.LatestFirmwareVersionException;
import com.smart.board.firmwareloader.io.conversation.RMFirmwareUploadConversation;
import com.smart.board.firmwareloader.model.InfoBlock;

import gnu.io.SerialPort;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EventObject;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The application's main frame.
 */
public class FirmwareLoaderView extends FrameView {

    /**
     * Versions read from versions.csv and handed to each upload worker; stays null if that file
     * never opened.
     */
    private String[] acceptedFirmwareVersions = null;
    private boolean testMode = false;
    /**
     * Default only, since the constructor always replaces it; handed unchanged to each upload
     * worker.
     */
    private int xModemWaitTime = 100;
    private String testStatus;
    /**
     * Set when an upload method starts and subtracted from end in uploadFinished to give the
     * elapsed milliseconds for the test status.
     */
    private long start;
    private long end;
    /**
     * Latest upload workers; each upload replaces its own field, and the exit listener checks both
     * to decide whether to ask before closing.
     */
    private BaseUploadConversation cuTask;
    private BaseUploadConversation rmTask;
    /**
     * Version text cut from a firmware file name by setVersion; empty until a file is found, and
     * appended to the status bar after the file search and after each upload.
     */
    private String firmwareVersion = "";
    private boolean foundCu;
    /**
     * Device streams returned by the device search, shared by the info-block worker and every
     * upload worker, and closed by willExit.
     */
    private InputStream in;
    private OutputStream out;
    /**
     * Returned by the device search and passed to the info-block and upload workers; null until
     * that search has completed.
     */
    private Boolean alreadyInUploadMode;
    private SerialPort comPort;
    /**
     * Info blocks from the info-block worker, passed to the matching upload worker; null before
     * that read, and the RM one also when its serial number starts with "FFFF".
     */
    private InfoBlock cuInfoBlock;
    private InfoBlock rmInfoBlock;
    /**
     * Which upload the confirmation box starts when confirmed; each of the three upload actions
     * sets it before opening the box.
     */
    private UpdateAction updateAction;

    /**
     * CU and RM start one upload each; BOTH starts the CU upload and chains the RM upload after
     * it.
     */
    private static enum UpdateAction {

        CU, RM, BOTH;
    }

    /**
     * Selects the file filter in findFiles(type) and which menu item a test run clicks.
     */
    public static enum FirmwareFileType {
 
        CU, RM;
    }

    /**
     * Firmware files found at start in the working directory; null when nothing matched, and then
     * the matching upload action opens no box.
     */
    private File cuFile = null;
    private File rmFile = null;
    private JFrame mainFrame;
    /**
     * Thread of the latest test run; a new doTest replaces the reference, so the window listener
     * interrupts only the run it names.
     */
    private Thread testThread;
    private ImageIcon hourGlassIcon = null;
    private static final String FIRMWARE_FILE_EXTENSION = ".hex";
    private static final String CU_FIRMWARE_FILE_PREFIX = "CU";
    private static final String RM_FIRMWARE_FILE_PREFIX = "RM";
    private static final String FIRMWARE_VERSION_FILE_NAME = "versions.csv";
    /**
     * Keys in this bundle are the English status texts themselves, such as "FOUND DUT".
     */
    private ResourceBundle resourceBundle = ResourceBundle.getBundle("com/smart/board/firmwareloader/ui/resources/FirmwareLoaderView");

    /**
     * MyExitListener is registered twice: as the application's exit listener, so canExit and
     * willExit run on a framework exit such as the quit action, and as a window listener, so
     * windowClosing runs on the frame's close box. testMode must be stored before initialize,
     * which reads it to show or hide the test controls.
     */
    public FirmwareLoaderView(SingleFrameApplication app, boolean testMode, int xModemWaitTime) {

        super(app);
        mainFrame = FirmwareLoaderApp.getApplication().getMainFrame();
        MyExitListener el = new MyExitListener();
        app.addExitListener(el);
        getFrame().addWindowListener(el);
        this.testMode = testMode;
        this.xModemWaitTime = xModemWaitTime;
        initialize();
    }

    /**
     * Sets the three upload menu items and the upload button together; the Close button and the
     * test item are left alone, and enabling does not check which firmware files exist.
     */
    private void enableUI(boolean enabled) {

        uploadCUFirmwareMenuItem.setEnabled(enabled);
        uploadRMFirmwareMenuItem.setEnabled(enabled);
        uploadFirmwareBtn.setEnabled(enabled);
        uploadAllMenuItem.setEnabled(enabled);
    }

    /**
     * Builds the components first, because every later step writes to them. The progress bar gets
     * a 0 to 100 range to match worker progress, the Close button starts disabled, and
     * enableUI(false) keeps uploads off until the device search finds the device. findFiles runs
     * last so its status text is the one shown at start.
     */
    private void initialize() {

        initComponents();
        closeBtn.setEnabled(false);
        hourGlassIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("resources/ani-busy.gif")));
        Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("resources/SMART_Audio_Firmware_24x24.png"));
        getFrame().setIconImage(icon);
        getFrame().setResizable(false);
        progressBar.setMaximum(100);
        progressBar.setMinimum(0);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        testMenuItem.setVisible(testMode);
        testLbl.setVisible(testMode);
        getFrame().pack();
        // On this view's own frame, which is the window shown, so closing it stops a test run.
        getFrame().addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {

                if (testThread != null && testThread.isAlive()) {
                    testThread.interrupt();
                }
                super.windowClosing(e);
            }
        });
        enableUI(false);
        findFiles();
    }

    /**
     * Starting point of the device chain: a found device leads to the info-block read, which then
     * enables the upload controls.
     */
    public void loadUp() {

        statusBarLbl.setText(resourceBundle.getString("FINDING DEVICE..."));
        findDevice();
    }

    /**
     * The CU search runs first and the RM search second, so when both files exist firmwareVersion
     * ends as the text cut from the RM file name. The status line set at the end replaces any
     * noFilesFound text written by findFiles(type).
     */
    private void findFiles() {

        findFiles(FirmwareFileType.CU);
        if (cuFile == null) {
            uploadCUFirmwareMenuItem.setEnabled(false);
        }
        findFiles(FirmwareFileType.RM);
        if (rmFile == null) {
            uploadRMFirmwareMenuItem.setEnabled(false);
        }
        if (cuFile == null && rmFile == null) {
            uploadFirmwareBtn.setEnabled(false);
            ResourceMap resourceMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(FirmwareLoaderView.class);
            statusBarLbl.setText(resourceMap.getString("statusFirmwareNotFound"));
        } else {
            ResourceMap resourceMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(FirmwareLoaderView.class);
            statusBarLbl.setText(resourceMap.getString("firmwareVersion") + " " + firmwareVersion);
        }
    }

    /**
     * Reached only from the device search once the device is found; the info-block worker it
     * starts does the work.
     */
    private void checkFirmwareVersion() {

        getFirmwareVersions();
    }

    /**
     * Guards closing while a CU or RM worker runs, both from the window's close box through
     * windowClosing and from a framework exit through canExit, and releases the device in
     * willExit.
     */
    private class MyExitListener extends WindowAdapter implements Application.ExitListener {

        /**
         * Runs before the frame applies its default close operation, so switching to EXIT_ON_CLOSE
         * here makes this same close end the program. When a worker runs and the box is not
         * confirmed, the close operation stays as it was; the answer is read as soon as show
         * returns.
         */
        @Override
        public void windowClosing(WindowEvent e) {

            if (isTaskRunning(cuTask) || isTaskRunning(rmTask)) {
                FirmwareLoaderExitConfirmationBox confirmationBox = new FirmwareLoaderExitConfirmationBox(FirmwareLoaderView.this);
                confirmationBox.setLocationRelativeTo(mainFrame);
                FirmwareLoaderApp.getApplication().show(confirmationBox);
                if (confirmationBox.isConfirmed()) {
                    getFrame().setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
                }
            } else {
                getFrame().setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            }
        }

        /**
         * Consulted by the framework before exiting; returning false keeps the application
         * running. With no worker running, including while both task fields are still null, exit
         * is allowed without asking.
         */
        public boolean canExit(EventObject e) {

            if (isTaskRunning(cuTask) || isTaskRunning(rmTask)) {
                FirmwareLoaderExitConfirmationBox confirmationBox = new FirmwareLoaderExitConfirmationBox(FirmwareLoaderView.this);
                confirmationBox.setLocationRelativeTo(mainFrame);
                FirmwareLoaderApp.getApplication().show(confirmationBox);
                return confirmationBox.isConfirmed();
            } else {
                return true;
            }
        }

        /**
         * Closes the input stream, then the output stream, then the serial port; an IOException
         * from any close is swallowed and skips the closes after it. Only comPort is cleared, so a
         * later call does not close the port again.
         */
        public void willExit(EventObject e) {

            try {
                // The streams are null when no port was opened.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (comPort != null) {
                    comPort.close();
                    System.out.println("Closed Serial Port");
                    comPort = null;
                }
            } catch (IOException exception) {
            }
        }
    }

    /**
     * A null task counts as not running, so before the first upload both checks are false. isDone
     * is true after a normal end, an exception or a cancel, so each of these counts as stopped.
     */
    public boolean isTaskRunning(SwingWorker task) {

        if (task != null && !task.isDone()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each round waits for the unit's menu item to be enabled, polling every 10 seconds, then
     * clicks it, which runs the same action as a user click and so opens the confirmation box. A
     * 10-second pause follows each round. In limited mode exactly timesCount rounds run, so zero
     * or a negative count runs none.
     */
    public void doTest(final FirmwareFileType type, final boolean unlimited, final int timesCount) {

        // A null type means both units, CU then RM. An interrupt, sent when the main window
        // closes, ends the run.
        setTestStatus("Starting testing " + ((type != null) ? type.name() : "both") + "." + (unlimited ? ". unlimited:" : (timesCount + " times:")));
        testThread = new Thread() {

            @Override
            public void run() {

                if (unlimited) {
                    while (true) {
                        if (type != null && type.equals(FirmwareFileType.CU)) {
                            // An interrupt during a sleep ends the thread through the catch; one
                            // arriving outside a sleep leaves the interrupt flag set, so the next
                            // Thread.sleep throws at once and the thread still ends there.
                            while (!uploadCUFirmwareMenuItem.isEnabled()) {
                                try {
                                    Thread.sleep(10000L);
                                } catch (InterruptedException ex) {
                                    return;
                                }
                            }
                            setTestStatus("Starting CU");
                            // While an upload runs the item stays disabled, which holds the next
                            // round's wait loop until uploadFinished, uploadNotStarted or the
                            // info-block worker enables it again.
                            uploadCUFirmwareMenuItem.doClick();
                            setTestStatus("Started CU");
                        } else {
                            if (type != null && type.equals(FirmwareFileType.RM)) {
                                while (!uploadRMFirmwareMenuItem.isEnabled()) {
                                    try {
                                        Thread.sleep(10000L);
                                    } catch (InterruptedException ex) {
                                        return;
                                    }
                                }
                                setTestStatus("Starting RM");
                                uploadRMFirmwareMenuItem.doClick();
                                setTestStatus("Started RM");
                            } else {
                                while (!uploadCUFirmwareMenuItem.isEnabled()) {
                                    try {
                                        Thread.sleep(10000L);
                                    } catch (InterruptedException ex) {
                                        return;
                                    }
                                }
                                setTestStatus("Starting CU");
                                uploadCUFirmwareMenuItem.doClick();
                                setTestStatus("Started CU");
                                while (!uploadRMFirmwareMenuItem.isEnabled()) {
                                    try {
                                        Thread.sleep(10000L);
                                    } catch (InterruptedException ex) {
                                        return;
                                    }
                                }
                                setTestStatus("Starting RM");
                                uploadRMFirmwareMenuItem.doClick();
                                setTestStatus("Started RM");
                            }
                        }
                        try {
                            Thread.sleep(10000L);
                        } catch (InterruptedException ex) {
                            return;
                        }
                    }
                } else {
                    // Counts from 1 for display, so the third of five rounds reports "Limited
                    // times: 3 out of 5".
                    for (int i = 0; i < timesCount; i++) {
                        setTestStatus("Limited times: " + (i + 1) + " out of " + timesCount);
                        if (type != null && type.equals(FirmwareFileType.CU)) {
                            while (!uploadCUFirmwareMenuItem.isEnabled()) {
                                try {
                                    Thread.sleep(10000L);
                                } catch (InterruptedException ex) {
                                    return;
                                }
                            }
                            setTestStatus("Starting CU");
                            uploadCUFirmwareMenuItem.doClick();
                            setTestStatus("Started CU");
                        } else {
                            if (type != null && type.equals(FirmwareFileType.RM)) {
                                while (!uploadRMFirmwareMenuItem.isEnabled()) {
                                    try {
                                        Thread.sleep(10000L);
                                    } catch (InterruptedException ex) {
                                        return;
                                    }
                                }
                                setTestStatus("Starting RM");
                                uploadRMFirmwareMenuItem.doClick();
                                setTestStatus("Started RM");
                            } else {
                                while (!uploadCUFirmwareMenuItem.isEnabled()) {
                                    try {
                                        Thread.sleep(10000L);
                                    } catch (InterruptedException ex) {
                                        return;
                                    }
                                }
                                setTestStatus("Starting CU");
                                uploadCUFirmwareMenuItem.doClick();
                                setTestStatus("Started CU");
                                while (!uploadRMFirmwareMenuItem.isEnabled()) {
                                    try {
                                        Thread.sleep(10000L);
                                    } catch (InterruptedException ex) {
                                        return;
                                    }
                                }
                                setTestStatus("Starting RM");
                                uploadRMFirmwareMenuItem.doClick();
                                setTestStatus("Started RM");
                            }
                        }
                        try {
                            Thread.sleep(10000L);
                        } catch (InterruptedException ex) {
                            return;
                        }
                    }
                }
            }
        };
        testThread.start();
    }

    /**
     * The worker's events arrive on the event thread. statusMessage texts go to the status bar,
     * the DONE state event reads the five-element result, and any other property name is only
     * printed. If get throws, the controls stay disabled as initialize left them and nothing
     * further runs.
     */
    private void findDevice() {

        String[] ignoredPorts = null;
        final SwingWorker findDeviceTask = new FindDeviceConversation(ignoredPorts);
        findDeviceTask.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {

                if ("statusMessage".equals(evt.getPropertyName())) {
                    statusBarLbl.setText((String) evt.getNewValue());
                    System.out.println("Set status label to " + evt.getNewValue());
                } else {
                    if ("state".equals(evt.getPropertyName())) {
                        // Only the DONE state event reads the result. The STARTED state event
                        // passes through without calling get().
                        if (evt.getNewValue() == SwingWorker.StateValue.DONE) {
                            try {
                                foundCu = false;
                                // Result layout by index: 0 input stream, 1 output stream, 2
                                // whether the device already is in upload mode, 3 whether it was
                                // found, 4 the serial port. foundCu is reset before get so that a
                                // failing get leaves it false.
                                Object[] response = (Object[]) findDeviceTask.get();
                                in = (InputStream) response[0];
                                out = (OutputStream) response[1];
                                alreadyInUploadMode = (Boolean) response[2];
                                foundCu = (Boolean) response[3];
                                comPort = (SerialPort) response[4];
                                // A missing device leaves the upload controls off and returns
                                // before any info-block read, so only a found device reaches
                                // checkFirmwareVersion.
                                enableUI(foundCu);
                                if (!foundCu) {
                                    statusBarLbl.setText(resourceBundle.getString("COULD NOT FIND DEVICE!"));
                                    JDialog alertBox = new DeviceNotFoundAlertBox(FirmwareLoaderView.this);
                                    showDialog(alertBox);
                                    return;
                                } else {
                                    statusBarLbl.setText(resourceBundle.getString("FOUND DUT"));
                                }
                                enableUI(foundCu);
                                if (foundCu) {
                                    checkFirmwareVersion();
                                }
                            } catch (InterruptedException ex) {
                                System.out.println("Interrupted while finding device: " + ex.getMessage());
                            } catch (ExecutionException ex) {
                                System.out.println("ExceptionException while finding device: " + ex.getMessage());
                            }
                        }
                    } else {
                        System.out.println("Fired event:" + evt.getPropertyName());
                    }
                }
            }
        });
        findDeviceTask.execute();
    }

    private void getFirmwareVersions() {

        // Runs only after the device was found, reading through the same streams and upload-mode
        // flag that the uploads use later.
        final SwingWorker infoBlockTask = new InfoBlockConversation(in, out, alreadyInUploadMode);
        // Uploads wait for the info blocks, so that the version checks see them.
        enableUI(false);
        infoBlockTask.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {

                if ("statusMessage".equals(evt.getPropertyName())) {
                    statusBarLbl.setText((String) evt.getNewValue());
                    System.out.println("Set status label to " + evt.getNewValue());
                } else if (evt.getNewValue() == SwingWorker.StateValue.DONE) {
                    try {
                        // Read on the DONE state event, so the event thread never waits for the
                        // device. The CU and RM info blocks are set, or left unchanged on failure,
                        // before the uploads are enabled again.
                        Object[] response = (Object[]) infoBlockTask.get();
                        cuInfoBlock = (InfoBlock) response[0];
                        rmInfoBlock = (InfoBlock) response[1];
                        if (rmInfoBlock != null) {
                            // Such an RM info block is replaced by null, so the RM upload receives
                            // no info block, just as when the worker returned none.
                            if (rmInfoBlock.getSerialNumber().startsWith("FFFF")) {
                                rmInfoBlock = null;
                            }
                        }
                    } catch (InterruptedException ex) {
                        System.out.println("Interrupted while finding device: " + ex.getMessage());
                        ex.printStackTrace();
                    } catch (ExecutionException ex) {
                        System.out.println("ExceptionException while finding device: " + ex.getMessage());
                        ex.printStackTrace();
                    }
                    // Reached after success and after a caught exception alike, so the controls
                    // return even when the info blocks could not be read.
                    enableUI(true);
                }
            }
        });
        infoBlockTask.execute();
    }

    /**
     * updateAction is set even without a CU file; then no box opens, and the confirmation box
     * reads the field only when it closes.
     */
    @Action
    public void uploadCUAction() {

        updateAction = UpdateAction.CU;
        if (cuFile != null) {
            showConfirmationBox();
        }
    }

    @Action
    public void uploadRMAction() {

        updateAction = UpdateAction.RM;
        if (rmFile != null) {
            showConfirmationBox();
        }
    }

    /**
     * Opens the box only when both files were found; once confirmed, the CU-then-RM chain runs
     * through uploadCUFirmware(true).
     */
    @Action
    public void uploadCUandRMAction() {

        updateAction = UpdateAction.BOTH;
        if (cuFile != null && rmFile != null) {
            showConfirmationBox();
        }
    }

    /**
     * Takes characters 3 to 7 of the file name: for a name such as "CU_10203.hex" that gives
     * "10203". A name shorter than eight characters makes substring throw
     * StringIndexOutOfBoundsException, and a null file keeps the previous version.
     */
    private void setVersion(File file) {

        if (file != null) {
            firmwareVersion = file.getName().substring(3, 8);
        }
    }

    /**
     * Created once and kept in tester, so later calls reopen the same box; being modal, it blocks
     * input to the main window while shown.
     */
    @Action
    public void showTestDialog() {

        if (tester == null) {
            tester = new FirmwareLoaderTestBox(FirmwareLoaderView.this);
            tester.setModal(true);
            tester.setLocationRelativeTo(mainFrame);
        }
        FirmwareLoaderApp.getApplication().show(tester);
    }

    /**
     * Built once against the main frame and reused on every later call.
     */
    @Action
    public void showAboutBox() {

        if (aboutBox == null) {
            this.aboutBox = new FirmwareLoaderAboutBox(this.mainFrame);
            this.aboutBox.setLocationRelativeTo(this.mainFrame);
        }
        FirmwareLoaderApp.getApplication().show(this.aboutBox);
    }

    public void showDialog(JDialog dialog) {

        FirmwareLoaderApp.getApplication().show(dialog);
    }

    /**
     * A new box is made on every call, with its own close listener. The upload starts from
     * windowClosed, which AWT sends after the box is disposed, not when it is merely hidden.
     */
    public void showConfirmationBox() {

        confirmationBox = new FirmwareLoaderConfirmationBox(this);
        confirmationBox.setLocationRelativeTo(mainFrame);
        confirmationBox.addWindowListener(new WindowAdapter() {

            // Reads the confirmationBox field at close time, so the listener sees whichever box
            // was created last.
            @Override
            public void windowClosed(WindowEvent e) {

                if (confirmationBox.isConfirmed()) {
                    // updateAction is read now, so the last action set before the box closed
                    // decides. BOTH calls uploadCUFirmware(true), whose DONE handler then starts
                    // the RM upload.
                    switch (updateAction) {
                        case CU:
                            uploadCUFirmware(false);
                            break;
                        case RM:
                            uploadRMFirmware();
                            break;
                        case BOTH:
                            uploadCUFirmware(true);
                            break;
                        default:
                            System.out.println("WHAAT?");
                    }
                }
            }
        });
        FirmwareLoaderApp.getApplication().show(confirmationBox);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        mainPanel = new JPanel();
        uploadPnl = new JPanel();
        progressBar = new JProgressBar();
        statusLbl = new JLabel();
        fileNameLbl = new JLabel();
        testLbl = new JLabel();
        uploadFirmwareBtn = new JButton();
        closeBtn = new JButton();
        menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu();
        uploadAllMenuItem = new JMenuItem();
        jSeparator3 = new JPopupMenu.Separator();
        uploadCUFirmwareMenuItem = new JMenuItem();
        uploadRMFirmwareMenuItem = new JMenuItem();
        jSeparator2 = new JPopupMenu.Separator();
        JMenuItem exitMenuItem = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        testMenuItem = new JMenuItem();
        JMenu helpMenu = new JMenu();
        JMenuItem aboutMenuItem = new JMenuItem();
        statusBarPnl = new JPanel();
        statusBarLbl = new JLabel();

        // Equal maximum, minimum and preferred sizes keep the panel at 360 by 180 pixels;
        // initialize also makes the frame not resizable.
        mainPanel.setMaximumSize( new Dimension(360, 180));
        mainPanel.setMinimumSize( new Dimension(360, 180));
        mainPanel.setName("mainPanel");
        mainPanel.setPreferredSize( new Dimension(360, 180));
        mainPanel.setLayout( new BorderLayout());

        uploadPnl.setBorder(BorderFactory.createTitledBorder(""));
        uploadPnl.setMaximumSize( new Dimension(360, 158));
        uploadPnl.setMinimumSize( new Dimension(360, 158));
        uploadPnl.setName("uploadPnl");
        uploadPnl.setPreferredSize( new Dimension(360, 158));

        progressBar.setName("progressBar");

        ResourceMap resourceMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(FirmwareLoaderView.class);
        statusLbl.setText(resourceMap.getString("statusLbl.text"));
        statusLbl.setName("statusLbl");

        fileNameLbl.setText(resourceMap.getString("fileNameLbl.text"));
        fileNameLbl.setName("fileNameLbl");

        testLbl.setFont(resourceMap.getFont("testLbl.font"));
        testLbl.setForeground(resourceMap.getColor("testLbl.foreground"));
        testLbl.setText(resourceMap.getString("testLbl.text"));
        testLbl.setName("testLbl");

        // Actions are bound to this instance. "quit" is not an @Action of this class and is
        // resolved from the application's action map, which the view's map falls back to.
        ActionMap actionMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getActionMap(FirmwareLoaderView.class, this);
        uploadFirmwareBtn.setAction(actionMap.get("uploadCUandRMAction"));
        uploadFirmwareBtn.setText(resourceMap.getString("uploadFirmwareBtn.text"));
        uploadFirmwareBtn.setName("uploadFirmwareBtn");

        closeBtn.setAction(actionMap.get("quit"));
        closeBtn.setText(resourceMap.getString("closeBtn.text"));
        closeBtn.setName("closeBtn");

        GroupLayout uploadPnlLayout = new GroupLayout(uploadPnl);
        uploadPnl.setLayout(uploadPnlLayout);
        // Horizontally the button row and the three stacked components span the panel between
        // container gaps. Vertically the row sits at the top and a gap with preferred size 47 that
        // can grow pushes the file-name label, progress bar and status label to the bottom.
        uploadPnlLayout.setHorizontalGroup(
            uploadPnlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(uploadPnlLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(uploadPnlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(uploadPnlLayout.createSequentialGroup()
                        .addComponent(uploadFirmwareBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(closeBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(testLbl, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE))
                    .addComponent(fileNameLbl, GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
                    .addComponent(statusLbl, GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
                    .addComponent(progressBar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE))
                .addContainerGap())
        );
        uploadPnlLayout.setVerticalGroup(
            uploadPnlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(uploadPnlLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(uploadPnlLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(uploadFirmwareBtn)
                    .addComponent(closeBtn)
                    .addComponent(testLbl))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 47, Short.MAX_VALUE)
                .addComponent(fileNameLbl, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusLbl, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        mainPanel.add(uploadPnl, BorderLayout.CENTER);
        uploadPnl.getAccessibleContext().setAccessibleName(resourceMap.getString("uploadPnl.AccessibleContext.accessibleName"));

        menuBar.setName("menuBar");

        fileMenu.setMnemonic('U');
        fileMenu.setText(resourceMap.getString("fileMenu.text"));
        fileMenu.setName("fileMenu");

        // Runs the same action as uploadFirmwareBtn, so the menu item and the button both start
        // the CU-then-RM upload.
        uploadAllMenuItem.setAction(actionMap.get("uploadCUandRMAction"));
        uploadAllMenuItem.setText(resourceMap.getString("uploadAllMenuItem.text"));
        uploadAllMenuItem.setName("uploadAllMenuItem");
        fileMenu.add(uploadAllMenuItem);

        jSeparator3.setName("jSeparator3");
        fileMenu.add(jSeparator3);

        uploadCUFirmwareMenuItem.setAction(actionMap.get("uploadCUAction"));
        uploadCUFirmwareMenuItem.setText(resourceMap.getString("uploadCUFirmwareMenuItem.text"));
        uploadCUFirmwareMenuItem.setName("uploadCUFirmwareMenuItem");
        fileMenu.add(uploadCUFirmwareMenuItem);

        uploadRMFirmwareMenuItem.setAction(actionMap.get("uploadRMAction"));
        uploadRMFirmwareMenuItem.setText(resourceMap.getString("uploadRMFirmwareMenuItem.text"));
        uploadRMFirmwareMenuItem.setName("uploadRMFirmwareMenuItem");
        fileMenu.add(uploadRMFirmwareMenuItem);

        jSeparator2.setName("jSeparator2");
        fileMenu.add(jSeparator2);

        exitMenuItem.setAction(actionMap.get("quit"));
        exitMenuItem.setName("exitMenuItem");
        fileMenu.add(exitMenuItem);

        jSeparator1.setName("jSeparator1");
        fileMenu.add(jSeparator1);

        testMenuItem.setAction(actionMap.get("showTestDialog"));
        testMenuItem.setText(resourceMap.getString("testMenuItem.text"));
        testMenuItem.setName("testMenuItem");
        fileMenu.add(testMenuItem);

        menuBar.add(fileMenu);

        helpMenu.setMnemonic('H');
        helpMenu.setText(resourceMap.getString("helpMenu.text"));
        helpMenu.setName("helpMenu");

        aboutMenuItem.setAction(actionMap.get("showAboutBox"));
        aboutMenuItem.setName("aboutMenuItem");
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        statusBarPnl.setMaximumSize( new Dimension(380, 16));
        statusBarPnl.setMinimumSize( new Dimension(380, 16));
        statusBarPnl.setName("statusBarPnl");
        statusBarPnl.setPreferredSize( new Dimension(380, 16));
        statusBarPnl.setLayout( new BoxLayout(statusBarPnl, BoxLayout.LINE_AXIS));

        statusBarLbl.setText(resourceMap.getString("statusBarLbl.text"));
        statusBarLbl.setAlignmentY(5.0F);
        statusBarLbl.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 1));
        statusBarLbl.setMaximumSize( new Dimension(380, 16));
        statusBarLbl.setMinimumSize( new Dimension(380, 16));
        statusBarLbl.setName("statusBarLbl");
        statusBarLbl.setPreferredSize( new Dimension(380, 16));
        statusBarPnl.add(statusBarLbl);

        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusBarPnl);
    }// </editor-fold>

    /**
     * Stores a match in cuFile or rmFile, parses the versions file again and sets firmwareVersion
     * from the match's name. Returns true only when a file was stored; no match writes
     * noFilesFound to the status bar.
     */
    private boolean findFiles(FirmwareFileType fileType) {

        FilenameFilter fileFilter = null;
        if (fileType.equals(FirmwareFileType.CU)) {
            fileFilter = new CUFirmwareFileFilter();
        } else {
            if (fileType.equals(FirmwareFileType.RM)) {
                fileFilter = new RMFirmwareFileFilter();
            }
        }
        File currentFolder = new File(".");
        if (currentFolder.isDirectory()) {
            String[] fileNames = currentFolder.list(fileFilter);
            // The first name from File.list is taken; that method promises no order, so with
            // several matches which one is used is not fixed.
            if (fileNames.length > 0) {
                if (fileType.equals(FirmwareFileType.CU)) {
                    cuFile = new File(currentFolder, fileNames[0]);
                    System.out.println("Found file: " + cuFile.getAbsolutePath());
                    parseAcceptedFirmwareVersions(FIRMWARE_VERSION_FILE_NAME);
                    setVersion(cuFile);
                    return true;
                } else {
                    if (fileType.equals(FirmwareFileType.RM)) {
                        rmFile = new File(currentFolder, fileNames[0]);
                        System.out.println("Found file: " + rmFile.getAbsolutePath());
                        parseAcceptedFirmwareVersions(FIRMWARE_VERSION_FILE_NAME);
                        setVersion(rmFile);
                        return true;
                    }
                }
            } else {
                // findFiles() overwrites this status line right after both searches, so this text
                // lasts only until then.
                ResourceMap resourceMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(FirmwareLoaderView.class);
                statusBarLbl.setText(resourceMap.getString("noFilesFound"));
            }
        } else {
            System.out.println(currentFolder + " is not a directory?");
        }
        return false;
    }

    /**
     * Reads the versions file line by line from the working directory, splits each line on commas
     * while dropping spaces around them, and appends all tokens in file order: lines "A, B" and
     * "C" give {A, B, C}. The array is also stored in the field, which the upload workers receive.
     */
    private String[] parseAcceptedFirmwareVersions(String fileName) {

        File firmwareVersionFile = new File(fileName);
        // This only sets a status message; the open below still runs and its FileNotFoundException
        // is caught, leaving acceptedFirmwareVersions as it was, null on the first call.
        if (!firmwareVersionFile.exists()) {
            statusBarLbl.setText("Firmware version file not found. Contact Customer Service.");
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(firmwareVersionFile));
            String line = null;
            // Reset only after the file opened, so each successful read rebuilds the list instead
            // of adding to the list from the previous call.
            acceptedFirmwareVersions = new String[0];
            while ((line = reader.readLine()) != null) {
                String[] lineTokens = line.split(" *, *");
                if (lineTokens != null) {
                    String[] temp = acceptedFirmwareVersions;
                    // The array grows by copying on every line: after lines of two and then one
                    // token its length goes 0, 2, 3.
                    acceptedFirmwareVersions = new String[acceptedFirmwareVersions.length + lineTokens.length];
                    System.arraycopy(temp, 0, acceptedFirmwareVersions, 0, temp.length);
                    System.arraycopy(lineTokens, 0, acceptedFirmwareVersions, temp.length, lineTokens.length);
                }
            }
        } catch (FileNotFoundException ex) {
            System.out.println("File not found: " + ex.getMessage());
        } catch (IOException ex) {
            Logger.getLogger(FirmwareLoaderView.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception) {
                }
            }
        }
        System.out.print("Versions: ");
        if (acceptedFirmwareVersions != null) {
            for (String v : acceptedFirmwareVersions) {
                System.out.print(v + " ");
            }
        }
        return acceptedFirmwareVersions;
    }

    /**
     * Locks the controls and resets progress before deciding, so each branch has to give them
     * back: the worker's DONE handler, uploadRMFirmware or uploadNotStarted. The file is checked
     * again with exists because it may have been removed since findFiles.
     */
    private void uploadCUFirmware(final boolean alsoRunRMUpload) {

        progressBar.setValue(0);
        progressBar.setString("0%");
        closeBtn.setEnabled(false);
        statusBarLbl.setIcon(hourGlassIcon);
        setTestStatus("Start CU download");
        start = System.currentTimeMillis();
        statusLbl.setText("");
        uploadCUFirmwareMenuItem.setEnabled(false);
        uploadRMFirmwareMenuItem.setEnabled(false);
        uploadAllMenuItem.setEnabled(false);
        uploadFirmwareBtn.setEnabled(false);
        if (cuFile != null && cuFile.exists()) {
            ResourceMap resourceMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(FirmwareLoaderView.class);
            statusBarLbl.setText(resourceMap.getString("updatingFirmware"));
            fileNameLbl.setText(resourceMap.getString("fileNameLbl.text") + " " + cuFile.getName());
            // The worker receives the shared device streams, the CU file, the CU info block read
            // earlier, xModemWaitTime, the accepted versions and the upload-mode flag. The
            // listener is attached before execute so that no progress, state or exception event is
            // missed.
            cuTask = new CUFirmwareUploadConversation(in, out, cuFile, cuInfoBlock, xModemWaitTime, acceptedFirmwareVersions, alreadyInUploadMode);
            cuTask.addPropertyChangeListener(new CUTaskListener(alsoRunRMUpload));
            cuTask.execute();
        } else if (alsoRunRMUpload) {
            uploadRMFirmware();
        } else {
            uploadNotStarted();
        }
    }

    /**
     * Called for an RM-only run, or from the CU listener's DONE event in a both-units run, where
     * it resets the progress bar and restarts the timer. It does not set the hourglass icon; in a
     * both-units run the icon set for CU stays until uploadFinished clears it.
     */
    private void uploadRMFirmware() {

        progressBar.setValue(0);
        progressBar.setString("0%");
        closeBtn.setEnabled(false);
        setTestStatus("Start RM download");
        start = System.currentTimeMillis();
        statusLbl.setText("");
        uploadCUFirmwareMenuItem.setEnabled(false);
        uploadRMFirmwareMenuItem.setEnabled(false);
        uploadAllMenuItem.setEnabled(false);
        uploadFirmwareBtn.setEnabled(false);
        if (rmFile != null && rmFile.exists()) {
            ResourceMap resourceMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(FirmwareLoaderView.class);
            statusBarLbl.setText(resourceMap.getString("updatingFirmware"));
            // This literal replaces the resource text set on the line above, so the literal is
            // what stays shown.
            statusBarLbl.setText("Updating firmware. Allow this process to complete.");
            fileNameLbl.setText(resourceMap.getString("fileNameLbl.text") + " " + rmFile.getName());
            rmTask = new RMFirmwareUploadConversation(in, out, rmFile, rmInfoBlock, xModemWaitTime, acceptedFirmwareVersions, alreadyInUploadMode);
            rmTask.addPropertyChangeListener(new RMTaskListener());
            rmTask.execute();
        } else {
            System.out.println("");
            uploadNotStarted();
        }
    }

    /**
     * The firmware file is gone since the start, so nothing runs: the controls come back.
     */
    private void uploadNotStarted() {

        enableUI(true);
        closeBtn.setEnabled(true);
        statusBarLbl.setIcon(null);
        statusBarLbl.setText(Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(FirmwareLoaderView.class).getString("noFilesFound"));
    }

    /**
     * alsoRunRMUpload is fixed per listener, and a new listener is made for each CU worker.
     */
    private class CUTaskListener implements PropertyChangeListener {

        private boolean alsoRunRMUpload;

        public CUTaskListener(boolean alsoRunRMUpload) {

            this.alsoRunRMUpload = alsoRunRMUpload;
        }

        public void propertyChange(PropertyChangeEvent evt) {

            // Worker progress runs 0 to 100, matching the bar's range, and is printed as text such
            // as "42%".
            if ("progress".equals(evt.getPropertyName())) {
                int progressValue = (Integer) evt.getNewValue();
                progressBar.setValue(progressValue);
                progressBar.setString(progressValue + "%");
            } else {
                // Worker messages go to statusLbl inside the panel, while the status bar keeps the
                // updating text.
                if ("statusMessage".equals(evt.getPropertyName())) {
                    String statusMessage = (String) evt.getNewValue();
                    statusLbl.setText(statusMessage);
                } else {
                    // Only these two exception types show a dialog; any other exception sent under
                    // this name is not shown here. The dialog is shown before the message is
                    // written to statusLbl.
                    if ("exception".equals(evt.getPropertyName())) {
                        Exception exceptionValue = (Exception) evt.getNewValue();
                        if (exceptionValue instanceof InvalidFirmwareVersionException) {
                            InvalidFirmwareVersionException exception = (InvalidFirmwareVersionException) exceptionValue;
                            JDialog alertBox = new ImproperFirmwareVersionAlertBox(FirmwareLoaderView.this);
                            showDialog(alertBox);
                            System.out.println(exception.toString());
                            statusLbl.setText(exception.getMessage());
                        } else {
                            if (exceptionValue instanceof LatestFirmwareVersionException) {
                                LatestFirmwareVersionException exception = (LatestFirmwareVersionException) exceptionValue;
                                JDialog alertBox = new LatestFirmwareVersionAlertBox(FirmwareLoaderView.this, "CU");
                                showDialog(alertBox);
                                System.out.println(exception.toString());
                                statusLbl.setText(exception.getMessage());
                            }
                        }
                    } else {
                        if ("state".equals(evt.getPropertyName())) {
                            SwingWorker.StateValue stateValue = (SwingWorker.StateValue) evt.getNewValue();
                            // DONE is also reached after the worker ended with an exception or was
                            // cancelled, so in a both-units run the RM upload still starts after a
                            // failed CU upload.
                            if (stateValue == SwingWorker.StateValue.DONE) {
                                if (this.alsoRunRMUpload) {
                                    uploadRMFirmware();
                                } else {
                                    uploadFinished();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles RM worker events the same way as the CU listener, naming RM in the latest-version
     * dialog; DONE always ends the run through uploadFinished.
     */
    private class RMTaskListener implements PropertyChangeListener {

        public RMTaskListener() {
        }

        public void propertyChange(PropertyChangeEvent evt) {

            if ("progress".equals(evt.getPropertyName())) {
                int progressValue = (Integer) evt.getNewValue();
                progressBar.setValue(progressValue);
                progressBar.setString(progressValue + "%");
            } else {
                if ("statusMessage".equals(evt.getPropertyName())) {
                    String statusMessage = (String) evt.getNewValue();
                    statusLbl.setText(statusMessage);
                } else {
                    if ("exception".equals(evt.getPropertyName())) {
                        Exception exceptionValue = (Exception) evt.getNewValue();
                        if (exceptionValue instanceof InvalidFirmwareVersionException) {
                            InvalidFirmwareVersionException exception = (InvalidFirmwareVersionException) exceptionValue;
                            JDialog alertBox = new ImproperFirmwareVersionAlertBox(FirmwareLoaderView.this);
                            showDialog(alertBox);
                            System.out.println(exception.toString());
                            statusLbl.setText(exception.getMessage());
                        } else {
                            if (exceptionValue instanceof LatestFirmwareVersionException) {
                                LatestFirmwareVersionException exception = (LatestFirmwareVersionException) exceptionValue;
                                JDialog alertBox = new LatestFirmwareVersionAlertBox(FirmwareLoaderView.this, "RM");
                                showDialog(alertBox);
                                System.out.println(exception.toString());
                                statusLbl.setText(exception.getMessage());
                            }
                        }
                    } else {
                        if ("state".equals(evt.getPropertyName())) {
                            SwingWorker.StateValue stateValue = (SwingWorker.StateValue) evt.getNewValue();
                            if (stateValue == SwingWorker.StateValue.DONE) {
                                uploadFinished();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores every control, shows the completion text with firmwareVersion and reports the
     * elapsed time. It runs after any worker end, including one that ended with an exception.
     */
    private void uploadFinished() {

        if (cuTask != null) {
            // True for any worker not cancelled; cancel on a worker that is already done has no
            // effect, so only a worker still running is actually stopped.
            if (!cuTask.isDone() || !cuTask.isCancelled()) {
                cuTask.cancel(true);
            }
        }
        if (rmTask != null) {
            if (!rmTask.isDone() || !rmTask.isCancelled()) {
                rmTask.cancel(true);
            }
        }
        closeBtn.setEnabled(true);
        ResourceMap resourceMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(FirmwareLoaderView.class);
        statusBarLbl.setText(resourceMap.getString("updateComplete") + " " + firmwareVersion);
        statusBarLbl.setIcon(null);
        uploadCUFirmwareMenuItem.setEnabled(true);
        uploadRMFirmwareMenuItem.setEnabled(true);
        uploadAllMenuItem.setEnabled(true);
        uploadFirmwareBtn.setEnabled(true);
        fileNameLbl.setText("");
        // start was set by the last upload method called, so in a both-units run the time covers
        // only the RM upload. For example 83500 ms gives "Done in 83500 millis, 83 seconds"
        // through integer division.
        end = System.currentTimeMillis();
        long delta = end - start;
        setTestStatus("Done in " + delta + " millis, " + (delta / 1000) + " seconds");
    }

    /**
     * Fires a testStatus property change from this view, also when called from the test thread; no
     * event is fired when the new text equals the old one, so identical messages in a row notify
     * once.
     */
    public void setTestStatus(String status) {

        String oldValue = testStatus;
        testStatus = status;
        firePropertyChange("testStatus", oldValue, testStatus);
    }

    public String getTestStatus() {

        return testStatus;
    }

    // <editor-fold defaultstate="collapsed" desc="Declare Variables">
    private JButton closeBtn;
    private JLabel fileNameLbl;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator2;
    private JPopupMenu.Separator jSeparator3;
    private JPanel mainPanel;
    private JMenuBar menuBar;
    private JProgressBar progressBar;
    private JLabel statusBarLbl;
    private JPanel statusBarPnl;
    private JLabel statusLbl;
    private JLabel testLbl;
    private JMenuItem testMenuItem;
    private JMenuItem uploadAllMenuItem;
    private JMenuItem uploadCUFirmwareMenuItem;
    private JButton uploadFirmwareBtn;
    private JPanel uploadPnl;
    private JMenuItem uploadRMFirmwareMenuItem;
    /**
     * Created by the first showAboutBox call and reused afterwards.
     */
    private JDialog aboutBox;
    /**
     * Created by the first showTestDialog call and reused, keeping its state between openings.
     */
    private FirmwareLoaderTestBox tester;
    /**
     * Replaced on every showConfirmationBox call; each box's close listener reads this field, not
     * the box it was attached to.
     */
    private FirmwareLoaderConfirmationBox confirmationBox;
    // End of declare Variables// </editor-fold>
}
