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

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Modal dialog owned by the view's frame: three resource-driven labels above a close button.
 */
public class DeviceNotFoundAlertBox extends JDialog {

    private FirmwareLoaderView view;
    public DeviceNotFoundAlertBox(FirmwareLoaderView view) {
        super(view.getFrame());
        this.view = view;
        this.initComponents();
        // Pressing Enter triggers the close button.
        this.getRootPane().setDefaultButton(this.closeBtn);
        this.setModal(true);
    }

    /**
     * The name must match the "closeAboutBox" key looked up in initComponents, or the close button
     * gets no action.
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
        // 2 is DISPOSE_ON_CLOSE, so closing the window frees the dialog.
        this.setDefaultCloseOperation(2);
        // Texts, colours and fonts come from this class's resource map; every key read below must
        // exist there.
        ResourceMap resourceMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(DeviceNotFoundAlertBox.class);
        this.setTitle(resourceMap.getString("title", new Object[0]));
        this.setBackground(resourceMap.getColor("aboutBox.background"));
        this.setModal(true);
        this.setName("aboutBox");
        this.setResizable(false);
        ActionMap actionMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getActionMap(DeviceNotFoundAlertBox.class, this);
        this.closeBtn.setAction(actionMap.get("closeAboutBox"));
        // Set after setAction, so this text overrides the text supplied by the action.
        this.closeBtn.setText(resourceMap.getString("closeBtn.text", new Object[0]));
        this.closeBtn.setName("closeBtn");
        this.jPanel1.setName("jPanel1");
        // Three rows, one column; the negative gaps (-5 horizontal, -2 vertical) pull the labels
        // closer together.
        this.jPanel1.setLayout(new GridLayout(3, 1, -5, -2));
        // All three labels use the "filesTitleLbl.font" key, so changing that key restyles all of
        // them.
        this.invalidFWFirstLineLbl.setFont(resourceMap.getFont("filesTitleLbl.font"));
        this.invalidFWFirstLineLbl.setForeground(resourceMap.getColor("invalidFWFirstLineLbl.foreground"));
        // 0 is SwingConstants.CENTER.
        this.invalidFWFirstLineLbl.setHorizontalAlignment(0);
        this.invalidFWFirstLineLbl.setText(resourceMap.getString("invalidFWFirstLineLbl.text", new Object[0]));
        this.invalidFWFirstLineLbl.setAlignmentY(0.0F);
        // Fixed at 129x14 by equal minimum, preferred and maximum sizes.
        this.invalidFWFirstLineLbl.setMaximumSize(new java.awt.Dimension(129, 14));
        this.invalidFWFirstLineLbl.setMinimumSize(new java.awt.Dimension(129, 14));
        this.invalidFWFirstLineLbl.setName("invalidFWFirstLineLbl");
        this.invalidFWFirstLineLbl.setPreferredSize(new java.awt.Dimension(129, 14));
        this.jPanel1.add(this.invalidFWFirstLineLbl);
        this.hardwareVersionTitleLbl.setFont(resourceMap.getFont("filesTitleLbl.font"));
        this.hardwareVersionTitleLbl.setForeground(resourceMap.getColor("hardwareVersionTitleLbl.foreground"));
        this.hardwareVersionTitleLbl.setHorizontalAlignment(0);
        this.hardwareVersionTitleLbl.setText(resourceMap.getString("hardwareVersionTitleLbl.text", new Object[0]));
        this.hardwareVersionTitleLbl.setAlignmentY(0.0F);
        this.hardwareVersionTitleLbl.setMaximumSize(new java.awt.Dimension(129, 14));
        this.hardwareVersionTitleLbl.setMinimumSize(new java.awt.Dimension(129, 14));
        this.hardwareVersionTitleLbl.setName("hardwareVersionTitleLbl");
        this.hardwareVersionTitleLbl.setPreferredSize(new java.awt.Dimension(129, 14));
        this.jPanel1.add(this.hardwareVersionTitleLbl);
        this.filesTitleLbl.setFont(resourceMap.getFont("filesTitleLbl.font"));
        this.filesTitleLbl.setForeground(resourceMap.getColor("filesTitleLbl.foreground"));
        this.filesTitleLbl.setHorizontalAlignment(0);
        this.filesTitleLbl.setText(resourceMap.getString("filesTitleLbl.text", new Object[0]));
        this.filesTitleLbl.setAlignmentY(0.0F);
        this.filesTitleLbl.setName("filesTitleLbl");
        this.jPanel1.add(this.filesTitleLbl);
        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        // -1 is DEFAULT_SIZE and 32767 is Short.MAX_VALUE: the panel prefers 255 px wide and may
        // grow with the button centred under it.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(this.closeBtn).addComponent(this.jPanel1, -1, 255, 32767)).addContainerGap()));
        // -2 is PREFERRED_SIZE, so the panel stays 46 px high; the final gap up to 32767 takes any
        // extra height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jPanel1, -2, 46, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.closeBtn).addContainerGap(-1, 32767)));
        this.pack();
    }

    private JLabel filesTitleLbl;
    private JLabel hardwareVersionTitleLbl;
    private JLabel invalidFWFirstLineLbl;
    private JButton closeBtn;
    private JPanel jPanel1;
}
