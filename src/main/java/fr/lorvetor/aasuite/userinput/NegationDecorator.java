/*
 * Wraps another constraint builder so the user can also choose to reverse its constraint. The form
 * shows the wrapped builder's fields followed by one extra yes/no field. When the object is
 * requested, the wrapped constraint is built and, if that field says reverse, wrapped in a
 * NegatedConstraint. Builder-level validation is left entirely to the wrapped builder.
 */
package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.BooleanInputFieldFromString;
import fr.syronex.mad.userinput.InputField;
import fr.lorvetor.aasuite.operations.Constraint;
import fr.lorvetor.aasuite.operations.NegatedConstraint;

import java.util.List;

import org.biojava.nbio.core.sequence.template.Compound;

public class NegationDecorator<C extends Compound> extends AbstractBuilder<InputField<String, ?>, Constraint<C>> {

	public String reverseFieldLabel = "Reverse constraint";
	public String reverseFieldHelp =
			"Choose '%1$s' for reversing the constraint (retain only the sequences which do not satisfy it), and '%2$s' for using the"
			+ " normal constraint";
	public String reverseFieldTrueString = "reverse";
	public String reverseFieldFalseString = "normal";

	protected final AbstractBuilder<InputField<String, ?>, ? extends Constraint<C>> builder;
	private final BooleanInputFieldFromString reverseInputField;


	/**
	 * The reverse flag only sets the initial value of the extra field, and the user's later choice
	 * decides. The label and help are built here from the public string fields, so changing those
	 * strings after construction does not alter the field already made.
	 */
	public NegationDecorator(AbstractBuilder<InputField<String, ?>, ? extends Constraint<C>> builder, boolean reverse) {
		super(builder.getHelpString());
		String label = String.format(reverseFieldLabel, reverseFieldTrueString, reverseFieldFalseString);
		String value = reverse ? reverseFieldTrueString : reverseFieldFalseString;
		String help = String.format(reverseFieldHelp, reverseFieldTrueString, reverseFieldFalseString);
		this.reverseInputField = new BooleanInputFieldFromString(false, label, reverseFieldTrueString, reverseFieldFalseString, value,
				help);
		this.builder = builder;
		// The wrapped builder's fields come first and the reverse choice comes last.
		for (InputField<String, ?> field : builder.getFields())
			super.addField(field);
		addField(reverseInputField);
	}


	public AbstractBuilder<InputField<String, ?>, ? extends Constraint<C>> getDecoratedBuilder() {
		return this.builder;
	}


	@Override
	public boolean isGloballyValid() {
		return this.builder.isGloballyValid();
	}


	@Override
	public List<String> getGlobalErrors() {
		return this.builder.getGlobalErrors();
	}

	@Override
	protected Constraint<C> safeGetObject() {
		Constraint<C> constraint = this.builder.getObject();
		// Goes through the wrapped builder's public getObject, so whatever that call does happens
		// before any negation. With "normal" chosen, the wrapped constraint is returned unchanged.
		return this.reverseInputField.getValue() ? new NegatedConstraint<C>(constraint) : constraint;
	}
}
