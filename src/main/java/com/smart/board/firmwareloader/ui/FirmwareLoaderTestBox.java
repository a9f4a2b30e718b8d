/*
 * Each of the three buttons passes a firmware type to the private doTest: CU, RM, or null for
 * both. doTest reads the run mode from two grouped radio buttons and the repeat count from a text
 * field, then hands all three values to the view. Status flows back the other way, as testStatus
 * changes that the constructor's listener copies into the status label. The constructor builds the
 * widgets before it registers that listener and packs, because both need them to exist.
 */
package com.smart.board.firmwareloader.ui;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Dialog of test-upload controls owned by the view's frame. Its buttons start the view's test runs,
 * and its status label follows the view's testStatus property.
 */
public class FirmwareLoaderTestBox extends javax.swing.JDialog {

    /**
     * Owns the frame that parents this dialog, receives every test request, and publishes the
     * testStatus property shown in statusLbl.
     */
    private FirmwareLoaderView view;

    /** Creates new form FirmwareLoaderTestBox */
    public FirmwareLoaderTestBox(FirmwareLoaderView view) {
        super(view.getFrame());
        this.view = view;
        // Runs before the listener is added, so statusLbl already exists whenever a testStatus
        // change arrives.
        initComponents();
        view.addPropertyChangeListener("testStatus", new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                // Casts the new value to String, so the view must publish text for this property.
                // The text replaces whatever the label showed, including an invalid-count message
                // from doTest.
                statusLbl.setText((String) evt.getNewValue());
            }
        });
        // Sizes the dialog to the preferred sizes of the layout that initComponents installs, so
        // it must come after that call.
        pack();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Groups the limited and unlimited radio buttons so that selecting one clears the other.
        // Neither is selected here, so until the user picks one, doTest treats the run as limited
        // and parses the count.
        buttonGroup1 = new javax.swing.ButtonGroup();
        testCUUploadBtn = new javax.swing.JButton();
        testRMUploadBtn = new javax.swing.JButton();
        testBothUploadBtn = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        limitedRdo = new javax.swing.JRadioButton();
        unlimitedRdo = new javax.swing.JRadioButton();
        timesTxf = new javax.swing.JTextField();
        timesLbl = new javax.swing.JLabel();
        statusLbl = new javax.swing.JLabel();

        setName("Form"); // NOI18N

        // Each key below must exist in FirmwareLoaderTestBox's own resource map.
        ResourceMap resourceMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(FirmwareLoaderTestBox.class);
        testCUUploadBtn.setText(resourceMap.getString("testCUUploadBtn.text")); // NOI18N
        testCUUploadBtn.setName("testCUUploadBtn"); // NOI18N
        testCUUploadBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doTest(FirmwareLoaderView.FirmwareFileType.CU);
            }
        });

        testRMUploadBtn.setText(resourceMap.getString("testRMUploadBtn.text")); // NOI18N
        testRMUploadBtn.setName("testRMUploadBtn"); // NOI18N
        testRMUploadBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doTest(FirmwareLoaderView.FirmwareFileType.RM);
            }
        });

        testBothUploadBtn.setText(resourceMap.getString("testBothUploadBtn.text")); // NOI18N
        testBothUploadBtn.setName("testBothUploadBtn"); // NOI18N
        testBothUploadBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Null asks for both firmware types, following the doTest contract below.
                doTest(null);
            }
        });

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        buttonGroup1.add(limitedRdo);
        limitedRdo.setText(resourceMap.getString("limitedRdo.text")); // NOI18N
        limitedRdo.setName("limitedRdo"); // NOI18N

        buttonGroup1.add(unlimitedRdo);
        unlimitedRdo.setText(resourceMap.getString("unlimitedRdo.text")); // NOI18N
        unlimitedRdo.setName("unlimitedRdo"); // NOI18N

        timesTxf.setText(resourceMap.getString("timesTxf.text")); // NOI18N
        timesTxf.setName("timesTxf"); // NOI18N

        timesLbl.setText(resourceMap.getString("timesLbl.text")); // NOI18N
        timesLbl.setName("timesLbl"); // NOI18N

        statusLbl.setText(resourceMap.getString("statusLbl.text")); // NOI18N
        statusLbl.setName("statusLbl"); // NOI18N

        // A dialog's layout lives on its content pane
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Lays out one column of four rows: heading, mode row, button row and status label. The
        // column group is not resizable, so its widest row sets its width. The status label may
        // grow without limit, so it stretches to that width. Any extra dialog width goes into the
        // trailing gap of at least 15.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(unlimitedRdo)
                        .addGap(18, 18, 18)
                        .addComponent(limitedRdo)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(timesTxf, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(timesLbl))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(testCUUploadBtn)
                        .addGap(18, 18, 18)
                        .addComponent(testRMUploadBtn)
                        .addGap(18, 18, 18)
                        .addComponent(testBothUploadBtn))
                    .addComponent(statusLbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(15, Short.MAX_VALUE))
        );
        // Stacks the rows top to bottom, with baseline alignment inside the mode and button rows.
        // A wider unrelated gap sits above the buttons, and a trailing gap of at least 20 absorbs
        // extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(unlimitedRdo)
                    .addComponent(limitedRdo)
                    .addComponent(timesTxf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(timesLbl))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(testCUUploadBtn)
                    .addComponent(testRMUploadBtn)
                    .addComponent(testBothUploadBtn))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusLbl)
                .addContainerGap(20, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A null type tests both units. The count is read only for a limited run, and one that is not a
     * whole number is reported in the status label instead of starting a run.
     */
    private void doTest(FirmwareLoaderView.FirmwareFileType type) {
        // When unlimited is true, parsing is skipped and a count of 0 is passed.
        boolean unlimited = unlimitedRdo.isSelected();
        try {
            // Trims the count before parsing, so " 5 " gives 5. "abc", an empty field, or a value
            // past Integer.MAX_VALUE throws NumberFormatException, while "-3" parses and is passed
            // on as -3. The view's call sits inside the try, so a NumberFormatException raised
            // within view.doTest is also reported as an invalid count.
            view.doTest(type, unlimited, unlimited ? 0 : Integer.parseInt(timesTxf.getText().trim()));
        } catch (NumberFormatException e) {
            statusLbl.setText(Application.getInstance(FirmwareLoaderApp.class).getContext()
                    .getResourceMap(FirmwareLoaderTestBox.class).getString("timesTxf.invalid"));
        }
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JRadioButton limitedRdo;
    /**
     * Written both by the testStatus listener and by doTest's invalid-count branch, so the user
     * sees whichever write came last.
     */
    private javax.swing.JLabel statusLbl;
    private javax.swing.JButton testBothUploadBtn;
    private javax.swing.JButton testCUUploadBtn;
    private javax.swing.JButton testRMUploadBtn;
    private javax.swing.JLabel timesLbl;
    private javax.swing.JTextField timesTxf;
    private javax.swing.JRadioButton unlimitedRdo;
    // End of variables declaration//GEN-END:variables

}
