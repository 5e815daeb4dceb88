/*
 * Runs a Swing window around a StopWatch that counts down from a set MM:SS time or counts up from
 * zero. It can run in real time or scaled by a temperature factor, exp(slope*T + intercept) at the
 * target temperature divided by the same at the current one, which GoTemp receives. Five profile
 * slots of settings are kept in java.util.prefs under keys made of a base name plus a slot suffix:
 * the constructor and restorePro read them, savePro writes them and deletePro removes them. Every
 * event goes to this one object as listener. actionPerformed, stateChanged and keyPressed update
 * the fields and pass them to timer and temp. tidyUp re-applies the whole state after
 * construction, a profile load or a preference update.
 */
package com.zalrifen.comptime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ColorUIResource;

/**
 * One instance listens to all of its own controls and to those of the preference and profile
 * frames it builds later. Each handler therefore finds its control by comparing the event source
 * against fields, and any new control must be added to those comparisons.
 */
public class CompnTemp extends JFrame implements WindowListener, ActionListener, AdjustmentListener, KeyListener, ChangeListener {
    
    private JLabel min, sec, divider;
    public JPanel jp;
    /**
     * Constructed with the scale suffix and screen height, then added to mainP as a component. The
     * class uses it both as the on-screen display and through startTimer, stopTimer, isRunning,
     * reset and the many setters.
     */
    public StopWatch timer;
    private JFileChooser fc;

    // top menu items
    private JRadioButtonMenuItem toF, toRT, toCT , toC;
    private JRadioButtonMenuItem Pro0, Pro1, Pro2, Pro3, Pro4; 
    /**
     * Index-aligned with proNames, proSufx and every DEFAULT array. An item stays disabled while
     * its slot's name starts with "empty", so such a slot cannot be chosen from the Profiles menu.
     */
    private JRadioButtonMenuItem[] profileJRBMIs = new JRadioButtonMenuItem[5];
    private JMenuItem pref, info, manual, copy, paste;    // preferences, info about compntemp and manual
    private JMenu configMenu, profileMenu, infoMenu, editMenu;
    private JMenuBar mb;
   
    private String cStr;
    
    // numbers for selection combos
    private String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    private JLabel[] secs10 = new JLabel[10], mins = new JLabel[10], mins10 = new JLabel[10], secs = new JLabel[10];
    /**
     * min10List, minList, sec10List and secList show MM:SS in that order, each holding Integers
     * 0–9, so a selected index is the digit shown. All four send action events to actionPerformed,
     * and any change there re-sends the start time to timer.
     */
    private JComboBox secList, sec10List, minList, min10List,  // time displays
                                     realTimeFontList, compTimeFontList, tempFontList, targetTempFontList, profileFontList, prefActionList;	// font combo boxes and preference action list
    
    // the main time panel
    private JPanel setTime, tcPanel;	// setTime contains the JComboBoxes for time and ':' separator JLabel
    private JLabel timeSep ;
    private JButton Stop, Start, updateP, cancelP,setDeP, restoreDeP, updateC, setDeC, restoreDeC, cancelC, timerZero, savePref, cancelPref, deletePref;
    
    // F or C Radio Buttons
    private JRadioButton C, p_C, F , p_F, RT , p_RT, CT, p_CT ;
    private ButtonGroup chooseTScale , chooseTType, p_chooseTScale , p_chooseTType ;
    
    // current set timer values
    private long curTime = 12 * 10000, startTime;	    // startTime - the start time in seconds, set from prefs
    private JPanel tPanel;			    // panel holder for temp sliders and such
    private JScrollPane mainPrefPane;
    private Dimension screenSize;
    private float newT;
    private JLabel tLabel;
    private Toolkit toolkit;
    
    // timer and temp stuff 
    private JPanel mainP;		    // main panel and holder for StopWatch
    private GoTemp temp;
    private JPanel TC, TimeChoice;	// panels holding Temp choice radioButton and TimerType choice radiobuttons
    private JPanel p_TC, p_TimeChoice;
    private JPanel tStuffPanel;		// holder for temp choices and sliders shown in the main window
    private JPanel tMTPanel;
    private JPanel tempSB_P, targetT_SB_P, numP_SB_P, p_targetT_SB_P, p_numP_SB_P, p_temp_SB_P;
    private JLabel tempSB_L, targetT_SB_L, numP_SB_L, p_targetT_Label, p_numP_Label, p_temp_Label;	// labels for temp and print JSliders
    private JLabel p_numP_SB_L;        // the label for the number of prints slider
    private JSlider targetT_SB , targetTC_SB, numP_SB, tempSB, tempCSB, p_targetT_SB, p_targetTC_SB, p_numP_SB, p_temp_SB, p_tempC_SB ;	// temp sliders (F and C) and number of prints sliders
    private Dimension timeSetD;
            
    /**
     * Temperatures are always held in Fahrenheit whatever scale is displayed; Celsius sliders are
     * converted through timer.F2C and C2F at the edges. slope and intercept are the two curve
     * parameters used by setTimerCF and passed to temp.
     */
    private double targetT, curTemp, slope, intercept;
    /**
     * When true, the next digit key first clears the display to 00:00 before shifting in. It is
     * set each time the timer is started from the keyboard or the Start button.
     */
    private boolean useCompF, useFscale, showPrefsInMain, firstNumKey = false ;
    
    // profile/default constants and such
    private JTextField slopeTF;
    private JTextField interceptTF;
    private JTextField printIntTF ;
    private JTextField newProfileName, min10TF, min1TF, sec10TF, sec1TF, metroIntTF;
    private boolean countUp, singleClick ;    // true for countUp, false for countDown, and singleClick to restart from a start time
    /**
     * Parsed as integers from the preference frame's text fields and passed straight to
     * timer.setPrintInterval and setMetroInterval.
     */
    private int numPrints, printInterval, metroInterval;
    /**
     * Must stay within 0–4 because it indexes proSufx, proNames, profileJRBMIs and every DEFAULT
     * array. It is also written under CURPROINDEX so the next launch opens the same slot.
     */
    private int curProIndex;
    private boolean beepOn, metroOn, ssBeep;	// boolean for print alarm and start/stop beep, metronome
    /**
     * Font fields hold combo indexes where 0 hides the display. tempFont may go up to 3 and the
     * others up to 2, matching the two size lists built in showPrefFrame.
     */
    private int realTimeFont, compTimeFont, tempFont, targetTempFont, profileFont;
    
    // profile defaults and preference keys
    private double  DEFAULTcurTemp[] = {72, 72, 72, 72, 72};
    /**
     * Each upper-case string is a base key; the stored key is base plus proSufx[slot]. Slot 0
     * therefore uses the bare name, such as "curTemp", and slot 2 uses "curTemp2". The DEFAULT
     * array beside each key supplies the value per slot whenever that key is absent.
     */
    private String CURTEMP_K = "curTemp";	// current temp displayed on slider
    private double DEFAULTtargetT[] = {72,72,72,72,72};
    private String TARGETTEMP_K = "targetT";	// targeted temperature
    private double DEFAULTslope[] = {-.06688102, -.05187782, -.04979394, 0, 0};
    private String SLOPE_K = "slope";		// slope for temp. curve
    private double DEFAULTintercept[] = {8.68402974,7.61662578, 7.47238868, 0, 0};
    private String INTERCEPT_K = "intercept";	// intercept for temp curve
    private boolean DEFAULTuseCompF[] = {true, true, true, true, true};
    private String USECOMPF_K = "useCompF"; 	// key to know whether to run with comp time or not
    private boolean DEFAULTuseFscale[] = {true,true,true,true,true};
    private String USEFSCALE = "useFscale";	// use F scale or C scale
    private boolean DEFAULTshowPrefsInMain[] = {false, false, false, false, false};
    private String SHOWPREFSMAIN = "showPrefsInMain" ;	// options controls on main window
    private boolean DEFAULTcountUp[] = {false, true, false, false, false};
    private String COUNTUP = "countUp";
    private boolean DEFAULTsingleClick[] = {false, false, false, false, false};
    private String SINGLECLICK = "singleClick";
    private boolean DEFAULTssBeep[] = {false, false, false, false, false};
    private String SSBEEP = "ssBeep"; 	// start/stop beep
    private int DEFAULTnumPrints[] = {1,1,1,1,1};
    private String NUMPRINTS = "numPrints";	// number of prints
    private int DEFAULTprintInterval[] = {5,5,5,5,5};
    private String PRINTINTERVAL = "printInterval" ;	// interval between print beeps
    private int DEFAULTmetroInterval[] = {30, 30, 30, 1, 1};
    private String METROINTERVAL = "metroInterval";    // interval between metro beeps
    private long DEFAULTstartTime[] = {120, 120, 120, 120, 120};
    private String STARTTIME = "startTime" ;	// start time in sec. for count down mode
    private String PROFILENAME = "curName";	// name for a profile
    private boolean DEFAULTbeepOn[] = {true, false, false, false, false};
    private boolean DEFAULTmetroOn[] = {false, true, false, false, false};
    private String BEEPON = "beepOn" , METROON = "metroOn";	// beepOn - use alarm to keep track of prints, metroOn - use alarm as metronome
    private int DEFAULTrealTimeFont[] = {2,2,2,2,2};
    private String REALTIMEFONT = "realTimeFont";	// font size for real time display
    private int DEFAULTcompTimeFont[] = {2,2,2,2,2};
    private String COMPTIMEFONT = "compTimeFont";	// font size for compensating time display
    private int DEFAULTtempFont[] = {3,3,3,3,3};
    private String TEMPFONT = "tempFont";	// font size for temperature display
    private int DEFAULTtargetTempFont[] = {2,2,2,2,2};
    private String TARGETTEMPFONT = "targetTempFont";	// font size for target temperature display
    private int DEFAULTprofileFont[] = {0,0,0,0,0};
    private String PROFILEFONT = "ProfileFont";    // font size for profile name display
    private int DEFAULTcurProIndex = 0;
    private String CURPROINDEX = "curProIndex";	// index of displayed profile
    /**
     * A static user node for this package. The constructor assigns it again from getClass(), which
     * names the same node unless a subclass in another package is instantiated.
     */
    static Preferences prefs = Preferences.userNodeForPackage(CompnTemp.class);
    /**
     * Filled from preferences in the constructor and kept in step by savePro, restorePro and
     * deletePro. A name beginning with "empty" marks an unused slot everywhere in the class.
     */
    private String[] proNames = {"","","","",""};
    /**
     * Slots 3 and 4 start out named "empty…", so they are disabled until a profile is saved into
     * them. Deleting them returns them to that state.
     */
    private String[] DEFAULTproNames = {"paper_VI","Ilford","film_VI","empty3","empty4"};   // default profile names
    private String[] proSufx = {"", "1", "2", "3", "4"};	    // suffix numbers added to differentiate the 5 profiles
    private Font fontMid, fontMidMinus, fontSmallPlus, fontSmall, fontVSmall;
                                            
    // preference frames
    private JFrame pf = null;
    /**
     * pf and profileF are built on first use and then reused. Every p_ control, proJCBox and
     * newProfileName is null until its frame exists, which is why several methods test pf or
     * profileF for null first.
     */
    private JFrame profileF = null;
    private JFrame cf;
    
    // misc. preference frame variables
    private JCheckBox p_ShowControlsBox;
    private JCheckBox p_countUpOrDownBox;	// switches to countup mode
    private JCheckBox p_upSingleClickBox;	// extra option on counting up
    private JCheckBox p_onoffBeepBox;		// start/stop beep separate from periodic print beeps keeping track of count
    private JCheckBox p_BeepBox = null;         
    private JCheckBox p_MetroBox = null;        // small metronome
    private JComboBox proJCBox;    
    
    // OS specific variables
    private boolean MAC_OS_X = (System.getProperty("os.name").toLowerCase().startsWith("mac os x"));
    private boolean WINDOZ = (System.getProperty("os.name").toLowerCase().startsWith("windows"));
    /**
     * Only selects which text the info dialog shows.
     */
    private boolean demo = true;         // set true if demo version
 
    final static String version = "1.11" ;
    /**
     * Set true around every slider setValue made by code, so stateChanged ignores those events.
     * Without it, mirroring Fahrenheit into Celsius would fire back and recompute the state from a
     * truncated value.
     */
    private boolean inSlide = false;	    // guards against slider change events updating each other in a loop
    
