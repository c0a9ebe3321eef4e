package ooo00o0o;

import _00oo00._00o0_2;

import com.ET199.ET_EXCEPTION;
import com.elviro.common.CommonUtils;
import com.elviro.common.encrypt.o00o_2;
import com.elviro.common.ui._0o00o_2;
import com.elviro.common.ui.o0o0_2;
import com.elviro.common.ui.o0oo_2;
import com.elviro.common.ui.oo000_2;
import com.elviro.common.ui.ooo0_2;
import com.elviro.vpn.gui._0o0o0_2;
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

import oo00o0.o0oo0_2;
import oo00o0.oo00_2;

public class SdDongleManagePanel extends _0o00o_2 implements
        ItemListener {
    // UI Components
    private JPanel buttonPanel = new JPanel();

    private JComboBox userCombo = new oo000_2();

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

    private static SdDongleManagePanel instance = null;

    public static synchronized SdDongleManagePanel getInstance() {
        if (instance == null) {
            instance = new SdDongleManagePanel();
        }
        return instance;
    }

    private SdDongleManagePanel() {
        super();
        
        this.buildPanel();
    }

    public void buildPanel() {
        // center panel title
        this.setName("VPN SD Dongle Management Tool");

        Ooo0 = BorderLayout.NORTH;
        super.buildPanel();

        // button panel
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));

        addButton.setText("Add");
        addButton.setActionCommand("add");
        addButton.addActionListener(this);
        buttonPanel.add(addButton);

        OO0O.setText("Save");
        OO0O.setEnabled(false);
        buttonPanel.add(OO0O);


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

        oo0o.setText("Cancel");
        buttonPanel.add(oo0o);

        resetButton.setText("Reset");
        resetButton.setActionCommand("reset");
        resetButton.addActionListener(this);
        buttonPanel.add(resetButton);
        
        this.resetButton.setVisible(false);

        buttonPanel.setBorder(new TitledBorder(null, "", 1, 2));

        _0OOO.gridx = 0;
        _0OOO.gridy++;
        _0OOO.gridwidth = 2;
        _0O00.add(buttonPanel, _0OOO);

        _0OOO.gridwidth = 1;
        _0OOO.gridx = 0;
        _0OOO.gridy++;
        _0O00.add(new JLabel("User Name"), _0OOO);

        _0OOO.gridx++;
        userCombo.setEditable(true);
        _0O00.add(userCombo, _0OOO);

        _0OOO.gridx = 0;
        _0OOO.gridy++;
        _0O00.add(new JLabel("Hardware ID"), _0OOO);

        _0OOO.gridx++;
        _0O00.add(hardwareIdField, _0OOO);

        _0OOO.gridx = 0;
        _0OOO.gridy++;
        _0O00.add(new JLabel("User PIN"), _0OOO);

        _0OOO.gridx++;
        _0O00.add(userPinField, _0OOO);
        userPinField.setEditable(false);

        _0OOO.gridx = 0;
        _0OOO.gridy++;

        hardwareIdField.setDocument(ooo0_2.oo00(18));
        devicePinField.setDocument(ooo0_2.oo00(8));
        userPinField.setDocument(ooo0_2.oo00(16));
    }

    public void initData() {
        super.initData();
        //Init user combo
        this.userCombo.removeAllItems();
        Enumeration elements = o0oo0_2.OO0O();
        while (elements.hasMoreElements()) {
            String userName = elements.nextElement().toString();
            if (o0oo0_2.ooOo(userName)._0OOO_2()) {
                this.userCombo.addItem(userName);
            }
        }
        this.userCombo.removeItemListener(this);
        this.userCombo.addItemListener(this);
        this.refreshFields();
        
        if (OoOO.isDebugEnabled()) {
            OoOO.debug("Init data ok.");
        }
    }

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        if (this._0ooO.equals("add")) {
            OO0O.setEnabled(true);
            this.deleteButton.setEnabled(false);
            userCombo.setSelectedItem("");
            this.bindCheckBox.setSelected(false);
            this.resetPinField.setText("");
        } else if (this._0ooO.equals("delete")) {
            Object selected = this.userCombo.getSelectedItem();
            String userName = selected == null ? null : selected.toString();
            if (userName == null || userName.trim().equals("")) {
                return;
            }
            
            // confirm dialog
            int reply = JOptionPane
                    .showConfirmDialog(
                            null,
                            "Do you want to unbind user: " + userName + " ?",
                            _00o0_2.o00o(
                                     "confirm"), JOptionPane.OK_CANCEL_OPTION);
            if (reply != JOptionPane.YES_OPTION) {
                return;
            }
            o0oo0_2.OO0O(userName);
            this.userCombo.removeItem(userName);
            if (this.userCombo.getItemCount() > 0) {
                this.userCombo.setSelectedIndex(0);
            }
        } else if (this._0ooO.equals("import")) {
            String fileName = o0o0_2.OooO(
                    JFileChooser.OPEN_DIALOG, ".properties",
                    null,
                    "Import USB Dongle Setting");

            if (fileName == null)
                return;

            try {
                o0oo0_2.ooOo(fileName, false);
                initData();
                USBKeyInitTool.getInstance().initData();
            } catch (Exception e1) {
                OoOO.error(e1, e1);
                JOptionPane.showMessageDialog(null, e1.getLocalizedMessage(), _00o0_2.o00o("error"), JOptionPane.ERROR_MESSAGE);
            }

        } else if (this._0ooO.equals("export")) {
            String fileName = o0o0_2.OooO(
                    JFileChooser.SAVE_DIALOG,
                    ".properties",
                    "bind_" + CommonUtils.formatCurrentDate(11),
                    "Export USB Dongle Setting");

            if (fileName == null)
                return;
            if (!fileName.endsWith(".properties")) {
                fileName += ".properties";
            }
            try {
                o0oo0_2.o000(fileName);
            } catch (Exception e1) {
                OoOO.error(e1, e1);
                JOptionPane.showMessageDialog(null, e1.getLocalizedMessage(), _00o0_2.o00o("error"), JOptionPane.ERROR_MESSAGE);
            }

        } else if (this._0ooO.equals("reset")) {
        }
    }

    public void refreshFields() {
        if (this.userCombo.getSelectedItem() == null)
            return;
        oo00_2 token = o0oo0_2.ooOo(this.userCombo
                .getSelectedItem().toString());
        if (token == null) {
            this.hardwareIdField.setText("");
            this.devicePinField.setText("");
            this.userPinField.setText("");
        } else {
            this.hardwareIdField.setText(token.OOO0());
            if (token.O0OO()) {
                this.bindCheckBox.setSelected(true);
                this.devicePinField.setText("");
                this.userPinField.setText("");
                this.resetPinField.setText(token.OOO0());
            } else {
                this.bindCheckBox.setSelected(false);
                this.devicePinField.setText(token.o0OO());
                this.userPinField.setText(token._00oo_4());
                this.resetPinField.setText("");
            }
        }
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getSource().equals(this.userCombo)) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                this.refreshFields();
            }
        }
    }

    protected void oooo() {
        // generate pin according to the hardware id
        try {
            String hardwareId = this.hardwareIdField.getText().trim();
            if (hardwareId.isEmpty()) {
                JOptionPane.showMessageDialog(null, "Please input hardware id first.", _00o0_2.o00o(
                        "warning"), JOptionPane.WARNING_MESSAGE);
                return;
            }
            Object user = this.userCombo.getSelectedItem();
            if (user == null || user.toString().trim().isEmpty() || o0oo0_2.ooOo(user.toString()) != null) {
                JOptionPane.showMessageDialog(null, "Please input a user name without a dongle first.", _00o0_2.o00o(
                        "warning"), JOptionPane.WARNING_MESSAGE);
                return;
            }
            String pin = SdDongleInit.initDevice(hardwareId);
            // generate binded info;
            this.userPinField.setText(pin);

            oo00_2 token = new oo00_2();

            token._00oo_3("*");
            token.O0OO(this.hardwareIdField.getText());
            token.o0OO(pin);
            token.OOO0("-");
            if (this.userCombo.getSelectedItem() != null)
                token._0OOO(this.userCombo.getSelectedItem().toString());
            o0oo0_2.ooOo(token);
            this.userCombo.addItem(this.userCombo.getSelectedItem()
                    .toString());
            OO0O.setEnabled(false);
            this.deleteButton.setEnabled(true);
            JOptionPane.showMessageDialog(null, "Initialize sd dongle ok!", _00o0_2.o00o(
                    "message"), JOptionPane.INFORMATION_MESSAGE);
        } catch (HeadlessException e) {
            OoOO.error(e, e);
            JOptionPane.showMessageDialog(null, e.getLocalizedMessage(),
                    _00o0_2.o00o("error"),
                    javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (ET_EXCEPTION e) {
            JOptionPane.showMessageDialog(null,
                    "sd dongle error code: 0x"
                            + o00o_2._0ooO_2(e
                                    .getExceptionCode())
                            + "\n"
                            + SdDongleInit.errorMessage(e.getExceptionCode()),
                    _00o0_2.o00o("error"),
                    javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getLocalizedMessage(),
                    _00o0_2.o00o("error"),
                    javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    protected void OO00() {
        OO0O.setEnabled(false);
        this.deleteButton.setEnabled(true);
    }

    public void showDialog() {
        o0oo_2 dialog = new o0oo_2(
                this);
        this.initData();
        dialog.setIconImage(_0o0o0_2.oooO("logo").getImage());
        dialog.o0OO(true);
        dialog.setSize(660, 380);
        CommonUtils.centerComponent(dialog);
        dialog.setVisible(true);
    }

    public static void main(String[] args) {
        _0o0o0_2.oooO();
        
        SdDongleManagePanel.getInstance().showDialog();
    }

}
