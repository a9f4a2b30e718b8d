/*
 * Builds a modal about dialog whose labels, icon, fonts and colours come from the application's
 * resource map; a GroupLayout arranges them and the dialog is packed to size. Once the components
 * exist, the constructor turns the web field into a clickable link when the desktop can open a
 * browser. When no desktop is available, the field becomes plain text that selects itself on
 * click. The constructor also makes the close button the Enter-key default. Clicking the link goes
 * through open, which hands the address to the system browser.
 */
package com.smart.board.firmwareloader.ui;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.jdesktop.application.Action;

public class FirmwareLoaderAboutBox extends JDialog {

    /**
     * initComponents must run first: createLink and setDefaultButton both use fields it assigns,
     * and createLink replaces the text that initComponents put into webField.
     */
    public FirmwareLoaderAboutBox(Frame parent) {
        super(parent);
        initComponents();
        // The prefix is joined to the suffix to form the target address, while only the suffix is
        // shown to the user.
        createLink(webField, "http://", "vendor.example/contactsupport");
        getRootPane().setDefaultButton(closeButton);
        
    }

    /**
     * The action map binds this method to the close button by its name, so the name must not
     * change on its own; dispose alone both hides and releases the dialog.
     */
    @Action
    public void closeAboutBox() {
        dispose();
    }

