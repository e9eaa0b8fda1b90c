/*
 * Builds a Swing panel that edits the configuration parameters selected by funcName in a table
 * backed by xTableModel over MainFrame.confFile, with a search bar, show-all and output-all check
 * boxes, a defaults button and a memory-based tuning button below the table. The table must be
 * built before the button pane, because the button pane attaches a listener to it. Double-clicking
 * a row stores its index in the shared row field and opens a modal detail dialog. That dialog's OK
 * action writes the edited value back into column 1 of that row. Enabling or disabling every
 * parameter is applied to the model's rows and to the matching entries of MainFrame.confFileBAK.
 */
package com.fenvevo.sysviewer;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.configwizzard.MainFrame;
import com.fenvevo.configwizzard.ParameterState;
import com.fenvevo.configwizzard.WalletPWD;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

public class ConfigPanel extends JPanel {

    /**
     * Model column the search scans: 0 when the first combo entry is selected, 3 when the second
     * is; column 3 is the wide 340-pixel column.
     */
    private int searchCol;
    private JComboBox searchColCombobox= new JComboBox();
	private static final Font font = new Font("Dialog", Font.PLAIN, 12);

	private Frame parentComponent = null;
	private JSysViewerTable optionsTable = null;
	private xTableModel optionsModel = null;
	private JDialog optionInfoDlg = null;
	private JTextField funcNameJText = null;
	private JTextField opnName = null;
	private JTextField opnValue = null;
	private JTextField opnDefValue = null;
	private JTextField typeValue = null;
	private JTextField minValue = null;
	private JTextField maxValue = null;
	/**
	 * Created once in init and attached to opnValue only while the detail dialog shows a parameter
	 * named KEYSTORE_PASS.
	 */
	private FocusListener walletFocusListener=null;

