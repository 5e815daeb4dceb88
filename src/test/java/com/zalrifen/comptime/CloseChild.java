package com.zalrifen.comptime;

import java.awt.event.WindowEvent;

/** Run in a child JVM by the J1 test: opens the program, closes its window, and waits to be ended. */
public class CloseChild {
	public static void main(String[] args) throws Exception {
		CompnTemp w = Gui.start();
		Gui.run(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		Thread.sleep(30000);
		System.exit(3);
	}
}
