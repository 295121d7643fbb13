/*
 * Writes annotated sequences to a Writer one at a time, as lines built by SequenceWriter, and
 * reports progress to observers as it goes. save may run only once per instance. cancel sets a
 * flag that save checks before each sequence, so another thread can stop it between sequences,
 * while the current write completes. The writer is left open here.
 */
package fr.lorvetor.aasuite.sessions;

import fr.syronex.mad.observable.MonitorableExecutor;
import fr.syronex.mad.observable.Progress;
import fr.lorvetor.aasuite.fasta.SequenceWriter;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

import org.biojava.nbio.core.sequence.template.Compound;

public class WritingExecutor<C extends Compound>
        extends MonitorableExecutor {


    public static String
            description = "Saving";

    protected final Collection<? extends AnnotatedSequence<?>>
            sequences;
    protected final Writer
            writer;
    protected final boolean
            cropAnnotations;

    private Boolean
            alreadyExecuted;
    private volatile boolean
            cancelled;

    public WritingExecutor(
            Collection<? extends AnnotatedSequence<?>> sequences,
            Writer writer,
            boolean cropAnnotations
    ) {
        super(description);
        this.sequences = sequences;
        this.writer = writer;
        this.cropAnnotations = cropAnnotations;
        this.cancelled = false;
        this.alreadyExecuted = false;
    }

    public void save() {

        // A second call to save, even after the first has completed, throws IllegalStateException.
        synchronized (alreadyExecuted) {
            if (alreadyExecuted)
                throw new IllegalStateException("Saving is already being, or has already been executed");
            else alreadyExecuted = true;
        }

        SequenceWriter sequenceWriter = new SequenceWriter(cropAnnotations);

        // Events follow this order: STARTED with the total, PROGRESSED after each write with the
        // running count, then CANCELLED or FINISHED with the final count. For example, cancelling
        // after 2 of 5 gives CANCELLED with 2.
        super.notify(new Progress(this, Progress.ProgressType.STARTED, sequences.size()));
        long nbHandled = 0;
        for (AnnotatedSequence<?> sequence : sequences) {
            if (cancelled)
                break;
            try {
                writer.write(sequenceWriter.sequenceToLines(sequence));
            } catch (IOException e) {
                // A write failure becomes a progress event carrying the number written so far and
                // the message. save then returns without a CANCELLED or FINISHED event.
                super.notify(new Progress(this, nbHandled, e.getMessage()));
                return;
            }
            ++nbHandled;
            super.notify(new Progress(this, Progress.ProgressType.PROGRESSED, nbHandled));
        }
        if (cancelled)
            super.notify(new Progress(this, Progress.ProgressType.CANCELLED, nbHandled));
        else super.notify(new Progress(this, Progress.ProgressType.FINISHED, nbHandled));
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }
}
