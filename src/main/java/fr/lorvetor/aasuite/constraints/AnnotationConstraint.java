package fr.lorvetor.aasuite.constraints;

import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.operations.NoWitnessConstraint;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.regex.Pattern;

import org.biojava.nbio.core.sequence.template.Compound;

/**
 * A sequence is in the language of this constraint if and only if, the sequence's annotation contains a match for pattern. The pattern is case insensitive.
 * 
 * 
 * 
 * @param <C>
 *            Compound type
 */
public class AnnotationConstraint<C extends Compound> extends NoWitnessConstraint<C> {
    /**
     * %1$s receives the raw regexp, not the compiled pattern.
     */
    public static String description = "Annotation containing %1$s";

    protected final String regexp;
    private final Pattern pattern;

    @SuppressWarnings("javadoc")
    public AnnotationConstraint(String regexp) {
        this.regexp = regexp;
        // matches() must cover the whole annotation, so the expression is grouped and wrapped in
        // ".*" on both sides; this makes it behave as a search for regexp anywhere in the
        // annotation, alternatives included.
        this.pattern = Pattern.compile(".*(?:" + this.regexp + ").*", Pattern.CASE_INSENSITIVE);
    }

    @SuppressWarnings("javadoc")
    public String getRegexp() {
        return this.regexp;
    }
    
    @SuppressWarnings("javadoc")
    public Pattern getPattern() {
        return this.pattern;
    }
    
    @Override
    public ConstraintType getType() {
        return ConstraintType.ANNOTATION;
    }

    @Override
    public boolean satisfies(AnnotatedSequence<C> sequence) {
        return this.pattern.matcher(sequence.getAnnotation()).matches();
    }

    @Override
    public String toString() {
        return String.format(description, this.regexp);
    }
}
