package fr.syronex.mad.datastructures;

/**
 * An interval of positions [begin, end), 0-based with an exclusive end, ordered by begin then
 * end.
 */
public class Interval implements Comparable<Interval> {

	private final int begin;
	private final int end;

	public Interval(int begin, int end) {
		this.begin = begin;
		this.end = end;
	}

	/**
	 * The interval of the single position given.
	 */
	public Interval(int position) {
		this(position, position + 1);
	}

	public int getBegin() {
		return begin;
	}

	public int getEnd() {
		return end;
	}

	@Override
	public int compareTo(Interval other) {
		int c = Integer.compare(begin, other.begin);
		return c != 0 ? c : Integer.compare(end, other.end);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Interval && compareTo((Interval) o) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * begin + end;
	}
}
