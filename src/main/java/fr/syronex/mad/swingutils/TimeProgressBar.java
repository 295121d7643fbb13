package fr.syronex.mad.swingutils;

import java.awt.Dimension;
import java.awt.event.HierarchyEvent;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * A progress bar showing a monitor's progress with the elapsed and remaining times, refreshed at
 * the monitor's interval while it is displayed.
 */
public class TimeProgressBar {

	public static String elapsedLabel = "Elapsed: %1$s";
	public static String remainingLabel = " - Remaining: %1$s";
	/** Width of the bar, wide enough for its text */
	public static int preferredWidth = 400;

	private final Monitor monitor;
	private final JProgressBar bar;
	private final Timer timer;

	public TimeProgressBar(Monitor monitor) {
		this.monitor = monitor;
		this.bar = new JProgressBar(0, 1000);
		this.bar.setStringPainted(true);
		this.bar.setPreferredSize(new Dimension(preferredWidth, bar.getPreferredSize().height));
		this.timer = new Timer(monitor.getUpdateIntervalMs(), e -> refresh());
		refresh();
		this.timer.start();
		// The timer stops once the bar leaves the screen (its dialog disposed).
		this.bar.addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 && !bar.isDisplayable())
				timer.stop();
		});
	}

	public JComponent getAsComponent() {
		return bar;
	}

	private void refresh() {
		long total = monitor.getTotalNbSteps();
		bar.setIndeterminate(total <= 0);
		if (total > 0)
			bar.setValue((int) (1000 * Math.min(monitor.getNbSteps(), total) / total));
		String text = String.format(elapsedLabel, format(monitor.getElapsedMs()));
		long remaining = monitor.getRemainingMs();
		if (remaining >= 0)
			text += String.format(remainingLabel, format(remaining));
		bar.setString(text);
	}

	private static String format(long ms) {
		long s = ms / 1000;
		return String.format("%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
	}
}
