/*
 * A singleton Swing form manages which user names are bound to initialized SD dongles, using
 * DongleBindings as the store of DongleToken entries. initData fills the editable user combo with
 * bound users and registers this panel as its item listener, so each new selection runs
 * refreshFields to show that user's token. actionPerformed dispatches on the command field left by
 * the superclass: Add prepares a blank entry and enables Save, Delete unbinds, and Import/Export
 * move bindings through .properties files. save validates input, programs the device through
 * SdDongleInit.initDevice and only then binds a new token and adds the name to the combo.
 */
package ooo00o0o;

import _00oo00.I18n;

import com.ET199.ET_EXCEPTION;
import com.elviro.common.CommonUtils;
import com.elviro.common.encrypt.HexText;
import com.elviro.common.ui.FormPanel;
import com.elviro.common.ui.FileChooser;
import com.elviro.common.ui.PanelDialog;
import com.elviro.common.ui.FormComboBox;
import com.elviro.common.ui.Documents;
import com.elviro.vpn.gui.Images;
import com.elviro.vpn.gui.usb.USBKeyInitTool;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import oo00o0.DongleBindings;
import oo00o0.DongleToken;

public class SdDongleManagePanel extends FormPanel implements
        ItemListener {
    // UI Components
    private JPanel buttonPanel = new JPanel();

    /**
     * Editable, so a name typed after Add is the value that save reads as the new user.
     */
    private JComboBox userCombo = new FormComboBox();

    private JTextField hardwareIdField = new JTextField("123456");

    private JTextField devicePinField = new JTextField();

    private JTextField userPinField = new JTextField();

    private JTextField spareField = new JTextField();

    private JTextField resetPinField = new JTextField();

    private JCheckBox bindCheckBox = new JCheckBox();

    private JButton addButton = new JButton(); // add user to usb dongle

    private JButton deleteButton = new JButton(); // delete user

    private JButton importButton = new JButton();

    private JButton exportButton = new JButton();

    private JButton resetButton = new JButton();

    /**
     * Created lazily by the synchronized getInstance, so every caller shares one panel.
     */
    private static SdDongleManagePanel instance = null;

    public static synchronized SdDongleManagePanel getInstance() {
        if (instance == null) {
            instance = new SdDongleManagePanel();
        }
        return instance;
    }

    /**
     * The layout is built once here; repeated showDialog calls reuse it.
     */
    private SdDongleManagePanel() {
        super();
        
        this.buildPanel();
    }

    public void buildPanel() {
        // center panel title
        this.setName("VPN SD Dongle Management Tool");

        // Set before super.buildPanel() so the superclass sees it while building.
        gridPosition = BorderLayout.NORTH;
        super.buildPanel();

        // button panel
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));

        addButton.setText("Add");
        addButton.setActionCommand("add");
        addButton.addActionListener(this);
        buttonPanel.add(addButton);

        // Stays disabled until Add is pressed, and save and cancel turn it off again.
        saveButton.setText("Save");
        saveButton.setEnabled(false);
        buttonPanel.add(saveButton);


        deleteButton.setText("Delete");
        deleteButton.setActionCommand("delete");
        deleteButton.addActionListener(this);
        buttonPanel.add(deleteButton);
        

        importButton.setText("Import");
        importButton.setActionCommand("import");
        importButton.addActionListener(this);
        buttonPanel.add(importButton);
        
        exportButton.setActionCommand("export");
        exportButton.addActionListener(this);
        exportButton.setText("Export");
        buttonPanel.add(exportButton);

        cancelButton.setText("Cancel");
        buttonPanel.add(cancelButton);

        resetButton.setText("Reset");
        resetButton.setActionCommand("reset");
        resetButton.addActionListener(this);
        buttonPanel.add(resetButton);
        
        // Hidden, and its "reset" command branch in actionPerformed does nothing.
        this.resetButton.setVisible(false);

        buttonPanel.setBorder(new TitledBorder(null, "", 1, 2));

        // Each constraints.gridy++ starts a new row; the button panel spans both columns.
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.gridwidth = 2;
        grid.add(buttonPanel, constraints);

        constraints.gridwidth = 1;
        constraints.gridx = 0;
        constraints.gridy++;
        grid.add(new JLabel("User Name"), constraints);

        constraints.gridx++;
        userCombo.setEditable(true);
        grid.add(userCombo, constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        grid.add(new JLabel("Hardware ID"), constraints);

        constraints.gridx++;
        grid.add(hardwareIdField, constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        grid.add(new JLabel("User PIN"), constraints);

        constraints.gridx++;
        grid.add(userPinField, constraints);
        // Read-only because its value comes from device initialization.
        userPinField.setEditable(false);

        constraints.gridx = 0;
        constraints.gridy++;

        // Caps input at 18, 8 and 16 characters.
        hardwareIdField.setDocument(Documents.limited(18));
        devicePinField.setDocument(Documents.limited(8));
        userPinField.setDocument(Documents.limited(16));
    }

    public void initData() {
        super.initData();
        //Init user combo
        this.userCombo.removeAllItems();
        // Only users whose token reports isBound are offered.
        Enumeration elements = DongleBindings.users();
        while (elements.hasMoreElements()) {
            String userName = elements.nextElement().toString();
            if (DongleBindings.get(userName).isBound()) {
                this.userCombo.addItem(userName);
            }
        }
        // Removing before adding keeps a single registration when initData runs more than once.
        this.userCombo.removeItemListener(this);
        this.userCombo.addItemListener(this);
        this.refreshFields();
        
        if (logger.isDebugEnabled()) {
            logger.debug("Init data ok.");
        }
    }

    public void actionPerformed(ActionEvent e) {
        // The superclass call runs first, and the branches below dispatch on this.command.
        super.actionPerformed(e);
        if (this.command.equals("add")) {
            saveButton.setEnabled(true);
            this.deleteButton.setEnabled(false);
            // Clears the name so a new one is typed; save rejects a blank name or one already
            // bound.
            userCombo.setSelectedItem("");
            this.bindCheckBox.setSelected(false);
            this.resetPinField.setText("");
        } else if (this.command.equals("delete")) {
            Object selected = this.userCombo.getSelectedItem();
            String userName = selected == null ? null : selected.toString();
            // A null or blank selection does nothing.
            if (userName == null || userName.trim().equals("")) {
                return;
            }
            
            // confirm dialog
            int reply = JOptionPane
                    .showConfirmDialog(
                            null,
                            "Do you want to unbind user: " + userName + " ?",
                            I18n.get(
                                     "confirm"), JOptionPane.OK_CANCEL_OPTION);
            // With OK_CANCEL_OPTION, OK returns OK_OPTION, which equals YES_OPTION in JOptionPane,
            // so this accepts OK only.
            if (reply != JOptionPane.YES_OPTION) {
                return;
            }
            // The binding is removed before the combo item; selecting index 0 afterward fires
            // SELECTED and refreshes the fields.
            DongleBindings.unbind(userName);
            this.userCombo.removeItem(userName);
            if (this.userCombo.getItemCount() > 0) {
                this.userCombo.setSelectedIndex(0);
            }
        } else if (this.command.equals("import")) {
            String fileName = FileChooser.choose(
                    JFileChooser.OPEN_DIALOG, ".properties",
                    null,
                    "Import USB Dongle Setting");

            if (fileName == null)
                return;

            try {
                DongleBindings.importFile(fileName, false);
                // Both this panel and USBKeyInitTool reload so that each shows the imported
                // bindings.
                initData();
                USBKeyInitTool.getInstance().initData();
            } catch (Exception e1) {
                logger.error(e1, e1);
                JOptionPane.showMessageDialog(null, e1.getLocalizedMessage(), I18n.get("error"), JOptionPane.ERROR_MESSAGE);
            }

        } else if (this.command.equals("export")) {
            String fileName = FileChooser.choose(
                    JFileChooser.SAVE_DIALOG,
                    ".properties",
                    "bind_" + CommonUtils.formatCurrentDate(11),
                    "Export USB Dongle Setting");

            if (fileName == null)
                return;
            // Adds the extension when the chosen name lacks it, so "bind_x" becomes
            // "bind_x.properties".
            if (!fileName.endsWith(".properties")) {
                fileName += ".properties";
            }
            try {
                DongleBindings.exportFile(fileName);
            } catch (Exception e1) {
                logger.error(e1, e1);
                JOptionPane.showMessageDialog(null, e1.getLocalizedMessage(), I18n.get("error"), JOptionPane.ERROR_MESSAGE);
            }

        } else if (this.command.equals("reset")) {
        }
    }

    /**
     * A null selection leaves the fields as they are. An unknown user clears the hardware id and
     * PINs. A token with a reset pending blanks the PINs and copies the hardware id into
     * resetPinField.
     */
    public void refreshFields() {
        if (this.userCombo.getSelectedItem() == null)
            return;
        DongleToken token = DongleBindings.get(this.userCombo
                .getSelectedItem().toString());
        if (token == null) {
            this.hardwareIdField.setText("");
            this.devicePinField.setText("");
            this.userPinField.setText("");
        } else {
            this.hardwareIdField.setText(token.getHardwareId());
            if (token.isResetPending()) {
                this.bindCheckBox.setSelected(true);
                this.devicePinField.setText("");
                this.userPinField.setText("");
                this.resetPinField.setText(token.getHardwareId());
            } else {
                this.bindCheckBox.setSelected(false);
                this.devicePinField.setText(token.getDevicePin());
                this.userPinField.setText(token.getUserPin());
                this.resetPinField.setText("");
            }
        }
    }

    /**
     * DESELECTED events are ignored, so one selection change triggers one refresh.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource().equals(this.userCombo)) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                this.refreshFields();
            }
        }
    }

    /**
     * Order matters: the hardware id and user name are checked first, then initDevice wipes and
     * reprograms the device, and the token is bound only if that succeeds.
     */
    protected void save() {
        // generate pin according to the hardware id
        try {
            String hardwareId = this.hardwareIdField.getText().trim();
            if (hardwareId.isEmpty()) {
                JOptionPane.showMessageDialog(null, "Please input hardware id first.", I18n.get(
                        "warning"), JOptionPane.WARNING_MESSAGE);
                return;
            }
            Object user = this.userCombo.getSelectedItem();
            // Refuses a user who already has a token, so one name never gets two bindings.
            if (user == null || user.toString().trim().isEmpty() || DongleBindings.get(user.toString()) != null) {
                JOptionPane.showMessageDialog(null, "Please input a user name without a dongle first.", I18n.get(
                        "warning"), JOptionPane.WARNING_MESSAGE);
                return;
            }
            // Throws on any device or MAC failure, which skips the binding below.
            String pin = SdDongleInit.initDevice(hardwareId);
            // generate binded info;
            this.userPinField.setText(pin);

            DongleToken token = new DongleToken();

            // The token stores "*" as its device PIN rather than DEV_PIN, with "-" as its reset
            // value.
            token.setDevicePin("*");
            token.setHardwareId(this.hardwareIdField.getText());
            token.setUserPin(pin);
            token.setReset("-");
            if (this.userCombo.getSelectedItem() != null)
                token.setUser(this.userCombo.getSelectedItem().toString());
            DongleBindings.bind(token);
            // The name is added to the combo only after bind has stored the token.
            this.userCombo.addItem(this.userCombo.getSelectedItem()
                    .toString());
            saveButton.setEnabled(false);
            this.deleteButton.setEnabled(true);
            JOptionPane.showMessageDialog(null, "Initialize sd dongle ok!", I18n.get(
                    "message"), JOptionPane.INFORMATION_MESSAGE);
        } catch (HeadlessException e) {
            logger.error(e, e);
            JOptionPane.showMessageDialog(null, e.getLocalizedMessage(),
                    I18n.get("error"),
                    javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (ET_EXCEPTION e) {
            // Shows the code in hex and then the errorMessage text, which is empty for unlisted
            // codes.
            JOptionPane.showMessageDialog(null,
                    "sd dongle error code: 0x"
                            + HexText.toHex(e
                                    .getExceptionCode())
                            + "\n"
                            + SdDongleInit.errorMessage(e.getExceptionCode()),
                    I18n.get("error"),
                    javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getLocalizedMessage(),
                    I18n.get("error"),
                    javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Restores the button states and leaves the field contents in place.
     */
    protected void cancel() {
        saveButton.setEnabled(false);
        this.deleteButton.setEnabled(true);
    }

    public void showDialog() {
        PanelDialog dialog = new PanelDialog(
                this);
        // Reloads users before the dialog appears, so the combo matches current bindings.
        this.initData();
        dialog.setIconImage(Images.get("logo").getImage());
        dialog.setBlocking(true);
        dialog.setSize(660, 380);
        CommonUtils.centerComponent(dialog);
        dialog.setVisible(true);
    }

    public static void main(String[] args) {
        // Images are loaded first because showDialog looks up the "logo" image.
        Images.loadAll();
        
        SdDongleManagePanel.getInstance().showDialog();
    }

}
