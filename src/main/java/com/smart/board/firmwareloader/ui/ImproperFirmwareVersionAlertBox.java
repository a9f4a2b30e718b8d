/*
 * Shows a modal, non-resizable alert owned by the view's frame, with five centered text lines in a
 * one-column grid above a close button. Every label's text and colour, and their shared font, come
 * from this class's resource map. The button is bound through the application's action map to
 * closeAboutBox, which hides and disposes the dialog. The constructor builds the components before
 * making the button the root pane's default, so Enter also closes the alert.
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

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class ImproperFirmwareVersionAlertBox extends JDialog {

    private javax.swing.JLabel hardwareVersionTitleLbl;
    private javax.swing.JLabel contactCSLbl1;
    private javax.swing.JPanel jPanel1;

    private FirmwareLoaderView view;

    public ImproperFirmwareVersionAlertBox(FirmwareLoaderView view) {
        super(view.getFrame());
        this.view = view;
        initComponents();
        // closeBtn is created only in initComponents, so this call must follow it.
        this.getRootPane().setDefaultButton(closeBtn);
        this.setModal(true);
    }

    /**
     * The action map finds this method by its name when wiring closeBtn. Renaming it without
     * changing the closeAboutBox key leaves the button with no action.
     */
    @Action
    public void closeAboutBox() {
        // Hiding ends the modal wait of whoever showed the dialog, and dispose then releases its
        // native window resources.
        this.setVisible(false);
        this.dispose();
    }

    private void initComponents() {
        closeBtn = new JButton();
        jPanel1 = new JPanel();
        invalidFWFirstLineLbl = new JLabel();
        hardwareVersionTitleLbl = new JLabel();
        filesTitleLbl = new JLabel();
        contactCSLbl = new JLabel();
        contactCSLbl1 = new JLabel();

        // Closing from the title bar disposes the dialog directly, without going through
        // closeAboutBox.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        ResourceMap resourceMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(ImproperFirmwareVersionAlertBox.class);
        setTitle(resourceMap.getString("title")); // NOI18N

        setBackground(resourceMap.getColor("aboutBox.background")); // NOI18N
        setModal(true);
        setName("aboutBox"); // NOI18N
        setResizable(false);
        ActionMap actionMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getActionMap(ImproperFirmwareVersionAlertBox.class, this);
        closeBtn.setAction(actionMap.get("closeAboutBox")); // NOI18N
        // setAction copies the action's name into the button text, so this setText must follow it
        // for closeBtn.text to show.
        closeBtn.setText(resourceMap.getString("closeBtn.text")); // NOI18N
        closeBtn.setName("closeBtn"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N
        // Creates five rows in one column, filled top to bottom in the order the labels are added
        // below. The vertical gap of -2 overlaps neighbouring rows by 2 pixels.
        jPanel1.setLayout(new GridLayout(5, 1, -5, -2));

        // All five labels share the font under key filesTitleLbl.font, while each has its own
        // foreground key.
        invalidFWFirstLineLbl.setFont(resourceMap.getFont("filesTitleLbl.font")); // NOI18N
        invalidFWFirstLineLbl.setForeground(resourceMap.getColor("invalidFWFirstLineLbl.foreground")); // NOI18N
        invalidFWFirstLineLbl.setHorizontalAlignment(SwingConstants.CENTER);
        invalidFWFirstLineLbl.setText(resourceMap.getString("invalidFWFirstLineLbl.text")); // NOI18N
        invalidFWFirstLineLbl.setAlignmentY(0.0F);
        // GridLayout gives every cell the same size and ignores minimum and maximum sizes, so the
        // preferred 129 by 14 only feeds the panel's preferred size.
        invalidFWFirstLineLbl.setMaximumSize(new Dimension(129, 14));
        invalidFWFirstLineLbl.setMinimumSize(new Dimension(129, 14));
        invalidFWFirstLineLbl.setName("invalidFWFirstLineLbl"); // NOI18N
        invalidFWFirstLineLbl.setPreferredSize(new Dimension(129, 14));
        jPanel1.add(invalidFWFirstLineLbl);

        hardwareVersionTitleLbl.setFont(resourceMap.getFont("filesTitleLbl.font")); // NOI18N
        hardwareVersionTitleLbl.setForeground(resourceMap.getColor("hardwareVersionTitleLbl.foreground")); // NOI18N
        hardwareVersionTitleLbl.setHorizontalAlignment(SwingConstants.CENTER);
        hardwareVersionTitleLbl.setText(resourceMap.getString("hardwareVersionTitleLbl.text")); // NOI18N
        hardwareVersionTitleLbl.setAlignmentY(0.0F);
        hardwareVersionTitleLbl.setMaximumSize(new Dimension(129, 14));
        hardwareVersionTitleLbl.setMinimumSize(new Dimension(129, 14));
        hardwareVersionTitleLbl.setName("hardwareVersionTitleLbl"); // NOI18N
        hardwareVersionTitleLbl.setPreferredSize(new Dimension(129, 14));
        jPanel1.add(hardwareVersionTitleLbl);

        // Has no fixed preferred size, so its text width can widen the preferred cell width of the
        // whole grid.
        filesTitleLbl.setFont(resourceMap.getFont("filesTitleLbl.font")); // NOI18N
        filesTitleLbl.setForeground(resourceMap.getColor("filesTitleLbl.foreground")); // NOI18N
        filesTitleLbl.setHorizontalAlignment(SwingConstants.CENTER);
        filesTitleLbl.setText(resourceMap.getString("filesTitleLbl.text")); // NOI18N
        filesTitleLbl.setAlignmentY(0.0F);
        filesTitleLbl.setName("filesTitleLbl"); // NOI18N
        jPanel1.add(filesTitleLbl);

        contactCSLbl.setFont(resourceMap.getFont("filesTitleLbl.font")); // NOI18N
        contactCSLbl.setForeground(resourceMap.getColor("contactCSLbl.foreground")); // NOI18N
        contactCSLbl.setHorizontalAlignment(SwingConstants.CENTER);
        contactCSLbl.setText(resourceMap.getString("contactCSLbl.text")); // NOI18N
        contactCSLbl.setAlignmentY(0.0F);
        contactCSLbl.setMaximumSize(new Dimension(129, 14));
        contactCSLbl.setMinimumSize(new Dimension(129, 14));
        contactCSLbl.setName("contactCSLbl"); // NOI18N
        contactCSLbl.setOpaque(true);
        contactCSLbl.setPreferredSize(new Dimension(129, 14));
        jPanel1.add(contactCSLbl);

        contactCSLbl1.setFont(resourceMap.getFont("filesTitleLbl.font")); // NOI18N
        contactCSLbl1.setForeground(resourceMap.getColor("contactCSLbl1.foreground")); // NOI18N
        contactCSLbl1.setHorizontalAlignment(SwingConstants.CENTER);
        contactCSLbl1.setText(resourceMap.getString("contactCSLbl1.text")); // NOI18N
        contactCSLbl1.setAlignmentY(0.0F);
        contactCSLbl1.setMaximumSize(new Dimension(129, 14));
        contactCSLbl1.setMinimumSize(new Dimension(129, 14));
        contactCSLbl1.setName("contactCSLbl1"); // NOI18N
        contactCSLbl1.setOpaque(true);
        contactCSLbl1.setPreferredSize(new Dimension(129, 14));
        jPanel1.add(contactCSLbl1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The panel follows a leading container gap, prefers 256 pixels and may grow. The close
        // button is right-aligned in the same column, with a fixed 103-pixel gap to its right.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE).addContainerGap()).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(closeBtn).addGap(103, 103, 103)))));
        // Pins the panel at 72 pixels high, so each row gets (72 + 4 × 2) / 5 = 16 pixels. An
        // unrelated gap separates the panel from the button, and a flexible bottom gap takes any
        // extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(closeBtn).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        pack();
    }

    private javax.swing.JLabel contactCSLbl;

    private JButton closeBtn;
    private JLabel filesTitleLbl;
    private JLabel invalidFWFirstLineLbl;
    // End of variables declaration
}
