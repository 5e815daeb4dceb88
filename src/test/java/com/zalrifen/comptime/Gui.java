package com.zalrifen.comptime;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Drives the real window as a user does: through its component tree, menus and keys. A test class
 * that extends it starts each test as a first run and closes every window after it.
 */
abstract class Gui {

	@Before
	public void firstRun() throws Exception {
		prefs().clear();
	}

	@After
	public void closeWindows() throws Exception {
		closeAll();
	}

	static Preferences prefs() {
		return Preferences.userNodeForPackage(CompnTemp.class);
	}

	/** Starts the program through main and returns the window it opened. */
	static CompnTemp start() throws Exception {
		List<Frame> before = Arrays.asList(Frame.getFrames());
		CompnTemp.main(new String[0]);
		waitFor(() -> holds(() -> newWindow(before) != null), 10000);
		return on(() -> newWindow(before));
	}

	private static CompnTemp newWindow(List<Frame> before) {
		for (Frame f : Frame.getFrames())
			if (f instanceof CompnTemp && f.isShowing() && !before.contains(f))
				return (CompnTemp) f;
		return null;
	}

	/** Stops any running clock without a restart and closes every window. */
	static void closeAll() throws Exception {
		run(() -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof CompnTemp && ((CompnTemp) f).timer.isRunning()) {
					((CompnTemp) f).timer.setoneClick(false);
					((CompnTemp) f).timer.stopTimer();
				}
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	static <T> T on(Callable<T> c) throws Exception {
		if (SwingUtilities.isEventDispatchThread())
			return c.call();
		Object[] out = new Object[1];
		Exception[] err = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				out[0] = c.call();
			} catch (Exception e) {
				err[0] = e;
			}
		});
		if (err[0] != null)
			throw err[0];
		@SuppressWarnings("unchecked")
		T t = (T) out[0];
		return t;
	}

	static void run(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in " + ms + " ms");
			Thread.sleep(20);
		}
	}

	static boolean holds(Callable<Boolean> c) {
		try {
			return on(c);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static <T extends Component> List<T> all(Component root, Class<T> type) {
		List<T> out = new ArrayList<>();
		collect(root, type, out);
		return out;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, List<T> out) {
		if (type.isInstance(c))
			out.add(type.cast(c));
		if (c instanceof JMenu)
			for (Component m : ((JMenu) c).getMenuComponents())
				collect(m, type, out);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				collect(k, type, out);
	}

	/** The label whose text is prefix, else the first whose text starts with it. */
	static JLabel label(Component root, String prefix) {
		for (JLabel l : all(root, JLabel.class))
			if (prefix.equals(l.getText()))
				return l;
		for (JLabel l : all(root, JLabel.class))
			if (l.getText() != null && l.getText().startsWith(prefix))
				return l;
		throw new AssertionError("no label " + prefix);
	}

	static String text(Component root, String prefix) throws Exception {
		return on(() -> label(root, prefix).getText());
	}

	static String clock(CompnTemp w) throws Exception {
		return clock(w.timer);
	}

	static String clock(StopWatch sw) throws Exception {
		return on(() -> ((JLabel) sw.getComponent(0)).getText());
	}

	static <T extends AbstractButton> T button(Component root, Class<T> type, String prefix) {
		for (T b : all(root, type))
			if (b.getText() != null && b.getText().startsWith(prefix))
				return b;
		throw new AssertionError("no button " + prefix);
	}

	static JButton button(Component root, String text) {
		return button(root, JButton.class, text);
	}

	static void click(AbstractButton b) throws Exception {
		run(b::doClick);
	}

	/** Clicks without waiting, for a click that opens a modal dialog. */
	static void clickLater(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** The clock panel's compensation factor that waits for the next counted second. */
	static double pending(StopWatch sw) throws Exception {
		return factor(sw, "resetCompFactor");
	}

	/** One of the clock panel's private compensation factors, by field name. */
	static double factor(StopWatch sw, String name) throws Exception {
		java.lang.reflect.Field f = StopWatch.class.getDeclaredField(name);
		f.setAccessible(true);
		return on(() -> f.getDouble(sw));
	}

	/** A menu item of the window's menu bar. */
	static JMenuItem menu(JFrame w, String text) {
		return button(w.getJMenuBar(), JMenuItem.class, text);
	}

	/** The components that share a panel with the label whose text starts with labelText. */
	static <T extends Component> List<T> beside(Component root, String labelText, Class<T> type) {
		return all(label(root, labelText).getParent(), type);
	}

	static JSlider slider(Component root, String labelText) {
		return beside(root, labelText, JSlider.class).get(0);
	}

	/** The radio button in the panel of the given label, such as "F" or "Comp Time". */
	static AbstractButton radio(Component root, String labelText) {
		return beside(root, labelText, javax.swing.JRadioButton.class).get(0);
	}

	static JComboBox<?> combo(Component root, String labelText) {
		return beside(root, labelText, JComboBox.class).get(0);
	}

	/** The four MM:SS digit combos, tens of minutes first. */
	static List<JComboBox> timeCombos(CompnTemp w) {
		return all(w.getContentPane(), JComboBox.class);
	}

	/** The digits that the four time combos show, tens of minutes first. */
	static List<Integer> timeDigits(CompnTemp w) throws Exception {
		return on(() -> {
			List<Integer> out = new ArrayList<>();
			for (JComboBox c : timeCombos(w))
				out.add(c.getSelectedIndex());
			return out;
		});
	}

	static void key(CompnTemp w, int code) throws Exception {
		run(() -> {
			KeyEvent e = new KeyEvent(w, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
					KeyEvent.CHAR_UNDEFINED);
			for (KeyListener l : w.getKeyListeners())
				l.keyPressed(e);
		});
	}

	static void type(CompnTemp w, String digits) throws Exception {
		for (char c : digits.toCharArray())
			key(w, KeyEvent.VK_0 + (c - '0'));
	}

	static JFrame frame(String title) throws Exception {
		waitFor(() -> holds(() -> findFrame(title) != null), 5000);
		return on(() -> findFrame(title));
	}

	private static JFrame findFrame(String title) {
		for (Frame f : Frame.getFrames())
			if (f instanceof JFrame && f.isShowing() && title.equals(f.getTitle()))
				return (JFrame) f;
		return null;
	}

	static boolean showing(String title) throws Exception {
		return on(() -> findFrame(title) != null);
	}

	static JFrame prefsFrame(CompnTemp w) throws Exception {
		click(menu(w, "Preferences"));
		return frame("CompnTemp Preferences");
	}

	/** The text fields that follow the label in its panel, in order. */
	static List<JTextField> fieldsAfter(Component root, String labelText) throws Exception {
		return on(() -> {
			JLabel l = label(root, labelText);
			List<JTextField> out = new ArrayList<>();
			boolean after = false;
			for (Component c : l.getParent().getComponents()) {
				if (c == l)
					after = true;
				else if (after && c instanceof JTextField)
					out.add((JTextField) c);
			}
			return out;
		});
	}

	static void setText(JTextField f, String s) throws Exception {
		run(() -> f.setText(s));
	}

	/** Chooses an entry of the preference frame's action list. */
	static void action(JFrame pf, int index) throws Exception {
		JComboBox<?> list = on(() -> {
			for (JComboBox<?> c : all(pf, JComboBox.class))
				if (String.valueOf(c.getItemAt(0)).startsWith("Select an action"))
					return c;
			throw new AssertionError("no action list");
		});
		SwingUtilities.invokeLater(() -> list.setSelectedIndex(index));
		on(() -> null);
	}

	/** Waits for the modal message dialog with the given title, returns its message and closes it. */
	static String closeDialog(String title) throws Exception {
		JDialog[] d = new JDialog[1];
		waitFor(() -> holds(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					d[0] = (JDialog) w;
			return d[0] != null;
		}), 5000);
		return on(() -> {
			JOptionPane pane = all(d[0], JOptionPane.class).get(0);
			pane.setValue(JOptionPane.OK_OPTION);
			return String.valueOf(pane.getMessage());
		});
	}
}
