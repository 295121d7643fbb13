package fr.syronex.mad.datastructures;

import java.util.HashSet;
import java.util.Set;

/**
 * Represent a selection of elements among a (possibly partially) totally ordered sequence.
 * This selection is defined either as all the elements or no elements, and exceptions to
 * this trend.
 * 
 * @param <E> the type of elements contained in the objects for which we want to represent a
 * selection.
 */
public class Selection<E>
{
	
	/** The default status, which the exceptions diverge from */
	private boolean defaultStatus;
	/** The exceptions to the default status (NB: when the default status is selected, this set
	  * represents the objects *not* selected) */
	private final Set<E> exceptions;

	public Selection(boolean defaultSelectionState) {
		this.defaultStatus = defaultSelectionState;
		// Membership relies on the equals and hashCode of E.
		exceptions = new HashSet<E>();
	}
	
	/**
	 * Forget any particular selection state, and select or unselect all objects as given. 
	 * @param selectionState the new default selection state
	 */
	public void selectAll(boolean selectionState) {
		// Exceptions only mean something relative to the default, so they must be dropped when it
		// changes.
		this.defaultStatus = selectionState;
		exceptions.clear();
	}
	
	/**
	 * @return the selection state of the given object, i.e. selected or not.
	 */
	public boolean isSelected(E e) {
		// Exclusive or. With default selected, an element in exceptions is unselected, and with
		// default unselected, it is selected.
		return defaultStatus != exceptions.contains(e);
	}
	
	/**
	 * Set the selection state for the given object, i.e. selected or not.
	 * @param e the object to set the selection state
	 * @param selectionState the state to set for the given item
	 */
	public void select(E e, boolean selectionState) {
		// Only elements that differ from the default are stored, which keeps the set minimal for
		// nbSelected.
		if (defaultStatus != selectionState) {
			exceptions.add(e);
		} else {
			exceptions.remove(e);
		}
	}

	/**
	 * @param totalNb the total number of elements in the selectable set.
	 * @return the number of selected elements in the selectable set, assuming the latter is
	 * of the given size.
	 * @throw IllegalArgumentException if there are more individuals than the given number which
	 * have been explicitly set.
	 */
	public int nbSelected(int totalNb) throws IllegalArgumentException {
		if (totalNb < exceptions.size())
			throw new IllegalArgumentException("More elements than the given number have been explicitly set: "+exceptions.size()+" vs "+totalNb);
		// For example, default selected, 100 elements and 3 exceptions give 97. This assumes every
		// exception belongs to the counted set.
		return defaultStatus ? totalNb-exceptions.size() : exceptions.size();
	}
}
