package fr.syronex.mad.datastructures;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A data structure to represent an union of intervals. Intervals will be created, modified and
 * deleted at will, so that they will be automatically unified as soon as it is possible. All the
 * following manipulations are allowed: extension, restriction, translation.
 * Degenerated intervals are not allowed in the data structure, i.e. no interval of the form <pre>[a,a-1]</pre>
 * are allowed, hence if such an interval should be added/created then the object will be
 * updated accordingly (typically by removing the interval "around").
 * Note also that points and small intervals have exactly the same representation!
 * 
 * An object is represented as a sequence of ints, denoting sequentially the start of an interval,
 * then the end+1 of this interval, then the start point again, etc.
 * Hence the structure <pre>1 3 4 7</pre> represents the union of intervals {@code [1,2] and [4,6]}
 */
public class UnionOfIntervals
{
	/**
	 * The list has even size and is sorted. Even positions hold starts and odd positions hold
	 * exclusive ends, so [a,b] is stored as a, b+1.
	 */
	protected List<Integer> intervals = new ArrayList<Integer>();

	/**
	 * Returns true if the point i is the start of an interval in this Interval object
	 */
	public boolean startsInterval(int i) {
		// open is true when the next value read is a start. The flag alternates with each element.
		boolean open = true;
		for(Integer x : intervals) {
			if (x == i && open)
				return true;
			// The list is sorted, so nothing further can match.
			if (x > i)
				return false;
			open = open ? false : true;
		}
		return false;
	}
	
	/** Returns true if the point i is the end of an interval in this
	 * interval */
	public boolean endsInterval(int i) {
		// Ends are stored exclusively, hence the comparisons with i+1.
		boolean open = false;
		for(Integer x : intervals) {
			if (x == i+1 && open)
				return true;
			if (x > i+1)
				return false;
			open = open ? false : true;
		}
		return false;
	}

	/**
	 * Returns true if the point i is included in the Interval i.e. it
	 * is either starting, ending or in the middle of a contained interval
	 */
	public boolean contains(int i) {
		ListIterator<Integer> iter =intervals.listIterator();
		while(iter.hasNext()) {
			int x = iter.next(); //start
			// Values are read in pairs, which relies on the list having even size.
			int y =iter.next(); //end+1
			if (x<=i && i<y)
				return true;
		}
		return false;
	}

	/**
	 * Restrict the intervals to the points between begin and end (both included):
	 * this restriction can erase intervals, "narrow" intervals, and erase some
	 * extremities, e.g. <pre>
		      [1,4] [7,9]
		    restrict to [3,8]
	        --> [3,4] [7,8]
	   </pre>
	 * @param begin the beginning point of the (considered) interval to conserve
	 * @param end the ending point of the (considered) interval to conserve
	 */
	public void restrict(int begin, int end) {
		ListIterator<Integer> iter =intervals.listIterator();
		while(iter.hasNext()) {
			int x = iter.next();
			int y = iter.next(); //end+1
			// Removes y, steps back, then removes x, so the whole pair disappears.
			if (y <= begin) { //interval completely before restrict interval = delete
				iter.remove();
				iter.previous();
				iter.remove();
			} else if (x < begin) { //interval extremity before restrict interval = narrow
				// Steps back twice to rewrite the start, then forward twice so the cursor sits
				// after y for the next pair.
				iter.previous();
				iter.previous();
				iter.set(begin);
				iter.next();
				iter.next();
				// Stored ends are exclusive. For example, [7,9] is stored as 7 10, and restricting
				// to end 8 sets it to 9.
				if (y > end+1) //restrict interval also overlaps the end of this interval
					iter.set(end+1);
			} else if (x > end) { //interval completely after restrict interval = delete
				iter.remove();
				iter.previous();
				iter.remove();
			} else if (y > end+1) { //restrict interval overlaps the end of this interval
				iter.set(end+1);
			}
		}
	}

