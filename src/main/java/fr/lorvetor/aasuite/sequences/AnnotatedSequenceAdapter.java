/*
 * Wraps a BioJava sequence and forwards every Sequence method to it unchanged, adding only a
 * changeable annotation and a fixed original header. equals and hashCode are not overridden, so
 * two adapters are equal only when they are the same object, even with identical content and
 * annotation.
 */
package fr.lorvetor.aasuite.sequences;

import java.util.Iterator;
import java.util.List;

import org.biojava.nbio.core.sequence.AccessionID;
import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.CompoundSet;
import org.biojava.nbio.core.sequence.template.Sequence;
import org.biojava.nbio.core.sequence.template.SequenceView;

/**
 * An annotated sequence over a BioJava sequence; its original header is its first annotation.
 *
 * @param <C> the type of compounds
 */
public class AnnotatedSequenceAdapter<C extends Compound> implements AnnotatedSequence<C> {

    /**
     * Every content query goes to this wrapped sequence, so the adapter changes whenever it does.
     */
    protected final Sequence<C> sequence;
    private final String originalHeader;
    /**
     * Volatile so that a rename made through setAnnotation on one thread is seen by other threads
     * reading the annotation, without any locking.
     */
    private volatile String annotation;

    public AnnotatedSequenceAdapter(Sequence<C> sequence, String annotation) {
        // The public constructor makes the first annotation the original header too. Subclasses
        // use the three-argument constructor to carry over a header that differs from the
        // annotation.
        this(sequence, annotation, annotation);
    }

    protected AnnotatedSequenceAdapter(Sequence<C> sequence, String annotation, String originalHeader) {
        this.sequence = sequence;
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
        return sequence.getLength();
    }

    @Override
    public C getCompoundAt(int position) {
        return sequence.getCompoundAt(position);
    }

    @Override
    public int getIndexOf(C compound) {
        return sequence.getIndexOf(compound);
    }

    @Override
    public int getLastIndexOf(C compound) {
        return sequence.getLastIndexOf(compound);
    }

    @Override
    public String getSequenceAsString() {
        return sequence.getSequenceAsString();
    }

    @Override
    public List<C> getAsList() {
        return sequence.getAsList();
    }

    @Override
    public SequenceView<C> getSubSequence(Integer start, Integer end) {
        return sequence.getSubSequence(start, end);
    }

    @Override
    public CompoundSet<C> getCompoundSet() {
        return sequence.getCompoundSet();
    }

    @Override
    @SafeVarargs
    public final int countCompounds(C... compounds) {
        return sequence.countCompounds(compounds);
    }

    @Override
    public SequenceView<C> getInverse() {
        return sequence.getInverse();
    }

    @Override
    public Iterator<C> iterator() {
        return sequence.iterator();
    }

    @Override
    public AccessionID getAccession() {
        return sequence.getAccession();
    }
}
