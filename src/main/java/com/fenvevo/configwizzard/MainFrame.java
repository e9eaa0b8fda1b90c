/*
 * Runs a Swing wizard that edits one database's configuration file and writes it back. The
 * constructor resolves the install path and reads physical memory, the database names in
 * admin/system.conf and the license connection count. It then builds one frame whose center panel
 * is swapped for each step while the bottom button row stays. Back and Next move currentStep from
 * database selection to the mode choice and then into one of three tab panes, all rebuilt by
 * jbInit around the static confFile and its unedited twin confFileBAK. OK writes confFile, may
 * mail the differences found by compareConfFile, and exits.
 */
package com.fenvevo.configwizzard;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverFileManager;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverLicenseProperty;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.db.Database;
import com.fenvevo.help.ContextHelp;
import com.fenvevo.help.OscarContextSetting;
import com.fenvevo.license.generator.JniLicenseFileR;
import com.fenvevo.sysviewer.ConfigPanel;
import com.fenvevo.sysviewer.xTableModel;
import com.fenvevo.util.db.OscarDbUtil;
import com.fenvevo.util.mail.CreateMail;
import com.fenvevo.util.mail.MailInfo;
import com.fenvevo.util.mail.SendMail;
import com.sun.management.OperatingSystemMXBean;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 * One frame serves every step: the step panes are built by the constructor or by jbInit and
 * swapped into centerPane, so widget fields keep their state while they are hidden.
 */
public class MainFrame extends JFrame{
	private static final Font font = new Font("Dialog", Font.PLAIN, 12);
	private static final Dimension btnDim = new Dimension(80, 25);
	/**
	 * Shared help context, initialised in the constructor and closed on every exit path (Exit,
	 * Escape, OK and window closing) before System.exit.
	 */
	private static ContextHelp contextHelp = OscarContextSetting.getOscarContextHelp();
	/**
	 * Command line arguments; the first, when present, is tried as the install path, and its
	 * presence also shortens the closing message of the OK action.
	 */
	private String[] progArgs = null;
	/**
	 * Static and set by getInstallPath; null when neither the argument nor
	 * LoginConnection.getInstallHomePath() names a directory, in which case getAllDBNames reads
	 * nothing.
	 */
	private static String installPath = null; 
	
	/**
	 * Holds centerPane in CENTER and controlPane in SOUTH; jbInit adds them again, which
	 * BorderLayout treats as a replacement of the same positions.
	 */
	private JPanel contentPane = null;
    private JPanel centerPane = null;
    private JPanel controlPane = null;
    
    /**
     * Created by createControlPane before any step pane is shown, because the show methods and the
     * tab model listeners enable and disable these buttons.
     */
    private JButton prevStepBtn = null;
    private JButton nextStepBtn = null;
    private JButton okBtn = null;
		
	/**
	 * Database selection page, shown only when several instances exist.
	 */
	JPanel defDbSetPane = new JPanel();
	
	/**
	 * The three tab panes are created here and again at the start of each jbInit, so choosing a
	 * database anew discards the earlier panes and their edits.
	 */
	JTabbedPane defaultTabPane = new JTabbedPane();
	
	JTabbedPane intelligentTabPane = new JTabbedPane();
	private JPanel pageBufferSizePane = null;
	private JPanel compatableSetPane = null;
	private JPanel performanceSetPane = null;
	private JPanel connectionSetPane = null;
	/**
	 * Filled from dbNamesList; jbInit loads the configuration of its selected item, even when the
	 * selection page was never shown.
	 */
	private JComboBox defDBComboBox;
	/**
	 * Text for BUF_DATA_BUFFER_PAGES and MAX_CONNECTIONS; copied into confFile by
	 * updateSysConfiger and refilled from it by updatePanelFields.
	 */
	private JTextField pageNumField = null;
	private JTextField maxConnectionField = null;
	
	/**
	 * Compatibility choices in one button group; their order maps to COMPATABLE_DBMS values 0 to 4
	 * in both directions.
	 */
	private JRadioButton oscarCFRdo = null;
	private JRadioButton oracleCFRdo = null;
	private JRadioButton mssqlCFRdo = null;
	private JRadioButton db2CFRdo = null;
	private JRadioButton allCFRdo = null;
	
	/**
	 * Performance presets in one group; the first keeps the current parameters, each of the other
	 * four overwrites a fixed set of values.
	 */
	private JRadioButton defaultPerformanceRdo = null;
	private JRadioButton cpuPerformanceRdo = null;
	private JRadioButton memoryPerformanceRdo = null;
	private JRadioButton ioPerformanceRdo = null;
	private JRadioButton performanceRdo = null;
	
	
	JTabbedPane advancedTabPane = new JTabbedPane();
	private JPanel selectTypePane = null;
	private JPanel picPane=null;
	/**
	 * The configuration being edited and a second copy read from the same file; the copy is never
	 * changed, so compareConfFile can list what the wizard altered. Both are static and replaced
	 * by each jbInit.
	 */
	public static ConfFile confFile = null;
	public static ConfFile confFileBAK = null;
	/**
	 * Name of the loaded database; empty until jbInit resolves one, and stepForward only leaves
	 * the selection step when it is non-empty.
	 */
	public String dbname="";
	public static ConfigPanel configPanel = null;
	public static xTableModel optionsModel = null;
	private JRadioButton defaultCFRdo = null;
	private JRadioButton intelligentCFRdo = null;
	private JRadioButton advancedCFRdo = null;
	/**
	 * Names read by getAllDBNames; null when none were found.
	 */
	private ArrayList dbNamesList = null;
	private boolean isMultiInstance = false;
	/**
	 * Parameter properties read from the language-specific template and passed to both ConfFile
	 * instances.
	 */
	private HashMap<String, ParameterProperty> paras;
	/* 	Wizard steps */
	private final int SELECT_DB = 0;
	private final int CONFIG_TYPE = 1;
	/**
	 * The mode steps are numbered apart from the two page steps; currentStep holds one of these
	 * five values and stepBack and stepForward dispatch on it.
	 */
	private final int DEFAULT_CONFIG = 100;
	private final int INTELLIGENT_CONFIG = 200;
	private final int ADVANCED_CONFIG = 300;
	/* Current configuration state */
	private int currentStep = SELECT_DB;
	
	/**
	 * Physical memory in KB once getMemorySize succeeds; if it fails, this initial value stays and
	 * still sizes the page-buffer limits.
	 */
	public static int MEMORY_SIZE = 2097152;
	public static int FREE_MEMORY_SIZE = 0;
	/**
	 * Set by createPageBufferSizePane to the suggested upper page count shown there; stays 0 when
	 * MEMORY_SIZE is 0.
	 */
	public static int MAX_BUF_DATA_BUFFER_PAGES = 0;
	/**
	 * Connection count from the license file, kept as text; the initial value remains when the
	 * file cannot be read. createConnectionSetPane parses it as an int.
	 */
	public static String LICENSE_NUMBER = "100";
	
