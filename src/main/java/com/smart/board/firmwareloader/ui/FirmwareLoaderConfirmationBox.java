/*
 * Builds the dialog's buttons, labels and layout once in the constructor, binding each button to
 * an @Action method through the application framework's action map, so a click runs confirm() or
 * cancel() on this instance. Only confirm() sets the flag before disposing; cancel() and the
 * window's close button dispose with it unchanged. Because the dialog is modal, showing it blocks
 * the caller until it is disposed, after which the flag holds the answer.
 */
package com.smart.board.firmwareloader.ui;

import java.awt.GridLayout;

import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Modal dialog owned by the view's frame that asks the user to confirm a firmware update. Both
 * buttons dispose it; the caller reads isConfirmed() once it has closed.
 */
public class FirmwareLoaderConfirmationBox extends JDialog {

    /**
     * Never reset, so an instance that was confirmed once stays confirmed; a fresh prompt needs a
     * new instance.
     */
    private boolean confirmed = false;

    public FirmwareLoaderConfirmationBox(FirmwareLoaderView view) {
        super(view.getFrame());
        initComponents();
        // Pressing Enter cancels, so a stray key press never starts an update.
        this.getRootPane().setDefaultButton(cancelBtn);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * The framework finds this method by its name, which must match the "confirm" key looked up in
     * initComponents().
     */
    @Action
    public void confirm() {
        confirmed = true;
        dispose();
    }

    @Action
    public void cancel() {
        dispose();
    }

    private void initComponents() {
        confirmBtn = new JButton();
        cancelBtn = new JButton();
        jPanel1 = new JPanel();
        firstLineLbl = new JLabel();
        secondLineLbl = new JLabel();

        // Closing from the title bar disposes without calling confirm(), so it reads as a cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // A subclass's own resource file comes first, and keys it lacks are read from this class's.
        ResourceMap resourceMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(getClass(), FirmwareLoaderConfirmationBox.class);
        setTitle(resourceMap.getString("title")); // NOI18N
        setModal(true);
        setName("confirmationBox"); // NOI18N
        setResizable(false);

        // The map is built for this instance, so the actions run on this dialog's own confirm()
        // and cancel().
        ActionMap actionMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getActionMap(FirmwareLoaderConfirmationBox.class, this);
        confirmBtn.setAction(actionMap.get("confirm")); // NOI18N
        // Setting the text after the action replaces whatever text the action gave the button.
        confirmBtn.setText(resourceMap.getString("confirmBtn.text")); // NOI18N
        confirmBtn.setName("confirmBtn"); // NOI18N
        cancelBtn.setAction(actionMap.get("cancel")); // NOI18N
        cancelBtn.setText(resourceMap.getString("cancelBtn.text")); // NOI18N
        cancelBtn.setName("cancelBtn"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N
        // With one column, only the vertical gap takes effect and draws the two rows 2 pixels
        // together.
        jPanel1.setLayout(new GridLayout(2, 1, -5, -2));

        firstLineLbl.setHorizontalAlignment(SwingConstants.CENTER);
        firstLineLbl.setText(resourceMap.getString("firstLineLbl.text")); // NOI18N
        firstLineLbl.setName("firstLineLbl"); // NOI18N
        jPanel1.add(firstLineLbl);

        secondLineLbl.setHorizontalAlignment(SwingConstants.CENTER);
        secondLineLbl.setText(resourceMap.getString("secondLineLbl.text")); // NOI18N
        secondLineLbl.setName("secondLineLbl"); // NOI18N
        jPanel1.add(secondLineLbl);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both buttons sit side by side, centred over a panel that starts 300 pixels wide and may
        // stretch.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addGroup(layout.createSequentialGroup().addComponent(confirmBtn).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelBtn)).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)).addContainerGap()));
        // The labels come first, at least 40 pixels high, then the buttons aligned on their text
        // baseline.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(confirmBtn).addComponent(cancelBtn)).addContainerGap()));

        pack();
    }

    private JButton confirmBtn;
    private JButton cancelBtn;
    private JPanel jPanel1;
    private JLabel firstLineLbl;
    private JLabel secondLineLbl;
}
