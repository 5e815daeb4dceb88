/*
 * Drives the running program through its windows with one test per job. Each test opens a window
 * with start(), acts on it through clicks, key presses, sliders and combos, then checks the clock
 * text, labels, menu state, the timer's pending factor and the stored preferences. Changes to the
 * window go through run or on. Some tests seed preferences before start so that the window reads
 * them when it opens. Later steps in a test depend on earlier ones, such as a profile saved into
 * slot 3 that is then deleted.
 */
package com.zalrifen.comptime;

import static com.zalrifen.comptime.Gui.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.Test;

/** One test for each job of the program, J1 to J12, through the window that main opens. */
public class JobsTest extends Gui {

	private static final double SLOPE = -.06688102;   // paper_VI's default curve slope

	/**
	 * Sets the four time combos in order as minute tens, minute units, second tens and second
	 * units, so 1,2,3,4 shows 12:34. The digits argument needs at least four entries or the
	 * indexing fails.
	 */
	private static void setTime(CompnTemp w, int... digits) throws Exception {
		List<JComboBox> t = timeCombos(w);
		run(() -> {
			for (int i = 0; i < 4; i++)
				t.get(i).setSelectedIndex(digits[i]);
		});
	}

	private static void slide(CompnTemp w, String label, int value) throws Exception {
		run(() -> slider(w, label).setValue(value));
	}

	@Test
	public void j1StartShowsFirstProfileAndCloseEndsProcess() throws Exception {
		// The first profile, paper_VI, opens with a two-minute start and 72 F for both the reading
		// and the target.
		CompnTemp w = start();
		assertEquals("CompnTemp Demo", w.getTitle());
		assertEquals("02:00", clock(w));
		assertEquals("Temp: 72.00 F", text(w.timer, "Temp:"));
		assertEquals("Target Temp: 72.00 F", text(w.timer, "Target Temp:"));
		assertEquals("Profile: paper_VI", text(w.timer, "Profile:"));
		List<String> menus = on(() -> {
			List<String> m = new ArrayList<>();
			for (JMenu j : all(w.getJMenuBar(), JMenu.class))
				m.add(j.getText());
			return m;
		});
		assertEquals(List.of("Configure", "Profiles", "Info"), menus);
		assertTrue(on(() -> menu(w, "paper_VI").isSelected()));

		// Closing is checked in a separate JVM that runs CloseChild with the same preferences root
		// and class path. Its output is discarded so that an unread pipe cannot block the child.
		Process child = new ProcessBuilder(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
				"-cp", System.getProperty("java.class.path"), CloseChild.class.getName())
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// The child must exit by itself within 60 seconds, with status 0.
		assertTrue("closing the window ends the process", child.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, child.exitValue());
	}

	@Test
	public void j2CountDownStopsAtZeroAndOnAKey() throws Exception {
		CompnTemp w = start();
		// Counting down from 00:02, the clock must pass 00:01 and the run must end on its own.
		// After that the clock shows the start time again and both elapsed times read two seconds.
		setTime(w, 0, 0, 0, 2);
		JButton start = button(w, "Start");
		click(start);
		assertEquals("Stop", on(start::getText));
		waitFor(() -> holds(() -> clock(w).equals("00:01")), 1800);
		waitFor(() -> holds(() -> !w.timer.isRunning()), 3000);
		assertEquals("00:02", clock(w));
		assertEquals("Start", on(start::getText));
		assertEquals("Elapsed Real time: 00:02", text(w.timer, "Elapsed Real"));
		assertEquals("Elapsed Comp time: 00:02", text(w.timer, "Elapsed Comp"));

		// Any key, here A, starts a stopped run, and space stops it. Stopped at once, the elapsed
		// compensated time is 00:00 while the clock returns to 00:02.
		key(w, KeyEvent.VK_A);
		assertTrue(on(w.timer::isRunning));
		assertEquals("Stop", on(start::getText));
		key(w, KeyEvent.VK_SPACE);
		assertFalse(on(w.timer::isRunning));
		assertEquals("Start", on(start::getText));
		assertEquals("00:02", clock(w));
		assertEquals("Elapsed Comp time: 00:00", text(w.timer, "Elapsed Comp"));
	}

