package fr.syronex.mad.datastructures;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * A sequence is a data structure with a current index (which can also be un-defined),
 * that can be seen as a list which can be extended with respect to its current index, but
 * whose current index can also be changed without losing any element.
 * <b>Note:</b> The sequence can be viewed as a list, and elements can be obtained
 * by giving an index (they will then be accessed "before the current index" if any).
 * 
 * @param <E> The type of elements in this sequence
 */
public class InteractiveSequence<E>
{
	
	/** The stored sequence */
	private final List<E> list;
	/** The current index, before which is the sequence whereas the suffix is potentially discarded
	  * if in need (e.g. at sequence extension). */
	private Integer currentIndex;

	/**
	 * Create an empty sequence
	 */
	public InteractiveSequence() {
		// Starts with an empty ArrayList and no current index.
		this(new ArrayList<E>());
	}

	/**
	 * Create a sequence containing the elements in the given list. The current index is unDefined
	 * @param list the set of elements for this sequence
	 */
	public InteractiveSequence(List<E> list) {
		// The cast picks the private Integer constructor, where null stands for "no current
		// index".
		this(list,(Integer)null);
	}

	/**
	 * Create a sequence containing the elements in the given list initialized with the given
	 * current index.
	 * @param list the set of elements for this sequence
	 * @param currentIndex the initial position of the current index
	 * @throw IndexOutOfBoundsException if the current index is out of bound for the given list
	 */
	public InteractiveSequence(List<E> list, int currentIndex) throws IllegalArgumentException {
		// The cast is required: without it this call would pick this same int constructor instead
		// of the private Integer one that checks the bounds.
		this(list, (Integer)currentIndex);
	}

	/**
	 * @return the size of this sequence (not necessarily the current index)
	 */
	public int size() {
		return list.size();
	}

	/**
	 * @return true if this sequence is empty
	 */
	public boolean isEmpty() {
		return list.isEmpty();
	}
	
	/**
	 * @param i the index of the element to retrieve (not necessarily before the current index)
	 * @return the element on which the given index points if the index is legal, or throw
	 * IndexOutOfBoundsException otherwise.
	 * @throws IndexOutOfBoundsException is the given index is out of bounds
	 */
	public E get(int i) throws IndexOutOfBoundsException {
		return list.get(i);
	}

	/**
	 * @return true if this sequence has a current index
	 */
	public boolean hasCurrentIndex() {
		return currentIndex != null;
	}

	/**
	 * @return the current index of this sequence
	 * @throws IllegalStateException if there is no current index.
	 */
	public int getCurrentIndex() throws IllegalStateException {
		if (currentIndex == null) {
			throw new IllegalStateException("There is no current index");
		}
		return currentIndex;
	}

	/**
	 * @return the element on which the current index points
	 * @throws IllegalStateException if there is no current index.
	 */
	public E getCurrent() throws IllegalStateException {
		if (currentIndex == null) {
			throw new IllegalStateException("There is no current index");
		}
		return list.get(currentIndex);
	}

	/**
	 * Set the current index to the given index.
	 * @param i the index to go to
	 * @throw IndexOutOfBoundsException if the given index is out of bound with respect to 
	 * the sequence size
	 */
	public void to(int i) throws IndexOutOfBoundsException {
		// The upper bound is exclusive, so on an empty sequence every index is rejected.
		if ((i < 0) || (list.size() <= i))
			throw new IndexOutOfBoundsException("Invalid index for sequence size: " + i + ", " + list.size());
		currentIndex = i;
	}

	/**
	 * Appends the given element at the end of the stored sequence up to the current index.
	 * If needed, any further element in the stored sequence is first discarded.
	 * If there is no current index (ie. the sequence is empty), the current index must
	 * be set to the top of the sequence. Otherwise, the sequence is simply extended by one,
	 * and the current index is updated.
	 * @param e the element to add
	 */
	public void extendFromCurrent(E e) {
		// The tail goes first, so the new element lands right after the current one. For example,
		// [a,b,c] at index 0, extended with d, gives [a,d] at index 1.
		removeTail();
		list.add(e);
		// With no current index, removeTail has emptied the list, so the new element sits at index
		// 0.
		if (this.currentIndex == null) {
			this.currentIndex = 0;
		} else {
			this.currentIndex++;
		}
	}

	/**
	 * Removes the current element if any, update the current index if needed, and remove
	 * all elements further than the current element.
	 * @throw IllegalStateException if there is no current element
	 */
	public void removeCurrent() throws IllegalStateException {
		if (this.currentIndex == null) {
			throw new IllegalStateException("No current element to remove");
		}
		// Once the tail is dropped, the current element is the last one, so removing it shifts
		// nothing.
		removeTail();
		// intValue() makes this List.remove(int), which removes by position. An Integer argument
		// would call remove(Object) instead.
		list.remove(currentIndex.intValue());
		// Removing the first element leaves no current index.
		currentIndex = currentIndex == 0 ? null : currentIndex - 1;
	}

	/**
	 * Clear all elements from the stored sequence and unDefine the current index
	 */
	public void clear() {
		list.clear();
		currentIndex = null;
		removeTail(); // just in case
	}

	/**
	 * Create a sequence containing the elements in the given list initialized with the given
	 * current index.
	 * @param list the set of elements for this sequence
	 * @param currentIndex the initial position of the current index
	 * @throw IndexOutOfBoundsException if the current index is out of bound for the given list
	 */
	private InteractiveSequence(List<E> list, Integer currentIndex) throws IndexOutOfBoundsException {
		// The given list is stored by reference, so later changes made through it show in this
		// sequence.
		if ((currentIndex != null) && ((currentIndex < 0) || (list.size() <= currentIndex)))
			throw new IndexOutOfBoundsException("Invalid index xwrt list size: " + currentIndex + ", " + list.size());
		this.list = list;
		this.currentIndex = currentIndex;
	}

	/**
	 * Remove any of the sequence's suffix (i.e. set the size of the list to the current index
	 * + 1, or empty the list if there is no current index).
	 */
	private void removeTail() {
		// -1 stands for "no current index", so the loop below then removes every element.
		int currentIndexAsInt = currentIndex==null ? -1 : currentIndex;

		// Removal runs backwards from the end. For example, size 5 at index 1 removes indices 4, 3
		// and 2, leaving 2 elements.
		ListIterator<E> iter = list.listIterator(list.size());
		for (int j = list.size()-1; j > currentIndexAsInt; j--) {
			iter.previous();
			iter.remove();
		}
	}

}