    /**
     * Order matters in the constructor. The preference fields are read first because the menus,
     * StopWatch, sliders and combos are all initialised from them. timer must exist before GoTemp
     * and before any F2C call used to build a Celsius slider, and tidyUp must run last because it
     * reads controls built along the way.
     */
    public CompnTemp(){
        super("CompnTemp Demo");
        fontMid = new Font("SansSerif", Font.PLAIN, 64);
        fontMidMinus = new Font("SansSerif", Font.PLAIN, 48);
        fontSmallPlus = new Font("SansSerif", Font.PLAIN, 32);
        fontSmall = new Font("SansSerif", Font.PLAIN, 24);
        fontVSmall = new Font("SansSerif", Font.PLAIN, 14);
	
	// A missing name key gives the slot's default name. The stored current index must come back
	// within 0–4 because every read below uses it as an array index.
	prefs = Preferences.userNodeForPackage(getClass());
	for (int i=0; i<proSufx.length; i++){	// get profile names from preferences
            proNames[i] = prefs.get(PROFILENAME + proSufx[i], DEFAULTproNames[i]);
	}
        curProIndex = prefs.getInt(CURPROINDEX, DEFAULTcurProIndex);
        
	// get preferences data - default is used if pref values not present
	curTemp = prefs.getDouble((CURTEMP_K + proSufx[curProIndex]), DEFAULTcurTemp[curProIndex]);
	// Every read uses the current slot's suffix. With curProIndex 1, for example, slope is read
	// from "slope1" and falls back to DEFAULTslope[1] when that key has never been written.
	targetT = prefs.getDouble((TARGETTEMP_K + proSufx[curProIndex]), DEFAULTtargetT[curProIndex]);
	slope = prefs.getDouble((SLOPE_K + proSufx[curProIndex]), DEFAULTslope[curProIndex]);
	intercept = prefs.getDouble((INTERCEPT_K + proSufx[curProIndex]), DEFAULTintercept[curProIndex]);
	useCompF = prefs.getBoolean((USECOMPF_K + proSufx[curProIndex]), DEFAULTuseCompF[curProIndex]);
	useFscale = prefs.getBoolean((USEFSCALE + proSufx[curProIndex]), DEFAULTuseFscale[curProIndex]);
	showPrefsInMain = prefs.getBoolean((SHOWPREFSMAIN + proSufx[curProIndex]), DEFAULTshowPrefsInMain[curProIndex]);
	countUp = prefs.getBoolean((COUNTUP + proSufx[curProIndex]), DEFAULTcountUp[curProIndex]);
	singleClick = prefs.getBoolean((SINGLECLICK + proSufx[curProIndex]), DEFAULTsingleClick[curProIndex]);
	numPrints = prefs.getInt((NUMPRINTS + proSufx[curProIndex]), DEFAULTnumPrints[curProIndex]);
	printInterval = prefs.getInt((PRINTINTERVAL + proSufx[curProIndex]), DEFAULTprintInterval[curProIndex]);
	metroInterval = prefs.getInt((METROINTERVAL + proSufx[curProIndex]), DEFAULTmetroInterval[curProIndex]);
	startTime = prefs.getLong((STARTTIME + proSufx[curProIndex]), DEFAULTstartTime[curProIndex]);
	beepOn = prefs.getBoolean((BEEPON + proSufx[curProIndex]), DEFAULTbeepOn[curProIndex]);
	ssBeep = prefs.getBoolean((SSBEEP + proSufx[curProIndex]), DEFAULTssBeep[curProIndex]);
	metroOn = prefs.getBoolean((METROON + proSufx[curProIndex]), DEFAULTmetroOn[curProIndex]);
	realTimeFont = prefs.getInt((REALTIMEFONT +proSufx[curProIndex]), DEFAULTrealTimeFont[curProIndex]);
	compTimeFont = prefs.getInt((COMPTIMEFONT + proSufx[curProIndex]), DEFAULTcompTimeFont[curProIndex]);
	tempFont = prefs.getInt((TEMPFONT + proSufx[curProIndex]),  DEFAULTtempFont[curProIndex]);
	targetTempFont = prefs.getInt((TARGETTEMPFONT + proSufx[curProIndex]), DEFAULTtargetTempFont[curProIndex]);
        profileFont = prefs.getInt((PROFILEFONT + proSufx[curProIndex]), DEFAULTprofileFont[curProIndex]);
	
	toolkit = Toolkit.getDefaultToolkit();
        mainP = new JPanel();   // holds timer panel and temps panel
        mainP.setBackground(Color.BLACK);

	// GUI stuff
	    screenSize = toolkit.getScreenSize();	// main comptemp window size
        // The preferred size follows the screen minus margins but never drops below 1380×680. On a
        // 1280×800 screen this gives max(1220, 1380) = 1380 by max(715, 680) = 715, and the scroll
        // pane set as content pane supplies the scrollbars.
        mainP.setPreferredSize(new Dimension(Math.max((int) screenSize.getWidth() - 60, 1380), Math.max((int) screenSize.getHeight() - 85, 680)));
        System.out.println((int) screenSize.getWidth() - 60 + " " + ((int) screenSize.getHeight() - 85));
        // createAndShowGUI later calls pack, which replaces this size with the one computed from
        // preferred sizes.
        setSize((int) screenSize.getWidth() - 15, ((int) screenSize.getHeight() - 15));
	addWindowListener(this);
	// The frame itself receives the keys. Handlers call requestFocus after most actions so that
	// digit and start keys keep reaching keyPressed rather than the control that was last clicked.
	addKeyListener(this);
        
	// mainframe menu stuff
	// toF and toC JMenuItems to switch main screen to F or C
	toF = new JRadioButtonMenuItem("T units: F");
	toF.addActionListener(this);
	toC = new JRadioButtonMenuItem("T units: C");
	toC.addActionListener(this);
	ButtonGroup tempGroup = new ButtonGroup();	// group for units
	tempGroup.add(toF);
	tempGroup.add(toC);
	// The menu radio items and the main-window radio buttons reflect the same two booleans. Every
	// handler that changes one side also selects the matching item on the other.
	if (useFscale) toF.setSelected(true); else toC.setSelected(true);	// set temp units while instantiating menu
	// toCT and toRT JMenuItems to switch main screen to CompTime or RealTime
	toRT = new JRadioButtonMenuItem("Real Time");
	toRT.addActionListener(this);
	toCT = new JRadioButtonMenuItem("Comp Time");
	toCT.addActionListener(this);
	if (useCompF) toCT.setSelected(true); else toRT.setSelected(true);
	ButtonGroup compGroup = new ButtonGroup();	// group for CompTime/ RealTime
	compGroup.add(toCT);
	compGroup.add(toRT);
	// pref JMenuItem to open pref frame
	pref = new JMenuItem("Preferences");
	pref.addActionListener(this);
	copy = new JMenuItem("copy");
	copy.addActionListener(this);
	paste = new JMenuItem("paste");
	paste.addActionListener(this);
	// menu bar and components
	mb = new JMenuBar();
	    configMenu = new JMenu("Configure");
		configMenu.add(toF);  configMenu.add(toC);
		configMenu.addSeparator();
		configMenu.add(toCT); configMenu.add(toRT);
		configMenu.addSeparator();
		configMenu.add(pref);
	    mb.add(configMenu);
	    ButtonGroup proGroup = new ButtonGroup();
	    profileMenu = new JMenu("Profiles");
		for ( int i = 0; i < profileJRBMIs.length; i++ ){
		    profileJRBMIs[i] = new JRadioButtonMenuItem(proNames[i] );
		    profileJRBMIs[i].addActionListener(this);
		    // Disabling here is the only guard against loading an unused slot from the menu;
		    // savePro and restorePro re-enable the item once the slot has a real name.
		    if (proNames[i].startsWith("empty")) profileJRBMIs[i].setEnabled(false);
			proGroup.add(profileJRBMIs[i]);
			profileMenu.add(profileJRBMIs[i]);    // add to the display menu 
			}  
	  mb.add(profileMenu);
	  infoMenu = new JMenu("Info");
	  	info = new JMenuItem("about CompnTemp");
		info.addActionListener(this);
		manual = new JMenuItem("manual");
		manual.addActionListener(this);
		infoMenu.add(info);
		infoMenu.add(manual);
	  mb.add(infoMenu);
	
	setJMenuBar(mb);
        // end menuBar stuff
                
	if (useFscale) timer = new StopWatch(targetT, " F", (int) screenSize.getHeight()); 
	    else timer = new StopWatch(targetT, " C", (int) screenSize.getHeight());
	timer.setcountUp(countUp); timer.setcountUp(singleClick); timer.setNumPrints(numPrints);
	timer.setPrintInterval(printInterval); timer.setMetroInterval(metroInterval);
	timer.setBeepOn(beepOn); timer.setSSBeep(ssBeep); timer.setMetroOn(metroOn);
	// timer reports time clicks through this button
	timerZero = new JButton();
	timerZero.addActionListener(this);
	timer.addTZbutton(timerZero);	

	// timer time display labels
	timeSetD = new Dimension(30,30);
	for (int i = 0; i <= 9; i++)
		{
		JLabel digitLabel = new JLabel(digits[i]);
		digitLabel.setPreferredSize(timeSetD);
		secs[i] = digitLabel; secs10[i] = digitLabel ;
		mins[i] = digitLabel ;  mins10[i] = digitLabel  ;
		  }
	// Using Integer items 0–9 makes getSelectedIndex equal the digit shown. resetStartTime,
	// savePro and showPrefFrame all rely on that when they read the time back.
	Integer[] intArray = new Integer[digits.length] ;	// used in JComboBox instantation
	for (int i = 0; i < digits.length; i++) intArray[i] = i;
	
	secList = new JComboBox(intArray);	// seconds
	    secList.setSelectedIndex(0);
	    secList.addActionListener(this);
            secList.setBackground(Color.BLACK);
            secList.setForeground(Color.WHITE);
	    timerRend renderer = new timerRend();
	    renderer.setPreferredSize(new Dimension(50,75));
	    secList.setRenderer(renderer);
	sec10List = new JComboBox(intArray);	// tens of seconds
	    sec10List.setSelectedIndex(0);
	    sec10List.addActionListener(this);
            sec10List.setBackground(Color.BLACK);
            sec10List.setForeground(Color.WHITE);
	    timerRend rSec10 = new timerRend();
	    rSec10.setPreferredSize(new Dimension(50,75));
	    sec10List.setRenderer(rSec10);
	minList = new JComboBox(intArray);	// minutes
	    // 02:00 is only an initial display. parseStartTime overwrites it with the stored start
	    // time later in this constructor.
	    minList.setSelectedIndex(2);
	    minList.addActionListener(this);
            minList.setBackground(Color.BLACK);
            minList.setForeground(Color.WHITE);
	    timerRend rMin = new timerRend();
	    rMin.setPreferredSize(new Dimension(50,75));
	    minList.setRenderer(rMin);
	min10List = new JComboBox(intArray);	// tens of minutes
	    min10List.addActionListener(this);
            min10List.setBackground(Color.BLACK);
            min10List.setForeground(Color.WHITE);
	    timerRend rMin10 = new timerRend();
	    rMin10.setPreferredSize(new Dimension(50,75));
	    min10List.setRenderer(rMin10);
    
	timeSep = new JLabel(":");	 timeSep.setBackground(Color.BLACK);	   timeSep.setForeground(Color.WHITE);   timeSep.setFont(fontMid);
	setTime = new JPanel();
	    setTime.setPreferredSize(new Dimension(450,150));
            setTime.setBackground(Color.BLACK);// main entry panel for time onto main
	    setTime.add(min10List);	setTime.add(minList);	//  setTime is for entering time into timer
	    setTime.add(timeSep);
	    setTime.add(sec10List);	setTime.add(secList);	
        
        // the radio buttons
	F = new JRadioButton();	    C = new JRadioButton();
	F.addActionListener(this);  C.addActionListener(this);
	chooseTScale = new ButtonGroup();   chooseTScale.add(F);	chooseTScale.add(C);        // choose temp. scale buttons
	JLabel FJL = new JLabel("F");
        FJL.setFont(fontMid);
        FJL.setBackground(Color.BLACK);
        FJL.setForeground(Color.WHITE);
	JLabel CJL = new JLabel("C");       
        CJL.setFont(fontMid);
        CJL.setBackground(Color.BLACK);
        CJL.setForeground(Color.WHITE);
	F.setOpaque(false); C.setOpaque(false);	
        JPanel FJP = new JPanel(new FlowLayout(FlowLayout.LEFT));
            FJP.setBackground(Color.BLACK);
            F.setPreferredSize(new Dimension(30,75));
            FJL.setPreferredSize(new Dimension(55,75));
            FJP.setPreferredSize(new Dimension(85, 75));
	JPanel CJP = new JPanel(new FlowLayout(FlowLayout.LEFT));
            CJP.setBackground(Color.BLACK);
            C.setPreferredSize(new Dimension(30,75));
            CJL.setPreferredSize(new Dimension(55,75));
            CJP.setPreferredSize(new Dimension(85,75));
            FJP.add(F) ;	 FJP.add(FJL);
            CJP.add(C);	CJP.add(CJL);
        JPanel TBpanel = new JPanel(new GridLayout(1,0));
            TBpanel.setPreferredSize(new Dimension(190,75));
            TBpanel.setBackground(Color.BLACK);
	    TBpanel.add(FJP);	TBpanel.add(CJP);

	JLabel TC_title = new JLabel("Temp. Units:");
        TC_title.setFont(fontSmallPlus);
        TC_title.setForeground(Color.WHITE);
	TC = new JPanel(new FlowLayout(FlowLayout.LEFT));	// holds temp buttons along with title label
            TC.setPreferredSize(new Dimension(575,75));
            TC.setBackground(Color.BLACK);
	    TC.add(TC_title); 
	    TC.add(TBpanel);
	if (useFscale) F.setSelected(true); else C.setSelected(true);
	
        // the timerType radio buttons
	RT = new JRadioButton();	    CT = new JRadioButton();
	RT.addActionListener(this);  CT.addActionListener(this);
	chooseTType = new ButtonGroup();   chooseTType.add(RT);	chooseTType.add(CT);        // choose time types buttons
	JLabel RTJL = new JLabel("Real Time");	RTJL.setFont(fontSmall);    RTJL.setBackground(Color.BLACK);   RTJL.setForeground(Color.WHITE);
	JLabel CTJL = new JLabel("Comp Time");	CTJL.setFont(fontSmall);    CTJL.setBackground(Color.BLACK);	CTJL.setForeground(Color.WHITE);
        RT.setPreferredSize(new Dimension(30, 75));
        CT.setPreferredSize(new Dimension(30, 75));
	RT.setOpaque(false); CT.setOpaque(false);
        JPanel RTJP = new JPanel(new FlowLayout(FlowLayout.LEFT));
            RTJP.setBackground(Color.BLACK);
            RTJL.setPreferredSize(new Dimension(150,75));
            RTJP.setPreferredSize(new Dimension(180,75));
	JPanel CTJP = new JPanel(new FlowLayout(FlowLayout.LEFT));
            CTJP.setBackground(Color.BLACK);
            CTJL.setPreferredSize(new Dimension(150,75));
            CTJP.setPreferredSize(new Dimension(180,75));
	RTJP.add(RT) ;	 RTJP.add(RTJL);
	CTJP.add(CT);	CTJP.add(CTJL);
        JPanel timeTPanel = new JPanel(new GridLayout(1,0));
            timeTPanel.setPreferredSize(new Dimension(400,75));
            timeTPanel.setBackground(Color.BLACK);
	    timeTPanel.add(CTJP);	timeTPanel.add(RTJP);

	JLabel timeC_title = new JLabel("Timer Type:");
        timeC_title.setFont(fontSmall);
        timeC_title.setForeground(Color.WHITE);
	TimeChoice = new JPanel(new FlowLayout(FlowLayout.LEFT));	// holds timer type buttons along with title label
            TimeChoice.setPreferredSize(new Dimension(575,75));
            TimeChoice.setBackground(Color.BLACK);
	    TimeChoice.add(timeC_title);
	    TimeChoice.add(timeTPanel);
	if (useCompF) CT.setSelected(true); else RT.setSelected(true);
	
	//  start/stop button
	Start = new JButton("Start");
	Start.setFont(fontMid);
        Start.setBorder(BorderFactory.createLineBorder(Color.WHITE, 5));
	Start.setBackground(Color.BLACK);
	Start.setForeground(Color.WHITE);
        UIManager.put("Button.select", new ColorUIResource(Color.DARK_GRAY));
	Start.addActionListener(this);
	tcPanel = new JPanel(new GridLayout(1,0));
        tcPanel.setBackground(Color.BLACK);
	tcPanel.setPreferredSize(new Dimension(100,100));
	tcPanel.setMinimumSize(new Dimension(100,100));
	tcPanel.add(Start);
	
	// GoTemp gets the same timer instance. All four curve inputs are set before any compensation
	// factor is computed by setTimerCF or tidyUp.
	temp = new GoTemp(timer);
	temp.setTargetT(targetT);
        temp.setSlope(slope);
        temp.setIntercept(intercept);
	temp.setTemp(curTemp);

	// temp slider stuff
	tempSB_P = new JPanel(new FlowLayout(FlowLayout.CENTER));
	tempSB_P.setPreferredSize(new Dimension(400,100));
	tempSB_L = new JLabel("Manually Set Temp:",JLabel.CENTER);
        tempSB_L.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        tempSB_L.setForeground(Color.WHITE);
        tempSB_L.setPreferredSize(new Dimension(450,20));
        tempSB_P.setBackground(Color.BLACK);
        // JSlider rejects an initial value outside 50–90 with IllegalArgumentException. A stored
        // temperature out of range then falls back to slot 0's default of 72 so construction still
        // completes. The slider is built vertical and turned horizontal a few lines down.
        try {tempSB = new JSlider (JSlider.VERTICAL, 50, 90, (int) curTemp);
        } catch (IllegalArgumentException e){tempSB = new JSlider (JSlider.VERTICAL, 50, 90, (int) DEFAULTcurTemp[0]);}
	tempSB.addChangeListener(this);
	tempSB.setOrientation(JSlider.HORIZONTAL);
	tempSB.setOpaque(true);
        tempSB.setForeground(Color.WHITE);
        tempSB.setBackground(Color.BLACK);
	tempSB.setMajorTickSpacing(10);
	tempSB.setMinorTickSpacing(1);	
	tempSB.setPaintTicks(true);   
	tempSB.setPaintLabels(true);    
	tempSB.setSnapToTicks(true);
        setSliderLabels(tempSB.getLabelTable());
	tempSB.setPreferredSize(new Dimension(400,75));
        // Celsius twin over 10–32, starting at the converted current temperature. stateChanged
        // keeps it in step with the Fahrenheit slider.
        try {tempCSB = new JSlider (JSlider.VERTICAL, 10, 32, (int) timer.F2C(curTemp));
        } catch (IllegalArgumentException e){tempCSB = new JSlider (JSlider.VERTICAL, 10, 32, (int) timer.F2C(DEFAULTcurTemp[0]));}
	tempCSB.addChangeListener(this);
	tempCSB.setOrientation(JSlider.HORIZONTAL);
	tempCSB.setOpaque(true);
        tempCSB.setForeground(Color.WHITE);
        tempCSB.setBackground(Color.BLACK);
	tempCSB.setMajorTickSpacing(10);
	tempCSB.setMinorTickSpacing(1);	
	tempCSB.setPaintTicks(true);   
	tempCSB.setPaintLabels(true);   
	tempCSB.setSnapToTicks(true);
        setSliderLabels(tempCSB.getLabelTable());
	tempCSB.setPreferredSize(new Dimension(400,75));        
	tempSB_P.add(tempSB_L);
	// Only the slider for the active scale goes into the panel; setSlidersScale swaps the two when
	// the unit changes.
	if (useFscale) tempSB_P.add(tempSB);
	    else tempSB_P.add(tempCSB);


	// target temp slider
	targetT_SB_P = new JPanel(new FlowLayout(FlowLayout.CENTER));
	targetT_SB_P.setPreferredSize(new Dimension(400,100));
	targetT_SB_L = new JLabel("Set Target Temp:",JLabel.CENTER);
        targetT_SB_L.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        targetT_SB_L.setForeground(Color.WHITE);
        targetT_SB_L.setPreferredSize(new Dimension(450,20));
        targetT_SB_P.setBackground(Color.BLACK);
        try {targetT_SB = new JSlider (JSlider.VERTICAL, 50, 90, (int) targetT);
        } catch (IllegalArgumentException e){targetT_SB = new JSlider (JSlider.VERTICAL, 50, 90, (int) DEFAULTtargetT[0]);}
        try {targetTC_SB = new JSlider (JSlider.VERTICAL, 10, 32, (int) timer.F2C(targetT));
        } catch (IllegalArgumentException e){targetTC_SB = new JSlider (JSlider.VERTICAL, 10, 32, (int) timer.F2C(DEFAULTtargetT[0]));}
	targetT_SB.addChangeListener(this);
	targetT_SB.setOrientation(JSlider.HORIZONTAL);
        targetT_SB.setForeground(Color.WHITE);
        targetT_SB.setBackground(Color.BLACK);
	targetT_SB.setMajorTickSpacing(10);
	targetT_SB.setMinorTickSpacing(1);	
	targetT_SB.setPaintTicks(true);   
	targetT_SB.setPaintLabels(true);    
	targetT_SB.setSnapToTicks(true);
        setSliderLabels(targetT_SB.getLabelTable());
	targetT_SB.setPreferredSize(new Dimension(400,75));
	targetTC_SB.addChangeListener(this);
	targetTC_SB.setOrientation(JSlider.HORIZONTAL);
        targetTC_SB.setForeground(Color.WHITE);
        targetTC_SB.setBackground(Color.BLACK);
	targetTC_SB.setMajorTickSpacing(10);
	targetTC_SB.setMinorTickSpacing(1);	
	targetTC_SB.setPaintTicks(true);   
	targetTC_SB.setPaintLabels(true);   
	targetTC_SB.setSnapToTicks(true);
        setSliderLabels(targetTC_SB.getLabelTable());
	targetTC_SB.setPreferredSize(new Dimension(400,75));    
	targetT_SB_P.add(targetT_SB_L);    
	if (useFscale) targetT_SB_P.add(targetT_SB);
	    else targetT_SB_P.add(targetTC_SB);

	// number of prints slider
	numP_SB_P = new JPanel(new FlowLayout(FlowLayout.CENTER));
	numP_SB_P.setPreferredSize(new Dimension(400,100));
	numP_SB_L = new JLabel("# Prints:",JLabel.CENTER);
        numP_SB_L.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        numP_SB_L.setForeground(Color.WHITE);
        numP_SB_L.setPreferredSize(new Dimension(450,25));
        numP_SB_P.setBackground(Color.BLACK);
	// One tick per print from 1 to 9. stateChanged copies its settled value to numPrints and
	// timer.
	numP_SB = new JSlider (JSlider.VERTICAL, 1, 9, numPrints);
	numP_SB.addChangeListener(this);
	numP_SB.setOrientation(JSlider.HORIZONTAL);
        numP_SB.setForeground(Color.WHITE);
        numP_SB.setBackground(Color.BLACK);
	numP_SB.setMajorTickSpacing(1);
	numP_SB.setPaintTicks(true);   
	numP_SB.setPaintLabels(true);    
	numP_SB.setSnapToTicks(true);
        setSliderLabels(numP_SB.getLabelTable());
	numP_SB.setPreferredSize(new Dimension(400,75));
	numP_SB_P.add(numP_SB_L);    numP_SB_P.add(numP_SB);

	// overall temp panel
        tStuffPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	tStuffPanel.setPreferredSize(new Dimension(600,500));
        tStuffPanel.setBackground(Color.BLACK);
        tStuffPanel.add(TC);
        tStuffPanel.add(TimeChoice);
	tStuffPanel.add(tempSB_P);
	tStuffPanel.add(targetT_SB_P);
	tStuffPanel.add(numP_SB_P);
	// The panel is built and kept up to date even while hidden, so showing it later through the
	// preferences needs no rebuilding.
	if (showPrefsInMain) tStuffPanel.setVisible(true); else tStuffPanel.setVisible(false);
	tMTPanel = new JPanel(new GridLayout(0,1));
        tMTPanel.setBackground(Color.BLUE);
	tPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        tPanel.setBackground(Color.BLACK);
	tPanel.add(tStuffPanel);
	// Splits the stored seconds into the four digit combos. Through updateTDisplay this also sends
	// the matching reset to timer, either zero or the countdown time in milliseconds.
	parseStartTime(startTime);
	resetStartTime();

	// setConstraints stores a copy, so the one gbc is changed between calls. RELATIVE marks the
	// next-to-last cell of a row and REMAINDER the last, and placement then follows the order in
	// which components are added below.
	GridBagLayout gbag = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	mainP.setLayout(gbag);
	
	gbc.weightx = 2.0;
	gbc.weighty = 4.0;
	gbc.gridheight = 1;
	gbc.fill = GridBagConstraints.BOTH;	  gbc.anchor = GridBagConstraints.NORTHWEST;
          gbc.gridwidth = GridBagConstraints.RELATIVE;	    gbag.setConstraints(timer, gbc);
	  gbc.gridheight = 1; gbc.gridwidth = GridBagConstraints.REMAINDER;	gbag.setConstraints(setTime, gbc);
	  gbc.gridheight = 2;   gbag.setConstraints(tPanel, gbc);
	  gbc.gridwidth = GridBagConstraints.RELATIVE;   gbc.gridheight = 1;	gbag.setConstraints(tcPanel, gbc);
	
	// overall timer panel 
        mainP.add(timer);
	mainP.add(tPanel);  mainP.add(tcPanel);
	mainP.add(setTime);

	JScrollPane mainPane = new JScrollPane(mainP);
        // On macOS the scroll pane nearly fills the screen; elsewhere it leaves a wider margin of
        // 200 by 150 pixels.
        if (MAC_OS_X) mainPane.setPreferredSize(new Dimension((int) screenSize.getWidth() - 15, ((int) screenSize.getHeight() - 15)));
            else {mainPane.setPreferredSize(new Dimension((int) screenSize.getWidth() - 200, ((int) screenSize.getHeight() - 150)));
        }
	setContentPane(mainPane);

	// Applies every loaded field to timer and temp and brings the radios, menus, sliders and panel
	// visibility into line with them.
	tidyUp();
    }