	@Test
	public void j3CountUpStopsOnAKeyAndSingleClickRestarts() throws Exception {
		CompnTemp w = start();
		// Ilford counts up, so its clock starts at 00:00.
		click(menu(w, "Ilford"));
		assertEquals("Profile: Ilford", text(w.timer, "Profile:"));
		assertEquals("00:00", clock(w));
		JButton start = button(w, "Start");
		click(start);
		waitFor(() -> holds(() -> clock(w).equals("00:01")), 1800);
		waitFor(() -> holds(() -> text(w.timer, "Elapsed Real").equals("Elapsed Real time: 00:01")), 500);
		// Space stops the count-up, and the clock goes back to 00:00 instead of holding the time
		// it reached.
		key(w, KeyEvent.VK_SPACE);
		assertFalse(on(w.timer::isRunning));
		assertEquals("Start", on(start::getText));
		assertEquals("00:00", clock(w));

		JFrame pf = prefsFrame(w);
		// With Single Click ticked and applied, two clicks on Start leave the timer running: the
		// first click starts it, and the second stops that run and starts the next.
		click(button(pf, JCheckBox.class, "Single Click"));
		action(pf, 1);
		click(start);
		click(start);
		assertTrue("a stop starts the next run", on(w.timer::isRunning));
		assertEquals("Stop", on(start::getText));
	}

	@Test
	public void j4StartTimeFromCombosAndTypedDigits() throws Exception {
		CompnTemp w = start();
		setTime(w, 1, 2, 3, 4);
		assertEquals("12:34", clock(w));
		// A typed digit shifts the digits left and enters at the end, so 0,1,2,3 plus 7 gives
		// 1,2,3,7, and the combos follow.
		setTime(w, 0, 1, 2, 3);
		type(w, "7");
		assertEquals("12:37", clock(w));
		assertEquals(List.of(1, 2, 3, 7), timeDigits(w));
		// After two Enter presses, a typed 5 shows 00:05, so the earlier digits no longer count.
		key(w, KeyEvent.VK_ENTER);
		key(w, KeyEvent.VK_ENTER);
		type(w, "5");
		assertEquals("00:05", clock(w));
	}

	@Test
	public void j5CompensatedTimeFollowsTheSliders() throws Exception {
		// Preferences set before start are read when the window opens. A reading of 80 F against a
		// 70 F target gives exp(SLOPE*(70-80)) = exp(0.669), about 1.95.
		prefs().putBoolean("showPrefsInMain", true);
		prefs().putDouble("curTemp", 80);
		prefs().putDouble("targetT", 70);
		CompnTemp w = start();
		assertEquals("the stored slot's factor at start", Math.exp(SLOPE * (70 - 80)), pending(w.timer), 1e-9);
		slide(w, "Manually Set Temp:", 68);
		assertEquals("Temp: 68.00 F", text(w.timer, "Temp:"));
		// A reading below the target gives a factor under 1: 68 against 70 gives exp(-0.134),
		// about 0.87.
		assertEquals(Math.exp(SLOPE * (70 - 68)), pending(w.timer), 1e-9);
		slide(w, "Set Target Temp:", 76);
		assertEquals("Target Temp: 76.00 F", text(w.timer, "Target Temp:"));
		// 68 against 76 gives exp(-0.535), about 0.59.
		assertEquals(Math.exp(SLOPE * (76 - 68)), pending(w.timer), 1e-9);

		// Real Time sets the pending factor to exactly 1. Menu and radio buttons follow each other
		// both ways, and Comp Time brings back the factor from the sliders.
		click(menu(w, "Real Time"));
		assertEquals(1.0, pending(w.timer), 0);
		assertTrue(on(() -> radio(w, "Real Time").isSelected()));
		click(radio(w, "Comp Time"));
		assertTrue(on(() -> menu(w, "Comp Time").isSelected()));
		assertEquals(Math.exp(SLOPE * (76 - 68)), pending(w.timer), 1e-9);

		// 90 F against a 50 F target runs about 14.5 shown seconds per real second
		slide(w, "Manually Set Temp:", 90);
		slide(w, "Set Target Temp:", 50);
		// From 01:00, reaching 00:30 takes 30 shown seconds, about 30/14.5 = 2.1 real seconds.
		// That is more than 1.5 s but within the 4 s wait.
		setTime(w, 0, 1, 0, 0);
		long t0 = System.currentTimeMillis();
		click(button(w, "Start"));
		waitFor(() -> holds(() -> clock(w).equals("00:30")), 4000);
		assertTrue(System.currentTimeMillis() - t0 > 1500);
	}

