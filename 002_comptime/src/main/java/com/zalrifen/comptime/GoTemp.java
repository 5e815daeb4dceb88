package com.zalrifen.comptime;

import java.awt.Font;

import javax.swing.JLabel;

//GoTemp - Java code to make connection to a Vernier
//  Go!Temp probe through native methods.
public class GoTemp implements Runnable {

    private float t = (float)78.0;
    private Font fontMid;
    private JLabel temp;
    private boolean debug = false;
    private long GoTempHandle;      // GoTemp handle
    private StopWatch sw;
    Thread th = null;

    // Flag for termination:
    // true -> stop the polling loop; false -> keep processing.
    boolean stopFlag;
    float ot = (float)0.0;
    int whichT = 1;
    private double targetT = 72.0;
    private boolean useCompF = true;
    private double slope;
    private double intercept;

    private String GoTempName;

    private boolean demo = true;

    public GoTemp(StopWatch sw){
        this.sw = sw;
        fontMid = new Font("Serif", Font.PLAIN, 64);
        // With demo true, as initialized, no polling thread starts, so ot stays 0 and temperatures
        // reach the stopwatch only through setTemp.
        if (!demo){
        th = new Thread(this);
        th.start();
        stopFlag = false;
        }
    }

    //---------------------------------------------
    // Run
    // -- Polls the probe every 2 seconds until stopFlag is set
    public void run() {
           try {
                // Initialize GoTemp library.
                GoIO_Init();
	// Get access to GoTemp. If there are several GoTempes attached to the
	// computer, calling the function repeatedly will cycle through
	// all the GoTempes connected to the computer.
	GoTempHandle = GoIO_OpenGoTemp();
                // whichT picks the unit call: 0 uses GoIO_Set2C, 1 uses GoIO_Set2F, any other
                // value GoIO_Set2K.
                if(whichT == 0) GoIO_Set2C(GoTempHandle);
                else if(whichT == 1) GoIO_Set2F(GoTempHandle);
                else GoIO_Set2K(GoTempHandle);

                // A zero handle means no probe was opened, so the thread ends without polling.
                if(GoTempHandle == 0){
                    return;
                }
	float nt;
                do {
                    // A stop request takes effect only after the current sleep and one more
                    // reading, up to 2 seconds late. An interrupt ends the loop and closes the
                    // handle.
                    Thread.sleep(2000);
                    nt = GoIO_getTemp(GoTempHandle);
                    if(useCompF){
                        if(Math.abs(ot-nt) > .1) {
                            // The factor reduces to exp(slope*(targetT-nt)). For example, slope
                            // 0.05, target 72 and reading 68 give exp(0.2), about 1.22. It is
                            // recomputed only when the reading moves more than 0.1.
                            sw.setCompFactor((Math.exp(slope*targetT+intercept))/(Math.exp(slope*nt+intercept)));

                        }
                    } else {
                        sw.setCompFactor(1);
                    }
                    sw.setTemp(nt);
                    ot = nt;
                } while (!stopFlag);

            } catch(InterruptedException e) { GoIO_Close(GoTempHandle);}
        }

    public void GoTempSet2F(){
        whichT = 0;
        stopFlag = true;
        th.start();
        stopFlag = false;
    }
    

    public void setTemp(double t){
        // Manual temperatures pass through only until the first probe reading sets ot.
        if(ot == 0) sw.setTemp(t);
    }

    public void setCompFactor(double d){
        // Once a probe reading exists and compensation is on, the given factor is ignored and
        // recomputed from the last reading.
        if(ot != 0 && useCompF){
            sw.setCompFactor((Math.exp(slope*targetT+intercept))/(Math.exp(slope*ot+intercept)));
        } else {
            sw.setCompFactor(d);
        }
    }

        public void GoTempSet2C(){
        whichT = 1;
        stopFlag = true;
        th.start();
        stopFlag = false;
    }
    
        public void GoTempSet2K(){
        whichT = 2;
        stopFlag = true;
        th.start();
        stopFlag = false;
    }

    public void stopRun() {
        stopFlag = true;
    }

    public void setTargetT(double t){
        targetT = t;
    }

    public void setSlope(double s){
        slope = s;
    }

    public void setIntercept(double i){
        intercept = i;
    }

    public void setUseCompF(boolean t){
        useCompF = t;
    }

	//-------------------GoIO Function calls------------------------
//
// Make function calls to the library.
//
public native int getMajorVersion();
public native int getMinorVersion();
public native int GoIO_Init();
public native String GoIO_getGoTempName();
public native long GoIO_OpenGoTemp();

public native float GoIO_getTemp(long handle);
public native float GoIO_Set2F(long handle);
public native float GoIO_Set2C(long handle);
public native float GoIO_Set2K(long handle);

public native int GoIO_Close(long handle);


}
