package fr.syronex.mad.observable;

/**
 * An object that notifies its observers.
 *
 * @param <T> the type of notices
 */
public interface Observed<T> {
	void addObserver(Observer<T> observer);
	void removeObserver(Observer<T> observer);
	/**
	 * Hands the notice to every observer.
	 */
	void notify(T notified);
}
