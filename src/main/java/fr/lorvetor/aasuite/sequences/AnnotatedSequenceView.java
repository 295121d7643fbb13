package fr.lorvetor.aasuite.sequences;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.SequenceProxyView;

/**
 * An annotated window over a parent sequence, from start to end, 1-based and inclusive. The
 * window is clamped to the parent, and is empty when end is before start.
 *
 * @param <C> the type of compounds
 */
public class AnnotatedSequenceView<C extends Compound> extends AnnotatedSequenceAdapter<C> {

    public AnnotatedSequenceView(AnnotatedSequence<C> parent, int start, int end, String annotation) {
        super(window(parent, start, end), annotation, annotation);
    }

    /**
     * A window with the parent's annotation and original header.
     */
    public AnnotatedSequenceView(AnnotatedSequence<C> parent, int start, int end) {
        super(window(parent, start, end), parent.getAnnotation(), parent.getOriginalHeader());
    }

    private static <C extends Compound> SequenceProxyView<C> window(AnnotatedSequence<C> parent, int start, int end) {
        int first = Math.max(start, 1);
        int last = Math.min(end, parent.getLength());
        return new SequenceProxyView<>(parent, first, Math.max(last, first - 1));
    }
}
