package com.zalrifen.comptime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Clock panel that counts down or up one shown second per compensated second. A Swing Timer fires
 * every delay ms (10).
 */
public class StopWatch extends JPanel
							implements ActionListener{

	/**
	 * Default start is 2 minutes in ms (120000).
	 */
	private long startTime = 2*60*1000;
	private boolean running;
	// The timer fires an action event every delay milliseconds after it starts.
    private Timer timer;
    // compensation factor applied to the elapsed real time
    private double compFactor = 1.0;
    // pending compensation factor, applied on the next counted second
    private double resetCompFactor = 1.0;
    private double curTemp;
    // the last temperature as setTemp received it, in Fahrenheit
    private double curTempF;
    // I need to save the previous time for calculations.  
	private long lastSec;
	// need to save the start time.
	private long startSec;
	// similarly, the current time.
	private long time;
    // Keep track of current seconds we are counting.
	private long curTime = 0;  //This value is in milliseconds
	
	private Font font;
	private Font fontMid;
	private Font fontSmall;
	private Font fontVSmall;
	private JLabel clock;
    private JLabel elapsedTime;
    private JLabel temp;
    private JLabel targetTemp;
    private JLabel elapsedCompTime;
    private JLabel profile;

    // The timer delay in milliseconds.
    private int delay = 10;
	private int secCount;  //seconds counted since lastSec was last set
    private double sumTemp;

	public DecimalFormat tFormat;
	
	// ********* Temperature Units ********
	
    private String F_UNIT =" F";
    private String C_UNIT =" C";
    private String K_UNIT =" K";
	private String tempU;
	private double targetT;
	
	// ********* timer peculiar variables ********
	
	Toolkit toolkit;
	
	private boolean countUp = false;
    
    private int numPrints = 1;
    private JButton timerZeroButton;
    private int printInt = 5;
    private int metroInt = 1;
    private boolean beepOn = true;
    private boolean metroOn = true;
    private int mainH;

    private boolean oneClick = true;
    private boolean ssBeep = false;
    
    
    public StopWatch(double targetT, String t_unit, int windowh) {
		super(new FlowLayout(FlowLayout.CENTER));
		toolkit = Toolkit.getDefaultToolkit();
		toolkit.beep();
    	
        //The initial background.
    	setOpaque(true);
        setBackground(Color.BLACK);
        setForeground(Color.WHITE);

        mainH = windowh;

    	clock = new JLabel("00:00", JLabel.LEFT);
        elapsedTime = new JLabel("Elapsed Real time: 00:00", JLabel.CENTER);
        elapsedCompTime = new JLabel("Elapsed Comp time: 00:00", JLabel.CENTER);
        profile =  new JLabel("Profile: xxx", JLabel.CENTER);
        tempU = t_unit;
        this.targetT = targetT;
        temp = new JLabel("Temp: "+curTemp+tempU, JLabel.CENTER);
        targetTemp = new JLabel("Target Temp: "+targetT+tempU, JLabel.CENTER);

		// Initialize the timer label.
        clock.setBackground(Color.BLACK);
        clock.setForeground(Color.WHITE);
        clock.setOpaque(true);
        
        if (mainH >= 800) {
        	font = new Font("SansSerif", Font.PLAIN, 208);
        	fontVSmall = new Font("SansSerif", Font.PLAIN, 24);	
        	fontSmall = new Font("SansSerif", Font.PLAIN, 48);
        	fontMid = new Font("SansSerif", Font.PLAIN, 64);	
        	temp.setPreferredSize(new Dimension(600, 90));
        	temp.setMinimumSize(new Dimension(500, 80));
        	targetTemp.setPreferredSize(new Dimension(600, 60));
        	targetTemp.setMinimumSize(new Dimension(500, 60));
        	setPreferredSize(new Dimension(600, 530));
        	setMinimumSize(new Dimension(550, 400));
        	clock.setPreferredSize(new Dimension(600, 240));
           	clock.setMinimumSize(new Dimension(600, 240));
        	elapsedCompTime.setPreferredSize(new Dimension(640, 60));
        	elapsedTime.setPreferredSize(new Dimension(600, 60));
        	profile.setPreferredSize(new Dimension(600, 60));
        } else {
        	font = new Font("SansSerif", Font.PLAIN, 180);
        	fontVSmall = new Font("SansSerif", Font.PLAIN, 18);	
        	fontSmall = new Font("SansSerif", Font.PLAIN, 32);	
        	fontMid = new Font("SansSerif", Font.PLAIN, 48);	
        	temp.setPreferredSize(new Dimension(550, 75));
        	temp.setMinimumSize(new Dimension(350,60));
        	targetTemp.setPreferredSize(new Dimension(550, 50));
        	targetTemp.setMinimumSize(new Dimension(350, 50));
        	setPreferredSize(new Dimension(550, 480));
        	setMinimumSize(new Dimension(550, 480));
        	clock.setPreferredSize(new Dimension(550, 200));
        	clock.setMinimumSize(new Dimension(450, 180));
        	elapsedCompTime.setPreferredSize(new Dimension(550, 50));
        	elapsedTime.setPreferredSize(new Dimension(550, 50));
        	elapsedCompTime.setPreferredSize(new Dimension(550, 50));
        	elapsedTime.setMinimumSize(new Dimension(550, 50));
        	profile.setMinimumSize(new Dimension(550, 50));
        	profile.setPreferredSize(new Dimension(550, 50));
        }
        clock.setFont(font);
        setElapsedTimeFont(2);
        setElapsedCompTimeFont(2);
        setTargetTempFont(2);
        setTempFont(3);
        setProfileFont(1);
        clock.setText(time2Str(startTime));
        
        timer = new Timer(delay, this);
        add(clock);
        add(temp);
        add(targetTemp);
        add(elapsedTime);
        add(elapsedCompTime);
        add(profile);
        tFormat = new DecimalFormat("#0.00");
    }
    
    public void setElapsedTimeFont(int i)
    {
    	if (i==0) {
    		elapsedTime.setForeground(Color.BLACK);
    	} else if (i==1) {
    		elapsedTime.setForeground(Color.WHITE);
        	elapsedTime.setFont(fontVSmall);
    	} else if (i==2) {
    		elapsedTime.setForeground(Color.WHITE);
        	elapsedTime.setFont(fontSmall);
    	}
    }
    
    public void setElapsedCompTimeFont(int i)
    {
    	if (i==0) {
    		elapsedCompTime.setForeground(Color.BLACK);
    	} else if (i==1) {
    		elapsedCompTime.setForeground(Color.WHITE);
        	elapsedCompTime.setFont(fontVSmall);
    	} else if (i==2) {
    		elapsedCompTime.setForeground(Color.WHITE);
        	elapsedCompTime.setFont(fontSmall);
    	}
    }
    
    public void setTargetTempFont(int i)
    {
    	if (i==0) {
    		targetTemp.setForeground(Color.BLACK);
    	} else if (i==1) {
    		targetTemp.setForeground(Color.WHITE);
        	targetTemp.setFont(fontVSmall);
    	} else if (i==2) {
    		targetTemp.setForeground(Color.WHITE);
        	targetTemp.setFont(fontSmall);
    	}
    }
    
    public void setTempFont(int i)
    {
    	if (i==0) {
    		temp.setForeground(Color.BLACK);
    	} else if (i==1) {
    		temp.setForeground(Color.WHITE);
        	temp.setFont(fontVSmall);
    	} else if (i==2) {
    		temp.setForeground(Color.WHITE);
        	temp.setFont(fontSmall);
    	} else if (i==3) {
    		temp.setForeground(Color.WHITE);
        	temp.setFont(fontMid);
    	}
    }
    
    public void setProfileFont(int i)
    {
    	if (i==0) {
    		profile.setForeground(Color.BLACK);
    	} else if (i==1) {
    		profile.setForeground(Color.WHITE);
        	profile.setFont(fontVSmall);
    	} else if (i==2) {
    		profile.setForeground(Color.WHITE);
        	profile.setFont(fontSmall);
    	}
    }
    
    private String time2Str(long time) {
    	// Minutes and seconds are taken as absolute values, so a sign is shown only when the time
    	// is negative and under 10 minutes. For example, -65000 shows "-1:05" and 125000 shows
    	// "02:05".
    	long totSecs = Math.abs(time/1000);
		int min = (int)Math.abs(totSecs/60);  //time is in milliseconds
		int secs = (int)Math.abs(totSecs%60);
		String retStr;
		if (min < 10) {
			if (time < 0)
				retStr = "-"+min;
			else
				retStr = "0" + min;
		} else 
			retStr=min+"";
		if (secs < 10)
			retStr += ":" + "0" + secs;
		else
			retStr += ":" + secs;
		return retStr;	
    }
    
    /**
     * (time/10)%100 is hundredths of a second. For example, 61230 ms gives min 1, secs 1,
     * hundredths 23, shown as "01:01.23".
     */
    private String time2milliSecStr(long time) {
    	long totSecs = time/1000;
		int min = ((int)totSecs/60);  //time is in milliseconds
		int secs = ((int)totSecs%60);
		int hundredths = ((int)(time/10)%100);
		String retStr;
		if (min < 10)
			retStr = "0" + min;
		else 
			retStr=min+"";
		if (secs < 10)
			retStr += ":" + "0" + secs;
		else
			retStr += ":" + secs;
		if (hundredths < 10)
			retStr += ":" + "0" + hundredths;
		else
			retStr += "." + hundredths;
		return retStr;	
    }
    
    /**
     * Whole seconds only; the fraction of a second is dropped.
     */
    private String time2SecStr(long time) {
    	long totSecs = time/1000;
		int min = ((int)totSecs/60);  //time is in milliseconds
		int secs = ((int)totSecs%60);
		String retStr;
		if (min < 10)
			retStr = "0" + min;
		else 
			retStr=min+"";
		if (secs < 10)
			retStr += ":" + "0" + secs;
		else
			retStr += ":" + secs;
		return retStr;	
    }

    /**
     * Scales milliseconds by cf and truncates toward zero. For example, 1500 ms at 1.2 gives 1800.
     */
    private long compSeconds(long sec, double cf) {
    	return (long) (cf*sec);
    }
    
    //Handle the time-out event for the timer.
	public void actionPerformed(ActionEvent evt) {
		// Elapsed time comes from the wall clock, not from counting ticks, so late timer events do
		// not make the clock drift.
		time = System.currentTimeMillis(); 
		// lastSec 0 marks the first tick after a start. It is backdated by one delay so the first
		// difference is 10 ms rather than 0.
		if (lastSec == 0) {
			lastSec = time - delay;
			startSec = lastSec;
		}

		long timeDiff =  time - lastSec;
		// adjust the time by the compensation factor. compFactor of 1.0 will result in no change
		timeDiff = compSeconds(timeDiff, compFactor);
		
		// set the real time
		if (countUp) {
			elapsedTime.setText("Elapsed Real time: "+time2Str(time-startSec));
		}
		// A second is counted once compensated time since lastSec reaches secCount seconds. With
		// compFactor 1.25, the first second is counted after 800 real ms.
		if ((timeDiff/1000) >= (1*secCount)) {
			if (countUp) {
				curTime += 1000;
				// Counting up wraps to zero at 100 minutes (6,000,000 ms).
				if (curTime == 100*60*1000)
					curTime = 0;
			} else
				curTime -= 1000;
			secCount += 1;
			clock.setText(time2Str(curTime));
			// A new factor takes effect only at a second boundary. Rebasing lastSec and secCount
			// keeps seconds already counted from being rescaled by it.
			if (resetCompFactor != compFactor) {
				compFactor = resetCompFactor;
				lastSec = time;
				secCount = 1;    //reset the second counter
			}
			// see if we need to beep
			if (metroOn && (((curTime % (1000*metroInt)) == 0) || (curTime == 0))) {
				toolkit.beep();
			}
			// Beeps when the time reaches printInt seconds, at zero, and at every printInt seconds
			// below zero.
			if (beepOn && (((curTime == (1000*printInt)) || ((curTime < 0) && ((curTime % (1000*printInt)) == 0)))|| (curTime == 0))) {
				toolkit.beep();
			}
			// Stops at -(printInt*(numPrints-1)) seconds. For example, printInt 5 and numPrints 3
			// stop at -10000 ms; numPrints 1 stops at zero.
			if (curTime <= (0-1000*printInt*(numPrints-1))) {
				stopTimer();
			}
		}		
	}
	
	/**
	 * Unlike startTimer(), this sets startTime, does not beep and leaves a pending compensation
	 * factor for the next second boundary. The counters are reset even while running, so counting
	 * rebases on the next tick.
	 */
	public void startTimer(long Stime) {
		secCount = 1;
		sumTemp = 0.0;
		lastSec = 0;

		if (!running) {
			running = true;
			startTime = Stime;
			curTime = startTime;
			clock.setText(time2Str(startTime));
			if (timer == null)
				timer.start();
			else
				timer.restart();
		}
	}
	
	public void setBeepOn(boolean b) {
		// Turn on and off the center beep
		beepOn = b;
		if (b)
			toolkit.beep();
	}
	
	public boolean getBeepOn() {
		// return the center beep setting
		return beepOn;
	}
	
	public void setMetroOn(boolean b) {
		// Turn on and off the seconds beep
		metroOn = b;
		if (b)
			toolkit.beep();
	}
	
	public boolean getMetroOn() {
		// return the second beep setting
		return metroOn;
	}
	
	public void setCompFactor(double d) {
		// adjust the compensation factor.
		resetCompFactor = d;
	}
	
	public void setNumPrints(int n) {
		// adjust the number of prints.
		numPrints = n;
	}
	
	public void setPrintInterval(int n) {
		// adjust the print interval.
		printInt = n;
	}
	
	public void setMetroInterval(int n) {
		// adjust the metronome interval.
		metroInt = n;
	}
	
	/**
	 * The incoming value is taken as Fahrenheit and converted for the Celsius and Kelvin units. For
	 * example, 77 shows as 25.00 C or 298.15 K.
	 */
	public void setTemp(double t) {
		curTempF = t;
		// See if temp is celsius or kelvin and then need to convert temperature
		if (tempU == C_UNIT)
			curTemp = F2C(t);
		else if (tempU == K_UNIT)
			curTemp = F2C(t) + 273.15;
		else 
			curTemp = t;
		String fStr = tFormat.format(curTemp);
		temp.setText("Temp: "+fStr+tempU);
	}
	
	public void setTargetT(double t) {
		double tempT;
		// See if temp is celsius or kelvin and then need to convert temperature
		if (tempU == C_UNIT)
			tempT = F2C(t);
		else if (tempU == K_UNIT)
			tempT = F2C(t) + 273.15;
		else 
			tempT = t;
		String fStr = tFormat.format(tempT);
		targetTemp.setText("Target Temp: "+fStr+tempU);
	}
	
	public void setProfileName(String s) {
		profile.setText("Profile: "+s);
	}
	
	/**
	 * For example, 212 gives 100 and 32 gives 0.
	 */
	public double F2C(double f) {
		return (((f-32)/9)*5);
	}
	
	public double C2F(double c) {
		return ((c/5)*9+32);
	}
	
	/**
	 * curTemp holds the value in the shown unit, so each unit shows the last Fahrenheit value
	 * again, whatever the unit before. The target label follows at the next setTargetT.
	 */
	public void setT2F() {
		tempU = F_UNIT;
		setTemp(curTempF);
	}
	
	public void setT2C() {
		tempU = C_UNIT;
		setTemp(curTempF);
	}
	
	public void setT2K() {
		tempU = K_UNIT;
		setTemp(curTempF);
	}
	
	public void setcountUp(boolean c)
	{
		countUp = c;
	}
	
	public void setoneClick(boolean c)
	{
		oneClick = c;
	}
	
	public void setSSBeep(boolean c)
	{
		ssBeep = c;
	}
	
	/**
	 * The pending factor is applied at once here, so the first second already uses it.
	 */
	public void startTimer() {
		secCount = 1;
		sumTemp = 0.0;
		lastSec = 0;
		if (ssBeep)
			toolkit.beep();  //make a single beep
		if (!running) {
			if (resetCompFactor != compFactor) {
				compFactor = resetCompFactor;
			}
			running = true;
			curTime = startTime;
			clock.setText(time2Str(startTime));
			if (timer == null)
				timer.start();
			else
				timer.restart();
		}
	}

    /**
     * Elapsed comp time for a countdown is startTime-curTime. For example, start 120000 stopped at
     * -10000 gives 130000, shown as "02:10".
     */
    public void stopTimer() {
    	timer.stop();
    	running = false;
    	elapsedTime.setText("Elapsed Real time: "+time2SecStr(time-startSec));
    	if (countUp) {
    		elapsedCompTime.setText("Elapsed Comp time: "+time2SecStr(curTime));
    	} else {
    		elapsedCompTime.setText("Elapsed Comp time: "+time2SecStr(startTime-curTime));
    	}
    	// show the start time on the clock again
		clock.setText(time2Str(startTime));
        // addTZbutton must have been called before the first stop.
        timerZeroButton.doClick();
        
        if (ssBeep)
			toolkit.beep();  //make a single beep
        
        // In count-up one-click mode a stop starts the next run at once.
        if (countUp && oneClick) {
		    startTimer();
		} 
				
	}
    
	/**
	 * Changes only the display and the next start time; a running count keeps its curTime.
	 */
	public void reset(long t) {
    	// display the desired time on the clock
		clock.setText(time2Str(t));
		startTime = t;
    }
	
	public boolean isRunning() {
		return running;
	}
    
    public void addTZbutton(JButton jb) {
    	timerZeroButton = jb;
    }
    
    public void mouseClicked(MouseEvent evt) {
    }
    
    public void mouseReleased(MouseEvent evt) {
    }
        
    public void mouseEntered(MouseEvent evt) {
    }
    
    public void mouseExited(MouseEvent evt) {
    }
}
