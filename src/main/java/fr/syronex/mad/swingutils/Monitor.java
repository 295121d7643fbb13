package fr.syronex.mad.swingutils;

/**
 * The state of a long task: its total number of steps (0 when unknown), the number done so far,
 * the time it started, and how often a display of it is refreshed.
 */
public class Monitor {

	private final long totalNbSteps;
	private final int updateIntervalMs;
	private final long startTimeMs;
	private volatile long nbSteps;

	public Monitor(long totalNbSteps, int updateIntervalMs) {
		this.totalNbSteps = totalNbSteps;
		this.updateIntervalMs = updateIntervalMs;
		this.startTimeMs = System.currentTimeMillis();
		this.nbSteps = 0;
	}

	public void setNbSteps(long nbSteps) {
		this.nbSteps = nbSteps;
	}

	public long getNbSteps() {
		return nbSteps;
	}

	public long getTotalNbSteps() {
		return totalNbSteps;
	}

	public int getUpdateIntervalMs() {
		return updateIntervalMs;
	}

	public long getElapsedMs() {
		return System.currentTimeMillis() - startTimeMs;
	}

	/**
	 * @return the estimated remaining time from the pace so far, or -1 when it cannot be told
	 */
	public long getRemainingMs() {
		long done = nbSteps;
		if (done <= 0 || totalNbSteps <= 0 || done > totalNbSteps)
			return -1;
		return getElapsedMs() * (totalNbSteps - done) / done;
	}
}
