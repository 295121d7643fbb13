package fr.syronex.mad.datastructures;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A class for representing successive pages of an iterable object. The iterable object
 * is only iterated when needed (see constructor). 
 * 
 * @param <E> The type of objects in the iterable
 */
public class Page<E>
{
	/**
	 * @param collection the collection that may be page-ified
	 * @param pageSize the maximal number of elements per page
	 * @return the number of pages needed when partitioning the given collection using pages of
	 * max size as given.
	 */
	public static int getNbPages(Collection<?> collection, int pageSize) throws IllegalArgumentException {
		if (pageSize <= 0)
			throw new IllegalArgumentException();
		// Ceiling division. For example, 10 elements with pageSize 4 gives 2 pages plus a
		// remainder, so 3 pages. An empty collection gives 0.
		int res = collection.size()/pageSize;
		if (collection.size()%pageSize != 0)
			res++;
		return res;
	}

// Data fields
	/** The page elements of this page */
	private List<E> pageElements;
	/** The previous page if any */
	private Integer previousPageNumber;
	/** The next page if any */
	private Integer nextPageNumber;
	/** A convenient field for development: the first element of the page is also its first index
	 * in the given iterable */
	private int firstElementIndex;
	/** A convenient field for development: the index following the last element of the page
	 * in the given iterable */
	private int lastElementIndex;

// Methods

	/**
	 * Create a page containing the nth partition of the given iterable so that pages are of the
	 * max given size.
	 * NB: The given iterable is only iterated over sufficiently to reach the element denoted by the
	 * index at position pageSize*pageNumber in the iterable (with indices starting from 0).
	 * @param iterable the iterable object from which pages are to be extracted
	 * @param pageSize the maximal number of elements per page
	 * @param pageNumber the index in the extracted pages of the page to be restored (from 0 for
	 * the first page on)
	 * @throws IndexOutOfBoundsException if less than {@code pageSize*pageNumber+1} elements are
	 * found in the given iterable, or if the page number is negative
	 */
	public Page(Iterable<E> iterable, int pageNumber, int pageSize) throws IndexOutOfBoundsException {
		if (pageNumber<0)
			throw new IndexOutOfBoundsException(""+pageNumber);
		// For example, pageSize 10 and page 2 give 20.
		firstElementIndex = pageSize*pageNumber;
		previousPageNumber = pageNumber==0 ? null : pageNumber-1;
		int i=0;
		Iterator<E> iter = iterable.iterator();
		// Skips the elements of all earlier pages without keeping them.
		while (iter.hasNext() && i<pageNumber*pageSize) {
			iter.next();
			i++;
		}
		// A page must hold at least one element, so an empty iterable has no page 0.
		if (!iter.hasNext())
			throw new IndexOutOfBoundsException(""+pageNumber);
		int max = pageSize*(pageNumber+1);
		pageElements = new ArrayList<E>();
		while (iter.hasNext() && i<max) {
			pageElements.add(iter.next());
			i++;
		}
		// This is one past the last element. For example, 25 elements, pageSize 10, page 2 gives
		// indices 20 to 25.
		lastElementIndex = i;

		// A next page exists only if an element remains after this one. The check reads no further
		// than that.
		nextPageNumber = iter.hasNext() ? pageNumber+1 : null;
	}
	
	/**
	 * Creates a page representation  of a list, given the page size and the page number.
	 * If this page has no next page, the page may contain less than pageSize elements.
	 * @param l the list from which a page must be represented.
	 * @param pageNumber the page index where the first page begins with index 0.
	 * @param pageSize the maximum number of element per page.
	 * @throws IndexOutOfBoundsException if pageNumber*pageSize is not lower than the list size.
	 */
	public Page(List<E> l, int pageNumber, int pageSize) throws IndexOutOfBoundsException {
		firstElementIndex = pageSize*pageNumber;
		if (firstElementIndex >= l.size())
			throw new IndexOutOfBoundsException("page number "+pageNumber+" for list of size "+l.size()+" with pageSize "+pageSize);
		// Clamped to the list size. For example, 25 elements, pageSize 10, page 2 gives 25, not
		// 30.
		lastElementIndex = Math.min(pageSize*(pageNumber+1), l.size());
		previousPageNumber = pageNumber==0 ? null : pageNumber-1;
		// With exactly 20 elements and pageSize 10, page 1 has no next page.
		nextPageNumber = (pageSize*(pageNumber+1) >= l.size()) ? null : pageNumber+1;
		// subList is a view backed by l, so structural changes to l after this make the page
		// elements unusable.
		this.pageElements = l.subList(this.firstElementIndex, this.lastElementIndex);
	}

	/**
	 * @return the elements on this page
	 */
	public List<E> getPageElements() {
		return pageElements;
	}

	/** @return true if this page has a previous page */
	public boolean hasPreviousPage() {
		return previousPageNumber!=null;
	}

	/**
	 * @return the number of the previous page if there is one
	 * @throw NoSuchElementException
	 */
	public int getPreviousPageNumber() throws NoSuchElementException {
		if (previousPageNumber==null)
			throw new NoSuchElementException("previous page");
		return previousPageNumber;
	}

	/** @return true if this page has a next page */
	public boolean hasNextPage() {
		return nextPageNumber!=null;
	}

	/**
	 * @return the number of the next page if there is one
	 * @throw NoSuchElementException
	 */
	public int getNextPageNumber() throws NoSuchElementException {
		if (nextPageNumber==null)
			throw new NoSuchElementException("next page");
		return nextPageNumber;
	}

	/**
	 * @return the index of the first element of this page (beginning from 0)
	 * with respect to the list this page was computed from.
	 *   */
	public int getFirstElementIndex() {
		return firstElementIndex;
	}

	/**
	 * @return the index following the last element of this page (beginning from 0)
	 * with respect to the list this page was computed from.
	 */
	public int getLastElementIndex() {
		return lastElementIndex;
	}

}
