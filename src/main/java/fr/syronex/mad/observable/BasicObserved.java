package fr.syronex.mad.observable;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * An observed object keeping its observers in a thread-safe set: an observer added twice is
 * notified once, and observers may be added or removed while notices are sent from other threads.
 *
 * @param <T> the type of notices
 */
public class BasicObserved<T> implements Observed<T> {

	private final Set<Observer<T>> observers = new CopyOnWriteArraySet<>();

	@Override
	public void addObserver(Observer<T> observer) {
		observers.add(observer);
	}

	@Override
	public void removeObserver(Observer<T> observer) {
		observers.remove(observer);
	}

	@Override
	public void notify(T notified) {
		for (Observer<T> observer : observers)
			observer.onNotification(this, notified);
	}
}
