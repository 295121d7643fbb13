package fr.lorvetor.aasuite.sessions;

import fr.lorvetor.aasuite.fasta.SequenceInputStream;
import fr.lorvetor.aasuite.fasta.SequenceReader;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sequences.AnnotatedSequenceAdapter;

import java.util.Collections;
import java.util.List;

import org.biojava.nbio.core.sequence.template.AbstractSequence;
import org.biojava.nbio.core.sequence.template.Compound;

/**
 * Reads a FASTA stream one record a step. A record that cannot be read is skipped: its text goes
 * to the unreadable list and its error to the error list. Progress counts the characters read.
 */
public class LoadingExecutor<C extends Compound> extends AbstractExecutor<C> {

    /**
     * Public and mutable; each instance reads it once, in its constructor.
     */
    public static String
            description = "Loading";
    /**
     * Error of a record whose failure gives no message (BioJava drops a record with unknown
     * letters, so that no sequence is read).
     */
    public static String
            unreadableError = "No sequence could be read from this record (unknown letters?)";

    protected final SequenceReader<? extends AbstractSequence<C>> reader;
    protected final SequenceInputStream sequenceInputStream;
    protected final long size;
    protected final List<String> unreadable;
    protected final List<String> errors;

    private long nbCharactersRead = 0;

    public LoadingExecutor(SequenceReader<? extends AbstractSequence<C>> reader, SequenceInputStream sequenceInputStream,
            long size, List<String> unreadable, List<String> errors) {
        super(description);
        this.reader = reader;
        this.sequenceInputStream = sequenceInputStream;
        this.size = size;
        this.unreadable = unreadable;
        this.errors = errors;
    }

    @Override
    public List<AnnotatedSequence<C>> execute() {
        return super.doExecute();
    }

    @Override
    protected List<AnnotatedSequence<C>> getNextSequences() throws Exception {
        List<AnnotatedSequence<C>> result;
        try {
            AbstractSequence<C> sequence = reader.getSequence(sequenceInputStream);
            result = Collections.singletonList(new AnnotatedSequenceAdapter<>(sequence, sequence.getOriginalHeader()));
        } catch (Exception e) {
            // The rest of the record is read, so that all its text is handed back.
            while (sequenceInputStream.read() != -1)
                ;
            unreadable.add(sequenceInputStream.getLastStringRead());
            errors.add(e.getMessage() != null ? e.getMessage() : unreadableError);
            result = Collections.emptyList();
        }
        nbCharactersRead += sequenceInputStream.getLastStringRead().length();
        if (!sequenceInputStream.isOver())
            sequenceInputStream.nextSequence();
        return result;
    }

    @Override
    protected boolean isOver() {
        return sequenceInputStream.isOver();
    }

    @Override
    protected long getNbAtomicOperationsSoFar() {
        return nbCharactersRead;
    }

    @Override
    protected long getEstimatedNbAtomicOperationsRemaining() {
        return Math.max(size - nbCharactersRead, 0);
    }
}
