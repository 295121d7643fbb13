/*
 * Abstracts parsing FASTA input into sequences, with factories for DNA and protein built on
 * BioJava's FastaReaderHelper.
 */
package fr.lorvetor.aasuite.fasta;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.NoSuchElementException;

import org.biojava.nbio.core.sequence.DNASequence;
import org.biojava.nbio.core.sequence.ProteinSequence;
import org.biojava.nbio.core.sequence.io.FastaReaderHelper;

public interface SequenceReader<S> {


    static SequenceReader<DNASequence> forDNA()
    {
        return in -> FastaReaderHelper.readFastaDNASequence(in).values();
    }
    static SequenceReader<ProteinSequence> forProteins() {
        return in -> FastaReaderHelper.readFastaProteinSequence(in).values();
    }


    Collection<S> getAllSequences(InputStream in) throws IOException;
    /**
     * Parses what the stream yields, which is a single record when given a SequenceInputStream,
     * and returns the first sequence. An empty result makes iterator().next() throw
     * NoSuchElementException.
     */
    default S getSequence(SequenceInputStream in) throws NoSuchElementException, IOException {
        return getAllSequences(in).iterator().next();
    }
}
