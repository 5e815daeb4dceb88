/*
 * Tests GoTemp's polling loop by starting its runnable on threads they create, because the
 * constructor starts none while demo is true. Each test writes a reading in degrees C to the file,
 * waits for the clock panel's temperature label, and reads the pending compensation factor through
 * reflection. The default unit is Fahrenheit, so a reading of 20 shows as 68.00 F.
 */
package com.zalrifen.comptime;

import static com.zalrifen.comptime.Gui.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * J13, behind the demo gate: the program starts no poller, so these tests start GoTemp's runnable
 * themselves, on the probe stand-in of stubs/gotemp, which reads degrees C from GOTEMP_FILE.
 */
public class GoTempTest {

	/**
	 * GOTEMP_FILE must be set; new File(null) throws and fails the class.
	 */
	private static final File READING = new File(System.getenv("GOTEMP_FILE"));
	private static final double SLOPE = -.05;

	@After
	public void unplug() {
		// Deleting the reading leaves the next test with none unless it writes one.
		READING.delete();
	}

	private static GoTemp probeOn(StopWatch sw) {
		GoTemp probe = new GoTemp(sw);
		probe.setTargetT(72);
		probe.setSlope(SLOPE);
		probe.setIntercept(7.6);
		return probe;
	}

	@Test
	public void j13PollerFeedsTheClockPanelUntilStopped() throws Exception {
		Files.writeString(READING.toPath(), "20\n");
		StopWatch sw = on(() -> new StopWatch(72, " F", 1024));
		GoTemp probe = probeOn(sw);
		Thread poller = new Thread(probe);
		poller.start();
		waitFor(() -> holds(() -> text(sw, "Temp:").equals("Temp: 68.00 F")), 5000);
		// The intercept cancels: exp(-0.05*(72-68)) = exp(-0.2), about 0.819.
		assertEquals(Math.exp(SLOPE * (72 - 68)), pending(sw), 1e-9);

		// Once ot is nonzero, setTemp is ignored and setCompFactor recomputes from ot.
		probe.setTemp(75);
		probe.setCompFactor(1);
		assertEquals("a manual temperature no longer overrides the probe", "Temp: 68.00 F", text(sw, "Temp:"));
		assertEquals(Math.exp(SLOPE * (72 - 68)), pending(sw), 1e-9);

		Files.writeString(READING.toPath(), "25\n");
		waitFor(() -> holds(() -> text(sw, "Temp:").equals("Temp: 77.00 F")), 5000);
		// The reading moved by more than 0.1, so the factor is recomputed: exp(0.25), about 1.284.
		assertEquals(Math.exp(SLOPE * (72 - 77)), pending(sw), 1e-9);

		probe.stopRun();
		// The loop checks stopFlag only after its 2 s sleep, hence the long join.
		poller.join(5000);
		assertFalse(poller.isAlive());
	}

	@Test
	public void unitSettersReachTheProbeBeforeAndWhilePolling() throws Exception {
		Files.writeString(READING.toPath(), "20\n");
		StopWatch sw = on(() -> new StopWatch(72, " F", 1024));
		GoTemp probe = probeOn(sw);
		probe.GoTempSet2C();
		// Setting th lets GoTempSet2F interrupt and join this thread.
		Thread first = probe.th = new Thread(probe);
		first.start();
		waitFor(() -> holds(() -> text(sw, "Temp:").equals("Temp: 20.00 F")), 5000);   // passed on in the probe's unit

		probe.GoTempSet2F();
		assertFalse("the running poller ended", first.isAlive());
		waitFor(() -> holds(() -> text(sw, "Temp:").equals("Temp: 68.00 F")), 5000);
		probe.stopRun();
		probe.th.join(5000);
		assertFalse(probe.th.isAlive());
	}

	@Test
	public void withNoProbeRunReturnsWithoutPolling() throws Exception {
		StopWatch sw = on(() -> new StopWatch(72, " F", 1024));
		GoTemp probe = probeOn(sw);
		long t0 = System.currentTimeMillis();
		// No reading file was written; ot stays 0, so manual values still pass.
		probe.run();
		assertTrue("no reading was waited for", System.currentTimeMillis() - t0 < 1500);
		probe.setTemp(75);
		assertEquals("manual temperatures still reach the panel", "Temp: 75.00 F", text(sw, "Temp:"));
	}
}
