/*
 * Read and selection view over a session's sequences, which are either DNA or proteins. Selection
 * is set per sequence or all at once, and queried per sequence or as a count.
 */
package fr.lorvetor.aasuite.sessions;

import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;
import org.biojava.nbio.core.sequence.template.Sequence;

public interface Model {

    boolean isDNA();
    boolean isProteins();

    Iterable<AnnotatedSequence<NucleotideCompound>> dna() throws IllegalStateException;
    Iterable<AnnotatedSequence<AminoAcidCompound>> proteins() throws IllegalStateException;

    int nbSequences() throws UnsupportedOperationException;

    void select(AnnotatedSequence<?> sequence, boolean select);
    void selectAllSequences(boolean select) throws IllegalStateException;

    /**
     * Accepts any Sequence, which lets it serve directly as a stream filter over annotated
     * sequences.
     */
    boolean isSelected(Sequence<?> sequence);
    int nbSelected() throws UnsupportedOperationException;
}
