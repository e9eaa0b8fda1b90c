/*
 * A JTable whose column 1 gets an editor chosen from the row's ParameterState, read from an
 * xTableModel that the code assumes it is given. The three combo-box editors are built once at
 * construction, and the wallet editor is built on first use. stopEditing sets the model's
 * valueValid flag to true and then stops the active editor. That commits the value through
 * xTableModel.setValueAt, which clears the flag if the value is rejected, so the returned flag
 * tells the caller whether the edit was accepted.
 */
package com.fenvevo.sysviewer;

import com.fenvevo.configwizzard.ParameterState;
import com.fenvevo.configwizzard.WalletPWDCellEditor;

import java.awt.Font;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 *
 * 需要编辑组件的JTable.
 * class 名称：JSysViewerTable<br/>
 * class 功能：自定义JTable组件，运行修改系统参数<br/>
 */
public class JSysViewerTable
    extends JTable {
  /** 布尔编辑器 标签1*/
  private DefaultCellEditor booleanEditorTag1;
  /** 布尔编辑器 标签2*/
  private DefaultCellEditor booleanEditorTag2;
  /** 布尔编辑器 标签3*/
  private DefaultCellEditor booleanEditorTag3;
  /** 钱包密码编辑器 */
  private WalletPWDCellEditor walletEditor;
  /** 字体 */
  private final Font font = new Font("Dialog",Font.PLAIN,10);

  /**
   * 构造函数 JSysViewerTable的构造函数.
   */
  public JSysViewerTable() {
    try {
      // If initialization throws, only the stack trace is printed and the table is still
      // constructed.
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * JSysViewerTable的UI设置.
   * @throws Exception Exception
   */
  private void jbInit() throws Exception {
    this.initComboBox();
  }

  /**
   * 定义变化列为JComboBox
   * @throws Exception Exception
   */
  public void initComboBox() throws Exception {
    // Each combo box offers fixed string choices, and a DefaultCellEditor built on a JComboBox
    // commits the selected item as the cell value.
    JComboBox comboBoxTag1 = new JComboBox();
    comboBoxTag1.setFont(font);
    comboBoxTag1.addItem("true");
    comboBoxTag1.addItem("false");
    JComboBox comboBoxTag2 = new JComboBox();
    comboBoxTag2.addItem("0");
    comboBoxTag2.addItem("1");
    comboBoxTag2.setFont(font);
    JComboBox comboBoxTag3 = new JComboBox();
    comboBoxTag3.addItem("0");
    comboBoxTag3.addItem("1");
    comboBoxTag3.addItem("2");
    comboBoxTag3.setFont(font);
    booleanEditorTag1 = new DefaultCellEditor(comboBoxTag1);
    booleanEditorTag2 = new DefaultCellEditor(comboBoxTag2);
    booleanEditorTag3 = new DefaultCellEditor(comboBoxTag3);
  }

  /**
   * 根据参数类型返回合适的编辑器
   * @param row int
   * @param column int
   * @return TableCellEditor
   */
  public TableCellEditor getCellEditor(int row, int column) {
    ParameterState p = null;
    if (column == 1) {
      try {
        p = ( (xTableModel) this.getModel()).getParameterAtRow(row);
      }
      catch (Exception ex) {}
      // The type check ignores case, so a type of "BOOL" or "Bool" also gets the true/false combo.
      if (p.getParaProperty().getType().equalsIgnoreCase("bool")) {
        return booleanEditorTag1;
      }
      // The wallet password is entered in its dialog and lands encrypted.
      if (p.getName().equals("KEYSTORE_PASS")) {
        // Created on the first request for this parameter and reused for every later edit.
        if (walletEditor == null) {
          walletEditor = new WalletPWDCellEditor(null);
        }
        return walletEditor;
      }
    }
    // Other columns, and column-1 rows that match neither case, fall back to JTable's default
    // editor for the column class.
    return super.getCellEditor(row, column);
  }

  /**
   * 取消编辑
   */
  public void cancelEditing() {

    // getEditingRow and getEditingColumn return -1 when no cell is being edited, and then nothing
    // is cancelled.
    int row = this.getEditingRow();
    int column = this.getEditingColumn();
    if (row != -1 && column != -1) {
      this.getCellEditor(row, column).cancelCellEditing();
    }
  }

  /**
   * 停止编辑
   * @return boolean
   */
  public boolean stopEditing() {
    ( (xTableModel) this.getModel()).valueValid = true;
    // valueValid was set true just above, so the value returned at the end is false only when
    // committing the edit runs into a rejection in the model's setValueAt.
    int row = this.getEditingRow();
    int column = this.getEditingColumn();
    if (row != -1 && column != -1) {
      // Stopping the editor makes JTable commit the edited value through the model's
      // three-argument setValueAt.
      this.getCellEditor(row, column).stopCellEditing();
    }
    return ( (xTableModel) this.getModel()).valueValid;
  }

  /**
   * Bypasses the cell editor: this calls the model's two-argument setValueAt, which returns false
   * when the row cannot be fetched or the value is rejected.
   */
  public boolean setValueAt(Object value, int row) {
    return ((xTableModel) this.getModel()).setValueAt(value, row);
  }

}