	@Test
	public void j6UnitsConvertLabelsAndSwitchSliders() throws Exception {
		// Slot 1 is seeded with C units and readings of 86 and 77, which the C display shows as 30
		// and 25 once Ilford is loaded below.
		prefs().putBoolean("showPrefsInMain", true);
		prefs().putBoolean("showPrefsInMain1", true);
		prefs().putBoolean("useFscale1", false);
		prefs().putDouble("curTemp1", 86);
		prefs().putDouble("targetT1", 77);
		CompnTemp w = start();
		// 72 F is (72-32)*5/9 = 22.22 C for both the reading and the target. The C slider tops out
		// at 32, against the F slider's 90.
		click(radio(w, "C"));
		assertEquals("Temp: 22.22 C", text(w.timer, "Temp:"));
		assertEquals("Target Temp: 22.22 C", text(w.timer, "Target Temp:"));
		assertTrue(on(() -> menu(w, "T units: C").isSelected()));
		assertEquals(32, (int) on(() -> slider(w, "Manually Set Temp:").getMaximum()));
		slide(w, "Manually Set Temp:", 20);
		assertEquals("Temp: 20.00 C", text(w.timer, "Temp:"));
		// Switching back to F turns 20 C into 20*9/5+32 = 68 F.
		click(menu(w, "T units: F"));
		assertEquals("Temp: 68.00 F", text(w.timer, "Temp:"));
		assertEquals(90, (int) on(() -> slider(w, "Manually Set Temp:").getMaximum()));
		assertTrue(on(() -> radio(w, "F").isSelected()));

		click(menu(w, "T units: C"));
		// Loading Ilford under C sets both C sliders from the profile: 86 F becomes 30 C and 77 F
		// becomes 25 C.
		click(menu(w, "Ilford"));
		assertEquals("Temp: 30.00 C", text(w.timer, "Temp:"));
		assertEquals("the C sliders take the loaded profile's temperatures", 30,
				(int) on(() -> slider(w, "Manually Set Temp:").getValue()));
		assertEquals(25, (int) on(() -> slider(w, "Set Target Temp:").getValue()));
	}

	@Test
	public void j7CountDownRunsOnForEachPrint() throws Exception {
		prefs().putBoolean("showPrefsInMain", true);
		CompnTemp w = start();
		// Three prints of 00:02 at the fast 90/50 factor finish within the 4 s wait. The run ends
		// with an elapsed compensated time of 00:12 and the clock reset to 00:02.
		slide(w, "Manually Set Temp:", 90);
		slide(w, "Set Target Temp:", 50);
		slide(w, "# Prints:", 3);
		setTime(w, 0, 0, 0, 2);
		click(button(w, "Start"));
		waitFor(() -> holds(() -> !w.timer.isRunning()), 4000);
		assertEquals("Elapsed Comp time: 00:12", text(w.timer, "Elapsed Comp"));
		assertEquals("00:02", clock(w));
	}

