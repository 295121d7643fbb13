package fr.syronex.mad.observable;

/**
 * A notice about the progress of a monitorable executor. STARTED carries the total number of
 * steps, PROGRESSED the number of steps done, CANCELLED and FINISHED the number done at the end,
 * and ERROR the number done when the error occurred, with its message.
 */
public class Progress {

	public enum ProgressType { STARTED, PROGRESSED, FINISHED, CANCELLED, ERROR }

	private final MonitorableExecutor executor;
	private final ProgressType type;
	private final long value;
	private final String errorMessage;

	public Progress(MonitorableExecutor executor, ProgressType type, long value) {
		this.executor = executor;
		this.type = type;
		this.value = value;
		this.errorMessage = null;
	}

	/**
	 * An ERROR notice.
	 */
	public Progress(MonitorableExecutor executor, long value, String errorMessage) {
		this.executor = executor;
		this.type = ProgressType.ERROR;
		this.value = value;
		this.errorMessage = errorMessage;
	}

	public MonitorableExecutor getExecutor() {
		return executor;
	}

	public ProgressType getType() {
		return type;
	}

	public long getValue() {
		return value;
	}

	/**
	 * @return the message of an ERROR notice, null for the other types
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
}
