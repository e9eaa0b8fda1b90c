/*
 * Table cell editor that hands editing to a WalletPWD dialog and returns its encrypted text as the
 * new cell value. The cell itself shows an empty panel. The dialog opens when shouldSelectCell is
 * called, and the dialog ends the edit by calling stop or cancel here. If the dialog did not
 * succeed, the cell keeps the value it had when editing began.
 */
package com.fenvevo.configwizzard;

import java.awt.Component;
import java.awt.Frame;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class WalletPWDCellEditor extends AbstractCellEditor implements
        TableCellEditor {
    private JPanel panel = null;
    private WalletPWD wpwd = null;
    /**
     * Cell value captured at the start of each edit and used as the fallback result.
     */
    private String oldCrypt = null;

    public WalletPWDCellEditor(Frame frame) {
        panel = new JPanel();
        wpwd = new WalletPWD(frame);
        // This back-link lets the dialog's OK and Cancel end the current edit.
        wpwd.ce = this;
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        oldCrypt = (String) value;
        return panel;
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        wpwd.setVisible(true);
        return true;
    }

    public void cancelCellEditing() {
        wpwd.setVisible(false);
        super.cancelCellEditing();
    }

    public boolean stopCellEditing() {
        wpwd.setVisible(false);
        super.stopCellEditing();
        return true;
    }

    /**
     * Returns the dialog's quoted cipher text after a successful OK, otherwise the value saved
     * when editing started.
     */
    public Object getCellEditorValue() {
        if (wpwd.addSuccess) {
            return wpwd.cryptoText;
        } else {
            return oldCrypt;
        }
    }
}