	private JTextArea opnDesp = null;
	JCheckBox showAllCheckBox = new JCheckBox(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_2"));
	JCheckBox outputAllCheckBox = new JCheckBox(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_3"));
	/**
	 * Model row shown in the detail dialog; stays -1 until the first double-click and is read by
	 * the dialog's OK action.
	 */
	int row = -1;

	private String funcName = null;
	
	/**
	 * Exceptions from init are only printed, so a failure can leave the panel partly built with
	 * some fields still null.
	 */
	public ConfigPanel(Frame parentcomp,String funcName) {
		try {
			parentComponent = parentcomp;
			this.funcName = funcName;		
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获得参数配置编辑表的对象
	 * 
	 * @return
	 */
	public JSysViewerTable getTable() {
		return optionsTable;
	}

	/**
	 * 获得表模型对象
	 * 
	 * @return
	 */
	public xTableModel getModel() {
		return optionsModel;
	}

	/**
	 * 初始化配置参数编辑面板
	 * 
	 * @throws Exception
	 */
	private void init() throws Exception {
		// Must run before createBtnPane, which calls getTable() to add a property listener;
		// reversing the two calls would leave optionsTable null there.
		JPanel optionPanel = createOptionsPane();
		
		JPanel buttonPanel = createBtnPane();

		this.setLayout(new BorderLayout());
		this.add(optionPanel, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);
		//wallet management dialog for the KEYSTORE_PASS value field
		walletFocusListener = new FocusAdapter() {
			// Runs each time opnValue gains focus while attached. The typed text is never used;
			// the field only receives the wallet dialog's cryptoText, and only when addSuccess is
			// set.
			public void focusGained(FocusEvent e) {
				WalletPWD wPWD=new WalletPWD(null);
				wPWD.setVisible(true);
				if (wPWD.addSuccess)
					opnValue.setText(wPWD.cryptoText);
				//将焦点移到说明区域
				opnDesp.setFocusable(true);
				// Focus leaves opnValue after the dialog closes, so returning to the field is
				// needed to fire focusGained again.
				opnDesp.requestFocus();
			}
		};
		
	}

	/**
	 * 停止正在编辑的单元格
	 */
	public void stopEditing() {
		// Commits any in-progress cell edit to the model, unlike cancelEditing, which the defaults
		// button uses to discard it.
		this.optionsTable.stopEditing();
	}

	/**
	 * @return 创建包括选择按钮、校验按钮等相关控件的面板
	 */
	private JPanel createBtnPane() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setPreferredSize(new Dimension(600, 60));
		buttonPanel.setLayout(new GridBagLayout());
		searchColCombobox.addItem(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_4"));
		searchColCombobox.addItem(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_5"));
		// Matches the first combo entry, which addItem selects automatically, so the initial
		// search column agrees with the combo.
		searchCol=0;
		searchColCombobox.setPreferredSize(new Dimension(150, 22));
		searchColCombobox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Compares the selected item's text with the localized label, so the two entries
				// must keep distinct strings for column 3 to be chosen.
				if (searchColCombobox.getSelectedItem().toString().equals(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_5")))
					searchCol=3;
				else
					searchCol=0;
			}
		});
		showAllCheckBox.setPreferredSize(new Dimension(110, 22));
		showAllCheckBox.setFont(font);
		// Both branches do the same work apart from the flag and the error title key; the check
		// box is re-synced because the row count changes when the filter changes.
		showAllCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					try {
						setShowAll(true);
						updateOutputAllCheckBox();
					} catch (Exception ex) {
						ex.printStackTrace();
						javax.swing.JOptionPane.showMessageDialog(null, ex.getLocalizedMessage(), UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_7"), JOptionPane.ERROR_MESSAGE);
					}
				} else {
					try {
						setShowAll(false);
						updateOutputAllCheckBox();
					} catch (Exception ex) {
						ex.printStackTrace();
						javax.swing.JOptionPane.showMessageDialog(null, ex.getLocalizedMessage(), UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_8"), JOptionPane.ERROR_MESSAGE);
					}

				}
			}

		});
		outputAllCheckBox.setFont(font);
		outputAllCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// After all rows are enabled the box disables itself, so the user cannot uncheck
				// it directly. It only becomes enabled again when updateOutputAllCheckBox clears
				// it because some row is disabled. When that method checks it, this listener runs
				// and re-enables every row, which are already all enabled.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					try {
						outputAllParam(true);
						outputAllCheckBox.setEnabled(false);
					} catch (Exception ex) {
						ex.printStackTrace();
						javax.swing.JOptionPane.showMessageDialog(null, ex.getLocalizedMessage(), UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_9"), JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					try {
						outputAllCheckBox.setEnabled(true);
					} catch (Exception ex) {
						ex.printStackTrace();
						javax.swing.JOptionPane.showMessageDialog(null, ex.getLocalizedMessage(), UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_10"), JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});
		// Any property change on the table, such as a model or selection-related property,
		// re-evaluates whether every visible row is enabled.
		getTable().addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				updateOutputAllCheckBox();
			}
		});
		JButton defaultsButton = new JButton(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_11"));
		defaultsButton.setPreferredSize(new Dimension(120, 22));
		defaultsButton.setFont(font);
		defaultsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Discards an open cell edit first, so a half-typed value is not committed over
				// the restored defaults.
				optionsTable.cancelEditing();
				try {
					setTableModelWithDefault();
				} catch (Exception ex) {
					ex.printStackTrace();
					javax.swing.JOptionPane.showMessageDialog(null, ex.getLocalizedMessage(), UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_12"), JOptionPane.ERROR_MESSAGE);
				}

			}
		});
		JPanel checkBoxPanel = new JPanel();
		checkBoxPanel.setLayout(new GridBagLayout());
		checkBoxPanel.setPreferredSize(new Dimension(600, 25));
		checkBoxPanel.add(showAllCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		checkBoxPanel.add(outputAllCheckBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		JButton optimizeButton = new JButton(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_CHECKANDOPTIMIZE"));
		optimizeButton.setPreferredSize(new Dimension(120, 22));
		optimizeButton.setFont(font);
		// 根据内存大小调整缓冲区页数、binlog缓存和最大连接数
		optimizeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Buffer pages are MEMORY_SIZE divided by 16, floored at 8192. For example, 262144
				// gives 16384, while 65536 gives 4096 and is raised to 8192.
				int bufferPages = Math.round(MainFrame.MEMORY_SIZE / 2 / 8);
				if (bufferPages < 8192) {
					bufferPages = 8192;
				}
				String bufferPagesValue = Integer.toString(bufferPages);
				MainFrame.getFreeMemorySize();
				// Binlog cache is a tenth of FREE_MEMORY_SIZE, rounded; for example, 1000000 gives
				// 100000.
				String binlogCacheSize = String.valueOf(Math.round(MainFrame.FREE_MEMORY_SIZE * 0.1));
				try {
					MainFrame.confFile.setParamValue("STORAGE_ACCESS_CONFIG", "BUF_DATA_BUFFER_PAGES", bufferPagesValue);
					MainFrame.confFile.setParamValue("BINLOG_CONFIG", "BINLOG_CACHE_SIZE", binlogCacheSize);
					// Connections are FREE_MEMORY_SIZE/1024/10 capped at the parameter's
					// configured maximum. With 2048000 free and a maximum of 1000, 2000/10 gives
					// 200, so 200 is written. If the maximum fails to parse, the two earlier
					// writes stay and MAX_CONNECTIONS is unchanged.
					int freeMemory = MainFrame.FREE_MEMORY_SIZE / 1024;
					int maxConnections = Integer.parseInt(MainFrame.confFile.getmaxValueByParamname("MAX_CONNECTIONS", "NETWORK_CONFIG"));
					String connections = String.valueOf(freeMemory / 10 > maxConnections ? maxConnections : freeMemory / 10);
					MainFrame.confFile.setParamValue("NETWORK_CONFIG", "MAX_CONNECTIONS", connections);
					// The values are written to confFile directly rather than through the model,
					// so only a repaint is issued to show them.
					optionsTable.repaint();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		checkBoxPanel.add(optimizeButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0,3), 0, 0));
		checkBoxPanel.add(defaultsButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		JPanel searchPanel = new JPanel();
		searchPanel.setLayout(new BorderLayout());
		final JTextField textField = new JTextField();
		textField.setPreferredSize(new Dimension(200, 22));
		searchPanel.add(textField, BorderLayout.CENTER);
		JButton searchbutton = new JButton(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_13"));
		searchbutton.setPreferredSize(new Dimension(80, 22));
		searchbutton.setFont(font);
		ActionListener searchActionlistener=new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Commits any pending edit so the search sees current cell values.
				optionsTable.stopEditing();
				// Upper-casing both the query and each cell makes the substring match
				// case-insensitive; a blank query does nothing.
				String temp=textField.getText().trim().toUpperCase();
				if(temp.equalsIgnoreCase(""))
					return;
				textField.selectAll();
				int selectedrow = optionsTable.getSelectedRow();// 获得表格选择的行
				int rowCount = optionsTable.getRowCount();
				int scannedRowNum=rowCount;
				boolean found = false;
				// With no selection the scan starts at row 0 and stops at the first match.
				if (selectedrow == -1) {
					for (int i = 0; i < rowCount; i++) {
						String pName = (String) optionsTable.getValueAt(i, searchCol);
						if (pName.toUpperCase().indexOf(temp) != -1) {
							found = true;
							selectedrow = i;
							break;
						}
					}
				} else {
					// With a selection the scan starts after it and wraps to row 0, checking
					// rowCount rows so the selected row itself is tested last. For example, with 5
					// rows and row 2 selected, the order is 3, 4, 0, 1, 2.
					for (selectedrow++; scannedRowNum > 0; selectedrow++, scannedRowNum--) {
						if (selectedrow < rowCount) {
							String pName = (String) optionsTable.getValueAt(selectedrow, searchCol);
							if (pName.toUpperCase().indexOf(temp) != -1) {
								found = true;
								break;
							}
						} else {
							// On passing the end, the index is reset to 0 and that row is checked
							// in the same pass; the loop increment then continues from 1.
							selectedrow = 0;
							String pName = (String) optionsTable.getValueAt(selectedrow, searchCol);
							if (pName.toUpperCase().indexOf(temp) != -1) {
								found = true;
								break;
							}
						}
					}
				}
				if (found) {
					optionsTable.getSelectionModel().setSelectionInterval(selectedrow, selectedrow);
					// Scrolls by assuming a fixed row height, so row n starts at n times
					// getRowHeight.
					optionsTable.scrollRectToVisible(new Rectangle(0, optionsTable.getRowHeight() * selectedrow, 0, optionsTable.getRowHeight()));
				} else {
					// The message names the searched column, using the label for column 0 or for
					// column 3, and quotes the trimmed query as typed, not upper-cased.
					JOptionPane.showMessageDialog(ConfigPanel.this, UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_15")
							+ ((searchCol == 0) ? UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_16"):UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_17"))+UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_18")+ textField.getText().trim()+ "\"", UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_20"), JOptionPane.INFORMATION_MESSAGE);
				}
			}
		};
		searchbutton.addActionListener(searchActionlistener);
		// Pressing Enter in the text field runs the same search as the button.
		textField.addActionListener(searchActionlistener);
		searchPanel.add(searchbutton, BorderLayout.EAST);
		searchPanel.add(searchColCombobox, BorderLayout.WEST);
		// Grid rows put the search bar on top (gridy 0) and the check boxes and buttons below
		// (gridy 1), whatever the order of adding.
		buttonPanel.add(checkBoxPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		buttonPanel.add(searchPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 0, 0));
		return buttonPanel;
	}

	/**
	 * Sets pvalue on every row whose column-0 name contains pname as a case-sensitive substring,
	 * so "PORT" also hits any longer name containing it. Returns the result of the last matching
	 * setValueAt, or false when no row matches.
	 */
	public boolean setPropertyValue(String pname,String pvalue) {
		boolean ret=false;
		int rowCount = optionsTable.getRowCount();
		for (int i=0; i<rowCount;i++) {
			String pName = (String) optionsTable.getValueAt(i, 0);
			if (pName.indexOf(pname)!=-1) {
				ret=optionsTable.setValueAt(pvalue, i);
			}
		}
		return ret;
	}
	/**
	 * 创建管理面板
	 * 
	 * @return
	 */
	private JPanel createOptionsPane() {
		optionsTable = new JSysViewerTable();
		// The model reads and writes MainFrame.confFile for funcName; the table is passed in so
		// the model can refer back to it.
		optionsModel = new xTableModel(optionsTable,MainFrame.confFile,funcName);
		optionsTable.setFont(font);
		// Columns are not generated from the model, so the five added below are the only ones
		// shown; they map model columns 0 to 4 and must be added after setModel.
		optionsTable.setAutoCreateColumnsFromModel(false);
		optionsTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		optionsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		optionsTable.setRowSelectionAllowed(true);
		optionsTable.setColumnSelectionAllowed(false);
		optionsTable.setModel(optionsModel);
		optionsTable.addColumn(new TableColumn(0, 160, null, null));
		optionsTable.addColumn(new TableColumn(1, 60, null, null));
		optionsTable.addColumn(new TableColumn(2, 60, null, null));
		optionsTable.addColumn(new TableColumn(3, 340, null, null));
		optionsTable.addColumn(new TableColumn(4, 100, null, null));
		optionsTable.addMouseListener(new OptionsTableListener());
		JScrollPane optionsScrollPane = new JScrollPane(optionsTable);
		JPanel mainPane = new JPanel();
		mainPane.setLayout(new BorderLayout());
		mainPane.add(optionsScrollPane, BorderLayout.CENTER);
		return mainPane;
	}

	/**
	 * 若做了修改则刷新数据模型以使编辑结果在表中显示
	 */
	public void updateTableModel() {
		// Needed after changes made outside the model, such as direct confFile writes, so the
		// table redraws every row.
		this.optionsModel.fireTableDataChanged();
	}

	/**
	 * 执行恢复默认功能 <br>
	 * 把参数配置编辑表中的值都恢复成默认值。
	 * 
	 * @throws Exception
	 */
	private void setTableModelWithDefault() throws Exception {
		// Resets the values in confFile for funcName, then fires a full data change so the table
		// rereads them.
		MainFrame.confFile.setDefaultValue(this.funcName);
		optionsModel.fireTableDataChanged();
	}

	/**
	 * Changing the filter changes which rows exist, so a full data change is fired rather than a
	 * cell update.
	 */
	public void setShowAll(boolean show) throws Exception {
		this.optionsModel.setShowAll(show);
		this.optionsModel.fireTableDataChanged();
	}

	/**
	 * 输出全部参数
	 * 
	 * @throws Exception
	 */
	public void outputAllParam(boolean enable) throws Exception {
		// All row objects are collected before any is changed, and the array length fixes how many
		// positions are updated in the backup file too.
		ParameterState[] params = new ParameterState[this.optionsModel
				.getRowCount()];
		for (int i = 0; i < params.length; i++) {
			params[i] = this.optionsModel.getParameterAtRow(i);
		}

		for (int i = 0; i < params.length; i++) {
			params[i].setEnable(enable);
		}
		optionsModel.fireTableDataChanged();
		
		ParameterState[] pss=new ParameterState[params.length];
		for (int i = 0; i < pss.length; i++) {
			// Chooses the same lookup as the model's filter, all parameters or only enabled ones,
			// so position i in confFileBAK matches row i of the table.
			if (optionsModel.isShowAll())
				pss[i]=MainFrame.confFileBAK.getParameterStateByPos(funcName, i);
			else 
				pss[i]=MainFrame.confFileBAK.getEnableParameterStateByPos(funcName, i);
		}
			
		for (int i = 0; i < pss.length; i++) {
			pss[i].setEnable(enable);
		}
	}

	/**
	 * Checks the box when the enabled parameters number at least the visible rows. Setting it
	 * fires the item listener, which calls outputAllParam(true) when the box becomes checked.
	 */
	void updateOutputAllCheckBox() {
		if (this.optionsModel.getAllEnableParameter().size() >= this.optionsModel
				.getRowCount()) {
			this.outputAllCheckBox.setSelected(true);
		} else {
			this.outputAllCheckBox.setSelected(false);
		}
	}

	/**
	 * @return 创建参数详细信息对话框
	 */
	private JDialog createOptionInfoDlg() {
		// Modal, so setVisible(true) on it blocks the caller until it closes.
		JDialog dlg = new JDialog(parentComponent,UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_21"), true);
		dlg.setLocationRelativeTo(parentComponent);
		dlg.setSize(400, 400);
		dlg.setResizable(false);
		Point parentLoc = parentComponent.getLocation();
		Dimension parentSize = parentComponent.getSize();
		Dimension dlgSize = dlg.getSize();
		// Centers manually over the parent, replacing setLocationRelativeTo. With the parent at
		// (100,50) and sized 800x600, the 400x400 dialog lands at (300,150).
		dlg.setLocation(parentLoc.x + (parentSize.width - dlgSize.width) / 2,
				parentLoc.y + (parentSize.height - dlgSize.height) / 2);
		JPanel pane = (JPanel) dlg.getContentPane();
		pane.setBorder(new EmptyBorder(5, 5, 5, 5));
		pane.setLayout(new GridBagLayout());
		JLabel funcNameLab = new JLabel(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_22"));
		funcNameLab.setFont(font);
		JLabel opnNameLab = new JLabel(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_23"));
		opnNameLab.setFont(font);
		
		JLabel opnTypeLab = new JLabel(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_24"));
		opnTypeLab.setFont(font);
		JLabel opnMinValueLab = new JLabel(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_25"));
		opnMinValueLab.setFont(font);
		JLabel opnMaxValueLab = new JLabel(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_26"));
		opnMaxValueLab.setFont(font);
		JLabel opnValueLab = new JLabel(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_27"));
		opnValueLab.setFont(font);
		JLabel opnDefValueLab = new JLabel(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_28"));
		opnDefValueLab.setFont(font);
		JLabel opnDespLab = new JLabel(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_29"));
		opnDespLab.setFont(font);
		funcNameJText = new JTextField();
		funcNameJText.setFont(font);
		funcNameJText.setPreferredSize(new Dimension(300, 22));
		funcNameJText.setEditable(false);
		opnName = new JTextField();
		opnName.setFont(font);
		opnName.setPreferredSize(new Dimension(300, 22));
		opnName.setEditable(false);
		typeValue = new JTextField();
		typeValue.setFont(font);
		typeValue.setPreferredSize(new Dimension(300, 22));
		typeValue.setEditable(false);
		minValue = new JTextField();
		minValue.setFont(font);
		minValue.setPreferredSize(new Dimension(300, 22));
		minValue.setEditable(false);
		maxValue = new JTextField();
		maxValue.setFont(font);
		maxValue.setPreferredSize(new Dimension(300, 22));
		maxValue.setEditable(false);
		opnValue = new JTextField();
		opnValue.setFont(font);
		// Left editable here; the mouse listener sets editability per row from isChangeable.
		opnValue.setPreferredSize(new Dimension(300, 22));
 
		opnDefValue = new JTextField();
		opnDefValue.setFont(font);
		opnDefValue.setPreferredSize(new Dimension(300, 22));
		opnDefValue.setEditable(false);
		opnDesp = new JTextArea();
		opnDesp.setFont(font);
		opnDesp.setLineWrap(true);
		opnDesp.setBorder(new EmptyBorder(0, 0, 0, 5));
		opnDesp.setEditable(false);
		JScrollPane opnDespScrollPane = new JScrollPane(opnDesp);
		opnDespScrollPane.setPreferredSize(new Dimension(300, 110));
		JButton okButton = new JButton(UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_30"));
		okButton.setFont(font);
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Writes the field text into model column 1 of the shared row, even when the field
				// was read-only and so unchanged. Closing the window any other way writes nothing.
				optionsModel.setValueAt(opnValue.getText(), row, 1);
				optionInfoDlg.setVisible(false);
			}
		};
		okButton.addActionListener(listener);
		// Enter anywhere in the dialog window acts as OK.
		okButton.registerKeyboardAction(listener, KeyStroke.getKeyStroke(
						KeyEvent.VK_ENTER, 0),
						JComponent.WHEN_IN_FOCUSED_WINDOW);
		pane.add(funcNameLab, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		pane.add(funcNameJText, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
				new Insets(0, 0, 5, 0), 0, 0));
		pane.add(opnNameLab, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		pane.add(opnName, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0),	0, 0));
		pane.add(opnValueLab, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		pane.add(opnValue, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,new Insets(0, 0, 5, 0), 0, 0));
		pane.add(opnDefValueLab, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		pane.add(opnDefValue, new GridBagConstraints(1,3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		pane.add(opnTypeLab, new GridBagConstraints(0,4, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		pane.add(typeValue, new GridBagConstraints(1,4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		pane.add(opnMinValueLab, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		pane.add(minValue, new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		pane.add(opnMaxValueLab, new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		pane.add(maxValue, new GridBagConstraints(1, 6, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		
		pane.add(opnDespLab, new GridBagConstraints(0, 7, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pane.add(opnDespScrollPane, new GridBagConstraints(0, 8, 2, 1, 1.0, 1.0,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		pane.add(okButton,new GridBagConstraints(0, 9, 2, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		return dlg;
	}

	/**
	 * 建立表格的事件监听方法
	 */
	private class OptionsTableListener extends MouseAdapter {

		/**
		 * Single clicks are ignored; only a double click on a valid row opens the details.
		 */
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				// Stored in the outer field because the dialog's OK listener reads it later.
				row = optionsTable.rowAtPoint(e.getPoint());
				if (row < 0 || row >= optionsTable.getRowCount()) {
					return;
				}
				if (optionInfoDlg == null) {
					optionInfoDlg = createOptionInfoDlg();
				}
				ParameterState para;
				try {
					para = optionsModel.getParameterAtRow(row);
					String pName=para.getName();
					opnName.setText(pName);
					// Removing first keeps walletFocusListener from being attached twice, and ties
					// the wallet dialog to the value field only for KEYSTORE_PASS.
					opnValue.removeFocusListener(walletFocusListener);
					if (pName.compareTo("KEYSTORE_PASS")==0) {
						//the value is entered through the wallet dialog
						opnValue.addFocusListener(walletFocusListener);
					} 
					funcNameJText.setText(para.getParaProperty().getFuctionName());
					typeValue.setText(para.getParaProperty().getType());
					minValue.setText(para.getParaProperty().getMinValue());
					maxValue.setText(para.getParaProperty().getMaxValue());
					
					opnValue.setText(para.getValue());
					opnDefValue.setText(para.getParaProperty().getDefVal());
					opnDesp.setText(para.getParaProperty().getComment());
					// The row's changeability decides whether the value can be typed.
					opnValue.setEditable(optionsModel.isChangeable(row));
				} catch (Exception ex) {
					// On failure the dialog is not shown and the previous row value stays in the
					// row field.
					JOptionPane.showMessageDialog(ConfigPanel.this, ex.getLocalizedMessage(), UniverLanguage.getString("CONFIGWIZZARD_CONFIGPANEL_21"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				// The dialog is modal, so this call blocks until it closes; disposing it and
				// dropping the reference makes the next double-click rebuild the dialog and all
				// its fields.
				optionInfoDlg.setVisible(true);
				optionInfoDlg.dispose();
				optionInfoDlg = null;
			}
		}
	}

}
