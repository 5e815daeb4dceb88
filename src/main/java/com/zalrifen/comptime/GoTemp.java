package com.zalrifen.comptime;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Reads a native temperature sensor every 2 s on its own thread and passes each reading and a
 * compensation factor to the StopWatch. The thread is started only when demo is false.
 */
public class GoTemp implements Runnable {

	private float t = 78f;
	private Font fontMid;
	private JLabel temp;
	private boolean debug = true;
	private long GoTempHandle;
	private StopWatch sw;
	Thread th=null;
	volatile boolean stopFlag;
	/**
	 * The last sensor reading. It stays 0 until the first reading, and setTemp and setCompFactor
	 * use that 0 to tell whether the sensor has started.
	 */
	float ot=0.0f;
	int whichT=1;
	private double targetT = 72.0;
	private boolean useCompF = true;
	private double slope;
	private double intercept;
	private String GoTempName;
	private boolean demo = true;

	public GoTemp(StopWatch sw) {
        this.sw = sw;
		fontMid = new Font("Serif", Font.PLAIN, 64);	
		
		if (!demo) {
			th = new Thread(this);
			th.start();
			stopFlag=false;
		}
		
	}

	public void run() {
		try {
			System.loadLibrary("gotemp");  //the probe's driver library, loaded only when polling starts
			GoIO_Init();
			GoTempName=GoIO_getGoTempName();
			GoTempHandle =GoIO_OpenGoTemp();
			if (whichT==0) {
				GoIO_Set2C(GoTempHandle);
			} else if (whichT==1) {
				GoIO_Set2F(GoTempHandle);
			} else {
				GoIO_Set2K(GoTempHandle);
			}
			//check sensor connected and not busy
			if (GoTempHandle == 0L) return;
			do {
				Thread.sleep(2000);
				float nt = GoIO_getTemp(GoTempHandle);
				if (useCompF) {
					// The factor is exp(slope*(targetT-nt)), because the intercept cancels. For
					// example, slope 0.1, target 72 and reading 70 give exp(0.2), about 1.22. It
					// is recomputed only when the reading moves more than 0.1 from the previous
					// one.
					if (Math.abs(ot-nt) > 0.1) //update if big enough
						sw.setCompFactor(Math.exp(slope*targetT+intercept)/Math.exp(slope*nt+intercept));
				} else {
					sw.setCompFactor(1);  //Set compFactor to 1 when compensation is off
				}
				sw.setTemp(nt);
				ot=nt;
			}  while (!stopFlag);
			GoIO_Close(GoTempHandle);
		} catch (InterruptedException e) {
			GoIO_Close(GoTempHandle);
		}
	}
	
	public void GoTempSet2F(){
		whichT=1;
		stopFlag = true;
		restartPoller();
		stopFlag = false;
	}
	
	public void setTemp(double t) {
		if (ot == 0.0f) {  //make sure we don't use a manually entered value after T sensor started reading
			sw.setTemp(t);
		}
			
	}
	
	public void setCompFactor(double d) {
		// While compensation is on, the factor comes from the last reading once there is one. A
		// manual value is used only before that.
		if ((ot != 0.0f) && (useCompF)) { //make sure we don't set a manually entered value after T sensor started reading
			sw.setCompFactor(Math.exp(slope*targetT+intercept)/Math.exp(slope*ot+intercept));
		} else
		   sw.setCompFactor(d);
	}
	
	public void GoTempSet2C(){
		whichT=0;
		stopFlag = true;
		restartPoller();
		stopFlag = false;
	}

	public void GoTempSet2K() {
		whichT=2;
		stopFlag = true;
		restartPoller();
		stopFlag = false;
	}

	/**
	 * Ends the poller that this object started and starts a new one, whose run() sets the probe to
	 * whichT. With no poller (the demo starts none) the unit waits for the next run().
	 */
	private void restartPoller() {
		if (th == null) return;
		th.interrupt();
		try {
			th.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return;
		}
		th = new Thread(this);
		th.start();
	}

	public void stopRun() {
		stopFlag = true;
	}
	
	public void setTargetT(double t)
	{
		targetT = t;
	}
	
	public void setSlope(double s)
	{
		slope = s;
	}

	public void setIntercept(double i)
	{
		intercept = i;
	}
	
	public void setUseCompF(boolean t)
	{
		useCompF = t;
	}

	public native int getMajorVersion();
	
	public native int getMinorVersion();
	
	public native int GoIO_Init();
	
	public native String GoIO_getGoTempName();
	
	public native long GoIO_OpenGoTemp();
	
	public native float GoIO_getTemp(long h);
	
	public native float GoIO_Set2F(long h);
	
	public native float GoIO_Set2C(long h);
	
	public native float GoIO_Set2K(long h);
	
	public native int GoIO_Close(long h);

}
