/*
 * A cell renderer that draws any cell with the table's font and foreground on the look-and-feel
 * label background, and shows the value's text as both the label and its tooltip.
 */
package com.fenvevo.sysviewer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 表格列渲染器
 */
public class TitleTableCellRenderer extends DefaultTableCellRenderer {

  /**
   *表格显示标题的绘制器. 它和普通的TableCellRenderer一样，
   * 就是把列的标题显示字体颜色和背景颜色改变.
   */
  public TitleTableCellRenderer() {
    // Opaque so that the label background set for each cell is actually painted.
    this.setOpaque(true);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column) {
    setForeground(table.getForeground());
    // The colours are the same whether or not the cell is selected or focused.
    setBackground(UIManager.getColor("Label.background"));
    setFont(table.getFont());
    setBorder(noFocusBorder);

    setValue(value);

    return this;
  }

  protected void setValue(Object value) {
    String tip = null;
    if (value instanceof String) {
      tip = (String) value;
    }
    else if (value != null) {
      tip = value.toString();
    }
    // A null value leaves both the text and the tooltip null, which clears any tooltip left over
    // from the previously rendered cell.
    setText(tip);
    setToolTipText(tip);
  }
}
