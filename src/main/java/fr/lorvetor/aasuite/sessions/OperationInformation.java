/*
 * Records how a sequence was derived: optionally its parent, plus either a sorted set of witness
 * intervals or a start/end index pair, never both. Each getter throws IllegalStateException when
 * its part is absent, so callers should first test with the matching has or defines method.
 */
package fr.lorvetor.aasuite.sessions;

import fr.syronex.mad.datastructures.Interval;

import java.util.SortedSet;

import org.biojava.nbio.core.sequence.template.Sequence;

public class OperationInformation {

    /**
     * Shared instance with no parent, witnesses or indices, for sequences that carry no derivation
     * information.
     */
    public static final OperationInformation
            EMPTY_OPERATION_INFORMATION = new OperationInformation();

    private final Sequence<?> 
            parentOrNull;
    private final SortedSet<Interval>
            witnessesOrNull;
    private final int[] // 2 values: start and end indices, or nothing
            indicesOrNull;

    private OperationInformation() {
        this.parentOrNull = null;
        this.witnessesOrNull = null;
        this.indicesOrNull = null;
    }

    public OperationInformation(Sequence<?> parent) {
        this.parentOrNull = parent;
        this.witnessesOrNull = null;
        this.indicesOrNull = null;
    }
    /**
     * The witness set is stored by reference, not copied.
     */
    public OperationInformation(Sequence<?> parent, SortedSet<Interval> witnesses) {
        this.parentOrNull = parent;
        this.witnessesOrNull = witnesses;
        this.indicesOrNull = null;
    }
    public OperationInformation(Sequence<?> parent, int startIndex, int endIndex) {
        this.parentOrNull = parent;
        this.witnessesOrNull = null;
        this.indicesOrNull = new int[] { startIndex, endIndex };
    }


    public boolean hasParent() {
        return parentOrNull != null;
    }
    public Sequence<?> getParent() throws IllegalStateException {
        if (this.parentOrNull == null)
            throw new IllegalStateException("There is no information about a parent");
        return this.parentOrNull;
    }

    public boolean hasWitnesses() {
        return witnessesOrNull != null;
    }
    public SortedSet<Interval> getWitnesses() throws IllegalStateException {

        if (this.witnessesOrNull == null)
            throw new IllegalStateException("There is no information about witnesses");
        return this.witnessesOrNull;
    }

    /**
     * A context needs both a parent and the index pair. If the index constructor receives a null
     * parent, no context is defined.
     */
    public boolean definesContext() {
        return this.parentOrNull != null && this.indicesOrNull != null;
    }

    public int getStartIndex() throws IllegalStateException {

        if (!definesContext())
            throw new IllegalStateException("The information does not define a context");
        // Index 0 holds the start and index 1 the end, in the order they were given to the
        // constructor.
        return indicesOrNull[0];
    }
    public int getEndIndex() throws IllegalStateException {

        if (!definesContext())
            throw new IllegalStateException("The information does not define a context");
        return indicesOrNull[1];
    }
}