    /**
     * Rebuilds the main target and manual-temperature panels as their label plus the slider for
     * the current useFscale; removeAll followed by re-adding keeps the label first. The preference
     * frame's panels are switched too once pf exists. Callers must set useFscale before calling.
     */
    private void setSlidersScale(){
        if (!useFscale){
            targetT_SB_P.removeAll(); targetT_SB_P.add(targetT_SB_L); targetT_SB_P.add(targetTC_SB);
            tempSB_P.removeAll(); tempSB_P.add(tempSB_L); tempSB_P.add(tempCSB);   // so that C -F switch switches between what is displayed
            if (pf != null){p_temp_SB_P.remove(p_temp_SB); p_temp_SB_P.add(p_tempC_SB); p_targetT_SB_P.remove(p_targetT_SB);
                            p_targetT_SB_P.add(p_targetTC_SB); p_targetT_SB_P.repaint(); p_temp_SB_P.repaint();}
        } else {
            targetT_SB_P.removeAll(); targetT_SB_P.add(targetT_SB_L); targetT_SB_P.add(targetT_SB);
            tempSB_P.removeAll(); tempSB_P.add(tempSB_L); tempSB_P.add(tempSB);
            if (pf != null){p_temp_SB_P.remove(p_tempC_SB); p_temp_SB_P.add(p_temp_SB); p_targetT_SB_P.remove(p_targetTC_SB);
                            p_targetT_SB_P.add(p_targetT_SB); p_targetT_SB_P.repaint(); p_temp_SB_P.repaint();}
        }
    	targetT_SB_P.repaint(); tempSB_P.repaint();
    }
    
    /**
     * Changes only the preference frame's panels, so pf must already be built. It previews the
     * chosen scale there without touching useFscale or the main window. validate is needed after
     * swapping children so the newly added slider gets laid out.
     */
    private void setSlidersScale(boolean Fscale){
        if (!Fscale){
            p_temp_SB_P.remove(p_temp_SB); p_temp_SB_P.add(p_tempC_SB); p_targetT_SB_P.remove(p_targetT_SB);
            p_targetT_SB_P.add(p_targetTC_SB); p_targetT_SB_P.repaint(); p_temp_SB_P.repaint();
            p_targetT_SB_P.validate(); p_temp_SB_P.validate();
        }else{  
            p_temp_SB_P.remove(p_tempC_SB); p_temp_SB_P.add(p_temp_SB); p_targetT_SB_P.remove(p_targetTC_SB);
            p_targetT_SB_P.add(p_targetT_SB); p_targetT_SB_P.repaint(); p_temp_SB_P.repaint();
            p_targetT_SB_P.validate(); p_temp_SB_P.validate();
        }
    }
    
    /**
     * exp(slope*targetT + intercept) / exp(slope*curTemp + intercept) equals exp(slope*(targetT -
     * curTemp)), so the intercept cancels. With slope -0.05, target 68 and current 72: exp(-0.05 ×
     * -4) = exp(0.2) ≈ 1.22. Equal temperatures always give exactly 1.
     */
    private void setTimerCF(){ // ratio of the curve's times at target and current temperature
        temp.setCompFactor(Math.exp(slope * targetT + intercept) / Math.exp(slope * curTemp + intercept));
    }   
    
    //  sets light gray background and white foreground for the slider labels
    private void setSliderLabels(Dictionary d){
        // Expects the label table JSlider builds once labels are painted with a major tick spacing
        // set, so it is called only after setPaintLabels(true). Each entry is cast to JLabel.
        Enumeration e = d.elements();
        while (e.hasMoreElements()){
            JLabel tempJL = (JLabel) e.nextElement();
            tempJL.setBackground(Color.LIGHT_GRAY);
            tempJL.setForeground(Color.WHITE);
        }
    }
    
    /**
     * Stops temp before ending the process. This listener runs before the frame's own
     * EXIT_ON_CLOSE handling.
     */
    public void windowClosing(WindowEvent e){
	temp.stopRun();
	System.exit(0);
    }
    
    public void windowActivated(WindowEvent e)    {}
    public void windowClosed(WindowEvent e)    {}
    public void windowDeactivated(WindowEvent e)    {}
    public void windowDeiconified(WindowEvent e)    {}
    public void windowIconified(WindowEvent e)    {}
    public void windowOpened(WindowEvent e)    {}
	
