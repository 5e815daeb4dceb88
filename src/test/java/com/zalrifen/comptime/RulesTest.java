/*
 * Checks single rules that the jobs rest on. Some tests use a bare StopWatch built by panel(), and
 * others use a full window. The rules covered are the mm:ss clock format, Kelvin conversion,
 * keypad digit entry, the start time split into digits and stored in seconds, when a new
 * compensation factor takes effect, and how profiles keep, restore and fall back on settings.
 */
package com.zalrifen.comptime;

import static com.zalrifen.comptime.Gui.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.Test;

/** The rules that the jobs rest on: time format, digit entry, compensation, profiles. */
public class RulesTest extends Gui {

	/**
	 * Builds a StopWatch by itself, with 72 and " F" as its first arguments, a spare button and
	 * setMetroOn(false), so clock and factor rules can be checked without a window.
	 */
	private static StopWatch panel() throws Exception {
		return on(() -> {
			StopWatch sw = new StopWatch(72, " F", 1024);
			sw.addTZbutton(new JButton());
			sw.setMetroOn(false);
			return sw;
		});
	}

	/**
	 * Reads the factor in effect, compFactor, which can differ from one just passed to
	 * setCompFactor.
	 */
	private static double applied(StopWatch sw) throws Exception {
		return factor(sw, "compFactor");
	}

	@Test
	public void timeFormatSignsOnlyUnderTenMinutes() throws Exception {
		StopWatch sw = panel();
		// 754000 ms is 12 min 34 s. A minus sign shows only under ten minutes: -5000 shows -0:05
		// and -65000 shows -1:05, while -700000 (11 min 40 s) shows 11:40 with no sign.
		long[] ms = {5000, -5000, -65000, 754000, -700000, 5999000};
		String[] shown = {"00:05", "-0:05", "-1:05", "12:34", "11:40", "99:59"};
		for (int i = 0; i < ms.length; i++) {
			long t = ms[i];
			run(() -> sw.reset(t));
			assertEquals(shown[i], clock(sw));
		}
	}

	@Test
	public void kelvinConvertsReadingsAndTargets() throws Exception {
		// 77 F is 25 C, or 298.15 K. A target set after switching to K also shows in K, and
		// switching to F gives 77.00 F back.
		StopWatch sw = panel();
		run(() -> {
			sw.setTemp(77);
			sw.setT2K();
			sw.setTargetT(77);
		});
		assertEquals("Temp: 298.15 K", text(sw, "Temp:"));
		assertEquals("Target Temp: 298.15 K", text(sw, "Target Temp:"));
		run(sw::setT2F);
		assertEquals("Temp: 77.00 F", text(sw, "Temp:"));
	}

	@Test
	public void keypadDigitsEnterTimeCountingDownButStartCountingUp() throws Exception {
		CompnTemp w = start();
		// A keypad digit enters like a typed one, so 02:00 with 4 added gives 20:04.
		key(w, KeyEvent.VK_NUMPAD4);
		assertEquals("20:04", clock(w));
		click(menu(w, "Ilford"));
		// Under Ilford's count-up, a typed digit leaves the clock at 00:00 and does not start it,
		// while a keypad 4 does start it.
		type(w, "4");
		assertEquals("count-up always starts from zero", "00:00", clock(w));
		assertFalse(on(w.timer::isRunning));
		key(w, KeyEvent.VK_NUMPAD4);
		assertTrue(on(w.timer::isRunning));
	}

	@Test
	public void startTimeSplitsIntoCombosAndIsStoredInSeconds() throws Exception {
		CompnTemp w = start();
		// 754 seconds is 12:34, which splits into the combo digits 1,2,3,4, and savePro stores 754
		// back under startTime.
		run(() -> w.parseStartTime(754));
		assertEquals(List.of(1, 2, 3, 4), timeDigits(w));
		assertEquals("12:34", clock(w));
		run(() -> w.savePro(0, "paper_VI"));
		assertEquals(754, prefs().getLong("startTime", 0));
	}

	@Test
	public void newFactorWaitsForTheNextCountedSecond() throws Exception {
		StopWatch sw = panel();
		run(() -> {
			sw.reset(60000);
			// At factor 4 the clock moves two shown seconds, from 01:00 to 00:58, in about half a
			// real second. A factor set then stays pending until the next counted second, when the
			// clock reads 00:57.
			sw.setCompFactor(4);
			sw.startTimer();
		});
		assertEquals("a start takes the pending factor at once", 4.0, applied(sw), 0);
		waitFor(() -> holds(() -> clock(sw).equals("00:58")), 1000);
		double before = on(() -> {
			sw.setCompFactor(0.5);
			return applied(sw);
		});
		assertEquals(4.0, before, 0);
		waitFor(() -> holds(() -> applied(sw) == 0.5), 1000);
		assertEquals("00:57", clock(sw));
		run(sw::stopTimer);
	}

	@Test
	public void profileKeepsEverySettingAndDeleteRestoresDefaults() throws Exception {
		CompnTemp w = start();
		JFrame pf = prefsFrame(w);
		// The saved profile keeps count-up, C units, real time and 5 prints, so loading paper_VI
		// and then Delta swaps all of them.
		click(button(pf, JCheckBox.class, "Count Up"));
		click(radio(pf, "C"));
		click(radio(pf, "Real time"));
		JSlider prints = on(() -> slider(pf, "# Prints:"));
		run(() -> prints.setValue(5));
		action(pf, 3);
		JFrame pro = frame("");
		setText(on(() -> all(pro, JTextField.class).get(0)), "Delta");
		click(button(pro, "Save Profile"));

		click(menu(w, "paper_VI"));
		assertEquals("02:00", clock(w));
		assertEquals("Temp: 72.00 F", text(w.timer, "Temp:"));
		click(menu(w, "Delta"));
		assertEquals("00:00", clock(w));
		assertEquals("Temp: 22.00 C", text(w.timer, "Temp:"));   // the frame's C slider holds whole degrees
		assertEquals(5, (int) on(() -> slider(w, "# Prints:").getValue()));
		assertTrue(on(() -> radio(w, "Real Time").isSelected()));

		click(menu(w, "Ilford"));
		click(menu(w, "Real Time"));
		// Deleting slot 1 removes its stored useCompF1 key and reloads Ilford's defaults, while
		// slot 1 stays current.
		run(() -> w.savePro(1, "Ilford"));
		assertFalse(prefs().getBoolean("useCompF1", true));
		run(() -> w.deletePro(1));
		assertNull(prefs().get("useCompF1", null));
		assertTrue("Ilford's defaults are back", on(() -> radio(w, "Comp Time").isSelected()));
		assertEquals("Profile: Ilford", text(w.timer, "Profile:"));
		assertEquals(1, prefs().getInt("curProIndex", 0));
	}

	@Test
	public void emptySlotStaysDisabledAndFallsBackToTheFirst() throws Exception {
		CompnTemp w = start();
		// Saving to a slot under its empty name keeps the slot disabled and leaves paper_VI
		// selected.
		assertFalse(on(() -> menu(w, "empty4").isEnabled()));
		run(() -> w.savePro(4, "empty4"));
		assertFalse(on(() -> menu(w, "empty4").isEnabled()));
		assertTrue(on(() -> menu(w, "paper_VI").isSelected()));
		assertEquals("Profile: paper_VI", text(w.timer, "Profile:"));
	}
}
