/*
 * A five-column table model over the parameters of one function group held in a ConfFile: name,
 * value, default, comment and enabled flag. showAll chooses whether rows come from all parameters
 * or only enabled ones. getRowCount and getParameterAtRow both follow that flag, so row numbers
 * stay consistent between them. A value edit goes through ParameterState.setValue. A rejected
 * value is reported in a dialog, and the three-argument setValueAt also clears valueValid, which
 * JSysViewerTable.stopEditing reads back. After a successful update the row-update event is fired
 * and the owner table repainted.
 */
package com.fenvevo.sysviewer;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.configwizzard.ConfFile;
import com.fenvevo.configwizzard.ParameterState;

import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * 表格模型矩阵
 */

public class xTableModel extends AbstractTableModel {

  /**
   * Besides column 4, only this column can be edited, and only on rows that isChangeable allows.
   */
  private int editableCol = 1;
  /**
   * Set true by the table before a commit and cleared by setValueAt when the parameter rejects a
   * value.
   */
  public boolean valueValid;

  private String funcName = null;
  private JTable owner = null;
  private ConfFile confFile = null;
  /**
   * When false, row positions index only the enabled parameters of funcName.
   */
  private boolean showAll = false;

  public xTableModel(JTable owner, ConfFile confFile, String funcName) {
    this.owner = owner;
    this.confFile = confFile;
    this.funcName = funcName;
  }

  public void setEditableCol(int editableCol) {
    this.editableCol = editableCol;
  }

  public void setFuncName(String funcName) {
    this.funcName = funcName;
  }

  public void setShowAll(boolean showAll) {
    this.showAll = showAll;
  }

  /**
   * 按照数据类型返回列
   * @param columnIndex int
   * @return Class
   */
  public Class getColumnClass(int columnIndex) {
    if (columnIndex == 4) {
      // Declaring Boolean makes JTable render and edit the enabled column with its default
      // check-box renderer and editor.
      return java.lang.Boolean.class;
    } else {
      return super.getColumnClass(columnIndex);
    }
  }

  /**
   * 检测单元格是否可以被编辑
   * @param rowIndex int
   * @param columnIndex int，4总可以编辑，可编辑列视参数而定，其余不可以编辑
   * @return boolean
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    if (columnIndex == 4) {
      // The enabled flag can always be toggled, even for rows that isChangeable protects.
      return true;
    }
    else if (columnIndex == this.editableCol && isChangeable(rowIndex))
      return true;
    return false;
  }

  /**
   * 返回指定单元格的值
   * @param rowIndex int
   * @param columnIndex int，0：参数名称 1：参数值 2：默认值 3：注释 4：是否生效
   * @return Object
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object result = null;
    ParameterState paraState;
    try {
      paraState = getParameterAtRow(rowIndex);
    } catch (Exception ex) {
      // A failure to fetch the row is rethrown as an unchecked Error.
      throw new Error(ex);
    }
    switch (columnIndex) {
      case 0:
        result = paraState.getName();
        break;
      case 1:
        result = paraState.getValue();
        break;
      case 2:
        result = paraState.getParaProperty().getDefVal();
        break;
      case 3:
        result = paraState.getParaProperty().getComment();
        break;
      case 4:
        result = paraState.isEnable() ? Boolean.TRUE : Boolean.FALSE;
        break;
      default:
        throw new Error(UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_0"));
    }
    return result;
  }


  /**
   * 返回列的数量
   * @return int
   */
  public int getColumnCount() {
    // Must match the cases handled in getValueAt and getColumnName, which throw an Error for any
    // other index.
    return 5;
  }

  /**
   * 返回行数
   * @return int
   */
  public int getRowCount() {
    int count = 0;
    // Uses the same all-or-enabled choice as getParameterAtRow, so every index below the count can
    // be fetched.
    if (this.showAll) {
      count = this.confFile.getParameterStateByFuncName(funcName).size();
    } else {
      count = this.confFile.getEnableParameterStateByFuncName(funcName).size();
    }
    return count;
  }