    /**
     * Reacts only to settled values: events during a drag, and events raised by code while inSlide
     * is set, are skipped. A main slider updates its Fahrenheit field, mirrors the other scale's
     * slider under inSlide, hands the value to temp and timer and recomputes the factor, which is
     * 1 in real-time mode. Preference sliders are only mirrored; preference actions apply them
     * later.
     */
    public void stateChanged (ChangeEvent e)
	{
	JSlider source = (JSlider) e.getSource();
	if (!inSlide && ! source.getValueIsAdjusting()){	// sets slides to the other system units if changing scale units
	    // Only the slider of the displayed scale drives the state, and events from the hidden twin
	    // fall through. Moving targetT_SB to 68, for example, gives targetT 68 and sets
	    // targetTC_SB to (int) timer.F2C(68).
	    if (source == targetT_SB && useFscale){// set targetTC_SB to C temp set with targetT_SB
	    	targetT = targetT_SB.getValue();
	    	inSlide = true;	  targetTC_SB.setValue((int) timer.F2C(targetT));  inSlide = false ;
		temp.setTargetT(targetT);	
		timer.setTargetT(targetT);
		if (useCompF)  setTimerCF();
                else temp.setCompFactor(1);
	    	}   else 
			if (source == targetTC_SB && !useFscale){// set targetT_SB to F temp set with targetTC_SB
	    		// The Celsius value is converted to Fahrenheit before it is stored, while the
	    		// Fahrenheit slider receives the int-truncated value. The field can therefore hold
	    		// a fraction the slider does not show.
	    		targetT = timer.C2F(targetTC_SB.getValue()) ;
	    		inSlide = true;	  targetT_SB.setValue((int) targetT);  inSlide = false ;
				temp.setTargetT(targetT);	
				timer.setTargetT(targetT);
				if (useCompF)  setTimerCF();
                else temp.setCompFactor(1);
	    		}   else
    			    if(source == tempSB && useFscale)// set TempCSB to C temp when setting tempSB to F temp
    				{
    				curTemp = tempSB.getValue();
    				inSlide = true;	  tempCSB.setValue((int) timer.F2C(curTemp));  inSlide = false ;
				temp.setTemp(curTemp);
				if (useCompF)  setTimerCF();
                else temp.setCompFactor(1);
    				}       else
    				    if(source == tempCSB && !useFscale)// set tempSB to F temp when setting tempCSB to C temp
    		    			{
    		    			curTemp = timer.C2F(tempCSB.getValue());
    		    			inSlide = true;	  tempSB.setValue((int) curTemp);  inSlide = false;
					temp.setTemp(curTemp);
					if (useCompF)  setTimerCF();
                else temp.setCompFactor(1);
    		    			}
	    		    		else   if(source == numP_SB)
	    		    			{
	    		    			// The print count needs no mirroring because it has a single
	    		    			// slider and no temperature scale.
	    		    			numPrints = numP_SB.getValue();
                            	                timer.setNumPrints(numPrints);
	    		    			} 
                                                else 
                                                    if (source == p_targetT_SB && p_F.isSelected()){ // pref. frame sliders keep F and C in step
                            	                    	// Preference sliders follow p_F and p_C rather than
                            	                    	// useFscale, since the frame can preview the other
                            	                    	// scale before anything is applied.
                            	                    	inSlide = true;	  p_targetTC_SB.setValue((int) timer.F2C(p_targetT_SB.getValue()));  inSlide = false ;
                                                    }   else if (source == p_targetTC_SB && p_C.isSelected()){ 
                                                            inSlide = true;	  p_targetT_SB.setValue((int) timer.C2F(p_targetTC_SB.getValue()));  inSlide = false ;
                                                        } else if (source == p_temp_SB && p_F.isSelected()){
                                                            inSlide = true;	  p_tempC_SB.setValue((int) timer.F2C(p_temp_SB.getValue()));  inSlide = false ;
                                                        } else if (source == p_tempC_SB && p_C.isSelected()){
                                                            inSlide = true;	  p_temp_SB.setValue((int) timer.C2F(p_tempC_SB.getValue()));  inSlide = false ;
                                                        }	         
                    
		    	}
        // Focus returns to the frame after any main-window slider change so keyboard entry keeps
        // working. Preference sliders are excluded because this would pull focus away from the
        // preference frame.
        if (source != p_temp_SB && source != p_targetT_SB && source != p_tempC_SB && source != p_targetTC_SB && source != p_numP_SB)
            requestFocus();            
        }

    
    /**
     * Any key stops a running timer. While stopped, digit keys shift a digit into the start time,
     * and any other key starts the timer and arms firstNumKey. In count-up mode only the top-row
     * digit codes count as digits, so keypad digits start the timer there; in count-down mode
     * keypad digits also enter time.
     */
    public void keyPressed(KeyEvent ke){
        int key = ke.getKeyCode();
        if (countUp){
            if (timer.isRunning()){
                timer.stopTimer();
    	    }else{
		if (key == KeyEvent.VK_0) updateTDisplay(0);
		else if (key == KeyEvent.VK_1) updateTDisplay(1);
		else if (key == KeyEvent.VK_2) updateTDisplay(2);
		else if (key == KeyEvent.VK_3) updateTDisplay(3);
		else if (key == KeyEvent.VK_4) updateTDisplay(4);
		else if (key == KeyEvent.VK_5) updateTDisplay(5);
		else if (key == KeyEvent.VK_6) updateTDisplay(6);
		else if (key == KeyEvent.VK_7) updateTDisplay(7);
		else if (key == KeyEvent.VK_8) updateTDisplay(8);
		else if (key == KeyEvent.VK_9) updateTDisplay(9);
	    else{
		// The label becomes Stop here. actionPerformed's timerZero branch is where it is set back
		// to Start.
		timer.startTimer();	Start.setText("Stop");
		firstNumKey = true;
	    }
        }
    } else{
	if (timer.isRunning() ) {
	    timer.stopTimer();
	}else{
		if (key == KeyEvent.VK_0 || key == KeyEvent.VK_NUMPAD0) updateTDisplay(0);
		else if (key == KeyEvent.VK_1 || key == KeyEvent.VK_NUMPAD1) updateTDisplay(1);
		else if (key == KeyEvent.VK_2 || key == KeyEvent.VK_NUMPAD2) updateTDisplay(2);
		else if (key == KeyEvent.VK_3 || key == KeyEvent.VK_NUMPAD3) updateTDisplay(3);
		else if (key == KeyEvent.VK_4 || key == KeyEvent.VK_NUMPAD4) updateTDisplay(4);
		else if (key == KeyEvent.VK_5 || key == KeyEvent.VK_NUMPAD5) updateTDisplay(5);
		else if (key == KeyEvent.VK_6 || key == KeyEvent.VK_NUMPAD6) updateTDisplay(6);
		else if (key == KeyEvent.VK_7 || key == KeyEvent.VK_NUMPAD7) updateTDisplay(7);
		else if (key == KeyEvent.VK_8 || key == KeyEvent.VK_NUMPAD8) updateTDisplay(8);
		else if (key == KeyEvent.VK_9 || key == KeyEvent.VK_NUMPAD9) updateTDisplay(9);
	    else{
		timer.startTimer();	Start.setText("Stop");
		firstNumKey = true;
	    }
        }
    }
    }
    
    public void keyReleased(KeyEvent ke)    {}
    public void keyTyped(KeyEvent ke)    {}
    
