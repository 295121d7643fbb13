/*
 * Stores the sequences of a model in lists. Each factory sets one list and leaves the other null,
 * so with a non-null argument the model holds exactly one kind. The count then comes from the list
 * size instead of walking an iterator.
 */
package fr.lorvetor.aasuite.sessions;

import fr.syronex.mad.observable.Observed;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.List;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;

/**
 * A model whose sequences are held in a list.
 */
public class ConcreteModel extends AbstractModel<List<AnnotatedSequence<NucleotideCompound>>, List<AnnotatedSequence<AminoAcidCompound>>> {

    /**
     * Private, so models can only be built through the two factories, and a model never gets both
     * lists.
     */
    private ConcreteModel(List<AnnotatedSequence<NucleotideCompound>> dna, List<AnnotatedSequence<AminoAcidCompound>> proteins,
            Observed<SequenceChange> sequenceChangeNotifier) {
        super(dna, proteins, sequenceChangeNotifier);
    }

    public static ConcreteModel fromDNA(List<AnnotatedSequence<NucleotideCompound>> sequences, Observed<SequenceChange> sequenceChangeNotifier) {
        return new ConcreteModel(sequences, null, sequenceChangeNotifier);
    }

    public static ConcreteModel fromProteins(List<AnnotatedSequence<AminoAcidCompound>> sequences, Observed<SequenceChange> sequenceChangeNotifier) {
        return new ConcreteModel(null, sequences, sequenceChangeNotifier);
    }

    @Override
    public int nbSequences() {
        // Overrides the iterator-based count with the list size. It returns 0 when the model holds
        // neither kind.
        return isDNA() ? dna().size() : isProteins() ? proteins().size() : 0;
    }
}
