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
 * Clock panel driven by a Swing Timer. Each tick scales real elapsed time by compFactor to decide
 * when the shown second advances, so the shown clock runs faster or slower than real time.
 */
public class StopWatch extends JPanel implements ActionListener {

    private long startTime = 120000; // default 2:00 mins
    private boolean running;
    private Timer timer;
    private double compFactor = 1.0;
    private double resetCompFactor = 1.0;
    private double curTemp;
    private long lastSec, startSec, time;
    private long curTime = 0;
    private Font font, fontMid, fontSmall, fontVSmall;
    private JLabel clock, elapsedTime, temp, targetTemp, elapsedCompTime, profile;
    private int delay = 10; // default 10 millisecs = 100 times/sec
    private int secCount;
    private double sumTemp;
    public DecimalFormat tFormat;
    private String F_UNIT = " F";
    private String C_UNIT = " C";
    private String K_UNIT = " K";
    private String tempU;
    private double targetT;
    Toolkit toolkit;
    private boolean countUp = false, oneClick = true, ssBeep = false;
    private int numPrints = 1;
    private JButton timerZeroButton;
    private int printInt = 5, metroInt = 1;
    private boolean beepOn = true, metroOn = true;
    private int mainH;

    public StopWatch(double targetT, String t_unit, int windowh) {
        super(new FlowLayout(FlowLayout.CENTER));
        toolkit = Toolkit.getDefaultToolkit();
        toolkit.beep();
        setOpaque(true);
        setBackground(Color.BLACK);
        setForeground(Color.WHITE);
        mainH = windowh;
        clock = new JLabel("00:00", JLabel.LEFT);
        elapsedTime = new JLabel("Elapsed Real time: 00:00", JLabel.CENTER);
        elapsedCompTime = new JLabel("Elapsed Comp time: 00:00", JLabel.CENTER);
        profile = new JLabel("Profile: xxx", JLabel.CENTER);

        tempU = t_unit;
        this.targetT = targetT;
        temp = new JLabel("Temp: " + curTemp + tempU, JLabel.CENTER);
        targetTemp = new JLabel("Target Temp: " + targetT + tempU, JLabel.CENTER);
        clock.setBackground(Color.BLACK);
        clock.setForeground(Color.WHITE);
        clock.setOpaque(true);

        // Larger fonts and sizes for tall windows
        if (mainH >= 850) {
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
            // smaller fonts and sizes for shorter windows
            font = new Font("SansSerif", Font.PLAIN, 180);
            fontVSmall = new Font("SansSerif", Font.PLAIN, 18);
            fontSmall = new Font("SansSerif", Font.PLAIN, 32);
            fontMid = new Font("SansSerif", Font.PLAIN, 48);
            temp.setPreferredSize(new Dimension(550, 75));
            temp.setMinimumSize(new Dimension(350, 60));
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
        timer.addActionListener(this);

        add(clock);
        add(temp);
        add(targetTemp);
        add(elapsedTime);
        add(elapsedCompTime);
        add(profile);
        tFormat = new DecimalFormat("#0.00");

    }

    /**
     * Level 0 hides the text by painting it black on the black panel and keeps the font. Level 1
     * uses the very small font and level 2 the small one. Other values change nothing.
     */
    public void setElapsedTimeFont(int i) {
        if (i == 0) {
            elapsedTime.setForeground(Color.BLACK);
        } else if (i == 1) {
            elapsedTime.setForeground(Color.WHITE);
            elapsedTime.setFont(fontVSmall);
        } else if (i == 2) {
            elapsedTime.setForeground(Color.WHITE);
            elapsedTime.setFont(fontSmall);
        }
    }

    public void setElapsedCompTimeFont(int i) {
        if (i == 0) {
            elapsedCompTime.setForeground(Color.BLACK);
        } else if (i == 1) {
            elapsedCompTime.setForeground(Color.WHITE);
            elapsedCompTime.setFont(fontVSmall);
        } else if (i == 2) {
            elapsedCompTime.setForeground(Color.WHITE);
            elapsedCompTime.setFont(fontSmall);
        }
    }

    public void setTargetTempFont(int i) {
        if (i == 0) {
            targetTemp.setForeground(Color.BLACK);
        } else if (i == 1) {
            targetTemp.setForeground(Color.WHITE);
            targetTemp.setFont(fontVSmall);
        } else if (i == 2) {
            targetTemp.setForeground(Color.WHITE);
            targetTemp.setFont(fontSmall);
        }
    }

    public void setTempFont(int i) {
        if (i == 0) {
            temp.setForeground(Color.BLACK);
        } else if (i == 1) {
            temp.setForeground(Color.WHITE);
            temp.setFont(fontVSmall);
        } else if (i == 2) {
            temp.setForeground(Color.WHITE);
            temp.setFont(fontSmall);
        } else if (i == 3) {
            temp.setForeground(Color.WHITE);
            temp.setFont(fontMid);
        }
    }

    public void setProfileFont(int i) {
        if (i == 0) {
            profile.setForeground(Color.BLACK);
        } else if (i == 1) {
            profile.setForeground(Color.WHITE);
            profile.setFont(fontVSmall);
        } else if (i == 2) {
            profile.setForeground(Color.WHITE);
            profile.setFont(fontSmall);
        }
    }

    /**
     * Formats as mm:ss from the absolute value. Below ten minutes a negative time shows "-" in
     * place of the leading zero, so -5000 ms gives "-0:05".
     */
    private String time2Str(long time) {
        String retStr;
        long totSecs = Math.abs(time / (long) 1000);
        int min = (int) Math.abs((long) totSecs / (long) 60);
        int secs = (int) Math.abs(totSecs % (long) 60);
        if (min < 10) {
            if (time < (long) 0) {
                retStr = "-" + min;
            } else {
                retStr = "0" + min;
            }
        } else {
            retStr = min + "";
        }
        if (secs < 10) {
            retStr += ":0" + secs;
        } else {
            retStr += ":" + secs;
        }
        return retStr;
    }

    private String time2milliSecStr(long time) {
        String retStr;
        long totSecs = time / (long) 1000;
        int min = (int) totSecs / 60;
        int secs = (int) totSecs % 60;
        int milliSecs = (int) (time / (long) 10) % 100;
        if (min < 10) {
            retStr = "0" + min;
        } else {
            retStr = min + "";
        }
        if (secs < 10) {
            retStr += ":0" + secs;
        } else {
            retStr += ":" + secs;
        }
        if (milliSecs < 10) {
            retStr += ":0" + milliSecs;
        } else {
            retStr += "." + milliSecs;
        }
        return retStr;
    }

    /**
     * Truncates to whole seconds, so 125999 ms gives "02:05".
     */
    private String time2SecStr(long time) {
        String retStr;
        long totSecs = time / (long) 1000;
        int min = (int) totSecs / 60;
        int secs = (int) totSecs % 60;
        int milliSecs = (int) (time / (long) 10) % 100;
        if (min < 10) {
            retStr = "0" + min;
        } else {
            retStr = min + "";
        }
        if (secs < 10) {
            retStr += ":0" + secs;
        } else {
            retStr += ":" + secs;
        }
        return retStr;
    }

    /**
     * Scales milliseconds by cf, truncating toward zero. For example, 1500 ms at 1.2 gives 1800.
     */
    private long compSeconds(long sec, double cf) {
        double fSec = new Long(sec).doubleValue();
        return new Double(cf * fSec).longValue();
    }

    public void actionPerformed(ActionEvent evt) {
        time = System.currentTimeMillis();
        // startTimer sets lastSec to 0. The first tick then puts the baseline one delay back, so
        // timeDiff starts near 10 ms rather than the whole epoch.
        if (lastSec == 0) {
            lastSec = time - delay;
            startSec = lastSec;
        }
        long timeDiff = time - lastSec;
        timeDiff = compSeconds(timeDiff, compFactor);
        if (countUp) {
            elapsedTime.setText("Elapsed Real time: " + time2Str(time - startSec));
        }
        // secCount counts the shown seconds since the baseline. With compFactor 1.25, the second
        // shown second comes after 1600 ms of real time, which scales to 2000.
        if (timeDiff / (long) 1000 >= 1 * secCount) {
            if (countUp) {
                curTime += (long) 1000;
                // Counting up wraps from 100:00 back to 00:00.
                if (curTime == (long) 6000000) {
                    curTime = (long) 0;
                }
            } else {
                // Counting down carries on past zero into negative times.
                curTime -= (long) 1000;
            }
            secCount++;
            clock.setText(time2Str(curTime));
            // A pending factor is adopted only at a second boundary. The baseline moves to now and
            // secCount restarts, so seconds already shown are not rescaled.
            if (resetCompFactor != compFactor) {
                compFactor = resetCompFactor;
                lastSec = time;
                secCount = 1;
            }
            if (metroOn) {
                // The metronome beeps on every multiple of metroInt seconds, before or after zero.
                if (curTime % (long) (1000 * metroInt) == 0 || curTime == 0) {
                    toolkit.beep();
                }
            }
            if (beepOn) {
                // The alert beeps at printInt seconds before zero, at zero, and at every multiple
                // of printInt seconds past zero.
                if ((curTime == (long) (1000 * printInt)) || (curTime < 0 && (curTime % (1000 * printInt) == 0)) || curTime == 0) {
                    toolkit.beep();
                }
            }
            // Stops once the overrun reaches printInt*(numPrints-1) seconds. For example, printInt
            // 5 and numPrints 3 stop at -10 s, and numPrints 1 stops at zero.
            if (curTime <= 0 - (1000 * printInt * (numPrints - 1))) {
                stopTimer();
            }
        }
    }

    /**
     * The per-run counters reset on every call, but startTime and curTime change only when the
     * timer is not already running.
     */
    public void startTimer(long Stime) {
        secCount = 1;
        sumTemp = (double) 0.0;
        lastSec = (long) 0;
        if (!running) {
            running = true;
            startTime = Stime;
            curTime = startTime;
            clock.setText(time2Str(startTime));
            if (timer == null) {
                timer.start();
            } else {
                timer.restart();
            }
        }
    }

    public void setBeepOn(boolean b) {
        beepOn = b;
        if (b) {
            toolkit.beep();
        }
    }

    public boolean getBeepOn() {
        return beepOn;
    }

    public void setMetroOn(boolean b) {
        metroOn = b;
        if (b) {
            toolkit.beep();
        }
    }

    public boolean getMetroOn() {
        return metroOn;
    }

    /**
     * Only stored as pending. actionPerformed adopts it at the next second boundary, and
     * startTimer() adopts it at start.
     */
    public void setCompFactor(double d) {
        resetCompFactor = d;
    }

    public void setNumPrints(int n) {
        numPrints = n;
    }

    public void setPrintInterval(int n) {
        printInt = n;
    }

    public void setMetroInterval(int n) {
        metroInt = n;
    }

    public void setTemp(double t) {
        String fStr;
        // Readings arrive in Fahrenheit and are converted only for the Celsius unit. For example,
        // 212 shows as 100.
        if (tempU == C_UNIT) {
            curTemp = F2C(t);
        } else {
            curTemp = t;
        }
        fStr = tFormat.format(curTemp);
        temp.setText("Temp: " + fStr + tempU);
    }

    public void setTargetT(double t) {
        double tempT;
        if (tempU == C_UNIT) {
            tempT = F2C(t);
        } else {
            tempT = t;
        }
        String fStr = tFormat.format(tempT);
        targetTemp.setText("Target Temp: " + fStr + tempU);
    }

    public void setProfileName(String s) {
        profile.setText("Profile: " + s);
    }

    public double F2C(double f) {
        return ((f - 32.0) / 9.0 * 5.0);
    }

    public double C2F(double c) {
        return ((c / 5.0 * 9.0) + 32.0);
    }

    public void setT2F() {
        tempU = F_UNIT;
        // curTemp is held in Celsius here, so it is converted back before being shown. For
        // example, 20 becomes 68.
        curTemp = C2F(curTemp);
        setTemp(curTemp);
    }

    public void setT2C() {
        tempU = C_UNIT;
        setTemp(curTemp);
    }

    public void setT2K() {
        tempU = K_UNIT;
    }

    public void setcountUp(boolean c) {
        countUp = c;
    }

    public void setoneClick(boolean c) {
        oneClick = c;
    }

    public void setSSBeep(boolean c) {
        ssBeep = c;
    }

    /**
     * Any pending compensation factor is applied at once, so a new run starts with it.
     */
    public void startTimer() {
        secCount = 1;
        sumTemp = (double) 0.0;
        lastSec = (long) 0;
        if (ssBeep) {
            toolkit.beep();
        }
        if (!running) {
            if (resetCompFactor != compFactor) {
                compFactor = resetCompFactor;
            }
            running = true;
            curTime = startTime;
            clock.setText(time2Str(startTime));
            if (timer == null) {
                timer.start();
            } else {
                timer.restart();
            }
        }
    }

    /**
     * addTZbutton must have been called first, because the zero button is clicked on every stop.
     */
    public void stopTimer() {
        timer.stop();
        running = false;
        elapsedTime.setText("Elapsed Real time: " + time2SecStr(time - startSec));
        if (countUp) {
            elapsedCompTime.setText("Elapsed Comp time: " + time2SecStr(curTime));
        } else {
            // Counting down, the comp time includes any overrun past zero. For example, startTime
            // 120000 and curTime -10000 give "02:10".
            elapsedCompTime.setText("Elapsed Comp time: " + time2SecStr(startTime - curTime));
        }
        clock.setText(time2Str(startTime));
        timerZeroButton.doClick();
        if (ssBeep) {
            toolkit.beep();
        }
        // With countUp and oneClick set, every stop immediately starts a new run.
        if (countUp && oneClick) {
            startTimer();
        }
    }

    /**
     * Sets the time used by the next startTimer(). A running count and curTime are left unchanged.
     */
    public void reset(long time) {
        clock.setText(time2Str(time));
        startTime = time;
    }

    public boolean isRunning() {
        return running;
    }

    public void mouseReleased(MouseEvent evt) {
    }

    public void addTZbutton(JButton jb) {
        timerZeroButton = jb;
    }

    public void mouseClicked(MouseEvent evt) {
    }

    public void mouseEntered(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
    }
}
