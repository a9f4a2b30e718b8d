/*
 * Shows a modal dialog, owned by the view's frame, with three centred message lines and a close
 * button; every text, colour and font comes from the application's resource map for this class.
 * The constructor builds the components first, then makes the close button the Enter-key default
 * and sets the dialog modal. The close button runs closeAboutBox through an action that is looked
 * up by that method's name.
 */
package com.smart.board.firmwareloader.ui;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class DeviceNotFoundAlertBox extends JDialog {

    private FirmwareLoaderView view;
    /**
     * The view must not be null, because its frame becomes the dialog's owner.
     */
    public DeviceNotFoundAlertBox(FirmwareLoaderView view) {
        super(view.getFrame());
        this.view = view;
        this.initComponents();
        // This must run after initComponents, since closeBtn is still null before that call;
        // afterwards, pressing Enter presses the close button.
        this.getRootPane().setDefaultButton(this.closeBtn);
        // Because the dialog is modal, showing it with setVisible(true) blocks the caller until
        // the dialog is closed.
        this.setModal(true);
    }

    /**
     * The framework finds this method under the name closeAboutBox, so renaming it breaks the
     * close button's binding. Disposing after hiding releases the window's native resources.
     */
    @Action
    public void closeAboutBox() {
        this.setVisible(false);
        this.dispose();
    }

    private void initComponents() {
        this.closeBtn = new JButton();
        this.jPanel1 = new JPanel();
        this.invalidFWFirstLineLbl = new JLabel();
        this.hardwareVersionTitleLbl = new JLabel();
        this.filesTitleLbl = new JLabel();
        // Closing the window frees the dialog.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Every key read below is looked up in this class's resource map, so renaming a key here
        // needs the matching resource renamed too.
        ResourceMap resourceMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(DeviceNotFoundAlertBox.class);
        this.setTitle(resourceMap.getString("title"));
        this.setBackground(resourceMap.getColor("aboutBox.background"));
        this.setModal(true);
        this.setName("aboutBox");
        this.setResizable(false);
        // Builds actions from this class's @Action methods, each one bound to this dialog
        // instance.
        ActionMap actionMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getActionMap(DeviceNotFoundAlertBox.class, this);
        this.closeBtn.setAction(actionMap.get("closeAboutBox"));
        // The text is set after setAction because setAction copies the action's name into the
        // button text; the resource text then overrides it.
        this.closeBtn.setText(resourceMap.getString("closeBtn.text"));
        this.closeBtn.setName("closeBtn");
        this.jPanel1.setName("jPanel1");
        // Three rows in one column. The negative vertical gap makes neighbouring rows overlap by 2
        // px, and the horizontal gap has no effect with a single column.
        this.jPanel1.setLayout(new GridLayout(3, 1, -5, -2));
        // All three labels use the font key named after the last label.
        this.invalidFWFirstLineLbl.setFont(resourceMap.getFont("filesTitleLbl.font"));
        this.invalidFWFirstLineLbl.setForeground(resourceMap.getColor("invalidFWFirstLineLbl.foreground"));
        this.invalidFWFirstLineLbl.setHorizontalAlignment(SwingConstants.CENTER);
        this.invalidFWFirstLineLbl.setText(resourceMap.getString("invalidFWFirstLineLbl.text"));
        this.invalidFWFirstLineLbl.setAlignmentY(0.0F);
        // The first two labels are fixed at 129 by 14; the third keeps the size its text needs.
        this.invalidFWFirstLineLbl.setMaximumSize(new java.awt.Dimension(129, 14));
        this.invalidFWFirstLineLbl.setMinimumSize(new java.awt.Dimension(129, 14));
        this.invalidFWFirstLineLbl.setName("invalidFWFirstLineLbl");
        this.invalidFWFirstLineLbl.setPreferredSize(new java.awt.Dimension(129, 14));
        this.jPanel1.add(this.invalidFWFirstLineLbl);
        this.hardwareVersionTitleLbl.setFont(resourceMap.getFont("filesTitleLbl.font"));
        this.hardwareVersionTitleLbl.setForeground(resourceMap.getColor("hardwareVersionTitleLbl.foreground"));
        this.hardwareVersionTitleLbl.setHorizontalAlignment(SwingConstants.CENTER);
        this.hardwareVersionTitleLbl.setText(resourceMap.getString("hardwareVersionTitleLbl.text"));
        this.hardwareVersionTitleLbl.setAlignmentY(0.0F);
        this.hardwareVersionTitleLbl.setMaximumSize(new java.awt.Dimension(129, 14));
        this.hardwareVersionTitleLbl.setMinimumSize(new java.awt.Dimension(129, 14));
        this.hardwareVersionTitleLbl.setName("hardwareVersionTitleLbl");
        this.hardwareVersionTitleLbl.setPreferredSize(new java.awt.Dimension(129, 14));
        this.jPanel1.add(this.hardwareVersionTitleLbl);
        this.filesTitleLbl.setFont(resourceMap.getFont("filesTitleLbl.font"));
        this.filesTitleLbl.setForeground(resourceMap.getColor("filesTitleLbl.foreground"));
        this.filesTitleLbl.setHorizontalAlignment(SwingConstants.CENTER);
        this.filesTitleLbl.setText(resourceMap.getString("filesTitleLbl.text"));
        this.filesTitleLbl.setAlignmentY(0.0F);
        this.filesTitleLbl.setName("filesTitleLbl");
        this.jPanel1.add(this.filesTitleLbl);
        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        // The panel prefers 255 px wide and may grow with the button centred under it.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(this.closeBtn).addComponent(this.jPanel1, GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)).addContainerGap()));
        // The panel stays 46 px high; the final gap takes any extra height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.closeBtn).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Sizes the dialog to its layout's preferred sizes, so it must come after all the layout
        // setup.
        this.pack();
    }

    /**
     * These are assigned only in initComponents, which the constructor calls before any other use.
     */
    private JLabel filesTitleLbl;
    private JLabel hardwareVersionTitleLbl;
    private JLabel invalidFWFirstLineLbl;
    private JButton closeBtn;
    private JPanel jPanel1;
}