	/**
	 * Adds a copy of all intervals of a given UnionOfIntervals to this UnionOfIntervals
	 * @param uoi the intervals to add
	 */
	public void addAll(UnionOfIntervals uoi) {
		for(Iterator<Integer> i = uoi.intervals.iterator(); i.hasNext(); ) {
			int x = i.next();
			int y = i.next(); //end+1
			// y-1 turns the exclusive end back into the inclusive end that addInterval expects.
			this.addInterval(x, y-1);
		}
	}
	
	/**
	 * Translates all intervals by the given offset
	 * @param offset the value added to every bound
	 */
	public void addOffset(int offset) {
		ListIterator<Integer> iter =intervals.listIterator();
		while(iter.hasNext()) {
			int x = iter.next();
			// Stepping back makes set replace the element just read, and next moves past it again.
			iter.previous();
			iter.set(x+offset);
			iter.next();
		}		
	}
	
	/** Add the point i to the interval */
	public void add(int i) {
		this.addInterval(i,i);
	}
	
	/** Add interval to interval (intersect if needed with already present elements)
	 * @throw IllegalArgumentException if end < begin
	 */
	public void addInterval(int begin, int end) throws IllegalArgumentException {
		// Worked example: 1 3 4 7 ([1,2],[4,6]) plus [3,3] keeps 1, drops 3 and 4 below, and
		// becomes 1 7, i.e. [1,6].
		if (end < begin) throw new IllegalArgumentException("The interval ["+begin+","+end+"] is not well-formed");
		ListIterator<Integer> iter =intervals.listIterator();
		boolean open = true;
		boolean found = false;
		while(iter.hasNext()) {
			int x = iter.next();
			// begin lies before this start, so a new start is inserted in front of it.
			if (open && begin < x) {
				iter.previous(); //put back found element
				iter.add(begin); //start new interval (maybe shifting one further due to addition before current)
				found = true;
				break;
			}
			if (open && begin >= x) {
				int x2 =iter.next(); //begin [x x2]
				// begin falls inside [x, x2), so the existing start is kept. The cursor is left
				// before x2 so the end phase examines it with open false.
				if(begin < x2) { //begin is within this interval: extend front
					open = open ? false : true;
					iter.previous();
					found = true;
					break;
				} else {// beyond this element
					open = open ? false : true; 
					iter.previous(); // stay on x2						
				}
			} else if (!open && begin <= x) {
				//we extend backward x: original element
				iter.previous(); //put back x
				found = true;
				break;
			} else {
				open = open ? false : true; //go to next element
			}
		}
		// begin lies beyond every interval, so a complete pair is appended.
		if (!found) {
			iter.add(begin); //append element
			iter.add(end+1);
			return;
		}
		while(iter.hasNext()) {
			int x = iter.next();
			// The new interval ends before the next start, with a gap, so its own end is inserted.
			if (open && end+1 < x) {
				iter.previous(); //put back found element
				iter.add(end+1); //close the new interval before the next one
				return;
			} 
			// The new interval touches the next one, so that start is removed and the two merge.
			if (open && end+1 == x) {
				iter.previous(); //put back found element
				iter.remove(); //just merge with the next interval
				return;
			} 
			// A start covered by the new interval is dropped.
			if (open && end >= x) {
				iter.previous(); //put back found element
				iter.remove(); //remove this interval and iterate further
			}
			// The end falls inside an existing interval, whose end is kept.
			if (!open && end < x) {
				return; //the end is not enclosed in this interval; good!
			}
			// The new interval extends past this end, so the end is dropped and the scan goes on.
			if (!open && end >= x) {
				//We need to remove the end of this interval
				iter.previous();
				iter.remove();
			}
			open = open ? false : true;
		}
		// Reaching the end leaves an unmatched start, so it is closed here.
		iter.add(end+1); //add the final elements	

	}
	
	/**
	 * Pretty print
	 */
	public String toString() {
		String res = "";
		boolean open = true;
		for(Integer x : intervals) {
			if (open)
				res += "["+x+",";
			else
				res += (x-1)+"] ";
			open = open ? false : true;
		}
		return res;
	}

}