	@Test
	public void j8PreferencesUpdateCancelAndBadNumber() throws Exception {
		CompnTemp w = start();
		JFrame pf = prefsFrame(w);
		// The second field after Start Time: takes minutes, so 3 shows as 03:00 once action 1
		// applies the frame, which also closes it.
		List<JTextField> st = fieldsAfter(pf, "Start Time:");
		setText(st.get(1), "3");
		setText(fieldsAfter(pf, "Interval between prints").get(0), "7");
		setText(fieldsAfter(pf, " Slope:").get(0), "-0.1");
		JSlider prints = on(() -> slider(pf, "# Prints:"));
		run(() -> prints.setValue(4));
		click(radio(pf, "C"));
		click(radio(pf, "Real time"));
		action(pf, 1);
		assertFalse(showing("CompnTemp Preferences"));
		assertEquals("03:00", clock(w));
		assertEquals(4, (int) on(() -> slider(w, "# Prints:").getValue()));
		assertTrue(on(() -> radio(w, "C").isSelected() && radio(w, "Real Time").isSelected()));
		assertEquals("Temp: 22.00 C", text(w.timer, "Temp:"));   // from the frame's C slider
		// Real time chosen in the frame leaves the pending factor at exactly 1.
		assertEquals(1.0, pending(w.timer), 0);

		// A reopened frame shows the values applied before, and cancel closes it without applying
		// the 5-minute edit.
		JFrame reopened = prefsFrame(w);
		assertEquals("7", on(fieldsAfter(reopened, "Interval between prints").get(0)::getText));
		assertEquals("-0.1", on(fieldsAfter(reopened, " Slope:").get(0)::getText));
		setText(fieldsAfter(reopened, "Start Time:").get(1), "5");
		click(button(reopened, "cancel"));
		assertFalse(showing("CompnTemp Preferences"));
		assertEquals("03:00", clock(w));

		JFrame bad = prefsFrame(w);
		// A non-integer interval raises an error dialog and keeps the preferences frame open.
		setText(fieldsAfter(bad, "Interval between prints").get(0), "x");
		action(bad, 1);
		assertTrue(closeDialog("Error ").startsWith("Print interval needs to be an integer"));
		assertTrue(showing("CompnTemp Preferences"));
	}

	@Test
	public void j9ProfilesLoadSaveDeleteAndReopen() throws Exception {
		CompnTemp w = start();
		// The 86 F reading set before loading does not count, because Ilford's stored 72 F reading
		// and target give exp(0) = 1.
		slide(w, "Manually Set Temp:", 86);
		click(menu(w, "Ilford"));
		assertEquals("Profile: Ilford", text(w.timer, "Profile:"));
		assertEquals("Ilford's own 72/72 factor", 1.0, pending(w.timer), 1e-9);
		// A second window opened afterwards starts on Ilford, so the chosen profile carries over
		// to the next opening.
		CompnTemp again = start();
		assertEquals("Profile: Ilford", text(again.timer, "Profile:"));
		run(again::dispose);

		click(menu(w, "paper_VI"));
		JFrame pf = prefsFrame(w);
		setText(fieldsAfter(pf, "Start Time:").get(1), "3");
		// Action 2 applies the frame and stores the start time in seconds, so 3 minutes become
		// 180.
		action(pf, 2);
		assertEquals(180, prefs().getLong("startTime", 0));
		assertEquals("03:00", clock(w));
		click(menu(w, "T units: C"));
		// Opening the frame by itself must not undo the unit choice made after the last apply.
		prefsFrame(w);
		assertTrue("reopening the preferences applies nothing", on(() -> menu(w, "T units: C").isSelected()));

		JMenuItem slot3 = menu(w, "empty3");
		pf = prefsFrame(w);
		// Action 3 opens the save frame with its slot combo on index 3. Saving renames that slot's
		// menu item, enables and selects it, and stores both the name and the index.
		action(pf, 3);
		JFrame pro = frame("");
		assertEquals(3, (int) on(() -> all(pro, JComboBox.class).get(0).getSelectedIndex()));
		setText(all(pro, JTextField.class).get(0), "Portra");
		click(button(pro, "Save Profile"));
		assertEquals("Portra", on(slot3::getText));
		assertTrue(on(() -> slot3.isEnabled() && slot3.isSelected()));
		assertEquals("Portra", prefs().get("curName3", null));
		assertEquals(3, prefs().getInt("curProIndex", 0));
		assertEquals("Profile: Portra", text(w.timer, "Profile:"));

		pf = prefsFrame(w);
		action(pf, 4);
		JFrame del = frame("");
		// Deleting slot 3 restores its empty3 label, disables it, removes curName3 and falls back
		// to slot 0, paper_VI.
		run(() -> all(del, JComboBox.class).get(0).setSelectedIndex(3));
		click(button(del, "Delete Selected Profile"));
		assertEquals("empty3", on(slot3::getText));
		assertFalse(on(slot3::isEnabled));
		assertNull(prefs().get("curName3", null));
		assertEquals("Profile: paper_VI", text(w.timer, "Profile:"));
		assertEquals(0, prefs().getInt("curProIndex", -1));
	}