	/**
	 * Order matters: the install path must be known before the database names and license are
	 * read, the combo box must exist before jbInit reads it, and controlPane must exist before any
	 * show method touches its buttons. Any exception is printed and rethrown, so main ends the
	 * process.
	 */
	public MainFrame(String[] progArgs) throws HeadlessException, Exception {
		this.progArgs = progArgs;
		// Lets processWindowEvent receive window events even though no WindowListener is added.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			contextHelp.initAppHelp("../doc/oscar.chm", "configwizzard");

			isMultiInstance = LoginConnection.isMultipleInstance();
			getInstallPath();
			
			// The memory probes cast to the com.sun.management bean; on a JVM without that
			// interface the cast or class loading fails, and both Exception and Error are caught
			// so the wizard still starts with the initial MEMORY_SIZE.
			try{
				getMemorySize();
				getFreeMemorySize();
			}catch(Exception ex){
				ex.printStackTrace();
			}catch(Error ex){
				ex.printStackTrace();
			}
			// Both readers use installPath, which getInstallPath has just set or cleared.
			getAllDBNames();
			getLicenseNumber();
			contentPane = (JPanel) this.getContentPane();
			contentPane.setLayout(new BorderLayout());
			this.setSize(new Dimension(650, 400));
			this.setIconImage(Toolkit.getDefaultToolkit().createImage(getClass().getResource("configwizzard.gif")));
			
			picPane = new JPanel();
			picPane.setPreferredSize(new Dimension(160, 350));
			picPane.setLayout(new BorderLayout());
			picPane.setBorder(new EmptyBorder(5, 5, 5, 5));
			picPane.add(new JLabel(new ImageIcon(getClass().getResource("leftPic.gif"))), BorderLayout.CENTER);
			
			centerPane = new JPanel();
			centerPane.setLayout(new BorderLayout());
			centerPane.setPreferredSize(new Dimension(600, 350));
			
			initDefDBSetMainPane();
			controlPane = createControlPane();
			
			contentPane.add(centerPane, BorderLayout.CENTER);
			contentPane.add(controlPane, BorderLayout.SOUTH);
			
			// With several instances the user picks a database first; otherwise jbInit loads the
			// first name in the combo box right away and the wizard starts at the mode choice.
			if (isMultiInstance) {
				currentStep = SELECT_DB;
				showSelectDBPanel();
			}
			else {
				currentStep = CONFIG_TYPE;
				jbInit();
				showConfigTypePane();
			}
		} catch(Exception exception) {
			exception.printStackTrace();
			throw exception;
		}
	}
	
	public static void main(String[] args) throws Exception {
		OscarContextSetting.useOscarLookAndFeel();
		try {
			new MainFrame(args).setVisible(true);
		} catch (Exception exception) {
			// The constructor has printed the trace and warned; no frame shows, so end here.
			System.exit(1);
		}
	}
	
	/**
	 * Loads the selected database's configuration and rebuilds all three mode panes. Called by the
	 * constructor or by stepForward at the selection step, both after createControlPane, which the
	 * tab model listeners need for nextStepBtn.
	 */
	private void jbInit() throws Exception{
		defaultTabPane=new JTabbedPane();
		intelligentTabPane=new JTabbedPane();
		advancedTabPane=new JTabbedPane();
		// The template is read before the database check, so paras is refreshed even when no
		// database is selected.
		ParameterTempletReader templetReader=new ParameterTempletReader();
		StringBuilder confTempPath=new StringBuilder();
		confTempPath.append(installPath).append(File.separator).append("admin").append(File.separator);
		Locale currentLocale=UniverLanguage.getLocale();
		if(Locale.SIMPLIFIED_CHINESE.equals(currentLocale))
			confTempPath.append("confTemp.xml");
		else
			confTempPath.append("confTemp-en.xml");
		
		paras=templetReader.parasPropertiesread(confTempPath.toString());	
		// With no database in the combo box an error is shown, confFile keeps its previous object
		// and dbname is unchanged, so from the initial state stepForward stays on the selection
		// page.
		if(defDBComboBox.getSelectedItem() == null){
			JOptionPane.showMessageDialog(this, UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_18"), UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_11"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		String selectedDBName = defDBComboBox.getSelectedItem().toString();
		Database database = OscarDbUtil.getDbByName(installPath, selectedDBName);
		// Two ConfFile objects read the same path; only confFile is edited, confFileBAK serves as
		// the baseline for compareConfFile.
		confFile=new ConfFile(database.getConfFilePath(),paras);
		confFileBAK=new ConfFile(database.getConfFilePath(),paras);
		dbname = database.getName();
		// The mode page is rebuilt too, so the default mode is preselected again after each
		// database change.
		initSelectTypePane();
		
		defaultTabPane.removeAll();
		// The default mode has a single tab, which is why showDefaultCFMainPane disables Next.
		defaultTabPane.add(createParameterConfigPanel(null), UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_10"));
		defaultTabPane.validate();
		defaultTabPane.repaint();

		intelligentTabPane.removeAll();
		// The model is installed before tabs are added: adding the first tab selects it through
		// this model while no tab was selected yet, and the null checks skip all work in that
		// case.
		intelligentTabPane.setModel(new DefaultSingleSelectionModel() {
			public void setSelectedIndex(int index) {
				JComponent previousSelectedPanel = (JComponent) intelligentTabPane.getSelectedComponent();

				// Leaving a form tab copies its fields into confFile first; if that throws, for
				// example on a non-numeric page count with a preset chosen, the error is shown and
				// the selection does not change.
				if(previousSelectedPanel != null && !(previousSelectedPanel instanceof ConfigPanel)) {

					try {
						updateSysConfiger();
					} catch (Exception e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(MainFrame.this, e.getLocalizedMessage(), UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_11"), JOptionPane.ERROR_MESSAGE);
						return;
					}
				}

				super.setSelectedIndex(index);

				JComponent currentSelectedPanel = (JComponent) intelligentTabPane.getSelectedComponent();

				// Entering the parameter table refreshes it from confFile and disables Next, since
				// it is the last tab; entering a form tab reloads its fields from confFile and
				// enables Next.
				if(previousSelectedPanel != null) {
					if (currentSelectedPanel instanceof ConfigPanel) {
						((ConfigPanel) currentSelectedPanel).updateTableModel();
						nextStepBtn.setEnabled(false);
					} else {
						updatePanelFields();
						nextStepBtn.setEnabled(true);
					}
				}
			}
		});
		
		// These indexes are relied on elsewhere: the OK action treats index 4 as the parameter tab
		// and checkIntelligentConfigOptions takes the last tab as the ConfigPanel.
		intelligentTabPane.add(pageBufferSizePane=createPageBufferSizePane(), UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_12"),0);
		intelligentTabPane.add(connectionSetPane=createConnectionSetPane(), UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_13"),1);
		intelligentTabPane.add(compatableSetPane=createCompatableSetPane(), UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_14"),2);
		intelligentTabPane.add(performanceSetPane=createPerformanceSetPane(), UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_15"),3);
		intelligentTabPane.add(createParameterConfigPanel(null), UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_16"),4);
		intelligentTabPane.validate();
		intelligentTabPane.repaint();
		
		advancedTabPane.removeAll();
		// Every tab of the advanced pane is a ConfigPanel, so each switch ends the edit in the old
		// table and refreshes the new one from confFile.
		advancedTabPane.setModel(new DefaultSingleSelectionModel(){
			public void setSelectedIndex(int index){
				JComponent preComp = (JComponent) advancedTabPane.getSelectedComponent();
				super.setSelectedIndex(index);
				// removeAll on a later rebuild selects -1; there is no new tab to refresh then.
				if(index==-1) return;
				
				JComponent cur = (JComponent) advancedTabPane.getSelectedComponent();
				if(preComp!=null){
				 	/* Finish any pending edit in the previous tab's table */
					((ConfigPanel)preComp).stopEditing();
					((ConfigPanel) cur).updateTableModel();
					// Next is disabled on the last tab, so stepForward never selects past the end.
					if(advancedTabPane.getSelectedIndex()==advancedTabPane.getTabCount()-1)
						nextStepBtn.setEnabled(false);
					else
						nextStepBtn.setEnabled(true);
				}
			}
		});
		
		// One tab per function name from confFile, titled with its description, followed by one
		// more ConfigPanel with a null name.
		Vector<String> funcNames=confFile.getAllFunc();
		for(int i=0;i<funcNames.size();i++){
			String funcName=funcNames.get(i);
			advancedTabPane.add(createParameterConfigPanel(funcName), confFile.getFunctionDesc(funcName));
		}
		advancedTabPane.add(createParameterConfigPanel(null), UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_17"));
		// Re-adding to the same BorderLayout positions replaces whatever was there, leaving the
		// layout as the constructor set it.
		contentPane.add(centerPane, BorderLayout.CENTER);
		contentPane.add(controlPane, BorderLayout.SOUTH);
	}
	
	/**
	 * Copies the four intelligent form tabs into confFile. Callers catch its exceptions: tab
	 * switching and OK show them and stop, stepBack ignores them.
	 */
	private void updateSysConfiger() throws Exception {
		// The page count is written as typed; the preset branches below parse it again.
		confFile.setParamValue("STORAGE_ACCESS_CONFIG", "BUF_DATA_BUFFER_PAGES", pageNumField.getText());
		
		// An empty connection field writes back the current table or default value, so the
		// parameter does not change.
		if("".equals(maxConnectionField.getText()))
			confFile.setParamValue("NETWORK_CONFIG", "MAX_CONNECTIONS", confFile.getValueInTableIfNullUseDefault("MAX_CONNECTIONS","NETWORK_CONFIG"));
		else
			confFile.setParamValue("NETWORK_CONFIG", "MAX_CONNECTIONS", maxConnectionField.getText());
		// Values 0 to 4 follow the order of the compatibility buttons, the same mapping
		// updatePanelFields reads back.
		if (oscarCFRdo.isSelected()){
			confFile.setParamValue("NETWORK_CONFIG", "COMPATABLE_DBMS", "0");
		}else if (oracleCFRdo.isSelected()){
			confFile.setParamValue("NETWORK_CONFIG", "COMPATABLE_DBMS", "1");
		}else if (mssqlCFRdo.isSelected()){
			confFile.setParamValue("NETWORK_CONFIG", "COMPATABLE_DBMS", "2");
		}else if (db2CFRdo.isSelected()){
			confFile.setParamValue("NETWORK_CONFIG", "COMPATABLE_DBMS", "3");
		}else if (allCFRdo.isSelected()){
			confFile.setParamValue("NETWORK_CONFIG", "COMPATABLE_DBMS", "4");
		}
		
		/* Check if the default performance configuration has been selected */
		if (!defaultPerformanceRdo.isSelected()){
			if (cpuPerformanceRdo.isSelected()){
				confFile.setParamValue("EXECUTE_CONFIG", "SORT_MEM", "8192");
				confFile.setParamValue("EXECUTE_CONFIG", "LOCK_TABLE_MIN_TUPLES", "512");
				confFile.setParamValue("EXECUTE_CONFIG", "LOCK_ROW_MAX_TUPLES", "256");
				confFile.setParamValue("EXECUTE_CONFIG", "PREPARED_CACHE_SIZE", "256");

				confFile.setParamValue("OPTIMISE_CONFIG", "EFFECTIVE_CACHE_SIZE", "1000");

				confFile.setParamValue("CURSOR_CONFIG", "MAX_CURSORS_PER_SESSION", "256");
				confFile.setParamValue("CURSOR_CONFIG", "MAX_CURSORS_TOTAL", "1024");

				confFile.setParamValue("OTHER_CONFIG", "ENABLE_SPC", "true");

				// BUF_SCAN_THRESHOLD is an eighth of the page count written at the top, e.g. 16384
				// pages give 2048; integer division drops the remainder, so 100 pages give 12. A
				// page count that is not an integer makes parseInt throw here.
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "BUF_SCAN_THRESHOLD",String.valueOf(Integer.parseInt(confFile.getValueInTableIfNullUseDefault("BUF_DATA_BUFFER_PAGES","STORAGE_ACCESS_CONFIG"))/8));
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOG_FLUSH_INTERVAL", "3000");
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOG_READ_BUFFER_PAGES", "1024");
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOG_WRITE_BUFFER_PAGES", "4096");
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOCK_TOTAL_LOCKS", "200000");
			}else if(memoryPerformanceRdo.isSelected()){
				// Unlike the other three presets, this one leaves EFFECTIVE_CACHE_SIZE at its
				// current value.
				confFile.setParamValue("EXECUTE_CONFIG", "SORT_MEM", "256");
				confFile.setParamValue("EXECUTE_CONFIG", "LOCK_TABLE_MIN_TUPLES", "512");
				confFile.setParamValue("EXECUTE_CONFIG", "LOCK_ROW_MAX_TUPLES", "256");
				confFile.setParamValue("EXECUTE_CONFIG", "PREPARED_CACHE_SIZE", "0");

				confFile.setParamValue("CURSOR_CONFIG", "MAX_CURSORS_PER_SESSION","256");
				confFile.setParamValue("CURSOR_CONFIG", "MAX_CURSORS_TOTAL", "1024");

				confFile.setParamValue("OTHER_CONFIG", "ENABLE_SPC", "false");

				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "BUF_SCAN_THRESHOLD",String.valueOf(Integer.parseInt(confFile.getValueInTableIfNullUseDefault("BUF_DATA_BUFFER_PAGES","STORAGE_ACCESS_CONFIG"))/8));
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOG_FLUSH_INTERVAL", "3000");
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOG_READ_BUFFER_PAGES", "256");
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOG_WRITE_BUFFER_PAGES", "512");
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOCK_TOTAL_LOCKS", "10000");
			}else if(ioPerformanceRdo.isSelected()){
				confFile.setParamValue("EXECUTE_CONFIG", "SORT_MEM", "4096");
				confFile.setParamValue("EXECUTE_CONFIG", "LOCK_TABLE_MIN_TUPLES","4096");
				confFile.setParamValue("EXECUTE_CONFIG", "LOCK_ROW_MAX_TUPLES", "1024");
				confFile.setParamValue("EXECUTE_CONFIG", "PREPARED_CACHE_SIZE", "0");

				confFile.setParamValue("OPTIMISE_CONFIG", "EFFECTIVE_CACHE_SIZE", "1000");

				confFile.setParamValue("CURSOR_CONFIG", "MAX_CURSORS_PER_SESSION", "1024");
				confFile.setParamValue("CURSOR_CONFIG", "MAX_CURSORS_TOTAL", "8192");

				confFile.setParamValue("OTHER_CONFIG", "ENABLE_SPC", "true");

				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "BUF_SCAN_THRESHOLD",String.valueOf(Integer.parseInt(confFile.getValueInTableIfNullUseDefault("BUF_DATA_BUFFER_PAGES","STORAGE_ACCESS_CONFIG"))/8));
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOG_FLUSH_INTERVAL", "10000");
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOG_READ_BUFFER_PAGES", "4096");
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOG_WRITE_BUFFER_PAGES","20480");
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOCK_TOTAL_LOCKS", "200000");
			}else if(performanceRdo.isSelected()){
				confFile.setParamValue("EXECUTE_CONFIG", "SORT_MEM", "8192");
				confFile.setParamValue("EXECUTE_CONFIG", "LOCK_TABLE_MIN_TUPLES","1024");
				confFile.setParamValue("EXECUTE_CONFIG", "LOCK_ROW_MAX_TUPLES", "256");
				confFile.setParamValue("EXECUTE_CONFIG", "PREPARED_CACHE_SIZE", "1024");

				confFile.setParamValue("OPTIMISE_CONFIG", "EFFECTIVE_CACHE_SIZE", "1000");

				confFile.setParamValue("CURSOR_CONFIG", "MAX_CURSORS_PER_SESSION", "1024");
				confFile.setParamValue("CURSOR_CONFIG", "MAX_CURSORS_TOTAL", "8192");

				confFile.setParamValue("OTHER_CONFIG", "ENABLE_SPC", "true");

				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "BUF_SCAN_THRESHOLD",String.valueOf(Integer.parseInt(confFile.getValueInTableIfNullUseDefault("BUF_DATA_BUFFER_PAGES","STORAGE_ACCESS_CONFIG"))/8));
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOG_FLUSH_INTERVAL", "5000");
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOG_READ_BUFFER_PAGES", "2048");
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOG_WRITE_BUFFER_PAGES","8192");
				confFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOCK_TOTAL_LOCKS", "100000");
			}
		}
	}
	
	/**
	 * Fills the form tabs from confFile, the reverse of updateSysConfiger. A COMPATABLE_DBMS value
	 * outside 0 to 4 leaves the buttons as they were; one that does not parse is printed after
	 * both text fields are already set. The performance buttons are not restored.
	 */
	private void updatePanelFields() {
		try {
			pageNumField.setText(confFile.getValueInTableIfNullUseDefault("BUF_DATA_BUFFER_PAGES","STORAGE_ACCESS_CONFIG"));
			maxConnectionField.setText(confFile.getValueInTableIfNullUseDefault("MAX_CONNECTIONS","NETWORK_CONFIG"));
			int compatdb = Integer.parseInt(confFile.getValueInTableIfNullUseDefault("COMPATABLE_DBMS","NETWORK_CONFIG"));
			if (compatdb == 0){
				oscarCFRdo.setSelected(true);
			}else if(compatdb == 1){
				oracleCFRdo.setSelected(true);
			}else if(compatdb == 2){
				mssqlCFRdo.setSelected(true);
			}else if(compatdb == 3){
				db2CFRdo.setSelected(true);
			}else if(compatdb == 4){
				allCFRdo.setSelected(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the license file under license in the install path through JniLicenseFileR and takes
	 * its connection property; a null result or any exception leaves LICENSE_NUMBER at its initial
	 * value.
	 */
	private void getLicenseNumber() {
		try {
			UniverLicenseProperty property = new UniverLicenseProperty();
			byte data[] = JniLicenseFileR.load(installPath + File.separator + "license" + File.separator + "oscar.license");
			if (data != null) {
				property.load(new ByteArrayInputStream(data));
				// A license without the connection key also yields the default string.
				LICENSE_NUMBER = property.getProperty("connection", "100");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores free physical memory in KB; the long is cast to int, which keeps the value exact only
	 * below 2^31 KB.
	 */
	public static void getFreeMemorySize() {
		OperatingSystemMXBean osmxb = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		FREE_MEMORY_SIZE = (int)(osmxb.getFreePhysicalMemorySize() / 1024);
	}
	
	/**
	 * Stores total physical memory in KB, e.g. 8589934592 bytes become 8388608. The cast needs the
	 * com.sun.management interface, which is why the constructor also catches Error.
	 */
	private static void getMemorySize() {
		OperatingSystemMXBean osmxb = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		MEMORY_SIZE = (int)(osmxb.getTotalPhysicalMemorySize() / 1024);
	}
	
	/**
	 * Builds the bottom row shared by all steps: a separator over Help, Back, Next and a panel
	 * holding OK and Exit. Back and Next only call stepBack and stepForward; their enabled state
	 * is set by the show methods and the tab models.
	 */
	private JPanel createControlPane() {
		JPanel rPanel = new JPanel();
		rPanel.setLayout(new GridBagLayout());
		rPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
		
		/*	Exit button */
		JButton exitBtn = new JButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_236"));
		exitBtn.setFont(font);
		exitBtn.setPreferredSize(btnDim);
		
		// Exit and Escape end the process without writing confFile.
		ActionListener exitAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				contextHelp.closeAppHelp();
				System.exit(0);
			}
		};
		
		exitBtn.addActionListener(exitAction);
		exitBtn.registerKeyboardAction(exitAction, KeyStroke.getKeyStroke(
				KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		/* Help button */
		JButton helpBtn = new JButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_237"));
		helpBtn.setFont(font);
		helpBtn.setPreferredSize(btnDim);
		// The help button stays hidden, while enableHelpKey still binds help to the root pane.
		helpBtn.setVisible(false);
		
		contextHelp.enableHelpKey(this.getRootPane(), "dbc");
		contextHelp.enableHelpOnButton(helpBtn, "dbc");
		
		prevStepBtn = new JButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_240"));
		prevStepBtn.setFont(font);
		prevStepBtn.setPreferredSize(btnDim);
		ActionListener prevStepAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stepBack();
			}
		};
		prevStepBtn.addActionListener(prevStepAction);
		prevStepBtn.setEnabled(false);
		
		nextStepBtn = new JButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_241"));
		nextStepBtn.setFont(font);
		nextStepBtn.setPreferredSize(btnDim);
		ActionListener nextStepAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stepForward();
			}
		};
		nextStepBtn.addActionListener(nextStepAction);
		
		okBtn = new JButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_242"));
		okBtn.setFont(font);
		okBtn.setPreferredSize(btnDim);
		ActionListener okAction = new ActionListener() {
			// Pending edits are committed first so the last typed value reaches confFile before it
			// is written. In intelligent mode, the form tabs are copied with updateSysConfiger,
			// whose error is shown and writes nothing, while tab 4 holds the parameter table.
			public void actionPerformed(ActionEvent e) {
				/* Finish any pending table edit */
				if(defaultCFRdo.isSelected()) {
					((ConfigPanel)defaultTabPane.getSelectedComponent()).stopEditing();
				} else if (intelligentCFRdo.isSelected()) {
					if(intelligentTabPane.getSelectedIndex()!=4) {// tab 4 is the Intelligent Mode's parameter tab
						try {
							updateSysConfiger();
						} catch (Exception e1) {
							JOptionPane.showMessageDialog(MainFrame.this, e1.getLocalizedMessage(), UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_11"), JOptionPane.ERROR_MESSAGE);
							return;
						}
					} else {
						((ConfigPanel)intelligentTabPane.getSelectedComponent()).stopEditing();
					}
				} else if(advancedCFRdo.isSelected()) {
					((ConfigPanel)advancedTabPane.getSelectedComponent()).stopEditing();
				}
				
				/* Commit the configurations */
				if (!UniverFileManager.isDirectory(installPath)) {
					JOptionPane.showMessageDialog(MainFrame.this, UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_243"),
							UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_244"), JOptionPane.WARNING_MESSAGE);
					return;
				}

				// The file is written before any mail is built, so a mail failure only shows a
				// warning and the new configuration stays written; a write failure shows a warning
				// and keeps the window open.
				try {
					confFile.write();
					if(LoginConnection.isMilitaryUse()){
						// Differences are taken against confFileBAK, the file as loaded by the
						// last jbInit; an empty result sends nothing.
						StringBuffer mailContent = compareConfFile(confFile, confFileBAK);
						if(!"".equals(mailContent.toString())){
							// The remark joins the loopback address, the database name and the
							// port from confFile with underscores.
							String remark="127.0.0.1" + "_" + dbname + "_" + confFile.getPort();
							MailInfo mailInfo = new CreateMail(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_315"),mailContent.toString()).getMailInfo(remark);
							// When CreateMail yields no MailInfo, nothing is sent.
							if(mailInfo!=null){
								try{
									new SendMail().send(mailInfo);
								}catch(Exception e1){
									JOptionPane.showMessageDialog(MainFrame.this,e1.getMessage(),UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_316"),JOptionPane.WARNING_MESSAGE);
								}
							}
						}
					}
				} catch (Exception exp) {
					JOptionPane.showMessageDialog(MainFrame.this, UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_245"),
							UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_246"), JOptionPane.WARNING_MESSAGE);
					return;
				}
				
				// The extra closing text is added only when the wizard was started without
				// arguments.
				JOptionPane.showMessageDialog(MainFrame.this, UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_247")
						+ ((progArgs != null && progArgs.length >= 1) ? "" : UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_249")),
						UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_250"), JOptionPane.INFORMATION_MESSAGE);
				contextHelp.closeAppHelp();
				System.exit(0);
			}
		};
		okBtn.addActionListener(okAction);
		okBtn.registerKeyboardAction(okAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		// OK stays disabled until one of the three mode panes is shown; Enter triggers it from
		// anywhere in the window.
		okBtn.setEnabled(false);
		
		JPanel eastPane = new JPanel();
		eastPane.setLayout(new BorderLayout());
		eastPane.add(okBtn, BorderLayout.CENTER);
		eastPane.add(exitBtn, BorderLayout.EAST);
		
		// Grid row 0 holds the separator across five columns; row 1 holds Help, Back, Next and the
		// OK and Exit panel, spaced by left insets.
		rPanel.add(new DialogSeparator(null, 0, new Dimension(580, 5)),
				new GridBagConstraints(0, 0, 5, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		rPanel.add(
				helpBtn,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 60, 3, 0), 0, 0));
		rPanel.add(
				prevStepBtn,
				new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 180, 3, 0), 0, 0));
		rPanel.add(
				nextStepBtn,
				new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 3, 0), 0, 0));

		rPanel.add(
				eastPane,
				new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 20, 3, 0), 0, 0));
		
		return rPanel;
	}
	
	/**
	 * Builds the mode choice page: three buttons in one group with the default mode preselected,
	 * each followed by a wrapped, read-only description, in rows 0 to 6. stepForward reads which
	 * button is selected.
	 */
	private void initSelectTypePane() {
		selectTypePane = new JPanel();
		selectTypePane.setPreferredSize(new Dimension(405, 335));
		selectTypePane.setBorder(new EmptyBorder(10, 0, 80, 0));
		selectTypePane.setLayout(new GridBagLayout());
		
		JTextArea typeAreaIII = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_251"));
		typeAreaIII.setOpaque(false);
		typeAreaIII.setLineWrap(true);
		typeAreaIII.setWrapStyleWord(true);
		typeAreaIII.setEditable(false);
		typeAreaIII.setFont(font);
		
		defaultCFRdo = new JRadioButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_252"));
		defaultCFRdo.setFont(font);
		defaultCFRdo.setSelected(true);
		
		JTextArea typeAreaI = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_253"));
		typeAreaI.setOpaque(false);
		typeAreaI.setLineWrap(true);
		typeAreaI.setWrapStyleWord(true);
		typeAreaI.setEditable(false);
		intelligentCFRdo = new JRadioButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_254"));
		intelligentCFRdo.setFont(font);
		intelligentCFRdo.setSelected(false);
		
		JTextArea typeAreaII = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_255"));
		typeAreaII.setOpaque(false);
		typeAreaII.setLineWrap(true);
		typeAreaII.setWrapStyleWord(true);
		typeAreaII.setEditable(false);
		advancedCFRdo = new JRadioButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_256"));
		advancedCFRdo.setFont(font);
		advancedCFRdo.setSelected(false);
		
		JTextArea typeAreaIIII = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_257"));
		typeAreaIIII.setOpaque(false);
		typeAreaIIII.setLineWrap(true);
		typeAreaIIII.setWrapStyleWord(true);
		typeAreaIIII.setEditable(false);
		
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(defaultCFRdo);
		btnGroup.add(intelligentCFRdo);
		btnGroup.add(advancedCFRdo);
		
		selectTypePane.add(typeAreaIII, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		selectTypePane.add(defaultCFRdo, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		selectTypePane.add(typeAreaI, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 5), 0, 0));
		selectTypePane.add(intelligentCFRdo, new GridBagConstraints(0, 3, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		selectTypePane.add(typeAreaII, new GridBagConstraints(0, 4, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 5), 0, 0));
		selectTypePane.add(advancedCFRdo, new GridBagConstraints(0, 5, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		selectTypePane.add(typeAreaIIII, new GridBagConstraints(0, 6, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 5), 0, 0));
	}
	
	/**
	 * Back is disabled because this is the first step; Next calls jbInit for the chosen database.
	 */
	private void showSelectDBPanel(){
		setTitle(UniverLanguage.getString("CONFIGWIZZARD_MAINFRAME_SELECTDB_TITLE"));
		centerPane.removeAll();
		centerPane.add(picPane, BorderLayout.WEST);
		centerPane.add(defDbSetPane, BorderLayout.CENTER);
		centerPane.validate();
		centerPane.repaint();
		
		prevStepBtn.setEnabled(false);
		nextStepBtn.setEnabled(true);
		okBtn.setEnabled(false);
	}
	
	/**
	 * Back is offered only with several instances, since otherwise there is no selection page to
	 * return to.
	 */
	private void showConfigTypePane() {
		setTitle(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_258"));
		centerPane.removeAll();
		centerPane.add(picPane, BorderLayout.WEST);
		centerPane.add(selectTypePane, BorderLayout.CENTER);
		centerPane.validate();
		centerPane.repaint();
		
		if (isMultiInstance)
			prevStepBtn.setEnabled(true);
		else 
			prevStepBtn.setEnabled(false);
		nextStepBtn.setEnabled(true);
		okBtn.setEnabled(false);
	}
	
	/**
	 * The default pane has one tab, so Next is off and OK is the only way forward.
	 */
	private void showDefaultCFMainPane() {
		setTitle(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_259"));
		centerPane.removeAll();
		centerPane.add(defaultTabPane, BorderLayout.CENTER);
		centerPane.validate();
		centerPane.repaint();
		
		nextStepBtn.setEnabled(false);
		prevStepBtn.setEnabled(true);
		okBtn.setEnabled(true);
	}
	
	private void showIntelligentCFMainPane() {
		setTitle(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_260"));
		centerPane.removeAll();
		// The forms are refreshed from confFile before showing, so they reflect the loaded file or
		// earlier edits. Next keeps the enabled state the mode page gave it.
		updatePanelFields();
		centerPane.add(intelligentTabPane, BorderLayout.CENTER);
		centerPane.validate();
		centerPane.repaint();
		
		prevStepBtn.setEnabled(true);
		okBtn.setEnabled(true);
	}
	
	/**
	 * Next keeps the state the mode page gave it; the tab model turns it off on the last tab.
	 */
	private void showAdvancedCFMainPane() {
		setTitle(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_261"));
		centerPane.removeAll();
		centerPane.add(advancedTabPane, BorderLayout.CENTER);
		centerPane.validate();
		centerPane.repaint();
		
		prevStepBtn.setEnabled(true);
		okBtn.setEnabled(true);
	}
		
	/**
	 * Builds the database selection page and fills its combo box, which jbInit needs even when
	 * this page is never shown.
	 */
	private void initDefDBSetMainPane(){
		defDbSetPane.setBorder(new EmptyBorder(0, 0, 260, 0));
		
		defDbSetPane.setLayout(new GridBagLayout());
		
		JLabel defDBLbl =new JLabel(UniverLanguage.getString("CONFIGWIZZARD_MAINFRAME_SELECTDB_LABEL"));
		defDBLbl.setFont(font);
		
		defDBComboBox = new JComboBox();
		defDBComboBox.setFont(font);
		defDBComboBox.setPreferredSize(new Dimension(300, 22));
		
	
		defDbSetPane.add(defDBLbl, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));	
		defDbSetPane.add(defDBComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), 0, 0));	
		updateDBNamesComboBox(true);
	}
	
	/**
	 * Builds the page-buffer tab. The suggested limit is MEMORY_SIZE/16 but not below 8192:
	 * 8388608 KB gives 524288, while 65536 KB gives 4096 and so 8192. With MEMORY_SIZE at 0
	 * another text is shown and MAX_BUF_DATA_BUFFER_PAGES keeps its value.
	 */
	private JPanel createPageBufferSizePane() {
		JPanel bufferPane = new JPanel();
		bufferPane.setPreferredSize(new Dimension(405, 335));
		bufferPane.setBorder(new EmptyBorder(10, 0, 180, 0));
		bufferPane.setLayout(new GridBagLayout());
		
		JLabel pageBufferLbl = new JLabel(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_262"));
		pageBufferLbl.setFont(font);
		JTextArea bufferDescriptionAre = new JTextArea();
		bufferDescriptionAre.setFont(font);
		bufferDescriptionAre.setOpaque(false);
		bufferDescriptionAre.setEditable(false);
		bufferDescriptionAre.setLineWrap(true);
		bufferDescriptionAre.setWrapStyleWord(true);
		if (MEMORY_SIZE == 0) {
			bufferDescriptionAre.setText(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_263"));
		} else {
			int maxbufsize = (MEMORY_SIZE/16 > 8192) ? (MEMORY_SIZE/16): 8192;
			bufferDescriptionAre.setText(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_264")+MEMORY_SIZE
				+ UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_265")+maxbufsize);
			MAX_BUF_DATA_BUFFER_PAGES = maxbufsize;
		}
		JLabel bufferLbl = new JLabel(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_266"));
		bufferLbl.setFont(font);
		pageNumField = new JTextField();
		pageNumField.setFont(font);
		// The field's document is given MEMORY_SIZE/16, without the 8192 floor used for the text
		// above.
		pageNumField.setDocument(new MaxDigitsDocument(MEMORY_SIZE/16));
		pageNumField.setPreferredSize(new Dimension(80, 22));
		
		JPanel bufferNumPane = new JPanel();
		bufferNumPane.setLayout(new BorderLayout());
		bufferNumPane.add(bufferLbl, BorderLayout.WEST);
		bufferNumPane.add(pageNumField, BorderLayout.CENTER);
		
		bufferPane.add(pageBufferLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 10, 0), 0, 0));
		bufferPane.add(bufferDescriptionAre, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 10, 0), 0, 0));
		bufferPane.add(bufferNumPane, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 10, 0), 0, 0));

		JPanel leftPane = new JPanel();
		leftPane.setPreferredSize(new Dimension(160, 300));
		leftPane.setLayout(new BorderLayout());
		leftPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		leftPane.add(new JLabel(new ImageIcon(getClass().getResource("memory.gif"))), BorderLayout.CENTER);
		
		JPanel bufferSetPane = new JPanel();
		bufferSetPane.setLayout(new BorderLayout());
		bufferSetPane.add(bufferPane, BorderLayout.CENTER);
		bufferSetPane.add(leftPane, BorderLayout.EAST);
		return bufferSetPane;
	}
	
	/**
	 * Builds the connection tab from LICENSE_NUMBER: the value "0" selects a separate explanatory
	 * text, any other value is shown in that text and in the field label.
	 */
	private JPanel createConnectionSetPane(){
		JPanel connectionPane = new JPanel();
		connectionPane.setPreferredSize(new Dimension(405, 335));
		connectionPane.setBorder(new EmptyBorder(10, 0, 100, 0));
		connectionPane.setLayout(new GridBagLayout());
		
		JTextArea connectionDescriptionAre = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_268"));
		connectionDescriptionAre.setFont(font);
		connectionDescriptionAre.setEditable(false);
		connectionDescriptionAre.setOpaque(false);
		connectionDescriptionAre.setLineWrap(true);
		connectionDescriptionAre.setWrapStyleWord(true);
		JLabel connectionNumIlluLbl = new JLabel();
		connectionNumIlluLbl.setFont(font);
		if (LICENSE_NUMBER.equals("0")) {
			connectionNumIlluLbl.setText(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_270"));
		} else {
		connectionNumIlluLbl.setText(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_271") + LICENSE_NUMBER);
		}
		
		JLabel connectionNumLbl = new JLabel(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_272") + LICENSE_NUMBER + UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_273"));
		connectionNumLbl.setFont(font);
		
		maxConnectionField = new JTextField();
		maxConnectionField.setFont(font);
		// LICENSE_NUMBER must parse as an int here; a non-numeric value throws out of jbInit,
		// which the constructor or stepForward then reports.
		maxConnectionField.setDocument(new MaxDigitsDocument(Integer.parseInt(LICENSE_NUMBER)));
		maxConnectionField.setPreferredSize(new Dimension(60, 22));
		
		JPanel connectionNumPane = new JPanel();
		connectionNumPane.setLayout(new BorderLayout());
		connectionNumPane.add(connectionNumLbl, BorderLayout.WEST);
		connectionNumPane.add(maxConnectionField, BorderLayout.CENTER);

		connectionPane.add(connectionDescriptionAre, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 10, 0), 0, 0));
		connectionPane.add(connectionNumIlluLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 10, 0), 0, 0));
		connectionPane.add(connectionNumPane, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 10, 0), 0, 0));
		JPanel leftPane = new JPanel();
		leftPane.setPreferredSize(new Dimension(160, 300));
		leftPane.setLayout(new BorderLayout());
		leftPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		leftPane.add(new JLabel(new ImageIcon(getClass().getResource(
				"connectionset.gif"))), BorderLayout.CENTER);
		JPanel connectionSetPane = new JPanel();
		connectionSetPane.setLayout(new BorderLayout());
		connectionSetPane.add(connectionPane, BorderLayout.CENTER);
		connectionSetPane.add(leftPane, BorderLayout.EAST);
		return connectionSetPane;
	}

	
	/**
	 * A null funcName is used for the last tab of each tab pane; non-null names come from
	 * confFile.getAllFunc(). The frame itself is passed to each ConfigPanel.
	 */
	private JPanel createParameterConfigPanel(String funcName){
		return new ConfigPanel(this, funcName);
	}
	
	/**
	 * Builds the compatibility tab: five buttons in one group, the first preselected, alternating
	 * with read-only descriptions in rows 0 to 10, with the image panel on the east side.
	 */
	private JPanel createCompatableSetPane(){
		JPanel compatablePane = new JPanel();
		compatablePane.setPreferredSize(new Dimension(405, 335));
		compatablePane.setBorder(new EmptyBorder(10, 0, 0, 0));
		compatablePane.setLayout(new GridBagLayout());
		
		JTextArea compatableOscarTxt = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_275"));
		compatableOscarTxt.setFont(font);
		compatableOscarTxt.setEditable(false);
		compatableOscarTxt.setOpaque(false);
		compatableOscarTxt.setLineWrap(true);
		compatableOscarTxt.setWrapStyleWord(true);
		
		oscarCFRdo = new JRadioButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_276"));
		oscarCFRdo.setFont(font);
		oscarCFRdo.setSelected(true);
		
		JTextArea compatableOracleTxt = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_277"));
		compatableOracleTxt.setEditable(false);
		compatableOracleTxt.setOpaque(false);
		compatableOracleTxt.setLineWrap(true);
		compatableOracleTxt.setWrapStyleWord(true);
		
		oracleCFRdo = new JRadioButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_278"));
		oracleCFRdo.setFont(font);
		oracleCFRdo.setSelected(false);
		
		JTextArea compatableMssqlTxt = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_279"));
		compatableMssqlTxt.setEditable(false);
		compatableMssqlTxt.setOpaque(false);
		compatableMssqlTxt.setLineWrap(true);
		compatableMssqlTxt.setWrapStyleWord(true);
		
		mssqlCFRdo = new JRadioButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_280"));
		mssqlCFRdo.setFont(font);
		mssqlCFRdo.setSelected(false);
		
		JTextArea compatableDb2Txt = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_281"));
		compatableDb2Txt.setEditable(false);
		compatableDb2Txt.setOpaque(false);
		compatableDb2Txt.setLineWrap(true);
		compatableDb2Txt.setWrapStyleWord(true);
		
		db2CFRdo = new JRadioButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_282"));
		db2CFRdo.setFont(font);
		db2CFRdo.setSelected(false);
		
		JTextArea compatableAllTxt = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_283"));
		compatableAllTxt.setEditable(false);
		compatableAllTxt.setOpaque(false);
		compatableAllTxt.setLineWrap(true);
		compatableAllTxt.setWrapStyleWord(true);
		
		allCFRdo = new JRadioButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_284"));
		allCFRdo.setFont(font);
		allCFRdo.setSelected(false);
		
		JTextArea compatableTxt = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_285"));
		compatableTxt.setEditable(false);
		compatableTxt.setOpaque(false);
		compatableTxt.setLineWrap(true);
		compatableTxt.setWrapStyleWord(true);
		
		ButtonGroup compatableBtnGroup = new ButtonGroup();
		compatableBtnGroup.add(oscarCFRdo);
		compatableBtnGroup.add(oracleCFRdo);
		compatableBtnGroup.add(mssqlCFRdo);
		compatableBtnGroup.add(db2CFRdo);
		compatableBtnGroup.add(allCFRdo);
		
		compatablePane.add(compatableOscarTxt, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 0), 0, 0));
		compatablePane.add(oscarCFRdo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		compatablePane.add(compatableOracleTxt, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 2, 0), 0, 0));
		compatablePane.add(oracleCFRdo, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		compatablePane.add(compatableMssqlTxt, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 2, 0), 0, 0));
		compatablePane.add(mssqlCFRdo, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		compatablePane.add(compatableDb2Txt, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 2, 0), 0, 0));
		compatablePane.add(db2CFRdo, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		compatablePane.add(compatableAllTxt, new GridBagConstraints(0, 8, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 2, 0), 0, 0));
		compatablePane.add(allCFRdo, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		compatablePane.add(compatableTxt, new GridBagConstraints(0, 10, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 2, 0), 0, 0));
		
		JPanel leftCompatablePane = new JPanel();
		leftCompatablePane.setPreferredSize(new Dimension(160, 300));
		leftCompatablePane.setLayout(new BorderLayout());
		leftCompatablePane.setBorder(new EmptyBorder(5, 5, 5, 5));
		leftCompatablePane.add(new JLabel(new ImageIcon(getClass().getResource("compatable.gif"))), BorderLayout.CENTER);
		
		JPanel compatableSetPane = new JPanel();
		compatableSetPane.setLayout(new BorderLayout());
		compatableSetPane.add(compatablePane, BorderLayout.CENTER);
		compatableSetPane.add(leftCompatablePane, BorderLayout.EAST);
		return compatableSetPane;
	}
	
	/**
	 * Builds the performance tab in the same row pattern. The first button is preselected, which
	 * makes updateSysConfiger keep every tuned parameter unless the user picks another preset.
	 */
	private JPanel createPerformanceSetPane(){
		JPanel performancePane = new JPanel();
		performancePane.setPreferredSize(new Dimension(405, 335));
		performancePane.setBorder(new EmptyBorder(10, 0, 20, 0));
		performancePane.setLayout(new GridBagLayout());
		
		JTextArea performanceTxt = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_287"));
		performanceTxt.setEditable(false);
		performanceTxt.setOpaque(false);
		performanceTxt.setLineWrap(true);
		performanceTxt.setWrapStyleWord(true);
		
		defaultPerformanceRdo = new JRadioButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_288"));
		defaultPerformanceRdo.setFont(font);
		defaultPerformanceRdo.setSelected(true);
		
		JTextArea cpuPerformanceTxt = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_289"));
		cpuPerformanceTxt.setEditable(false);
		cpuPerformanceTxt.setOpaque(false);
		cpuPerformanceTxt.setLineWrap(true);
		cpuPerformanceTxt.setWrapStyleWord(true);
		
		cpuPerformanceRdo = new JRadioButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_290"));
		cpuPerformanceRdo.setFont(font);
		cpuPerformanceRdo.setSelected(false);
		
		JTextArea memoryPerformanceTxt = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_291"));
		memoryPerformanceTxt.setEditable(false);
		memoryPerformanceTxt.setOpaque(false);
		memoryPerformanceTxt.setLineWrap(true);
		memoryPerformanceTxt.setWrapStyleWord(true);
		
		memoryPerformanceRdo = new JRadioButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_292"));
		memoryPerformanceRdo.setFont(font);
		memoryPerformanceRdo.setSelected(false);
		
		JTextArea ioPerformanceTxt = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_293"));
		ioPerformanceTxt.setEditable(false);
		ioPerformanceTxt.setOpaque(false);
		ioPerformanceTxt.setLineWrap(true);
		ioPerformanceTxt.setWrapStyleWord(true);
		
		ioPerformanceRdo = new JRadioButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_294"));
		ioPerformanceRdo.setFont(font);
		ioPerformanceRdo.setSelected(false);
		
		JTextArea bestPerformanceTxt = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_295"));
		bestPerformanceTxt.setEditable(false);
		bestPerformanceTxt.setOpaque(false);
		bestPerformanceTxt.setLineWrap(true);
		bestPerformanceTxt.setWrapStyleWord(true);
		
		performanceRdo = new JRadioButton(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_296"));
		performanceRdo.setFont(font);
		performanceRdo.setSelected(false);
		
		JTextArea performanceLastTxt = new JTextArea(UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_297"));
		performanceLastTxt.setEditable(false);
		performanceLastTxt.setOpaque(false);
		performanceLastTxt.setLineWrap(true);
		performanceLastTxt.setWrapStyleWord(true);
		
		
		ButtonGroup performanceBtnGroup = new ButtonGroup();
		performanceBtnGroup.add(defaultPerformanceRdo);
		performanceBtnGroup.add(cpuPerformanceRdo);
		performanceBtnGroup.add(memoryPerformanceRdo);
		performanceBtnGroup.add(ioPerformanceRdo);
		performanceBtnGroup.add(performanceRdo);
		
		
		performancePane.add(performanceTxt, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 0), 0, 0));
		performancePane.add(defaultPerformanceRdo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		performancePane.add(cpuPerformanceTxt, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 5, 0), 0, 0));
		performancePane.add(cpuPerformanceRdo, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		performancePane.add(memoryPerformanceTxt, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 5, 0), 0, 0));
		performancePane.add(memoryPerformanceRdo, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		performancePane.add(ioPerformanceTxt, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 5, 0), 0, 0));
		performancePane.add(ioPerformanceRdo, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		performancePane.add(bestPerformanceTxt, new GridBagConstraints(0, 8, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 5, 0), 0, 0));
		performancePane.add(performanceRdo, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		performancePane.add(performanceLastTxt, new GridBagConstraints(0, 10, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 5, 0), 0, 0));
		
		JPanel performanceLeftPane = new JPanel();
		performanceLeftPane.setPreferredSize(new Dimension(160, 300));
		performanceLeftPane.setLayout(new BorderLayout());
		performanceLeftPane.setBorder(new EmptyBorder(5, 5, 5, 5));
	
		performanceLeftPane.add(new JLabel(new ImageIcon(getClass().getResource("performance.gif"))), BorderLayout.CENTER);
		
		JPanel performanceSetPane = new JPanel();
		performanceSetPane.setLayout(new BorderLayout());
		performanceSetPane.add(performancePane, BorderLayout.CENTER);
		performanceSetPane.add(performanceLeftPane, BorderLayout.EAST);
		return performanceSetPane;
	}
	
	/**
	 * On the page-buffer tab, returns true only when the parameter panel accepts the typed page
	 * count, so stepForward leaves the selection unchanged otherwise. Every other tab returns true.
	 */
	private boolean checkIntelligentConfigOptions(){
		// The last tab of the intelligent pane is its ConfigPanel; the page count is checked
		// through it, and a rejected value keeps stepForward on the current tab.
		boolean result = true;
		Component curPanel = intelligentTabPane.getSelectedComponent();
		if(curPanel==pageBufferSizePane){
			ConfigPanel panel= (ConfigPanel)intelligentTabPane.getComponentAt(intelligentTabPane.getTabCount()-1);
			result = panel.setPropertyValue("BUF_DATA_BUFFER_PAGES", pageNumField.getText());
		}
		return result;
	}
	
	/**
	 * Picks the install directory: the first argument if it is a directory, else
	 * LoginConnection.getInstallHomePath(); if neither is a directory a warning is shown and
	 * installPath is left null.
	 */
	private void getInstallPath() {
		installPath = null;
		if (progArgs != null && progArgs.length >= 1) {
			installPath = progArgs[0];
		}
		// For osType 4 double quotes become spaces and the ends are trimmed, e.g. a quoted
		// argument "/opt/db" becomes /opt/db.
		if(installPath!= null && UniverFileManager.osType==4)
			installPath = installPath.replace('"', ' ').trim();
		if (installPath == null || !UniverFileManager.isDirectory(installPath))
			installPath = LoginConnection.getInstallHomePath();
		if (!UniverFileManager.isDirectory(installPath)){
			JOptionPane.showMessageDialog(this, UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_304"),UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_305"),JOptionPane.WARNING_MESSAGE);
			installPath = null;
			return;
		}
		UniverOptionPane.println("\ninstallPath : " + installPath);
	}
	
	/**
	 * Moves one step back from currentStep. Only the intelligent pane walks back through its tabs;
	 * the default and advanced panes return straight to the mode choice, keeping edits made in
	 * confFile.
	 */
	private void stepBack() {
		int index;
		switch (currentStep) {
		case CONFIG_TYPE:
			currentStep = SELECT_DB;
			showSelectDBPanel();
			break;
		case DEFAULT_CONFIG:
			currentStep = CONFIG_TYPE;
			showConfigTypePane();
			break;
		case INTELLIGENT_CONFIG:
			index = intelligentTabPane.getSelectedIndex();
			if (index == 0) {
				currentStep = CONFIG_TYPE;
				
				// The form is copied into confFile before leaving; an error is ignored so Back
				// still works, and confFile keeps whatever was set before the failure.
				try {
					updateSysConfiger();
				} catch (Exception e) {
				}
				
				showConfigTypePane();
			} else
				intelligentTabPane.setSelectedIndex(index - 1);
			break;
		case ADVANCED_CONFIG:
			currentStep = CONFIG_TYPE;
			showConfigTypePane();
			break;
		// Any other value, SELECT_DB included, is shown as a number in a warning.
		default:
			JOptionPane.showMessageDialog(MainFrame.this, UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_307") + currentStep + "\n" + UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_309"), UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_310"), JOptionPane.WARNING_MESSAGE);
			break;
		}
	}
	
	/**
	 * Moves one step forward. From the selection page jbInit reloads everything for the chosen
	 * database; from the mode page the selected button picks the pane; inside a pane Next selects
	 * the following tab, kept in range because Next is off on the last tab.
	 */
	private void stepForward() {
		switch (currentStep) {
		case SELECT_DB:
			
			try {
				jbInit();
			} catch (Exception e1) {
				JOptionPane.showMessageDialog(this, e1.getMessage(),UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_317"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			// dbname stays empty when jbInit found no database, so the page does not change.
			if(!"".equals(dbname)){
				showConfigTypePane();
				currentStep=CONFIG_TYPE;
			}
			break;
		case CONFIG_TYPE:
			if (defaultCFRdo.isSelected()) {
				currentStep = DEFAULT_CONFIG;
				showDefaultCFMainPane();
			} else if (intelligentCFRdo.isSelected()) {
				currentStep = INTELLIGENT_CONFIG;
				showIntelligentCFMainPane();
			} else {
				currentStep = ADVANCED_CONFIG;
				showAdvancedCFMainPane();
			}
			break;
			
		case INTELLIGENT_CONFIG:
			// The page count must be accepted first; the tab switch then copies the form through
			// the custom model.
			if(checkIntelligentConfigOptions())
				intelligentTabPane.setSelectedIndex(intelligentTabPane
						.getSelectedIndex() + 1);
			break;
		case ADVANCED_CONFIG:
			// Every advanced tab is a ConfigPanel, so the model listener ends the edit in the
			// current table and refreshes the next one.
			advancedTabPane.setSelectedIndex(advancedTabPane.getSelectedIndex()+1);
			break;
		default:
			JOptionPane.showMessageDialog(MainFrame.this, 
					UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_311") + currentStep + "\n" + 
					UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_313"), 
					UniverLanguage.getString("CONFIGWIZZARD_MAINFIRAME_314"), JOptionPane.WARNING_MESSAGE);
			break;
		}
	}
	
	protected void processWindowEvent(WindowEvent e) {
		// On closing, help is closed and the superclass handles the event, running any window
		// listeners, before the process ends.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			contextHelp.closeAppHelp();
			super.processWindowEvent(e);
			System.exit(0);
		}
	}

	/**
	 * Replaces the combo items with dbNamesList and selects the first; with no names the box stays
	 * empty and jbInit reports the missing database.
	 */
	private void updateDBNamesComboBox(boolean isMultiDB){
		defDBComboBox.removeAllItems();
		if (dbNamesList == null || dbNamesList.size() <= 0) 
			return;
		for(int i=0; i<dbNamesList.size(); i++){
			defDBComboBox.addItem(this.dbNamesList.get(i));
		}
		defDBComboBox.setSelectedIndex(0);
	}
	
	/**
	 * Reads the database names from admin/system.conf under the install path. Each section must
	 * start with a line holding "[name]". That line is followed by the conf file path, with an
	 * optional DATABASE_ENC line before it, as ConfigUtil reads them. Parsing stops at the first
	 * place that does not yield a non-empty bracketed name. Any exception, including a name longer
	 * than 1024 bytes, ends parsing silently and keeps the names read so far. dbNamesList stays
	 * null when no name was found.
	 */
	private void getAllDBNames() {
		// Without an install path there is no file to read and dbNamesList keeps its value.
		if(installPath == null || installPath.equals("")){
			return;
		}
		String system_conf = installPath + File.separator + "admin" + File.separator + "system.conf";
		// Names are decoded with the platform default encoding.
		String fileEnc =  System.getProperty("file.encoding");
		RandomAccessFile raf = null;
		try {
			dbNamesList = null;
			raf = new RandomAccessFile(system_conf, "r");
			long len = raf.length();
			// Each pass reads one section: its bracketed name, the line end, and then one or two
			// lines through readLine.
			while (raf.getFilePointer() < len) {
				byte b[] = new byte[1024];
				String s;
				byte chb;
				int i = 0;
				// A section that does not start with '[' leaves i at 0, giving an empty name that
				// ends the loop.
				if (raf.readByte() == '[') {   // dbname start
					// Bytes up to ']' form the name; the loop also stops at end of file.
					for (chb = raf.readByte(); raf.getFilePointer() < len && chb != ']'; chb = raf.readByte()) {
						b[i] = chb;
						i++;
					}
				}
				// E.g. the bytes of "[db1]" yield db1.
				s = new String(b, 0, i, fileEnc);
				if (s == null || s.equals("")) 
					break;
				if (dbNamesList == null) {
					dbNamesList = new ArrayList<String>();
				}
				dbNamesList.add(s);
				// Skips the bytes after ']' taken as the line end: two on Windows for CR LF, one
				// elsewhere.
				if(System.getProperty("os.name").indexOf("Windows")!=-1)
					raf.skipBytes(2);
				else
					raf.skipBytes(1);
				// The first readLine consumes the conf file path, or an optional DATABASE_ENC
				// line that the path then follows.
				if (raf.readLine().trim().startsWith("DATABASE_ENC")) {
					raf.readLine();
				}
			}
		} catch (Exception e) {
		} finally {
			// The file is closed on every path; a close failure is ignored.
			try {
				if (raf != null)
					raf.close();
			} catch (Exception e) {
			}
		}
	}
	
	
	/**
	 * Describes, as HTML, the parameter values that differ between the two configurations.
	 * @param confFile the edited configuration
	 * @param confFileBAK the configuration as originally loaded
	 * @return the description of all changed values, empty if nothing changed
	 */
	private StringBuffer compareConfFile(ConfFile confFile,ConfFile confFileBAK){
		StringBuffer mailContent=new StringBuffer();
		
		Vector<String> oFunctionNames=confFile.getAllFunc();
		Vector<String> bFunctionNames=confFileBAK.getAllFunc();
		// Functions are paired by position and compared only when both positions hold the same
		// name.
		for(int funcIndex=0;funcIndex<oFunctionNames.size();funcIndex++){
			String oFuncName=oFunctionNames.get(funcIndex);
			String bFuncName=bFunctionNames.get(funcIndex);
			if(oFuncName.equals(bFuncName)){
				TreeMap<String, ParameterState> oParaStateMap=confFile.getEnableParameterStateByFuncName(oFuncName);
				TreeMap<String, ParameterState> bParaStateMap=confFileBAK.getEnableParameterStateByFuncName(oFuncName);
				// Both maps are TreeMaps, so values come in key order and the two iterators
				// advance in step; a pair is reported only when the parameter names match.
				Iterator<ParameterState> oParaIt=oParaStateMap.values().iterator();
				Iterator<ParameterState> bParaIt=bParaStateMap.values().iterator();
				while(oParaIt.hasNext()&&bParaIt.hasNext()){
					ParameterState oParaState=oParaIt.next();
					String oParaName=oParaState.getName();
					String oParaValue=oParaState.getValue();
					ParameterState bParaState=bParaIt.next();
					String bParaName=bParaState.getName();
					String bParaValue=bParaState.getValue();
					// An edited parameter without a value is skipped.
					if(oParaValue==null)
						continue;
					oParaValue=oParaValue.trim();
					// String values are quoted and backslashes doubled on both sides before
					// comparing, e.g. C:\data becomes 'C:\\data'; both sides are trimmed, so a
					// change in surrounding spaces alone is not reported.
					if(oParaState.getParaProperty().getType().equalsIgnoreCase("string"))
						oParaValue="'"+oParaValue+"'"; 
					if(oParaValue.contains("\\"))
						oParaValue=oParaValue.replace("\\", "\\\\");
					bParaValue=bParaValue.trim();
					if(bParaState.getParaProperty().getType().equalsIgnoreCase("string"))
						bParaValue="'"+bParaValue+"'"; 
					if(bParaValue.contains("\\"))
						bParaValue=bParaValue.replace("\\", "\\\\");
					// Each change adds one HTML line naming the function and parameter with the
					// old and then the new value, e.g. SORT_MEM from 256 to 8192.
					if(oParaName.equals(bParaName)&&!oParaValue.equals(bParaValue))
					mailContent.append("<br><b>" + oFuncName +"</b>配置参数中，参数<b>"+oParaName+"</b> 由 "+bParaValue+" 变更为： " + oParaValue+"");
				}
			}
		}
		return mailContent;
	}
}