    private void initComponents() {

        closeButton = new JButton();
        // Most components are locals that only the layout below refers to; webField must be a
        // field because createLink uses it after initComponents returns.
        javax.swing.JLabel imageLabel = new javax.swing.JLabel();
        jTextPane2 = new javax.swing.JTextPane();
        javax.swing.JLabel appTitleLabel2 = new javax.swing.JLabel();
        javax.swing.JLabel appVersionLabel1 = new javax.swing.JLabel();
        javax.swing.JLabel versionLabel1 = new javax.swing.JLabel();
        javax.swing.JLabel vendorLabel11 = new javax.swing.JLabel();
        javax.swing.JLabel appHomepageLabel1 = new javax.swing.JLabel();
        webField = new javax.swing.JTextPane();
        javax.swing.JLabel vendorLabel1 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // All texts, fonts, colours and the icon are read from this class's resource map by key.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(FirmwareLoaderApp.class).getContext().getResourceMap(FirmwareLoaderAboutBox.class);

        setTitle(resourceMap.getString("title"));
        setBackground(resourceMap.getColor("aboutBox.background"));
        // Because the dialog is modal, showing it blocks the caller until it is disposed.
        setModal(true);
        setName("aboutBox");
        setResizable(false);

        org.jdesktop.application.ApplicationActionMap actionMap = org.jdesktop.application.Application.getInstance(FirmwareLoaderApp.class).getContext().getActionMap(FirmwareLoaderAboutBox.class, this);
        closeButton.setAction(actionMap.get("closeAboutBox")); // NOI18N
        closeButton.setName("closeButton");

        imageLabel.setIcon(resourceMap.getIcon("imageLabel.icon"));
        imageLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        imageLabel.setName("imageLabel");

        // Being read-only, transparent and without margins, the pane displays like a label but
        // wraps its text.
        jTextPane2.setBackground(resourceMap.getColor("jTextPane2.background"));
        jTextPane2.setEditable(false);
        // Several components share the font key jTextPane6.font.
        jTextPane2.setFont(resourceMap.getFont("jTextPane6.font"));
        jTextPane2.setText(resourceMap.getString("jTextPane2.text"));
        jTextPane2.setMargin(null);
        jTextPane2.setName("jTextPane2");
        jTextPane2.setOpaque(false);

        appTitleLabel2.setFont(resourceMap.getFont("appTitleLabel2.font"));
        appTitleLabel2.setText(resourceMap.getString("appTitleLabel2.text"));
        appTitleLabel2.setName("appTitleLabel2");

        appVersionLabel1.setFont(resourceMap.getFont("jTextPane6.font"));
        appVersionLabel1.setText(resourceMap.getString("appVersionLabel1.text"));
        appVersionLabel1.setName("appVersionLabel1");

        versionLabel1.setFont(resourceMap.getFont("jTextPane6.font"));
        versionLabel1.setText(resourceMap.getString("versionLabel1.text"));
        versionLabel1.setName("versionLabel1");

        vendorLabel11.setFont(resourceMap.getFont("jTextPane6.font"));
        vendorLabel11.setText(resourceMap.getString("vendorLabel11.text"));
        vendorLabel11.setName("vendorLabel11");

        appHomepageLabel1.setFont(resourceMap.getFont("jTextPane6.font"));
        appHomepageLabel1.setText(resourceMap.getString("appHomepageLabel1.text"));
        appHomepageLabel1.setName("appHomepageLabel1");

        webField.setBackground(resourceMap.getColor("webField.background"));
        webField.setEditable(false);
        webField.setFont(resourceMap.getFont("webField.font"));
        webField.setText(resourceMap.getString("webField.text"));
        webField.setMargin(null);
        // The field is set to 130 by 13. The vertical layout keeps its height fixed at 13 px,
        // while the horizontal layout asks for 217 px and lets it grow, using only the 130 px
        // minimum.
        webField.setMaximumSize(new java.awt.Dimension(130, 13));
        webField.setMinimumSize(new java.awt.Dimension(130, 13));
        webField.setName("webField");
        webField.setOpaque(false);
        webField.setPreferredSize(new java.awt.Dimension(130, 13));

        vendorLabel1.setFont(resourceMap.getFont("jTextPane6.font"));
        vendorLabel1.setText(resourceMap.getString("vendorLabel1.text"));
        vendorLabel1.setName("vendorLabel1");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The top part holds the icon, an 18 px gap, then a column with the title, the version
        // row, the text pane and the vendor/homepage row, ending 10 px from the right edge. Below
        // it, starting 76 px from the left, sit the second vendor label with the web field and,
        // under them, the close button.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(imageLabel)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(versionLabel1)
                        .addGap(18, 18, 18)
                        .addComponent(appVersionLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jTextPane2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(appTitleLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(vendorLabel11, javax.swing.GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(appHomepageLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)))
                .addGap(10, 10, 10))
            .addGroup(layout.createSequentialGroup()
                .addGap(76, 76, 76)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(closeButton)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(vendorLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(webField, javax.swing.GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The icon sits beside the title, the version row and the text pane. 11 px below the
        // taller of the two comes the vendor/homepage row, then the web field row, then the close
        // button.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(imageLabel)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(appTitleLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(versionLabel1)
                            .addComponent(appVersionLabel1))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextPane2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(vendorLabel11)
                    .addComponent(appHomepageLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(vendorLabel1)
                    .addComponent(webField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(closeButton)
                .addContainerGap())
        );

        // Sizes the dialog from the preferred sizes the layout computes, so it must follow the
        // layout setup.
        pack();
    }

    /**
     * Makes the URI a hyperlink;
     * @param label the editor pane to initialise with a hyperlink
     * @param urlPrefix the prefix to the url
     * @param uri the suffix to the url
     */
    private void createLink(final javax.swing.JTextPane label, final String urlPrefix,final String uri) {
        
        // There are three outcomes. A desktop that can browse gives an HTML link. A desktop that
        // cannot browse keeps the resource text and adds no listener. No desktop at all gives
        // plain text that selects itself on click.
        if (Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();
            if (desktop.isSupported(Desktop.Action.BROWSE)) {
                label.setContentType("text/html");
                // For prefix P and suffix S, the anchor's href is P followed by S while its
                // visible text is only S; the inline style fixes the link's font.
                label.setText("<html><a style=\"font-family:Tahoma;font-size:10pt;\" href=\""+urlPrefix + uri+"\">" + uri + "</a></html>");
                label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                // The listener fires on a click anywhere in the pane, not only on the anchor, and
                // it rebuilds the URI on each click.
                label.addMouseListener(new MouseAdapter() {

                    @Override
                    public void mouseClicked(MouseEvent e) {
                        try {
                            open(new URI(urlPrefix + uri));
                        } catch (URISyntaxException ex) {
                            // A malformed address is only logged, and nothing opens.
                            Logger.getLogger(FirmwareLoaderAboutBox.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                });
            }
        } else {
            label.setContentType("text/plain");
            label.setText(uri);
            label.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
            // A click selects the whole text, from 0 to the suffix length, because the text set
            // just above is exactly the suffix; the user can then copy it.
            label.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent e) {
                    label.setSelectionStart(0);
                    label.setSelectionEnd(uri.length());
                }
            });
        }
    }

    /**
     * Desktop and browse support are checked again, so nothing happens when either is missing; an
     * IOException from launching the browser is printed, not passed to the caller.
     */
    private void open(URI uri) {
        if (Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();

            try {
                if (desktop.isSupported(Desktop.Action.BROWSE)) {
                    desktop.browse(uri);
                }
            } catch (IOException e) {
                System.out.println("Cannot open url:" + uri);
            }
        }
    }
    /**
     * These are assigned in initComponents, and createLink uses webField afterwards.
     */
    private javax.swing.JButton closeButton;
    private javax.swing.JTextPane jTextPane2;
    private javax.swing.JTextPane webField;
}