	@Test
	public void j10DisplaySizes() throws Exception {
		CompnTemp w = start();
		JFrame pf = prefsFrame(w);
		// The chosen combo indexes show up on the labels: elapsed real time in black, the
		// temperature in the same font as elapsed compensated time, and the profile name in white
		// and smaller.
		run(() -> {
			combo(pf, "Elapsed Real Time").setSelectedIndex(0);
			combo(pf, "Temperature").setSelectedIndex(2);
			combo(pf, "Profile Name").setSelectedIndex(1);
		});
		action(pf, 1);
		JLabel real = on(() -> label(w.timer, "Elapsed Real"));
		JLabel comp = on(() -> label(w.timer, "Elapsed Comp"));
		JLabel temp = on(() -> label(w.timer, "Temp:"));
		JLabel profile = on(() -> label(w.timer, "Profile:"));
		assertEquals(Color.BLACK, on(real::getForeground));
		assertEquals(on(comp::getFont), on(temp::getFont));
		assertEquals(Color.WHITE, on(profile::getForeground));
		assertTrue(on(() -> profile.getFont().getSize() < comp.getFont().getSize()));
	}

	@Test
	public void j11OptionControlsInMainWindow() throws Exception {
		CompnTemp w = start();
		// Option controls start hidden in the main window, and each tick of show Option Controls
		// followed by action 1 toggles them.
		assertFalse(on(() -> label(w.getContentPane(), "Temp. Units:").isShowing()));
		JFrame pf = prefsFrame(w);
		click(button(pf, JCheckBox.class, "show Option Controls"));
		action(pf, 1);
		assertTrue(on(() -> label(w.getContentPane(), "Temp. Units:").isShowing()));
		assertTrue(on(() -> slider(w, "# Prints:").isShowing()));
		pf = prefsFrame(w);
		click(button(pf, JCheckBox.class, "show Option Controls"));
		action(pf, 1);
		assertFalse(on(() -> label(w.getContentPane(), "Temp. Units:").isShowing()));
	}

	@Test
	public void j12InfoDialogs() throws Exception {
		CompnTemp w = start();
		// Each menu click goes through clickLater, and closeDialog returns the dialog text that is
		// checked.
		clickLater(menu(w, "about CompnTemp"));
		assertTrue(closeDialog("information").startsWith("CompnTemp Demo version 1.11"));
		clickLater(menu(w, "manual"));
		assertTrue(closeDialog("manual").contains("CompnTemp manual"));
	}
}
