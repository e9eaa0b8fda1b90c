/*
 * Modal dialog that asks for a password twice, encrypts it through PassCrypto on OK and puts the
 * result in public fields. OK runs Check, which reads both fields, rejects empty or differing
 * entries and leaves the password in strPassword. On success, addSuccess becomes true and
 * cryptoText holds the cipher text in single quotes, then the dialog closes. Cancel, or closing
 * the window, clears both fields. When ce is set, the dialog ends the table cell edit: stop after
 * success, cancel after cancel.
 */
package com.fenvevo.configwizzard;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.help.OscarContextSetting;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

public class WalletPWD extends JDialog {
    private UniverSystemInfo usi = UniverSystemInfo.getInstance();
    private Frame frame = null;
    private Font font = usi.getFont();

    /**
     * Callers read these after the dialog closes. addSuccess is true only after a successful OK
     * with no Cancel since.
     */
    public boolean addSuccess = false;
    public String cryptoText = null;

    /**
     * Set by the WalletPWDCellEditor that owns this dialog; it is null when the dialog is used on
     * its own.
     */
    public WalletPWDCellEditor ce = null;

    private JPanel jpCenter = new JPanel(new GridBagLayout());
    private JPanel jpCmd = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));

    private JLabel jlPassword = new JLabel(UniverLanguage.getString("CONFIGWIZZARD_WALLETPWD_0"));
    private JPanel jpPassword = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
    private JPasswordField jpfPassword = new JPasswordField(26);
    private String strPassword = null;

    private JLabel jlConfirm = new JLabel(UniverLanguage.getString("CONFIGWIZZARD_WALLETPWD_1"));
    private JPanel jpConfirm = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
    public JPasswordField jpfConfirm = new JPasswordField(26);
    private String strConfirm = null;

    private JButton jbOK = new JButton(UniverLanguage.getString("CONFIGWIZZARD_WALLETPWD_2"));
    private JButton jbClear = new JButton(UniverLanguage.getString("CONFIGWIZZARD_WALLETPWD_3"));
    private JButton jbCancel = new JButton(UniverLanguage.getString("CONFIGWIZZARD_WALLETPWD_4"));

    /**
     * Created modal, so show or setVisible(true) blocks the caller until dispose. The window close
     * button is routed to Cancel, so closing counts as a cancel and resets the results.
     */
    public WalletPWD(Frame frame) {
        super(frame, UniverLanguage.getString("CONFIGWIZZARD_WALLETPWD_5"), true);
        this.frame = frame;

        setSize(new Dimension(450, 175));
        setResizable(false);
        setLocationRelativeTo(this.frame);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                Cancel();
            }
        });

        setItsFont();
        setItsAlignment();
        setItsSize();
        setItsForce();

        InitAddRegister();
        Reload();
    }

    private void setItsFont() {
        this.setFont(font);
        jlPassword.setFont(font);
        jpfPassword.setFont(font);
        jlConfirm.setFont(font);
        jpfConfirm.setFont(font);
        jbOK.setFont(font);
        jbClear.setFont(font);
        jbCancel.setFont(font);
    }

    private void setItsAlignment() {
        jlPassword.setHorizontalAlignment(SwingConstants.LEADING);
        jpfPassword.setHorizontalAlignment(SwingConstants.LEADING);
        jlConfirm.setHorizontalAlignment(SwingConstants.LEADING);
        jpfConfirm.setHorizontalAlignment(SwingConstants.LEADING);
    }

    private void setItsSize() {
        jbOK.setPreferredSize(new Dimension(60, 25));
        jbClear.setPreferredSize(new Dimension(60, 25));
        jbCancel.setPreferredSize(new Dimension(60, 25));
    }

    private void setItsForce() {
    }

    private void InitAddRegister() {
        Container cp = this.getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add(jpCenter, BorderLayout.CENTER);
        cp.add(jpCmd, BorderLayout.SOUTH);

        jpCenter.setBorder(BorderFactory.createEtchedBorder());
        jpPassword.add(jpfPassword);
        jpConfirm.add(jpfConfirm);

        // Two-row grid: labels sit in column 0 at their natural size, and the password panels in
        // column 1 take all extra width (weightx 1.0).
        jpCenter.add(jlPassword, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        jpCenter.add(jpPassword, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        jpCenter.add(jlConfirm, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
        jpCenter.add(jpConfirm, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

        jpCmd.setBorder(BorderFactory.createEtchedBorder());
        jpCmd.add(jbOK);
        jpCmd.add(jbClear);
        jpCmd.add(jbCancel);

        jbOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                OK();
            }
        });
        jbClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Clear();
            }
        });
        jbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Cancel();
            }
        });
    }

    private void Reload() {
    }

    /**
     * Encryption failures, including a library that cannot be loaded, appear in an error dialog.
     * The dialog stays open and addSuccess is unchanged.
     */
    private void OK() {
        if (Check()) {
            try {
                // strPassword was set by Check, which has already confirmed that both fields match and
                // are non-empty.
                cryptoText = PassCrypto.getInstance().passEncrypto(strPassword);
                // The cipher text is wrapped in single quotes, e.g. abc becomes 'abc'.
                cryptoText = "'" + cryptoText + "'";
                UniverOptionPane.println("cryptoText : " + cryptoText);
                UniverOptionPane.showMsgDialog(this, UniverLanguage.getString("CONFIGWIZZARD_WALLETPWD_10"));
                addSuccess = true;
                // The fields are cleared before dispose, so the typed text does not remain when
                // the same dialog is shown again. stopCellEditing then lets the editor read the
                // new value.
                Clear();
                this.dispose();
                if (ce != null) {
                    ce.stopCellEditing();
                }
            } catch (Exception e) {
                UniverOptionPane.printDebugMessage(e);
                UniverOptionPane.showErrDialog(this, UniverLanguage.getString("CONFIGWIZZARD_WALLETPWD_11")
                        + e.getMessage());
            }
        }
    }

    /**
     * Tests run in order: password not empty, confirmation not empty, then both equal. The first
     * failure shows its message and returns false. strPassword is assigned before the first test,
     * so it holds the typed text even when the check fails.
     */
    private boolean Check() {
        strPassword = jpfPassword.getText();
        if (strPassword.equals("")) {
            UniverOptionPane.showErrDialog(this, UniverLanguage.getString("CONFIGWIZZARD_WALLETPWD_13"));
            return false;
        }

        strConfirm = jpfConfirm.getText();
        if (strConfirm.equals("")) {
            UniverOptionPane.showErrDialog(this, UniverLanguage.getString("CONFIGWIZZARD_WALLETPWD_15"));
            return false;
        }

        if (strPassword.compareTo(strConfirm) != 0) {
            UniverOptionPane.showErrDialog(this, UniverLanguage.getString("CONFIGWIZZARD_WALLETPWD_16"));
            return false;
        }

        return true;
    }

    private void Clear() {
        jpfPassword.setText("");
        jpfConfirm.setText("");
    }

    /**
     * The results are reset before dispose, so a caller reading the fields after the modal call
     * sees no password. ce then cancels the edit, and the cell keeps its earlier value.
     */
    private void Cancel() {
        addSuccess = false;
        cryptoText = null;
        Clear();
        this.dispose();
        if (ce != null) {
            ce.cancelCellEditing();
        }
    }

    /**
     * Standalone run with no owner frame. It calls System.exit only after a successful OK;
     * otherwise main simply returns once the dialog closes.
     */
    public static void main(String[] args) {
        OscarContextSetting.useOscarLookAndFeel();
        WalletPWD walletPWD = new WalletPWD(null);
        walletPWD.show();
        if (walletPWD.addSuccess) {
            System.exit(0);
        }
    }
}
