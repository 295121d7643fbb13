package fr.syronex.mad.datastructures;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A bridging iterable between arrays and lazy generation of their elements.
 * 
 * An object implementing this interface can be iterated on, and the elements of the
 * iteration will then be explicited progressively. The explicitation in itself is then
 * delegated to the abstract method {@link #tryExplicitMore() tryExplicitMore}.
 */
public abstract class LazyIterable<E> implements Iterable<E> {

	/**
	 * This cache is shared by every iterator, so elements produced once are reused, and
	 * tryExplicitMore runs only for positions not yet cached.
	 */
	protected ArrayList<E> explicited = new ArrayList<>();
	
	public Iterator<E> iterator() {
		return new Iterator<E>() {
			private int position = 0;
			/** @return true if and only if it has been possible to extend the explicited list
			 *  to contain at least the index at final position. */
			private boolean explicitUpTo(int finalPosition) {
				// Loops because one call may return fewer elements than needed. An empty result
				// ends the attempt, so hasNext then reports false.
				while (explicited.size() <= finalPosition) {
					List<E> l = tryExplicitMore();
					if (l.isEmpty())
						return false;
					explicited.addAll(l);
				}
				return true;
			}
			public boolean hasNext() {
				// Calling hasNext may itself trigger generation of more elements.
				return explicitUpTo(position);
			}

			public E next() {
				if (explicitUpTo(position))
					return explicited.get(position++);
				else
					throw new NoSuchElementException();
			}
		};
	}

	/** This method must be overridden to return more elements to be appended to {@link #explicited}
	 *  when possible, and an empty list otherwise. */
	protected abstract List<E> tryExplicitMore();
}
