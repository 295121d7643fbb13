package fr.lorvetor.aasuite.sessions;

import fr.syronex.mad.observable.MonitorableExecutor;
import fr.syronex.mad.observable.Progress;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.ArrayList;
import java.util.List;

import org.biojava.nbio.core.sequence.template.Compound;

/**
 * Produces sequences step by step. It sends STARTED with the estimated total, PROGRESSED after
 * each step, then FINISHED; or CANCELLED once a cancel is seen between steps, or ERROR with the
 * message of a step's failure. Cancelled and failed runs give null instead of sequences.
 */
public abstract class AbstractExecutor<C extends Compound> extends MonitorableExecutor {

    private volatile boolean cancelled = false;

    protected AbstractExecutor(String description) {
        super(description);
    }

    /**
     * @return the sequences produced, or null if the run was cancelled or failed
     */
    public abstract List<AnnotatedSequence<C>> execute();

    protected List<AnnotatedSequence<C>> doExecute() {
        super.notify(new Progress(this, Progress.ProgressType.STARTED,
                getNbAtomicOperationsSoFar() + getEstimatedNbAtomicOperationsRemaining()));
        List<AnnotatedSequence<C>> result = new ArrayList<>();
        try {
            while (!isOver()) {
                if (cancelled) {
                    super.notify(new Progress(this, Progress.ProgressType.CANCELLED, getNbAtomicOperationsSoFar()));
                    return null;
                }
                result.addAll(getNextSequences());
                super.notify(new Progress(this, Progress.ProgressType.PROGRESSED, getNbAtomicOperationsSoFar()));
            }
        } catch (Exception e) {
            super.notify(new Progress(this, getNbAtomicOperationsSoFar(), e.getMessage() != null ? e.getMessage() : e.toString()));
            return null;
        }
        super.notify(new Progress(this, Progress.ProgressType.FINISHED, getNbAtomicOperationsSoFar()));
        return result;
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    protected abstract List<AnnotatedSequence<C>> getNextSequences() throws Exception;

    protected abstract boolean isOver();

    protected abstract long getNbAtomicOperationsSoFar();

    protected abstract long getEstimatedNbAtomicOperationsRemaining();
}
