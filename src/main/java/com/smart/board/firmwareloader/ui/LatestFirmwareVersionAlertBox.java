/*
 * Shows a modal alert about one device type, with six centered lines in a one-column grid above a
 * centered close button. All texts and colours, and the shared font, come from this class's
 * resource map. After building the components, the constructor rewrites the second line by putting
 * a device name in place of its placeholder, then makes the close button the default.
 * closeAboutBox, reached through the action map, hides and disposes the dialog.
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

public class LatestFirmwareVersionAlertBox extends JDialog {

    private javax.swing.JLabel contactCSLbl;
    private javax.swing.JLabel contactCSLbl1;
    private javax.swing.JLabel filesTitleLbl;
    private javax.swing.JLabel firstLineLbl;
    private javax.swing.JPanel jPanel1;

    private FirmwareLoaderView view;


    /**
     * deviceType picks the name written into the second line. A null value throws
     * NullPointerException at the equalsIgnoreCase call.
     */
    public LatestFirmwareVersionAlertBox(FirmwareLoaderView view, String deviceType) {
        super(view.getFrame());
        this.view = view;
        initComponents();
        // Reads the text loaded by initComponents, so it must run after that call.
        String secondLine=secondLineLbl.getText();
        // "cu" in any case gives Control Unit, and every other value gives Room Module, so "CU"
        // turns a text of "~t" into "Control Unit". Every occurrence of "~t" is replaced, and text
        // without one is left unchanged.
        secondLine=secondLine.replace("~t", deviceType.equalsIgnoreCase("cu")?"Control Unit":"Room Module");
        secondLineLbl.setText(secondLine);
        this.getRootPane().setDefaultButton(closeBtn);
        this.setModal(true);
    }

    /**
     * The action map wires closeBtn to this method through the key closeAboutBox, so the name must
     * match.
     */
    @Action
    public void closeAboutBox() {
        this.setVisible(false);
        this.dispose();
    }

    private void initComponents() {
        closeBtn = new JButton();
        jPanel1 = new JPanel();
        firstLineLbl = new JLabel();
        secondLineLbl = new JLabel();
        filesTitleLbl = new JLabel();
        contactCSLbl = new JLabel();
        contactCSLbl1 = new JLabel();
        contactCSLbl2 = new JLabel();

        // Closing from the title bar disposes the dialog directly, bypassing closeAboutBox.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        ResourceMap resourceMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(LatestFirmwareVersionAlertBox.class);
        setTitle(resourceMap.getString("title")); // NOI18N

        setBackground(resourceMap.getColor("aboutBox.background")); // NOI18N
        setModal(true);
        setName("aboutBox"); // NOI18N
        setResizable(false);
        ActionMap actionMap = Application.getInstance(FirmwareLoaderApp.class).getContext().getActionMap(LatestFirmwareVersionAlertBox.class, this);
        closeBtn.setAction(actionMap.get("closeAboutBox")); // NOI18N
        // setAction sets the button text from the action, so closeBtn.text is applied afterwards
        // to take precedence.
        closeBtn.setText(resourceMap.getString("closeBtn.text")); // NOI18N
        closeBtn.setName("closeBtn"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N
        // Creates six rows for the six labels, filled in add order. The vertical gap of -2
        // overlaps neighbouring rows.
        jPanel1.setLayout(new GridLayout(6, 1, -5, -2));

        // Every label uses the font under key contactCSLbl1.font, with its own foreground key.
        firstLineLbl.setFont(resourceMap.getFont("contactCSLbl1.font")); // NOI18N
        firstLineLbl.setForeground(resourceMap.getColor("firstLineLbl.foreground")); // NOI18N
        firstLineLbl.setHorizontalAlignment(SwingConstants.CENTER);
        firstLineLbl.setText(resourceMap.getString("firstLineLbl.text")); // NOI18N
        firstLineLbl.setAlignmentY(0.0F);
        firstLineLbl.setMaximumSize(new Dimension(129, 14));
        firstLineLbl.setMinimumSize(new Dimension(129, 14));
        firstLineLbl.setName("firstLineLbl"); // NOI18N
        firstLineLbl.setPreferredSize(new Dimension(129, 14));
        jPanel1.add(firstLineLbl);

        secondLineLbl.setFont(resourceMap.getFont("contactCSLbl1.font")); // NOI18N
        secondLineLbl.setForeground(resourceMap.getColor("secondLineLbl.foreground")); // NOI18N
        secondLineLbl.setHorizontalAlignment(SwingConstants.CENTER);
        secondLineLbl.setText(resourceMap.getString("secondLineLbl.text")); // NOI18N
        secondLineLbl.setAlignmentY(0.0F);
        secondLineLbl.setMaximumSize(new Dimension(129, 14));
        secondLineLbl.setMinimumSize(new Dimension(129, 14));
        secondLineLbl.setName("secondLineLbl"); // NOI18N
        secondLineLbl.setPreferredSize(new Dimension(129, 14));
        jPanel1.add(secondLineLbl);

        filesTitleLbl.setFont(resourceMap.getFont("contactCSLbl1.font")); // NOI18N
        filesTitleLbl.setForeground(resourceMap.getColor("filesTitleLbl.foreground")); // NOI18N
        filesTitleLbl.setHorizontalAlignment(SwingConstants.CENTER);
        filesTitleLbl.setText(resourceMap.getString("filesTitleLbl.text")); // NOI18N
        filesTitleLbl.setAlignmentY(0.0F);
        filesTitleLbl.setName("filesTitleLbl"); // NOI18N
        // This label and contactCSLbl have no fixed preferred size, so their text can widen every
        // cell of the grid.
        jPanel1.add(filesTitleLbl);

        contactCSLbl.setFont(resourceMap.getFont("contactCSLbl1.font")); // NOI18N
        contactCSLbl.setForeground(resourceMap.getColor("contactCSLbl.foreground")); // NOI18N
        contactCSLbl.setHorizontalAlignment(SwingConstants.CENTER);
        contactCSLbl.setText(resourceMap.getString("contactCSLbl.text")); // NOI18N
        contactCSLbl.setAlignmentY(0.0F);
        contactCSLbl.setName("contactCSLbl"); // NOI18N
        contactCSLbl.setOpaque(true);
        jPanel1.add(contactCSLbl);

        contactCSLbl1.setFont(resourceMap.getFont("contactCSLbl1.font")); // NOI18N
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

        contactCSLbl2.setFont(resourceMap.getFont("contactCSLbl1.font")); // NOI18N
        contactCSLbl2.setForeground(resourceMap.getColor("contactCSLbl2.foreground")); // NOI18N
        contactCSLbl2.setHorizontalAlignment(SwingConstants.CENTER);
        contactCSLbl2.setText(resourceMap.getString("contactCSLbl2.text")); // NOI18N
        contactCSLbl2.setAlignmentY(0.0F);
        contactCSLbl2.setMaximumSize(new Dimension(129, 14));
        contactCSLbl2.setMinimumSize(new Dimension(129, 14));
        contactCSLbl2.setName("contactCSLbl2"); // NOI18N
        contactCSLbl2.setOpaque(true);
        contactCSLbl2.setPreferredSize(new Dimension(129, 14));
        jPanel1.add(contactCSLbl2);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Puts closeBtn and the panel in one centre-aligned column, so the button sits centred
        // under the panel, which prefers 255 pixels and may grow.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(closeBtn).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)).addContainerGap()));
        // The panel prefers 95 pixels high and may grow. At 95, each row gets (95 + 5 × 2) / 6 =
        // 17 pixels by integer division, and the button follows below an unrelated gap.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(closeBtn).addContainerGap()));

        pack();
    }


    private javax.swing.JLabel contactCSLbl2;

    private JButton closeBtn;
    /**
     * Kept as a field because the constructor rewrites its text after initComponents.
     */
    private JLabel secondLineLbl;
    // End of variables declaration
}
