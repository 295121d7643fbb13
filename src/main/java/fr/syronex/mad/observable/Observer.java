package fr.syronex.mad.observable;

/**
 * Receives the notices of the objects it observes.
 *
 * @param <T> the type of notices
 */
public interface Observer<T> {
	/**
	 * Called for each notice, from whichever thread sent it.
	 * @param observed the object that sent the notice
	 * @param notified the notice
	 */
	void onNotification(BasicObserved<T> observed, T notified);
}