    /**
     * Dispatches on the event source through the profile loop and then one long else-if chain, so
     * only the first matching branch runs. The radio buttons and menu items repeat the same steps,
     * as do the three preference actions, so each copy must be changed together.
     */
    public void actionPerformed(ActionEvent ae){
	Object source = ae.getSource();
	// Choosing a profile stops a running timer, records the slot as current and reloads every
	// setting from it. restorePro ends in tidyUp, which re-applies the whole state.
	for (int i=0; i < profileJRBMIs.length; i++){
	    if (source == profileJRBMIs[i]){
                if (timer.isRunning()) timer.stopTimer();
		    curProIndex = i;
		    prefs.putInt(CURPROINDEX, curProIndex);
		restorePro(i);	
	    }
	}    
        
	// Start toggles the timer. On stop the label is not changed here; it returns to Start only
	// through the timerZero branch.
	if (source == Start)
	    {if (timer.isRunning()) timer.stopTimer();
	    else {firstNumKey = true; Start.setText("Stop"); 
	    timer.startTimer();
	}
    
	}    else if (source == timerZero){
	        // With singleClick set, the label is left as it is when the timer reports back.
	        if (!singleClick) Start.setText("Start");
                                        
        } else if (source == Stop) timer.stopTimer();
	
	else if (source == F && (!useFscale))
	    { timer.setT2F();
	    // Guarded by the current scale, so clicking the unit already selected does nothing. setT2F
	    // switches the timer's display, toF keeps the menu in step, and setTargetT re-sends the
	    // stored Fahrenheit target after the switch.
	    toF.setSelected(true);  useFscale = true;
	    setSlidersScale();
        timer.setTargetT(targetT);
        }    else
		if (source == C && useFscale)
		    {timer.setT2C(); // setT2C sets the annunciator on main screen
		    toC.setSelected(true);  useFscale = false;
		    setSlidersScale();
                        timer.setTargetT(targetT);  
		 }    else if (source == p_F){
                                // p_F and p_C only preview the scale inside the preference frame.
                                // The main window changes only when a preference action is chosen.
                                setSlidersScale(true);               
                    }    else if (source == p_C){
                                setSlidersScale(false);                
                            }
			else if (source == RT && useCompF)
	  	  	{useCompF = false;
			// Real time forces a factor of 1. Comp time recomputes the factor from the current
			// temperatures so the timer compensates again.
			toRT.setSelected(true);	 
			temp.setUseCompF(false);
			temp.setCompFactor(1);
  		    }    else
  			if (source == CT && !useCompF)
  			    {useCompF = true;
			    toCT.setSelected(true);
			    temp.setUseCompF(true);
    			    setTimerCF();
  			    }   else if (source == toF && !useFscale)
	    {timer.setT2F();
	    // Menu copy of the radio branches above, here with the radio buttons kept in step instead
	    // of the menu items.
	    F.setSelected(true);  useFscale = true;
	    setSlidersScale();
                timer.setTargetT(targetT);
		    }  else
		if (source == toC && useFscale)
		    {timer.setT2C(); // setT2C sets the annunciator on main screen
		    C.setSelected(true);  useFscale = false;
		    setSlidersScale();
                    timer.setTargetT(targetT);    }    else
			if (source == toRT && useCompF)
	  	  	{useCompF = false;
			RT.setSelected(true);
			temp.setUseCompF(false);
			temp.setCompFactor(1);
  		    }    else
  			if (source == toCT && !useCompF)
  			    {useCompF = true;
			    CT.setSelected(true);
			    temp.setUseCompF(true);   setTimerCF();
  			    } 
	else  if (source == pref) showPrefFrame();
    	else if (source == info)
	    	{String infoS;
		    if (demo) infoS = "CompnTemp Demo version " + version + "\ncopyright 2008\nsoftware.example/Software.html\ninfo@software.example\n";
				else infoS =  "CompnTemp version "+ version + "\ncopyright 2008\nsoftware.example/Software.html\ninfo@software.example\n";
	    	JOptionPane.showMessageDialog(null, infoS,"information", JOptionPane.INFORMATION_MESSAGE);
	} else if (source == manual)
		{String manS = "At installation, The CompnTemp manual, 'CompnTemp.pdf', is\n placed in the CompnTemp application directory.\n" +
                                "The manual is also online at: software.example/Software.html\n";
		JOptionPane.showMessageDialog(null, manS,"manual", JOptionPane.INFORMATION_MESSAGE);
	}    else if (source == p_BeepBox) {
	    // Each interval field is enabled only while its alarm box is ticked. Nothing reaches the
	    // timer until a preference action applies the frame.
	    if (p_BeepBox.isSelected()) printIntTF.setEnabled(true); else printIntTF.setEnabled(false);
        } else if (source == p_MetroBox) {
            if (p_MetroBox.isSelected()) metroIntTF.setEnabled(true); else metroIntTF.setEnabled(false);
        } else if (source == p_countUpOrDownBox){
	    // Single Click only has meaning with Count Up, so its box is enabled only while Count Up
	    // is ticked.
	    if (p_countUpOrDownBox.isSelected()) p_upSingleClickBox.setEnabled(true);
		else p_upSingleClickBox.setEnabled(false);
    	} else if (source == cancelP){
            // Discards the frame's edits. setSlidersScale puts the preference panels back to the
            // scale in use, and showPrefFrame reloads the other controls from the fields the next
            // time it opens.
            setSlidersScale();
	    pf.setVisible(false);
	} else if (source == cancelPref){
	    profileF.setVisible(false);
	} else if (source == deletePref){
	    // Deletes the slot chosen in the profile frame, then closes both frames; deletePro itself
	    // loads the slot that becomes current.
	    deletePro(proJCBox.getSelectedIndex());
	    profileF.setVisible(false);
	    pf.setVisible(false);
	} else if (source == savePref)
    	    {
    	    // Applies every preference-frame value, then stores them in the slot chosen in
    	    // proJCBox under the typed name. The first bad number stops the sequence: steps
    	    // already run, including the new start time, stay applied, the preference frame stays
    	    // open and the profile frame is hidden.
    	    try
    		{
		    updateTDisplayFromPrefs();
		    
		    printInterval = Integer.parseInt(printIntTF.getText());
		    metroInterval = Integer.parseInt(metroIntTF.getText());
		    timer.setPrintInterval(printInterval); timer.setMetroInterval(metroInterval);
        	    slope = Double.parseDouble(slopeTF.getText());
        	    intercept = Double.parseDouble(interceptTF.getText());
	            temp.setSlope(slope);       temp.setIntercept(intercept);
                    // Values come from whichever scale's sliders the frame shows and are stored in
                    // Fahrenheit.
                    if (p_F.isSelected()){
                        targetT = p_targetT_SB.getValue();          curTemp = p_temp_SB.getValue();
                    } else {
                      targetT = timer.C2F(p_targetTC_SB.getValue());  curTemp = timer.C2F(p_tempC_SB.getValue());
                    }
                    // Sets the main sliders of the frame's scale under inSlide so stateChanged
                    // does not redo this work.
                    if (p_F.isSelected()){
                        inSlide = true;
                       targetT_SB.setValue((int) targetT); tempSB.setValue((int) curTemp); 
                       inSlide = false;
                    } else {
                       inSlide = true;
                       targetTC_SB.setValue((int) timer.F2C(targetT)); tempCSB.setValue((int) timer.F2C(curTemp));
                       inSlide = false;
                    }
                    temp.setTargetT(targetT);	timer.setTargetT(targetT);
                    numPrints = p_numP_SB.getValue(); numP_SB.setValue(numPrints);	timer.setNumPrints(numPrints);
                    realTimeFont = realTimeFontList.getSelectedIndex(); compTimeFont = compTimeFontList.getSelectedIndex(); tempFont = tempFontList.getSelectedIndex();
                    targetTempFont = targetTempFontList.getSelectedIndex(); profileFont = profileFontList.getSelectedIndex();
    		    if (p_BeepBox.isSelected()) beepOn = true; else beepOn = false;
		    timer.setBeepOn(beepOn);
                    if (p_onoffBeepBox.isSelected()) ssBeep = true; else ssBeep = false;
                    timer.setSSBeep(ssBeep);
                    if (p_MetroBox.isSelected()) metroOn = true; else metroOn = false;
		    timer.setMetroOn(metroOn);
		    // Single Click is honoured only with Count Up. resetStartTime then resets the timer
		    // either to zero or to the combos' countdown time.
		    if (p_countUpOrDownBox.isSelected())
			{if (p_upSingleClickBox.isSelected()) singleClick = true; else singleClick = false;  countUp = true	;		    
                            timer.setcountUp(countUp);	timer.setoneClick(singleClick); resetStartTime();
			} else {
                                countUp = false;
                                timer.setcountUp(countUp); resetStartTime();
                        }	    
		    // This factor uses the old useCompF. The block below overrides it whenever the frame's
		    // timer type differs.
		    if (useCompF){setTimerCF();}
                        else {temp.setCompFactor(1); }          
                    if (p_CT.isSelected()){
                        useCompF = true; CT.setSelected(true);  toCT.setSelected(true);
			temp.setUseCompF(true);     setTimerCF();
                    } else if (p_RT.isSelected()) {
                        useCompF = false; RT.setSelected(true);  toRT.setSelected(true);
			temp.setUseCompF(false);
                        temp.setCompFactor(1);
                    }
		    // The unit switch runs only when the main radios disagree, so setT2F or setT2C is
		    // never called for a scale that is unchanged.
		    if (p_F.isSelected()) {
                        if (C.isSelected()) {timer.setT2F();    toF.setSelected(true);  F.setSelected(true);   useFscale = true; timer.setTargetT(targetT);} 
                    } else if (p_C.isSelected())
                        if (F.isSelected()) { timer.setT2C(); // setT2C sets the annunciator on main screen
                                               toC.setSelected(true);  C.setSelected(true);   useFscale = false; timer.setTargetT(targetT);  }
		            
                    if (p_ShowControlsBox.isSelected()) { tStuffPanel.setVisible(true); showPrefsInMain = true;  }
                        else {tStuffPanel.setVisible(false);  showPrefsInMain = false; }  
                    // savePro stores the fields and then reloads the slot through restorePro. The
                    // window ends up as it would after choosing that slot from the menu.
                    savePro(proJCBox.getSelectedIndex(), newProfileName.getText()); 
                    pf.setVisible(false);
    		} catch (NumberFormatException nfe)
		{JOptionPane.showConfirmDialog(null, "Print interval needs to be an integer or start time or  slope or intercept are not valid numbers", "Error ", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
                    profileF.setVisible(false);
		}
    		// Runs on success and after an error alike; a failed parse leaves only the preference
    		// frame open.
    		profileF.setVisible(false);
    		    
    	      } else if (source == prefActionList && prefActionList.getSelectedIndex() == 1){    // update without saving
                        // Applies the same values as Save but writes nothing to preferences.
                        // useFscale is set directly here, and tidyUp then aligns the radios, menu,
                        // sliders and timer unit with it.
                        try {
                            updateTDisplayFromPrefs();
                            printInterval = Integer.parseInt(printIntTF.getText());
                            metroInterval = Integer.parseInt(metroIntTF.getText());
                            timer.setPrintInterval(printInterval); timer.setMetroInterval(metroInterval);
                            if (p_F.isSelected()){
                                targetT = p_targetT_SB.getValue();          curTemp = p_temp_SB.getValue();  
                            } else {
                              targetT = timer.C2F(p_targetTC_SB.getValue());  curTemp = timer.C2F(p_tempC_SB.getValue());
                            }
                            if (p_F.isSelected()){
                               inSlide = true;
                               targetT_SB.setValue((int) targetT); tempSB.setValue((int) curTemp); 
                               inSlide = false;
                            } else {
                               inSlide = true;
                               targetTC_SB.setValue((int) timer.F2C(targetT)); tempCSB.setValue((int) timer.F2C(curTemp));
                               inSlide = false;
                            }
                            temp.setTargetT(targetT);	timer.setTargetT(targetT);
                            numPrints = p_numP_SB.getValue(); numP_SB.setValue(numPrints);	timer.setNumPrints(numPrints);
        		    slope = Double.parseDouble(slopeTF.getText());
        		    intercept = Double.parseDouble(interceptTF.getText());
        	            temp.setSlope(slope);       temp.setIntercept(intercept);
                            realTimeFont = realTimeFontList.getSelectedIndex(); compTimeFont = compTimeFontList.getSelectedIndex(); tempFont = tempFontList.getSelectedIndex();
                            targetTempFont = targetTempFontList.getSelectedIndex(); profileFont = profileFontList.getSelectedIndex();
                            if (p_BeepBox.isSelected()) beepOn = true; else beepOn = false;
                            timer.setBeepOn(beepOn);
                            if (p_onoffBeepBox.isSelected()) ssBeep = true; else ssBeep = false;
                            timer.setSSBeep(ssBeep);
                            if (p_MetroBox.isSelected()) metroOn = true; else metroOn = false;
                            timer.setMetroOn(metroOn);
                            if (p_countUpOrDownBox.isSelected())
                                {countUp = true; 
                                 if (p_upSingleClickBox.isSelected()) singleClick = true; else singleClick = false;  countUp = true	;		    
                                    timer.setcountUp(countUp);	timer.setoneClick(singleClick); resetStartTime();
                                } else {countUp = false;
                                        timer.setcountUp(countUp); resetStartTime();
                                }	    
                            if (useCompF){setTimerCF();} 
                                else {temp.setCompFactor(1); }
                            if (p_CT.isSelected()){
                                useCompF = true; CT.setSelected(true);  toCT.setSelected(true);
                                temp.setUseCompF(true);     setTimerCF();
                            } else if (p_RT.isSelected()) {
                                useCompF = false; RT.setSelected(true);  toRT.setSelected(true);
                                temp.setUseCompF(false);
                                temp.setCompFactor(1);
                            }
                            
                            if (p_F.isSelected()) {
                                useFscale = true;
                            } else if (p_C.isSelected()){
                                useFscale = false;
                            }
                            if (p_ShowControlsBox.isSelected()) { tStuffPanel.setVisible(true); showPrefsInMain = true;  }
                                else {tStuffPanel.setVisible(false);  showPrefsInMain = false; }  
                            tidyUp();
                            pf.setVisible(false);
                        } catch (NumberFormatException nfe)
                        	{JOptionPane.showConfirmDialog(null, "Print interval needs to be an integer or start time or slope or intercept are not valid numbers", "Error ", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
                        }              
                
    		} else if (source == prefActionList && prefActionList.getSelectedIndex() == 2){    // save to current profile
                        // Saves to the current slot under its existing name. Unlike Save, the
                        // preference frame closes even when a number fails to parse.
                        try {
                            updateTDisplayFromPrefs();
                            printInterval = Integer.parseInt(printIntTF.getText());
                            metroInterval = Integer.parseInt(metroIntTF.getText());
                            timer.setPrintInterval(printInterval); timer.setMetroInterval(metroInterval);
                            slope = Double.parseDouble(slopeTF.getText());
                            intercept = Double.parseDouble(interceptTF.getText());
                            temp.setSlope(slope);       temp.setIntercept(intercept);
                            if (p_F.isSelected()){
                                targetT = p_targetT_SB.getValue();          curTemp = p_temp_SB.getValue();  
                                } else {
                              targetT = timer.C2F(p_targetTC_SB.getValue());  curTemp = timer.C2F(p_tempC_SB.getValue());
                            }
                            if (p_F.isSelected()){
                               inSlide = true;
                               targetT_SB.setValue((int) targetT); tempSB.setValue((int) curTemp); 
                               inSlide = false;
                            } else {
                               inSlide = true;
                               targetTC_SB.setValue((int) timer.F2C(targetT)); tempCSB.setValue((int) timer.F2C(curTemp));
                               inSlide = false;
                            }
                            temp.setTargetT(targetT);	timer.setTargetT(targetT);
                            numPrints = p_numP_SB.getValue(); numP_SB.setValue(numPrints);	timer.setNumPrints(numPrints);
                            realTimeFont = realTimeFontList.getSelectedIndex(); compTimeFont = compTimeFontList.getSelectedIndex(); tempFont = tempFontList.getSelectedIndex();
                            targetTempFont = targetTempFontList.getSelectedIndex(); profileFont = profileFontList.getSelectedIndex();
                            if (p_BeepBox.isSelected()) beepOn = true; else beepOn = false;
                            timer.setBeepOn(beepOn);
                            if (p_onoffBeepBox.isSelected()) ssBeep = true; else ssBeep = false;
                            timer.setSSBeep(ssBeep);
                            if (p_MetroBox.isSelected()) metroOn = true; else metroOn = false;
                            timer.setMetroOn(metroOn);
                            if (p_countUpOrDownBox.isSelected())
                                {countUp = true; 
                                 if (p_upSingleClickBox.isSelected()) singleClick = true; else singleClick = false;  countUp = true	;		    
                                    timer.setcountUp(countUp);	timer.setoneClick(singleClick); resetStartTime();
                                } else {countUp = false;
                                        timer.setcountUp(countUp); resetStartTime();
                                }	    
                            if (useCompF){setTimerCF();}
                                else {temp.setCompFactor(1); }          
                            if (p_CT.isSelected()){
                                useCompF = true; CT.setSelected(true);  toCT.setSelected(true);
                                    temp.setUseCompF(true);     setTimerCF();   
                            } else if (p_RT.isSelected()) {
                                useCompF = false; RT.setSelected(true);  toRT.setSelected(true);
                                    temp.setUseCompF(false);
                                    temp.setCompFactor(1);
                            }
                            if (p_F.isSelected()) {
                                if (C.isSelected()){timer.setT2F();    toF.setSelected(true);  F.setSelected(true);   useFscale = true; timer.setTargetT(targetT);} 
                            } else if (p_C.isSelected())
                                if (F.isSelected()){ timer.setT2C(); // setT2C sets the annunciator on main screen
                                                       toC.setSelected(true);  C.setSelected(true);   useFscale = false; timer.setTargetT(targetT);  }
                            if (p_ShowControlsBox.isSelected()) { tStuffPanel.setVisible(true); showPrefsInMain = true;  }
                                        else {tStuffPanel.setVisible(false);  showPrefsInMain = false; } 
                                  // Writes under the current slot, so the change survives a
                                  // restart without creating a new profile.
                                  savePro(curProIndex, proNames[curProIndex]);  
                    } catch (NumberFormatException nfe)
                        {JOptionPane.showConfirmDialog(null, "Print interval needs to be an integer or start time or slope or intercept are not valid numbers", "Error ", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
                    }
                    pf.setVisible(false);
                    } else if (source == prefActionList && prefActionList.getSelectedIndex() == 3){    // save to new profile
                             showProfileSave();
                    } else if (source == prefActionList && prefActionList.getSelectedIndex() == 4){
                             // Opens the same profile frame, where the delete button acts on the
                             // selected slot.
                             showProfile(); /*deleting profiles happens from the save to new profile window*/
                    } else {
                             // Everything else lands here: the four digit combos, the font lists,
                             // and the action list back at index 0. Each of them just re-sends the
                             // start time.
                             resetStartTime();             // time lists changed
                    } 
	// Takes focus back only when the preference frame is closed, so typing in its text fields is
	// not interrupted.
	if (pf == null || !pf.isVisible()) requestFocus();
}
    
    public void adjustmentValueChanged(AdjustmentEvent ae){
    }
    
    /**
     * Shifts the four digits left and appends the new one, like a calculator entry. For example,
     * 01:23 followed by key 7 gives 12:37, and the old tens-of-minutes digit drops off. If
     * firstNumKey is set, the display is first cleared, so after a start the first key 5 gives
     * 00:05.
     */
    public void updateTDisplay(int digit){
        if (firstNumKey){
            updateTDisplay(0,0,0,0);
            firstNumKey = false;
        }
        // Copies run from the left so that each combo is read before it is overwritten.
        min10List.setSelectedIndex(minList.getSelectedIndex());
        minList.setSelectedIndex(sec10List.getSelectedIndex());
        sec10List.setSelectedIndex(secList.getSelectedIndex());
        secList.setSelectedIndex(digit);
    	// Each setSelectedIndex above also fires an action event that re-sends a partial time.
    	// This final call leaves timer holding the complete new value.
    	resetStartTime(); // sends a startTime back to timer
    }


    /**
     * Arguments go from ones of seconds up to tens of minutes, the reverse of display order. Each
     * must be 0–9 because it becomes a combo index.
     */
    public void updateTDisplay(int secOnes, int secTens, int minOnes, int minTens){
        secList.setSelectedIndex(secOnes);
	sec10List.setSelectedIndex(secTens);
	minList.setSelectedIndex(minOnes);
	min10List.setSelectedIndex(minTens);
    	resetStartTime(); // sends a startTime back to timer
    }

    /**
     * Each field must hold a single digit 0–9. A non-number or any other number throws
     * NumberFormatException before a combo changes, and every caller catches it to show its error
     * dialog.
     */
    public void updateTDisplayFromPrefs(){
	int minTens = Integer.parseInt(min10TF.getText());	int minOnes = Integer.parseInt(min1TF.getText());
	int secTens = Integer.parseInt(sec10TF.getText());	int secOnes = Integer.parseInt(sec1TF.getText());
	for (int d : new int[] {minTens, minOnes, secTens, secOnes})
	    if (d < 0 || d > 9) throw new NumberFormatException("a start-time field holds more than one digit");
	updateTDisplay(secOnes, secTens, minOnes, minTens);
    }
    
    /**
     * Splits seconds into MM:SS digits. For example, 125 gives tensM 0, onesM 2, tensS 0 and onesS
     * 5, that is 02:05; 754 gives 1, 2, 3, 4, that is 12:34. Inputs must stay below 6000 (99:59)
     * because tensM becomes a combo index.
     */
    public void parseStartTime(long startSeconds){
	// The cast applies before the division, which gives the same result for any value that fits in
	// an int.
	int tensM = (int) startSeconds / 600;
	int onesM = (int) (startSeconds - tensM * 600) / 60;
	int tensS = (int) (startSeconds - tensM * 600 - onesM * 60) / 10;
	int onesS = (int) (startSeconds - tensM * 600 - onesM * 60 - tensS * 10);
	updateTDisplay(onesS, tensS, onesM, tensM);
    }

    /**
     * Count-up mode always resets to zero. Otherwise the combos are read as MM:SS and sent in
     * milliseconds: 02:05 gives (0*600 + 2*60 + 0*10 + 5)*1000 = 125000.
     */
    private void resetStartTime(){		// sends a time to timer
	if (countUp)
	    timer.reset(0L);
	else timer.reset((min10List.getSelectedIndex() * 600 + minList.getSelectedIndex() * 60 + sec10List.getSelectedIndex() * 10
        	+ secList.getSelectedIndex())*1000L);	// countdown start time in ms from the time displays
    }
    
    /**
     * Builds the save/delete window once. On every call it puts the current profile's name in the
     * field, or the placeholder for an empty slot, and selects the current slot.
     */
    public void showProfile(){
    	if (profileF == null)	    
    		{String profileTxt= "Save the current Profile";
    		profileF = new JFrame();
    		JLabel profileTitle = new JLabel(profileTxt);
                profileTitle.setForeground(Color.WHITE);
                profileTitle.setBackground(Color.BLACK);
                profileTitle.setFont(fontSmallPlus);
    		JLabel npnLabel = new JLabel("  New Profile Name: ");
                npnLabel.setForeground(Color.WHITE);
                npnLabel.setPreferredSize(new Dimension(250,40));
    		JLabel pjcbLabel = new JLabel("Select Profile Position:");
                pjcbLabel.setForeground(Color.WHITE);
                pjcbLabel.setPreferredSize(new Dimension(250,40));
    		newProfileName = new JTextField("  Profile Name here ");	    
		newProfileName.setPreferredSize(new Dimension(250,40));
    		// Positions in proJCBox match slot indexes. restorePro and deletePro replace single
    		// entries by index to keep the shown names current.
    		proJCBox = new JComboBox(proNames);
    		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                namePanel.setBackground(Color.BLACK);
		namePanel.setPreferredSize(new Dimension(700,40));
		namePanel.add(npnLabel) ;   namePanel.add(newProfileName) ;
    		JPanel boxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                boxPanel.setBackground(Color.BLACK);
		boxPanel.setPreferredSize(new Dimension(700,40));
		boxPanel.add(pjcbLabel);
    		boxPanel.add(proJCBox);
    		savePref = new JButton("Save Profile"); deletePref = new JButton("Delete Selected Profile"); cancelPref = new JButton("cancel");
    		savePref.setOpaque(false);   cancelPref.setOpaque(false);  deletePref.setOpaque(false);
    		savePref.addActionListener(this);	cancelPref.addActionListener(this);	deletePref.addActionListener(this);
    		JPanel pcPanel = new JPanel(new GridLayout(1,0));
                pcPanel.setBackground(Color.BLACK);
    		pcPanel.setPreferredSize(new Dimension(700,60));
    		pcPanel.add(savePref);  pcPanel.add(deletePref);   pcPanel.add(cancelPref);
    	    
    			JPanel holder = new JPanel(new FlowLayout(FlowLayout.CENTER));
			holder.setPreferredSize(new Dimension(700,400));
                        holder.setBorder(BorderFactory.createLineBorder(Color.WHITE));
                        holder.setBackground(Color.BLACK);
    			holder.add(profileTitle);
				holder.add(namePanel);	
			holder.add(boxPanel);
				holder.add(pcPanel);
    			profileF.add(holder);
			}  
    	
    	if ((proNames[curProIndex]).startsWith("empty"))  newProfileName.setText("  Profile Name here ");
    		else newProfileName.setText(proNames[curProIndex]);
    	proJCBox.setSelectedIndex(curProIndex); 
    	profileF.pack();
    	profileF.setVisible(true);
    }
    
    public void showProfileSave(){
	showProfile();
	// Scans from the last slot down, so the lowest-numbered empty slot is selected last and wins;
	// with the default names that is slot 3. With no empty slot, the current slot and its name
	// remain selected.
	for (int i = proNames.length - 1; i>= 0; i--){
	    if (proNames[i].startsWith("empty")){
		newProfileName.setText("  Profile Name here ");
		proJCBox.setSelectedIndex(i);
	    }
	}
    }
    
    /**
     * Builds the preference frame on first use. On every call it then copies the current fields
     * into the frame's controls, so unsaved edits from an earlier visit are discarded. The scale
     * and timer-type radios are taken from the main window's radios.
     */
    public void showPrefFrame(){
    	if (pf == null)
        	{pf = new JFrame("CompnTemp Preferences");
        	pf.setBackground(Color.WHITE);
                
                targetT_SB.setForeground(Color.WHITE);
                targetT_SB.setMajorTickSpacing(10);
                targetT_SB.setMinorTickSpacing(1);
                targetT_SB.setPaintTicks(true);
                targetT_SB.setPaintLabels(true);
                targetT_SB.setSnapToTicks(true);
                setSliderLabels(targetT_SB.getLabelTable());
                targetT_SB.setPreferredSize(new Dimension(400,100));
                if (useFscale) {    // in the C scale the main panel keeps its C slider alone
                    targetT_SB_P.add(targetT_SB_L);
                    targetT_SB_P.add(targetT_SB);
                }
                
        	// temperature sliders
                p_targetT_SB_P = new JPanel(new FlowLayout(FlowLayout.CENTER));
        	// Both scales get a target slider and a manual-temperature slider with the same
        	// out-of-range fallback as the main window. Only the one for the current scale is
        	// placed in each panel.
        	p_targetT_SB_P.setPreferredSize(new Dimension(425,90));
        	JLabel p_targetT_SB_L = new JLabel("Set Target Temp:",JLabel.CENTER);
                p_targetT_SB_L.setAlignmentX(JLabel.CENTER_ALIGNMENT); p_targetT_SB_L.setForeground(Color.WHITE);
                p_targetT_SB_L.setPreferredSize(new Dimension(400,20));
                p_targetT_SB_P.setBackground(Color.BLACK);
                try{p_targetT_SB = new JSlider (JSlider.VERTICAL, 50, 90, (int) targetT);
                } catch (IllegalArgumentException e){p_targetT_SB = new JSlider (JSlider.VERTICAL, 50, 90, (int) DEFAULTtargetT[0]);
                }
                p_targetT_SB.setPreferredSize(new Dimension(400,65));
        	p_targetT_SB.addChangeListener(this);
                p_targetT_SB.setOrientation(JSlider.HORIZONTAL); p_targetT_SB.setBackground(Color.BLACK); 
                p_targetT_SB.setForeground(Color.WHITE); p_targetT_SB.setMajorTickSpacing(10); p_targetT_SB.setMinorTickSpacing(1);	
        	p_targetT_SB.setPaintTicks(true); p_targetT_SB.setPaintLabels(true); p_targetT_SB.setSnapToTicks(true);
                setSliderLabels(p_targetT_SB.getLabelTable());
                try{p_targetTC_SB = new JSlider (JSlider.VERTICAL, 10, 32, (int) timer.F2C(targetT));
                } catch (IllegalArgumentException e){p_targetTC_SB = new JSlider (JSlider.VERTICAL, 10, 32, (int) timer.F2C(DEFAULTtargetT[0]));
                }
                p_targetTC_SB.setPreferredSize(new Dimension(400,65));
        	p_targetTC_SB.addChangeListener(this);
                p_targetTC_SB.setOrientation(JSlider.HORIZONTAL); p_targetTC_SB.setBackground(Color.BLACK); 
                p_targetTC_SB.setForeground(Color.WHITE); p_targetTC_SB.setMajorTickSpacing(10); p_targetTC_SB.setMinorTickSpacing(1);	
        	p_targetTC_SB.setPaintTicks(true); p_targetTC_SB.setPaintLabels(true); p_targetTC_SB.setSnapToTicks(true);
                setSliderLabels(p_targetTC_SB.getLabelTable());
                p_targetT_SB_P.add(p_targetT_SB_L);
                if (useFscale) p_targetT_SB_P.add(p_targetT_SB);
                    else p_targetT_SB_P.add(p_targetTC_SB);
                p_temp_SB_P = new JPanel(new FlowLayout(FlowLayout.CENTER));
        	p_temp_SB_P.setPreferredSize(new Dimension(425,90));
        	JLabel p_temp_SB_L = new JLabel("Manually Set Temp:",JLabel.CENTER);
                p_temp_SB_L.setAlignmentX(JLabel.CENTER_ALIGNMENT); p_temp_SB_L.setForeground(Color.WHITE);
                p_temp_SB_L.setPreferredSize(new Dimension(400,20));
                p_temp_SB_P.setBackground(Color.BLACK);
                try{p_temp_SB = new JSlider (JSlider.VERTICAL, 50, 90, (int) curTemp);
                } catch (IllegalArgumentException e){p_temp_SB = new JSlider (JSlider.VERTICAL, 50, 90, (int) DEFAULTcurTemp[0]);
                }
                p_temp_SB.setPreferredSize(new Dimension(400,65));
        	p_temp_SB.addChangeListener(this);
                p_temp_SB.setOrientation(JSlider.HORIZONTAL); p_temp_SB.setBackground(Color.BLACK); 
                p_temp_SB.setForeground(Color.WHITE); p_temp_SB.setMajorTickSpacing(10); p_temp_SB.setMinorTickSpacing(1);	
        	p_temp_SB.setPaintTicks(true); p_temp_SB.setPaintLabels(true); p_temp_SB.setSnapToTicks(true);
                setSliderLabels(p_temp_SB.getLabelTable());
                try {p_tempC_SB = new JSlider (JSlider.VERTICAL, 10, 32, (int) timer.F2C(curTemp));
                } catch (IllegalArgumentException e){p_tempC_SB = new JSlider (JSlider.VERTICAL, 10, 32, (int) timer.F2C(DEFAULTcurTemp[0]));
                }
                p_tempC_SB.setPreferredSize(new Dimension(400,65));
        	p_tempC_SB.addChangeListener(this);
                p_tempC_SB.setOrientation(JSlider.HORIZONTAL); p_tempC_SB.setBackground(Color.BLACK); 
                p_tempC_SB.setForeground(Color.WHITE); p_tempC_SB.setMajorTickSpacing(10); p_tempC_SB.setMinorTickSpacing(1);	
        	p_tempC_SB.setPaintTicks(true); p_tempC_SB.setPaintLabels(true); p_tempC_SB.setSnapToTicks(true);
                setSliderLabels(p_tempC_SB.getLabelTable());
                p_temp_SB_P.add(p_temp_SB_L);
                if (useFscale) p_temp_SB_P.add(p_temp_SB);
                    else p_temp_SB_P.add(p_tempC_SB);
                JPanel p_tempP = new JPanel(new FlowLayout(FlowLayout.LEFT));
                p_tempP.setPreferredSize(new Dimension(900,120));
                p_tempP.setBackground(Color.BLACK);
                p_tempP.setBorder(BorderFactory.createLineBorder(Color.WHITE));
                p_tempP.add(p_targetT_SB_P);
                p_tempP.add(p_temp_SB_P);
                
        	// number of prints slider and intervals
                p_numP_SB_P = new JPanel(new FlowLayout(FlowLayout.CENTER));
        	p_numP_SB_P.setPreferredSize(new Dimension(400,90));
        	p_numP_SB_L = new JLabel("# Prints:",JLabel.CENTER);
                p_numP_SB_L.setAlignmentX(JLabel.CENTER_ALIGNMENT); p_numP_SB_L.setForeground(Color.WHITE);
                p_numP_SB_L.setPreferredSize(new Dimension(450,20));
                p_numP_SB_P.setBackground(Color.BLACK);
        	// Same 1–9 range as the main prints slider; the value is copied to numPrints only by a
        	// preference action.
        	p_numP_SB = new JSlider (JSlider.VERTICAL, 1, 9, numPrints);
        	p_numP_SB.addChangeListener(this);
                p_numP_SB.setOrientation(JSlider.HORIZONTAL); p_numP_SB.setForeground(Color.WHITE);
                p_numP_SB.setBackground(Color.BLACK); p_numP_SB.setMajorTickSpacing(1);
        	p_numP_SB.setPaintTicks(true); p_numP_SB.setPaintLabels(true); p_numP_SB.setSnapToTicks(true);
                setSliderLabels(p_numP_SB.getLabelTable());
        	p_numP_SB.setPreferredSize(new Dimension(400,70));
                // Text fields start from the current fields and are refreshed again at the end of
                // every showPrefFrame call.
                printIntTF = new JTextField(printInterval + "");
        	printIntTF.setPreferredSize(new Dimension(25,20));
                JLabel printIntLeft = new JLabel("Interval between prints ");
                JLabel printIntRight = new JLabel(" secs.");
                printIntLeft.setForeground(Color.WHITE);
                printIntRight.setForeground(Color.WHITE);
                JPanel p_printIntP= new JPanel(new FlowLayout(FlowLayout.LEFT));
                p_printIntP.setBackground(Color.BLACK);
                p_printIntP.add(printIntLeft); p_printIntP.add(printIntTF); p_printIntP.add(printIntRight); 
                
                p_BeepBox = new JCheckBox("Print Alarm On");
        	p_BeepBox.setForeground(Color.WHITE);
        	p_BeepBox.setBackground(Color.BLACK);
        	p_BeepBox.addActionListener(this);
		JPanel p_printControlP = new JPanel(new GridLayout(0,1));
		p_printControlP.setBackground(Color.BLACK);
		p_numP_SB_P.add(p_numP_SB_L);    p_numP_SB_P.add(p_numP_SB);
		
                metroIntTF = new JTextField(metroInterval + "");
        	metroIntTF.setPreferredSize(new Dimension(30,20));
                JLabel metroIntLeft = new JLabel("Interval between metro. beeps ");
                JLabel metroIntRight = new JLabel(" secs.");
                metroIntLeft.setForeground(Color.WHITE);
                metroIntRight.setForeground(Color.WHITE);
                JPanel p_metroIntP= new JPanel(new FlowLayout(FlowLayout.LEFT));
                p_metroIntP.setBackground(Color.BLACK);
                p_metroIntP.add(metroIntLeft); p_metroIntP.add(metroIntTF); p_metroIntP.add(metroIntRight); 
                p_MetroBox = new JCheckBox("Metronome On");
        	p_MetroBox.setForeground(Color.WHITE);
        	p_MetroBox.setBackground(Color.BLACK);
        	p_MetroBox.addActionListener(this); 
                p_onoffBeepBox = new JCheckBox("Sound at Start/Stop");
        	p_onoffBeepBox.setForeground(Color.WHITE);
        	p_onoffBeepBox.setBackground(Color.BLACK); 
                JLabel onOffSpacer = new JLabel("     ");
                JPanel p_onOffP = new JPanel(new FlowLayout(FlowLayout.LEFT));
                p_onOffP.setBackground(Color.BLACK);
                p_onOffP.add(onOffSpacer);
                JPanel p_metroControlP = new JPanel(new GridLayout(0,1));
		p_metroControlP.setBackground(Color.BLACK);
		p_printControlP.add(p_BeepBox);     p_printControlP.add(p_MetroBox);    p_printControlP.add(p_onoffBeepBox);
                p_metroControlP.add(p_printIntP);     p_metroControlP.add(p_metroIntP);    p_metroControlP.add(p_onOffP);
                
                p_F = new JRadioButton();	    p_C = new JRadioButton();
                JLabel p_FJL = new JLabel("F");       JLabel p_CJL = new JLabel("C");
                p_F.addActionListener(this);  p_C.addActionListener(this); 
        	p_chooseTScale = new ButtonGroup();   p_chooseTScale.add(p_F); p_chooseTScale.add(p_C);
                p_FJL.setFont(fontSmall); p_FJL.setBackground(Color.BLACK); p_FJL.setForeground(Color.WHITE);
		p_CJL.setFont(fontSmall); p_CJL.setBackground(Color.BLACK); p_CJL.setForeground(Color.WHITE);
                p_F.setPreferredSize(new Dimension(30, 30));
                p_C.setPreferredSize(new Dimension(30, 30));
                p_F.setOpaque(false); p_C.setOpaque(false);
		p_FJL.setPreferredSize(new Dimension(60,35));
		p_CJL.setPreferredSize(new Dimension(60,35));
                JPanel p_TBpanel = new JPanel(new GridLayout(0,1));	
                	JPanel p_CJPpref = new JPanel(new FlowLayout(FlowLayout.LEFT));      JPanel p_FJPpref = new JPanel(new FlowLayout(FlowLayout.LEFT));
			p_CJPpref.setPreferredSize(new Dimension(90,35));   p_FJPpref.setPreferredSize(new Dimension(90,35));
			p_CJPpref.setBackground(Color.BLACK);    p_FJPpref.setBackground(Color.BLACK); 
			p_CJPpref.add(p_C);         p_CJPpref.add(p_CJL);    p_FJPpref.add(p_F);     p_FJPpref.add(p_FJL);	
                        p_TBpanel.setPreferredSize(new Dimension(100,70));
        	        p_TBpanel.setBackground(Color.BLACK);    
                        p_TBpanel.add(p_FJPpref);     p_TBpanel.add(p_CJPpref);
		JLabel p_TC_title = new JLabel("Temp. Units:");
                p_TC_title.setFont(fontSmall);
                p_TC_title.setPreferredSize(new Dimension(150,60));
                p_TC_title.setForeground(Color.WHITE);
                p_TC_title.setBackground(Color.BLACK);
                p_TC = new JPanel(new FlowLayout(FlowLayout.LEFT));	// holds temp buttons along with title label
                p_TC.setPreferredSize(new Dimension(700,80));
                p_TC.setBackground(Color.BLACK);
                p_TC.setBorder(BorderFactory.createLineBorder(Color.WHITE));
		p_TC.add(p_TC_title);
		p_TC.add(p_TBpanel);
                        
                p_RT = new JRadioButton();	    p_CT = new JRadioButton();
                JLabel p_RTJL = new JLabel("Real time");       JLabel p_CTJL = new JLabel("Comp time");
                p_RT.addActionListener(this);  p_CT.addActionListener(this); 
        	p_chooseTType = new ButtonGroup();   p_chooseTType.add(p_RT); p_chooseTType.add(p_CT);
                p_RT.setOpaque(false); p_CT.setOpaque(false);
                p_RTJL.setFont(fontSmall); p_RTJL.setForeground(Color.WHITE); p_CTJL.setFont(fontSmall); p_CTJL.setForeground(Color.WHITE);
		p_RT.setPreferredSize(new Dimension(30, 30));   p_CT.setPreferredSize(new Dimension(30, 30));
		p_RTJL.setPreferredSize(new Dimension(170,35));	p_CTJL.setPreferredSize(new Dimension(170,35));
                JPanel p_RTJP_pref = new JPanel(new FlowLayout(FlowLayout.LEFT));    JPanel p_CTJP_pref = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p_RTJP_pref.setBackground(Color.BLACK); p_CTJP_pref.setBackground(Color.BLACK);
		p_RTJP_pref.setPreferredSize(new Dimension(250,35));    p_CTJP_pref.setPreferredSize(new Dimension(250,35));
                p_RTJP_pref.add(p_RT); p_RTJP_pref.add(p_RTJL);     p_CTJP_pref.add(p_CT);  p_CTJP_pref.add(p_CTJL);
                JPanel p_timeTPanel = new JPanel(new GridLayout(0,1));    
                p_timeTPanel.setPreferredSize(new Dimension(270,70));   p_timeTPanel.setBackground(Color.GREEN); 
                p_timeTPanel.add(p_CTJP_pref);  p_timeTPanel.add(p_RTJP_pref); 
		JLabel p_timeC_title = new JLabel("Timer Type:");
                p_timeC_title.setFont(fontSmall);
                p_timeC_title.setPreferredSize(new Dimension(150,60));
                p_timeC_title.setForeground(Color.WHITE);
                p_TC.add(p_timeC_title);
                p_TC.add(p_timeTPanel);
                        
                // The values are shown as text and read back with parseDouble. Anything that is
                // not a number raises the error dialog in the action handlers.
                slopeTF = new JTextField(slope + "");
                interceptTF = new JTextField(intercept + "");
                JLabel p_Slope = new JLabel (" Slope: ");
			p_Slope.setPreferredSize(new Dimension(75,25));
                        p_Slope.setForeground(Color.WHITE); p_Slope.setBackground(Color.BLACK);
                        JLabel p_Intercept = new JLabel (" Intercept: ");
			p_Intercept.setPreferredSize(new Dimension(75,25)); 
                        p_Intercept.setForeground(Color.WHITE); p_Intercept.setBackground(Color.BLACK);
                JPanel p_SIPanel = new JPanel(new GridLayout(2,2));
		p_SIPanel.setBackground(Color.BLACK);
		p_SIPanel.add(p_Slope);    p_SIPanel.add(slopeTF);
		p_SIPanel.add(p_Intercept);    p_SIPanel.add(interceptTF);
                JLabel P_curveText = new JLabel("Curve Parameters, see manual ");
                P_curveText.setPreferredSize(new Dimension(250,50));
                P_curveText.setForeground(Color.WHITE);
                JPanel p_curvePanel = new JPanel(new GridLayout(1,0));  
                p_curvePanel.setBackground(Color.BLACK);
                p_curvePanel.add(P_curveText);
                p_curvePanel.add(p_SIPanel);
                
                p_ShowControlsBox = new JCheckBox("show Option Controls in Main Window      ");
		p_ShowControlsBox.setForeground(Color.WHITE);
                p_ShowControlsBox.setBackground(Color.BLACK);
                p_ShowControlsBox.setFont(fontSmall);
                JPanel showControlsP = new JPanel(new FlowLayout(FlowLayout.LEFT));
		showControlsP.setBackground(Color.BLACK);
                showControlsP.setPreferredSize(new Dimension(900,85));
                showControlsP.add(p_ShowControlsBox);
                
                // The four start-time digits mirror the combos. updateTDisplayFromPrefs reads them
                // back, one digit per field.
                min10TF = new JTextField(min10List.getSelectedIndex() + "");     min1TF = new JTextField(minList.getSelectedIndex() + "");
    		sec10TF = new JTextField(sec10List.getSelectedIndex() + "");	    sec1TF = new JTextField(secList.getSelectedIndex() + "");
                JPanel p_StartTimeP = new JPanel(new FlowLayout(FlowLayout.LEFT));
                   JPanel p_StartTimeP2 = new JPanel(new GridLayout(0,1));
                   p_StartTimeP2.setPreferredSize(new Dimension(300,80));
                   p_StartTimeP.setPreferredSize(new Dimension(300,40));
                   p_StartTimeP2.setBorder(BorderFactory.createLineBorder(Color.WHITE));
                   JLabel p_startTimeSep = new JLabel(" : ");
                    JLabel p_startTimeL = new JLabel("Start Time:  "); p_startTimeL.setFont(fontSmall);
                    JLabel p_time_caution = new JLabel(" used only in count-down mode");
                p_time_caution.setForeground(Color.WHITE); p_StartTimeP2.setBackground(Color.BLACK);
                p_time_caution.setFont(fontVSmall);
                    p_startTimeSep.setForeground(Color.WHITE); p_startTimeL.setForeground(Color.WHITE);
		p_StartTimeP.setBackground(Color.BLACK);
		p_StartTimeP.add(p_startTimeL); p_StartTimeP.add(min10TF); p_StartTimeP.add(min1TF); p_StartTimeP.add(p_startTimeSep); p_StartTimeP.add(sec10TF); p_StartTimeP.add(sec1TF);
                p_StartTimeP2.add(p_StartTimeP);   p_StartTimeP2.add(p_time_caution);
                showControlsP.add(p_StartTimeP2);
                
                p_countUpOrDownBox = new JCheckBox("Count Up");
		p_countUpOrDownBox.setForeground(Color.WHITE);
                p_countUpOrDownBox.setBackground(Color.BLACK);
		p_countUpOrDownBox.setFont(fontSmall);
                p_countUpOrDownBox.addActionListener(this);
                p_upSingleClickBox = new JCheckBox("Single Click"); 
		p_upSingleClickBox.setForeground(Color.WHITE);
                p_upSingleClickBox.setBackground(Color.BLACK);
                JPanel p_countUpOrDownP = new JPanel(new FlowLayout(FlowLayout.LEFT));
                p_countUpOrDownP.setPreferredSize(new Dimension(175,90));
                p_countUpOrDownP.setBackground(Color.BLACK);
                p_countUpOrDownP.add(p_countUpOrDownBox); 
                p_countUpOrDownP.add(p_upSingleClickBox);
                p_countUpOrDownP.setBorder(BorderFactory.createLineBorder(Color.WHITE));
                
                // count mode and font size panels
                JPanel p_UpDown_lafHolder = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 10));
                p_UpDown_lafHolder.setPreferredSize(new Dimension(900,125));
                p_UpDown_lafHolder.add(p_countUpOrDownP);
                
                p_UpDown_lafHolder.setBackground(Color.BLACK);
                p_UpDown_lafHolder.setBorder(BorderFactory.createLineBorder(Color.WHITE));
                
                // The list index is what gets stored, with 0 hiding the display. The temperature
                // list has a fourth size, so tempFont can reach 3 while the others stop at 2.
                String[] fontSizes = {"do not Show","small","median"};
                String[] fontSizes2 = {"do not Show","small", "median", "large"};
                realTimeFontList = new JComboBox(fontSizes);	compTimeFontList = new JComboBox(fontSizes);
                tempFontList = new JComboBox(fontSizes2);	    targetTempFontList = new JComboBox(fontSizes);
                profileFontList = new JComboBox(fontSizes);	
                // Their events fall through to the final else branch of actionPerformed. The
                // chosen sizes take effect only through a preference action and tidyUp.
                realTimeFontList.addActionListener(this); compTimeFontList.addActionListener(this); tempFontList.addActionListener(this);
                targetTempFontList.addActionListener(this); profileFontList.addActionListener(this);
		JPanel rtfJP = new JPanel();
			rtfJP.setPreferredSize(new Dimension(150,60));
			rtfJP.setBackground(Color.BLACK);
                        rtfJP.setBorder(BorderFactory.createLineBorder(Color.WHITE));
			JLabel rtfJL = new JLabel("Elapsed Real Time");
                        rtfJL.setForeground(Color.WHITE);
                        rtfJP.add(rtfJL);
			rtfJP.add(realTimeFontList);
		JPanel ctfJP = new JPanel();
			ctfJP.setPreferredSize(new Dimension(150,60));
			ctfJP.setBackground(Color.BLACK);
                        ctfJP.setBorder(BorderFactory.createLineBorder(Color.WHITE));
			JLabel ctfJL = new JLabel("Elapsed Comp Time");
                        ctfJL.setForeground(Color.WHITE);
                        ctfJP.add(ctfJL);
			ctfJP.add(compTimeFontList);
		JPanel tfJP = new JPanel();
			tfJP.setPreferredSize(new Dimension(150,60));
			tfJP.setBackground(Color.BLACK);
                        tfJP.setBorder(BorderFactory.createLineBorder(Color.WHITE));
			JLabel tfJL = new JLabel("Temperature");
                        tfJL.setForeground(Color.WHITE);
                        tfJP.add(tfJL);
			tfJP.add(tempFontList);
		JPanel ttfJP = new JPanel();
			ttfJP.setPreferredSize(new Dimension(150,60));
			ttfJP.setBackground(Color.BLACK);
                        ttfJP.setBorder(BorderFactory.createLineBorder(Color.WHITE));
			JLabel ttfJL = new JLabel("Target Temperature");
                        ttfJL.setForeground(Color.WHITE);
                        ttfJP.add(ttfJL);
			ttfJP.add(targetTempFontList);
                JPanel pfJP = new JPanel();
			pfJP.setPreferredSize(new Dimension(150,60));
			pfJP.setBackground(Color.BLACK);
                        pfJP.setBorder(BorderFactory.createLineBorder(Color.WHITE));
			JLabel pfJL = new JLabel("Profile Name");
                        pfJL.setForeground(Color.WHITE);
                        pfJP.add(pfJL);
			pfJP.add(profileFontList);
                
                JPanel p_font_lh = new JPanel(new GridLayout(1, 0)); 
                        p_font_lh.setPreferredSize(new Dimension(600,60));
			p_font_lh.add(rtfJP);
			p_font_lh.add(ctfJP);
                        p_font_lh.add(tfJP);
			p_font_lh.add(ttfJP);
                        p_font_lh.add(pfJP);
                JLabel font_JL = new JLabel("Set sizes for fonts in Main Window", JLabel.CENTER);
                        font_JL.setAlignmentX(JLabel.CENTER_ALIGNMENT);
                        font_JL.setFont(fontSmallPlus);
                        font_JL.setForeground(Color.WHITE);
                        font_JL.setBackground(Color.BLACK);
                        font_JL.setPreferredSize(new Dimension(600,30));
                        JPanel fontJP = new JPanel(new FlowLayout(FlowLayout.CENTER));
                        fontJP.setPreferredSize(new Dimension(600,105));
                        fontJP.setBackground(Color.BLACK);
                        fontJP.setBorder(BorderFactory.createLineBorder(Color.WHITE));
                        fontJP.add(font_JL);
                        fontJP.add(p_font_lh);
                p_UpDown_lafHolder.add(fontJP);
		
                // The index order is what actionPerformed relies on: 1 updates, 2 saves to the
                // current slot, 3 saves to a new slot and 4 deletes. Index 0 is the neutral prompt
                // that showPrefFrame restores on each opening.
                String[] p_choice = {"Select an action from this pop-up menu",
                        "update without saving", "save to current profile", "save to new profile", "delete a profile"};
                prefActionList = new JComboBox(p_choice);	prefActionList.setSelectedIndex(0);
                prefActionList.addActionListener(this);
        	updateP = new JButton("update Prefs");
                setDeP = new JButton("Do Action");
                cancelP = new JButton("cancel");
        	updateP.setOpaque(false);   cancelP.setOpaque(false);  setDeP.setOpaque(false);
        	updateP.addActionListener(this);  setDeP.addActionListener(this);	cancelP.addActionListener(this);	
                String instr = " Preference action choices:\n 'update without saving': updates prefs for current session only.\n 'save to current profile': updates and saves prefs to currently selected profile.\n 'save to new profile': opens save/delete profile window, can update and save settings to a new profile or save to any current profile " +
                        "\n 'delete a profile': opens save/delete profile window, can delete any profile - restores default prefs for the default profiles";
                JTextArea p_instr = new JTextArea(instr);
                    p_instr.setMargin(new Insets(5,5,5,5));
                p_instr.setBackground(Color.BLACK);    p_instr.setForeground(Color.WHITE);    p_instr.setBorder(BorderFactory.createLineBorder(Color.WHITE));
                JLabel menuChoice_JL = new JLabel("Choose action:", JLabel.CENTER);
                menuChoice_JL.setForeground(Color.WHITE);
                JPanel p_menuChoice = new JPanel(new GridLayout(0,1));  p_menuChoice.setBackground(Color.BLACK);
                p_menuChoice.add(menuChoice_JL);    p_menuChoice.add(prefActionList);
                JPanel pcPanel = new JPanel(new GridLayout(1,0));  pcPanel.setBackground(Color.BLACK);
                pcPanel.setPreferredSize(new Dimension(900,60));
                pcPanel.setMinimumSize(new Dimension(100,60));
                pcPanel.add(p_menuChoice);      pcPanel.add(cancelP);
                JPanel p_overAllCP = new JPanel(new GridLayout(0,1));
                p_overAllCP.setBorder(BorderFactory.createLineBorder(Color.WHITE));
                p_overAllCP.add(p_instr);            p_overAllCP.add(pcPanel);
        	
                JPanel holder = new JPanel(new FlowLayout(FlowLayout.CENTER));
                    holder.setPreferredSize(new Dimension(1000,900));
                    holder.setBorder(BorderFactory.createLineBorder(Color.WHITE));
                    holder.setBackground(Color.BLACK);
                    holder.add(p_tempP);
                    holder.add(p_numP_SB_P);
                    
                    holder.add(p_printControlP);          holder.add(p_metroControlP); 
                    holder.add(p_TC);
                    holder.add(p_curvePanel);
		    holder.add(showControlsP);
                    holder.add(p_UpDown_lafHolder);                  
                    holder.add(p_overAllCP);
                
                JScrollPane mainPrefPane = new JScrollPane(holder);
                // The frame is at most 1000 pixels wide and nearly screen height; the scroll pane
                // covers any content that does not fit.
                mainPrefPane.setPreferredSize(new Dimension(Math.min(1000, (int) screenSize.getWidth() - 15) , (int) screenSize.getHeight() - 50));
                pf.add(mainPrefPane);
    		pf.pack();
    	    }
        // Refresh from the current fields; this runs on every opening, not only when the frame is
        // first built.
        p_numP_SB.setValue(numPrints);    printIntTF.setText(printInterval + "");  metroIntTF.setText(metroInterval + "");
        slopeTF.setText(slope + ""); interceptTF.setText(intercept + "");    
        min10TF.setText(min10List.getSelectedIndex() + "");     min1TF.setText(minList.getSelectedIndex() + "");
        sec10TF.setText(sec10List.getSelectedIndex() + "");	sec1TF.setText(secList.getSelectedIndex() + "");
        inSlide = true;
        p_targetT_SB.setValue((int) targetT); p_temp_SB.setValue((int) curTemp);
        p_targetTC_SB.setValue((int) timer.F2C(targetT)); p_tempC_SB.setValue((int) timer.F2C(curTemp));
        inSlide = false;
        // Item 2 is replaced each time so it shows the current slot's name, and its position stays
        // 2 as actionPerformed expects. Index 0 is selected first: removing a selected item 2
        // would select item 1 and run "update without saving".
        prefActionList.setSelectedIndex(0);
        prefActionList.removeItemAt(2);        prefActionList.insertItemAt("save to current profile: " + proNames[curProIndex], 2);     // show current profile name in the action list
        // setSlidersScale(boolean) requires pf, which is guaranteed by this point.
        if (F.isSelected()) { p_F.setSelected(true);       setSlidersScale(true); }
        else { p_C.setSelected(true);       setSlidersScale(false); }
        if (CT.isSelected()) p_CT.setSelected(true);
        else p_RT.setSelected(true);    
    	
    	if (showPrefsInMain) { 
    	    p_ShowControlsBox.setSelected(true);  
    	} else p_ShowControlsBox.setSelected(false);
    	
    	if (countUp)
    	{   p_countUpOrDownBox.setSelected(true);
    	    p_upSingleClickBox.setEnabled(true);
    	} else
    	{   p_countUpOrDownBox.setSelected(false);
    	    p_upSingleClickBox.setEnabled(false);
    	}
    	
	if (singleClick){
	    p_upSingleClickBox.setSelected(true);  
	} else  p_upSingleClickBox.setSelected(false);
	
	p_onoffBeepBox.setSelected(ssBeep);
	p_BeepBox.setSelected(beepOn);
	if (p_BeepBox.isSelected()) printIntTF.setEnabled(true); else printIntTF.setEnabled(false);
    
        p_MetroBox.setSelected(metroOn);
	if (p_MetroBox.isSelected()) metroIntTF.setEnabled(true); else metroIntTF.setEnabled(false);
    
	realTimeFontList.setSelectedIndex(realTimeFont); compTimeFontList.setSelectedIndex(compTimeFont); tempFontList.setSelectedIndex(tempFont);
	targetTempFontList.setSelectedIndex(targetTempFont); profileFontList.setSelectedIndex(profileFont);
    
	
    	pf.validate();
    	pf.setVisible(true);
    }
    
    /**
     * Resets slot i by removing all its keys, so later reads fall back to the DEFAULT arrays. For
     * slots 3 and 4 the default name starts with "empty", so the menu item is disabled and slot 0
     * is loaded. For slots 0–2 the slot is reloaded with its defaults; deleting slot 1, for
     * example, brings back count-up with the metronome on.
     */
    public void deletePro(int i){
        proNames[i] = DEFAULTproNames[i];
        prefs.remove(PROFILENAME + proSufx[i]);
        prefs.remove(CURTEMP_K + proSufx[i]);
        prefs.remove(TARGETTEMP_K + proSufx[i]);
        prefs.remove(USECOMPF_K + proSufx[i]);        prefs.remove(USEFSCALE + proSufx[i]);
        prefs.remove(SHOWPREFSMAIN + proSufx[i]);
        prefs.remove(COUNTUP + proSufx[i]);           prefs.remove(SINGLECLICK + proSufx[i]);
        prefs.remove(NUMPRINTS + proSufx[i]);         prefs.remove(PRINTINTERVAL + proSufx[i]);
        prefs.remove(METROINTERVAL + proSufx[i]);     prefs.remove(STARTTIME + proSufx[i]);    
        prefs.remove(BEEPON + proSufx[i]);            prefs.remove(SSBEEP + proSufx[i]);
        prefs.remove(METROON + proSufx[i]);           prefs.remove(REALTIMEFONT + proSufx[i]);
        prefs.remove(COMPTIMEFONT + proSufx[i]);      prefs.remove(TEMPFONT + proSufx[i]);
        prefs.remove(TARGETTEMPFONT + proSufx[i]);    prefs.remove(PROFILEFONT + proSufx[i]);
        profileJRBMIs[i].setText(proNames[i]);
        prefs.remove(SLOPE_K + proSufx[i]);           prefs.remove(INTERCEPT_K + proSufx[i]);
        if (proNames[i].startsWith("empty")) {
            profileJRBMIs[i].setEnabled(false);       restorePro(0);
                // restorePro(0) refreshes only entry 0 of proJCBox, so the deleted slot's entry is
                // replaced here.
                proJCBox.removeItemAt(i);      proJCBox.insertItemAt(proNames[i], i);
        } else {
            profileJRBMIs[i].setEnabled(true);        prefs.putInt(CURPROINDEX, i);
                restorePro(i);
        }

    }
    
    /**
     * Writes every field under the slot's suffix, with the start time taken from the combos in
     * seconds, so 02:05 is stored as 125. It then reloads the slot with restorePro so the menu,
     * combos, timer and controls all show what was stored. A name starting with "empty" keeps the
     * slot disabled.
     */
    public void savePro(int proIndex, String newName){
    	prefs.putInt(CURPROINDEX, proIndex);
    	proNames[proIndex] = newName;
    	prefs.put((PROFILENAME + proSufx[proIndex]), proNames[proIndex]);
    	prefs.putDouble((CURTEMP_K + proSufx[proIndex]), curTemp);
    	prefs.putDouble((TARGETTEMP_K + proSufx[proIndex]), targetT);
    	prefs.putBoolean((USECOMPF_K + proSufx[proIndex]), useCompF);
    	prefs.putBoolean((USEFSCALE + proSufx[proIndex]), useFscale);
    	prefs.putBoolean((SHOWPREFSMAIN + proSufx[proIndex]), showPrefsInMain);
        prefs.putBoolean((COUNTUP + proSufx[proIndex]), countUp);
        prefs.putBoolean((SINGLECLICK + proSufx[proIndex]), singleClick);
        prefs.putInt((NUMPRINTS + proSufx[proIndex]), numPrints);
        prefs.putInt((PRINTINTERVAL + proSufx[proIndex]), printInterval);
        prefs.putInt((METROINTERVAL + proSufx[proIndex]), metroInterval);
        prefs.putInt((REALTIMEFONT +proSufx[proIndex]), realTimeFont);
        prefs.putInt((COMPTIMEFONT + proSufx[proIndex]), compTimeFont);
        prefs.putInt((TEMPFONT + proSufx[proIndex]), tempFont);
        prefs.putInt((TARGETTEMPFONT + proSufx[proIndex]), targetTempFont);
        prefs.putInt((PROFILEFONT + proSufx[proIndex]), profileFont);
        prefs.putBoolean((BEEPON + proSufx[proIndex]), beepOn);
        prefs.putBoolean((SSBEEP + proSufx[proIndex]), ssBeep);
        prefs.putBoolean((METROON + proSufx[proIndex]), metroOn);
        prefs.putLong((STARTTIME + proSufx[proIndex]), min10List.getSelectedIndex() * 600 + minList.getSelectedIndex() * 60 + sec10List.getSelectedIndex() * 10
                + secList.getSelectedIndex());
        profileJRBMIs[proIndex].setText(proNames[proIndex]);
        if (proNames[proIndex].startsWith("empty")) profileJRBMIs[proIndex].setEnabled(false); else
                profileJRBMIs[proIndex].setEnabled(true);
        prefs.putDouble((SLOPE_K + proSufx[proIndex]), slope);
        prefs.putDouble((INTERCEPT_K + proSufx[proIndex]), intercept);
        
        restorePro(proIndex);
    }
    
    /**
     * Reads every setting for slot i, using the slot's defaults for missing keys, then applies
     * them through parseStartTime and tidyUp. The name is read last so that the menu item and the
     * profile frame's entry can be refreshed from it.
     */
    public void restorePro(int i){
    	curTemp = prefs.getDouble((CURTEMP_K + proSufx[i]), DEFAULTcurTemp[i]);
    	targetT = prefs.getDouble((TARGETTEMP_K + proSufx[i]), DEFAULTtargetT[i]);
    	slope = prefs.getDouble((SLOPE_K + proSufx[i]), DEFAULTslope[i]);
    	intercept = prefs.getDouble((INTERCEPT_K + proSufx[i]), DEFAULTintercept[i]);
    	useCompF = prefs.getBoolean((USECOMPF_K + proSufx[i]), DEFAULTuseCompF[i]);
    	useFscale = prefs.getBoolean((USEFSCALE + proSufx[i]), DEFAULTuseFscale[i]);
    	showPrefsInMain = prefs.getBoolean((SHOWPREFSMAIN + proSufx[i]), DEFAULTshowPrefsInMain[i]);
        countUp = prefs.getBoolean((COUNTUP + proSufx[i]), DEFAULTcountUp[i]);
        singleClick = prefs.getBoolean((SINGLECLICK + proSufx[i]), DEFAULTsingleClick[i]);
        numPrints = prefs.getInt((NUMPRINTS + proSufx[i]), DEFAULTnumPrints[i]); 
        printInterval = prefs.getInt((PRINTINTERVAL + proSufx[i]), DEFAULTprintInterval[i]); 
        metroInterval = prefs.getInt((METROINTERVAL + proSufx[i]), DEFAULTmetroInterval[i]); 
        startTime = prefs.getLong((STARTTIME + proSufx[i]), DEFAULTstartTime[i]); 
        beepOn = prefs.getBoolean((BEEPON + proSufx[i]), DEFAULTbeepOn[i]);
        ssBeep = prefs.getBoolean((SSBEEP + proSufx[i]), DEFAULTssBeep[i]);
        metroOn = prefs.getBoolean((METROON + proSufx[i]), DEFAULTmetroOn[i]);
        realTimeFont = prefs.getInt((REALTIMEFONT +proSufx[i]), DEFAULTrealTimeFont[i]);
        compTimeFont = prefs.getInt((COMPTIMEFONT + proSufx[i]), DEFAULTcompTimeFont[i]);
        tempFont = prefs.getInt((TEMPFONT + proSufx[i]),  DEFAULTtempFont[i]);
        targetTempFont = prefs.getInt((TARGETTEMPFONT + proSufx[i]), DEFAULTtargetTempFont[i]);                
        profileFont = prefs.getInt((PROFILEFONT + proSufx[i]), DEFAULTprofileFont[i]);
        proNames[i] = prefs.get(PROFILENAME + proSufx[i], DEFAULTproNames[i]);
        
        parseStartTime(startTime);
        // refresh the profile name in the save/delete profile window
        if (profileF != null){proJCBox.removeItemAt(i);     proJCBox.insertItemAt(proNames[i], i);}
        profileJRBMIs[i].setText(proNames[i]);
        // For an empty slot the menu selection falls back to slot 0's item, and tidyUp then moves
        // curProIndex to 0 as well.
        if (proNames[i].startsWith("empty")) {
            profileJRBMIs[i].setEnabled(false); profileJRBMIs[0].setSelected(true);
        } else { profileJRBMIs[i].setEnabled(true); profileJRBMIs[i].setSelected(true); prefs.putInt(CURPROINDEX, i); }
        prefs.putInt(CURPROINDEX, i);
        curProIndex = i;    
        tidyUp();
    }

    /**
     * Re-applies all fields to timer and temp and brings the controls into line with them. Radios
     * flip only when they disagree with useFscale or useCompF, so setT2F and setT2C run only on a
     * real change, while useCompF and its factor reach temp on every call. If the current slot is
     * empty, curProIndex moves to 0 and that item is selected.
     */
    public void tidyUp(){
        timer.setcountUp(countUp);  timer.setoneClick(singleClick);       resetStartTime();
            temp.setSlope(slope);       temp.setIntercept(intercept);
            timer.setPrintInterval(printInterval);   timer.setMetroInterval(metroInterval);
            // Guarded so that setting the sliders from the fields does not fire stateChanged back
            // into them.
            inSlide = true;
            targetTC_SB.setValue((int) timer.F2C(targetT)); tempCSB.setValue((int) timer.F2C(curTemp));
            targetT_SB.setValue((int) targetT); tempSB.setValue((int) curTemp); inSlide = false;
            temp.setTargetT(targetT);	timer.setTargetT(targetT);
            numP_SB.setValue(numPrints);	timer.setNumPrints(numPrints);
        timer.setElapsedTimeFont(realTimeFont);  timer.setElapsedCompTimeFont(compTimeFont); timer.setTempFont(tempFont); timer.setTargetTempFont(targetTempFont); timer.setProfileFont(profileFont);
        if (proNames[curProIndex].startsWith("empty")) {
            profileJRBMIs[curProIndex].setEnabled(false); profileJRBMIs[0].setSelected(true);  curProIndex = 0;  } else {
        profileJRBMIs[curProIndex].setEnabled(true); profileJRBMIs[curProIndex].setSelected(true); prefs.putInt(CURPROINDEX, curProIndex);  } 
        timer.setProfileName(proNames[curProIndex]);

        timer.setBeepOn(beepOn); timer.setSSBeep(ssBeep); timer.setMetroOn(metroOn);
        // The p_ radios are updated only when the preference frame exists, since they are null
        // before it is built.
        if (useFscale){
            if (C.isSelected()){ timer.setT2F();    toF.setSelected(true);  F.setSelected(true);
                if (pf != null) p_F.setSelected(true);}
        } else if (F.isSelected()){ timer.setT2C(); // setT2C sets the annunciator on main screen
                               toC.setSelected(true);  C.setSelected(true); 
             if (pf != null) p_C.setSelected(true);}
        // setTargetT follows the unit switch. setSlidersScale then shows the sliders for the scale
        // in use in both windows.
        timer.setTargetT(targetT);  setSlidersScale();
        if (useCompF){
            if (RT.isSelected()) {
                CT.setSelected(true);        toCT.setSelected(true);
                if (pf != null) p_CT.setSelected(true);
            } 
        } else if (CT.isSelected()) {
                                RT.setSelected(true);        toRT.setSelected(true);
                                if (pf != null) p_RT.setSelected(true);
                            }
        temp.setUseCompF(useCompF);
        if (useCompF) setTimerCF(); else temp.setCompFactor(1);
        // The same flag drives the preference checkbox and the panel's visibility, so reopening
        // the preferences shows the state actually in effect.
        if (showPrefsInMain) {
            if (pf != null) p_ShowControlsBox.setSelected(true);
            tStuffPanel.setVisible(true);
        }else { tStuffPanel.setVisible(false);
                if (pf != null) p_ShowControlsBox.setSelected(false);}
        // temp receives the current temperature last, after slope, intercept and target have been
        // set.
        temp.setTemp(curTemp);
    }
    
    private void WriteText(File f) throws IOException{
    }
    
    /**
     * Runs on the event dispatch thread through main. pack replaces the constructor's setSize with
     * the preferred sizes, and requestFocus sends the first keys to the frame.
     */
    private static void createAndShowGUI(){
	CompnTemp cp = new CompnTemp();
	cp.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	cp.setLocation(20, 20);
    	cp.pack();
	cp.setVisible(true);
    	cp.requestFocus();
    }
    
    /**
     * Hands construction to the event dispatch thread. invokeLater returns at once, so the try
     * only covers scheduling and not errors raised while the window is built.
     */
    public static void main(String[] args){
    	try  	    {
    		SwingUtilities.invokeLater(new Runnable()
    		    {
    			public void run()
    			    {createAndShowGUI();}
    		    });
    	    }    catch (Exception e)  	    {e.printStackTrace();}
    }
}
