package fr.syronex.mad.observable;

/**
 * A long task that reports its progress to its observers and can be asked to stop.
 */
public abstract class MonitorableExecutor extends BasicObserved<Progress> {

	private final String description;

	public MonitorableExecutor(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Asks the task to stop; it reports CANCELLED when it does.
	 */
	public abstract void cancel();
}
