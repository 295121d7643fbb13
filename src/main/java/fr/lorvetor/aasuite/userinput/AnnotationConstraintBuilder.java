package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.FreeTextField;
import fr.syronex.mad.userinput.InputField;
import fr.lorvetor.aasuite.constraints.AnnotationConstraint;

import java.util.Collections;
import java.util.List;

import org.biojava.nbio.core.sequence.template.Compound;

/**
 * Builds {@link AnnotationConstraint}s.
 * 
 * @param <C> Compound class (subclass of {@link Compound}) to restrict upon.
 * 
 * @see AnnotationConstraint
 */
public class AnnotationConstraintBuilder<C extends Compound> extends AbstractBuilder<InputField<String, ?>, AnnotationConstraint<C>> {

	private final FreeTextField patternField;

	public static String patternFieldLabel = "Pattern or keyword";
	public static String patternFieldHelp = "Enter any pattern; '%1$s' can be used for matching any character";

	public static String help = "Retain only sequences which match the given pattern";


	/**
	 * Initialize a constraint builder.
	 */
	public AnnotationConstraintBuilder() {
		super(help);
		// patternFieldLabel has no format specifier as given, so it passes through unchanged; in
		// the help text '%1$s' becomes '.', the character the pattern treats as a wildcard.
		final String patternFieldLabelAux = String.format(patternFieldLabel, '.');
		final String patternFieldHelpAux = String.format(patternFieldHelp, '.');
		patternField = new FreeTextField(false, patternFieldLabelAux, patternFieldHelpAux);
		super.addField(patternField);
	}


	/**
	 * Initialize a constraint builder by copying the parameters of a given constraint.
	 * @param constraint Constraint to copy.
	 */
	public AnnotationConstraintBuilder(AnnotationConstraint<C> constraint) {
		this();
		// Only the regular expression is copied; it is placed into the single pattern field built
		// by this().
		this.patternField.setValue(constraint.getRegexp());
	}


	@Override
	public boolean isGloballyValid() {
		// With a single field there are no cross-field rules, so global validation always passes.
		return true;
	}


	@Override
	public List<String> getGlobalErrors() {
		return Collections.emptyList();
	}


	@Override
	protected AnnotationConstraint<C> safeGetObject() {
		return new AnnotationConstraint<C>(patternField.getValue());
	}

}
