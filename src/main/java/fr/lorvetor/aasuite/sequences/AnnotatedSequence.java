package fr.lorvetor.aasuite.sequences;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.Sequence;

/**
 * A sequence with an annotation, which the user may change, and the header it was first given.
 * Two annotated sequences are equal only if they are the same object, whatever their content.
 *
 * @param <C> the type of compounds
 */
public interface AnnotatedSequence<C extends Compound> extends Sequence<C> {

    String getAnnotation();

    void setAnnotation(String annotation);

    /**
     * @return the annotation the sequence was first given
     */
    String getOriginalHeader();
}
