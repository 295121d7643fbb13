/*
 * Holds at most one of two sequence collections, DNA or proteins, plus a selection over sequences.
 * The kind is read only from which collection is non-null, and both null gives the empty model.
 * Selection methods are synchronized on the model, and each change is then sent as a
 * SequenceChange through the notifier passed in, so observers of that notifier see selections made
 * on any model that shares it.
 */
package fr.lorvetor.aasuite.sessions;

import fr.syronex.mad.datastructures.Selection;
import fr.syronex.mad.observable.Observed;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.Iterator;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;
import org.biojava.nbio.core.sequence.template.Sequence;

/**
 * A set of DNA or protein sequences (or neither, for an empty session) with their selection. All
 * sequences are selected at first. Selection changes are notified to the given notifier.
 */
public abstract class AbstractModel<D extends Iterable<AnnotatedSequence<NucleotideCompound>>, P extends Iterable<AnnotatedSequence<AminoAcidCompound>>>
        implements Model {

    /**
     * Null when the model holds proteins or nothing. isDNA and dna() rely on that null.
     */
    private final D dnaOrNull;
    private final P proteinsOrNull;
    /**
     * Built with true, which is what makes every sequence start selected.
     */
    private final Selection<Sequence<?>> selection = new Selection<>(true);
    protected final Observed<SequenceChange> sequenceChangeNotifier;

    protected AbstractModel(D dnaOrNull, P proteinsOrNull, Observed<SequenceChange> sequenceChangeNotifier) {
        this.dnaOrNull = dnaOrNull;
        this.proteinsOrNull = proteinsOrNull;
        this.sequenceChangeNotifier = sequenceChangeNotifier;
    }

    @Override
    public boolean isDNA() {
        return dnaOrNull != null;
    }

    @Override
    public boolean isProteins() {
        return proteinsOrNull != null;
    }

    @Override
    public D dna() throws IllegalStateException {
        if (dnaOrNull == null)
            throw new IllegalStateException("The model does not hold DNA sequences");
        return dnaOrNull;
    }

    @Override
    public P proteins() throws IllegalStateException {
        if (proteinsOrNull == null)
            throw new IllegalStateException("The model does not hold protein sequences");
        return proteinsOrNull;
    }

    @Override
    public int nbSequences() {
        // Counts the DNA collection if there is one, otherwise the protein collection. With
        // neither, sequences is null and the count is 0. It steps through the iterator because a
        // plain Iterable has no size, so each call costs time linear in the number of sequences.
        Iterable<?> sequences = isDNA() ? dnaOrNull : proteinsOrNull;
        int n = 0;
        if (sequences != null)
            for (Iterator<?> i = sequences.iterator(); i.hasNext(); i.next())
                n++;
        return n;
    }

    @Override
    public synchronized void select(AnnotatedSequence<?> sequence, boolean select) {
        // The selection is updated before the notification is sent, so an observer calling
        // isSelected during the notification already sees the new state.
        selection.select(sequence, select);
        sequenceChangeNotifier.notify(new SequenceChange(
                select ? SequenceChange.SequenceChangeType.SELECTED : SequenceChange.SequenceChangeType.DESELECTED, sequence));
    }

    @Override
    public synchronized void selectAllSequences(boolean select) throws IllegalStateException {
        // An empty model has nothing to select, so it throws instead of sending ALL_SELECTED or
        // ALL_DESELECTED.
        if (!isDNA() && !isProteins())
            throw new IllegalStateException("There are no sequences to select");
        selection.selectAll(select);
        sequenceChangeNotifier.notify(new SequenceChange(
                select ? SequenceChange.SequenceChangeType.ALL_SELECTED : SequenceChange.SequenceChangeType.ALL_DESELECTED));
    }

    @Override
    public synchronized boolean isSelected(Sequence<?> sequence) {
        return selection.isSelected(sequence);
    }

    @Override
    public synchronized int nbSelected() {
        // nbSequences runs while this lock is held, and in this class it walks the whole
        // collection.
        return selection.nbSelected(nbSequences());
    }
}
