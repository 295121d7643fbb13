/*
 * Applies an operation or conversion to a list of annotated sequences, one input at a time, as a
 * progress-monitored executor. The two factories build anonymous subclasses whose getNextSequences
 * takes the next input from the shared iterator and applies the transformation with the history
 * map. Any failure is wrapped with the offending sequence's annotation. The inherited doExecute
 * drives the run, relying on isOver and the two counters.
 */
package fr.lorvetor.aasuite.sessions;

import fr.lorvetor.aasuite.operations.Conversion;
import fr.lorvetor.aasuite.operations.Operation;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.Sequence;

public abstract class OperationExecutorAdapter<C extends Compound, D extends Compound>
        extends AbstractExecutor<D> {

    /**
     * Format shared by all adapters: the first argument is the cause's message, and the second is
     * the sequence annotation on its own line.
     */
    public static String
            exceptionMessage = "%1$s"
            + System.lineSeparator()
            + "Sequence: %2$s";
    /**
     * Maximum annotation length quoted in forOperation errors. With 50, an 80-character annotation
     * is cut to its first 50 characters followed by "...".
     */
    public static int
            sequenceSizeInExceptions = 50;

    protected final Iterator<AnnotatedSequence<C>>
            sequenceIterator;

    private final int
            nbSequences;
    protected int
            nbSequencesHandled;

    public static <C extends Compound> OperationExecutorAdapter<C, C> forOperation(
            List<AnnotatedSequence<C>> sequences,
            Operation<C> operation,
            Map<Sequence<?>, OperationInformation> information
    ) {
        return new OperationExecutorAdapter<>(sequences, operation.toString()) {
            @Override
            protected List<AnnotatedSequence<C>> getNextSequences() throws Exception {
                // The count is bumped before the operation runs, so a sequence whose operation
                // throws still counts as handled.
                ++nbSequencesHandled;
                AnnotatedSequence<C> sequence = sequenceIterator.next();
                try {
                    return operation.getSequences(sequence, information);
                } catch (Exception e) {
                    String annotation = sequence.getAnnotation().length() > sequenceSizeInExceptions
                            ? sequence.getAnnotation().substring(0, sequenceSizeInExceptions) + "..."
                            : sequence.getAnnotation();
                    throw new Exception(String.format(exceptionMessage, e.getMessage(), annotation), e);
                }
            }
        };
    }
    public static <C extends Compound, D extends Compound> OperationExecutorAdapter<C, D> forConversion(
            List<AnnotatedSequence<C>> sequences,
            Conversion<C, D> conversion,
            Map<Sequence<?>, OperationInformation> information
    ) {
        return new OperationExecutorAdapter<>(sequences, conversion.toString()) {
            @Override
            protected List<AnnotatedSequence<D>> getNextSequences(){
                ++nbSequencesHandled;
                AnnotatedSequence<C> sequence = sequenceIterator.next();
                try {
                    return conversion.getSequences(sequence, information);
                } catch (Exception e) {
                    // Conversion failures are rethrown unchecked because this override declares no
                    // checked exception. Here the annotation is quoted in full, not shortened.
                    throw new RuntimeException(String.format(exceptionMessage, e.getMessage(), sequence.getAnnotation()), e);
                }
            }
        };
    }

    protected OperationExecutorAdapter(List<AnnotatedSequence<C>> sequences, String description) {
        super(description);
        this.sequenceIterator = sequences.iterator();
        // The total is fixed here. With 10 sequences and 3 handled, progress reports 3 done and 7
        // remaining.
        this.nbSequences = sequences.size();
        this.nbSequencesHandled = 0;
    }

    @Override
    public List<AnnotatedSequence<D>> execute() throws IllegalStateException {
        return super.doExecute();
    }


    @Override
    protected boolean isOver() {
        // The run is over once the iterator created at construction is exhausted, so an empty list
        // is over from the start.
        return !sequenceIterator.hasNext();
    }
    @Override
    protected long getNbAtomicOperationsSoFar() {
        return nbSequencesHandled;
    }
    @Override
    protected long getEstimatedNbAtomicOperationsRemaining() {
        return nbSequences - nbSequencesHandled;
    }
}