  /**
   * 获取指定列的列名
   * @param column int
   * @return String 列名
   */
  public String getColumnName(int column) {
    String result = null;
    switch (column) {
      case 0:
        result = UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_1");
        break;
      case 1:
        result = UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_2");
        break;
      case 2:
        result = UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_3");
        break;
      case 3:
        result = UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_4");
        break;
      case 4:
        result = UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_5");
        break;
      default:
        throw new Error(UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_6") + column);
    }
    return result;
  }

  /**
   * 根据行号返回ParameterState类型的变量
   * @param row int
   * @return ParameterState 指定行的ParameterState变量
   * @throws Exception
   */
  public ParameterState getParameterAtRow(int row) throws Exception {
    ParameterState paraState = null;
    if (this.showAll) {
      // row is a position within funcName's parameters, either all of them or only the enabled
      // ones.
      paraState = this.confFile.getParameterStateByPos(this.funcName, row);
    } else {
      paraState = this.confFile.getEnableParameterStateByPos(this.funcName, row);
    }
    return paraState;
  }

  public TreeMap getAllParameter() {
    return this.confFile.getParameterStateByFuncName(this.funcName);
  }

  public TreeMap getAllEnableParameter() {
    return this.confFile.getEnableParameterStateByFuncName(this.funcName);
  }

  /**
   * 设置指定单元格的值
   * @param aValue Object，参数值或是否生效的值
   * @param rowIndex int，行号
   * @param columnIndex int，1：参数值 4：是否生效，其余列不做修改
   */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    ParameterState paraState = null;
    try {
      paraState = getParameterAtRow(rowIndex);
    } catch (Exception ex) {
      // The row cannot be fetched, so the dialog shows its index and the cause and nothing is
      // changed.
      JOptionPane.showMessageDialog(null,
                                    UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_7")
                                    + rowIndex + UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_8")
                                    +
                                    ex.getLocalizedMessage(),
                                    UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_9"),
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    switch (columnIndex) {
      case 1:
        try {
          // A rejected value shows a warning and clears valueValid, but the row update below still
          // fires, so the current value is redrawn.
          paraState.setValue(aValue.toString());
        } catch (Exception ex) {
          valueValid = false;
          JOptionPane.showMessageDialog(null,
                                        UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_10") +
                                        paraState.getName() + UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_11") +
                                        ex.getLocalizedMessage(),
                                        UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_12"),
                                        JOptionPane.WARNING_MESSAGE);
        }
        break;
      case 4:
        // The cast relies on column 4 being declared Boolean, so its editor supplies a Boolean.
        paraState.setEnable( ( (Boolean) aValue).booleanValue());
        break;
    }
    // Fired for every column index, including ones the switch ignores.
    fireTableRowsUpdated(rowIndex, rowIndex);
    this.owner.repaint();
  }

  /**
   * 设置指定行的参数值
   * @param aValue Object，参数值
   * @param rowIndex int，行号
   * @return boolean true-设置成功
   */
  public boolean setValueAt(Object aValue, int rowIndex) {
    // Works like column 1 of the three-argument setValueAt, but reports failure through its return
    // value. On failure it leaves valueValid untouched and fires no update.
    ParameterState paraState = null;
    try {
      paraState = getParameterAtRow(rowIndex);
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(null,
                                    UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_7")
                                    + rowIndex + UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_8")
                                    +
                                    ex.getLocalizedMessage(),
                                    UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_9"),
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    try {
      paraState.setValue(aValue.toString());
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(null,
                                    UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_10") +
                                    paraState.getName() + UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_11") +
                                    ex.getLocalizedMessage(),
                                    UniverLanguage.getString("CONFIGWIZZARD_XTABLEMODEL_12"),
                                    JOptionPane.WARNING_MESSAGE);
      return false;
    }
    fireTableRowsUpdated(rowIndex, rowIndex);
    this.owner.repaint();
    return true;
  }

  /**
   * 返回rowIndex指定的参数值是否允许修改
   * @param rowIndex int
   * @return boolean true-可以修改
   */
  public boolean isChangeable(int rowIndex) {
    // Reads the name through getValueAt, so a row that cannot be fetched raises an Error here.
    String paraName = (String) getValueAt(rowIndex, 0);
    // These four names are fixed as read-only. For example, a row named "TIMEZONE" returns false,
    // and isCellEditable then refuses its value column.
    if (paraName.equals("CLIENT_ENCODING") ||
        paraName.equals("DATESTYLE") ||
        paraName.equals("LC_TIME") ||
        paraName.equals("TIMEZONE")) {
      return false;
    } else {
      return true;
    }
  }

  public String getFuncName() {
    return this.funcName;
  }

  public boolean isShowAll() {
    return this.showAll;
  }
}
