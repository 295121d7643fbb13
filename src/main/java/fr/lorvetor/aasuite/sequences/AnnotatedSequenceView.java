package fr.lorvetor.aasuite.sequences;

import java.util.Iterator;
import java.util.List;

import org.biojava.nbio.core.sequence.AccessionID;
import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.CompoundSet;
import org.biojava.nbio.core.sequence.template.SequenceMixin;
import org.biojava.nbio.core.sequence.template.SequenceProxyView;
import org.biojava.nbio.core.sequence.template.SequenceView;

/**
 * An annotated window over a parent sequence, from start to end, 1-based and inclusive. The
 * window is clamped to the parent, and is empty when end is before start.
 *
 * @param <C> the type of compounds
 */
public class AnnotatedSequenceView<C extends Compound> implements AnnotatedSequence<C> {

    protected final AnnotatedSequence<C> parent;
    /** Number of parent positions before the window */
    private final int offset;
    private final int length;
    private final String originalHeader;
    private volatile String annotation;

    public AnnotatedSequenceView(AnnotatedSequence<C> parent, int start, int end, String annotation) {
        this(parent, start, end, annotation, annotation);
    }

    /**
     * A window with the parent's annotation and original header.
     */
    public AnnotatedSequenceView(AnnotatedSequence<C> parent, int start, int end) {
        this(parent, start, end, parent.getAnnotation(), parent.getOriginalHeader());
    }

    private AnnotatedSequenceView(AnnotatedSequence<C> parent, int start, int end, String annotation, String originalHeader) {
        this.parent = parent;
        int first = Math.max(start, 1);
        int last = Math.min(end, parent.getLength());
        this.offset = first - 1;
        this.length = Math.max(last - first + 1, 0);
        this.annotation = annotation;
        this.originalHeader = originalHeader;
    }

    @Override
    public String getAnnotation() {
        return annotation;
    }

    @Override
    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    @Override
    public String getOriginalHeader() {
        return originalHeader;
    }

    @Override
    public int getLength() {
        return length;
    }

    @Override
    public C getCompoundAt(int position) {
        if (position < 1 || position > length)
            throw new IndexOutOfBoundsException("Position " + position + " out of 1.." + length);
        return parent.getCompoundAt(offset + position);
    }

    @Override
    public int getIndexOf(C compound) {
        return SequenceMixin.indexOf(this, compound);
    }

    @Override
    public int getLastIndexOf(C compound) {
        return SequenceMixin.lastIndexOf(this, compound);
    }

    @Override
    public String getSequenceAsString() {
        return SequenceMixin.toString(this);
    }

    @Override
    public List<C> getAsList() {
        return SequenceMixin.toList(this);
    }

    @Override
    public SequenceView<C> getSubSequence(Integer start, Integer end) {
        return new SequenceProxyView<>(this, start, end);
    }

    @Override
    public CompoundSet<C> getCompoundSet() {
        return parent.getCompoundSet();
    }

    @Override
    @SafeVarargs
    public final int countCompounds(C... compounds) {
        return SequenceMixin.countCompounds(this, compounds);
    }

    @Override
    public SequenceView<C> getInverse() {
        return SequenceMixin.inverse(this);
    }

    @Override
    public Iterator<C> iterator() {
        return SequenceMixin.createIterator(this);
    }

    @Override
    public AccessionID getAccession() {
        return parent.getAccession();
    }
}
