/*
 * Builds a PositionedSubsequenceConstraint from a subsequence constraint, taken from an embedded
 * SubsequenceConstraintBuilder, plus optional minimum and maximum positions counted from one end
 * of the sequence. The end, N- or C-terminus, is fixed at construction. It only decides which
 * labels and help texts are shown and which flag goes to the constraint. The embedded builder's
 * fields are listed first, then the minimum and maximum position fields. Global validity requires
 * the embedded builder to be valid and, when both positions are set, the maximum not to be below
 * the minimum. Both positions may be left blank.
 */
package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.NumberFieldsFromString;
import fr.syronex.mad.userinput.SimpleRestrictionInputDecorator;
import fr.lorvetor.aasuite.constraints.PositionedSubsequenceConstraint;
import fr.lorvetor.aasuite.constraints.SubsequenceConstraint;

import java.util.List;
import java.util.function.Function;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.CompoundSet;
import org.biojava.nbio.core.sequence.template.Sequence;

public class PositionedSubsequenceConstraintBuilder<C extends Compound>
extends AbstractBuilder<InputField<String, ?>, PositionedSubsequenceConstraint<C>> {

	public static String nTerminalMinPositionFieldLabel = "Minimum position from N-terminus";
	public static String nTerminalMinPositionFieldHelp = "Enter the minimum number of compounds between N-terminus and the subsequence for it to" +
			" be matched";
	public static String cTerminalMinPositionFieldLabel = "Minimum position from C-terminus";
	public static String cTerminalMinPositionFieldHelp = "Enter the minimum number of compounds between C-terminus and the subsequence for it to" +
			" be matched";
	public static String nTerminalMaxPositionFieldLabel = "Maximum position from N-terminus";
	public static String nTerminalMaxPositionFieldHelp = "Enter the maximum number of compounds between N-terminus and the subsequence for it to" +
			" be matched";
	public static String cTerminalMaxPositionFieldLabel = "Maximum position from C-terminus";
	public static String cTerminalMaxPositionFieldHelp = "Enter the maximum number of compounds between C-terminus and the subsequence for it to" +
			" be matched";
	public static String negativePositionErrorString = "Positions cannot be negative";
	public static String nTerminalHelp = "Retain only sequences in which a given subsequence occurs at a position within given bounds with respect to N-terminus";
	public static String cTerminalHelp = "Retain only sequences in which a given subsequence occurs at a position within given bounds with respect to C-terminus";
	public static String minGreaterThanMaxError = "Maximum position must be at least as large a number as minimum position";

	/**
	 * Fixed once per builder, either from the constructor flag or from the constraint being
	 * edited.
	 */
	protected final boolean nTerminal;
	private final SubsequenceConstraintBuilder<C> subsequenceConstraintBuilder;
	private final InputField<String, Integer> minPositionField;
	private final InputField<String, Integer> maxPositionField;


	public PositionedSubsequenceConstraintBuilder(CompoundSet<C> set, Function<String, ? extends Sequence<C>> parser, boolean nTerminal) {
		super(nTerminal ? nTerminalHelp : cTerminalHelp);
		this.nTerminal = nTerminal;
		this.subsequenceConstraintBuilder = new SubsequenceConstraintBuilder<C>(set, parser);
		// The inner builder's fields are listed ahead of the position fields.
		for (InputField<String, ?> field : this.subsequenceConstraintBuilder.getFields())
			super.addField(field);
		this.minPositionField = makePositionField(nTerminal, false);
		super.addField(this.minPositionField);
		this.maxPositionField = makePositionField(nTerminal, true);
		super.addField(this.maxPositionField);
	}


	/**
	 * Rebuilds the inner builder from the constraint's subsequence part. It then sets only the
	 * bounds the constraint has, so missing bounds stay blank.
	 */
	public PositionedSubsequenceConstraintBuilder(PositionedSubsequenceConstraint<C> constraint, CompoundSet<C> set,
			Function<String, ? extends Sequence<C>> parser) {
		super(constraint.fromNTerminus() ? nTerminalHelp : cTerminalHelp);
		this.nTerminal = constraint.fromNTerminus();
		this.subsequenceConstraintBuilder = new SubsequenceConstraintBuilder<C>(constraint.getSubsequenceConstraint(), set, parser);
		for (InputField<String, ?> field : this.subsequenceConstraintBuilder.getFields())
			super.addField(field);
		this.minPositionField = makePositionField(this.nTerminal, false);
		super.addField(this.minPositionField);
		this.maxPositionField = makePositionField(this.nTerminal, true);
		super.addField(this.maxPositionField);
		if (constraint.hasMinPosition())
			this.minPositionField.setValue(constraint.getMinPosition());
		if (constraint.hasMaxPosition())
			this.maxPositionField.setValue(constraint.getMaxPosition());
	}


	@Override
	public boolean isGloballyValid() {
		// The inner builder is checked first, and a failure there ends the check without looking
		// at positions.
		if (!this.subsequenceConstraintBuilder.isGloballyValid())
			return false;
		Integer minValue = this.minPositionField.getValue();
		Integer maxValue = this.maxPositionField.getValue();
		if (minValue != null && maxValue != null)
			if (maxValue < minValue)
				return false;
		return true;
	}


	@Override
	public List<String> getGlobalErrors() {
		// The range error is appended to the list the inner builder returns, so that list must
		// accept add. Inner errors and range errors are reported together.
		List<String> errors = this.subsequenceConstraintBuilder.getGlobalErrors();
		Integer minValue = this.minPositionField.getValue();
		Integer maxValue = this.maxPositionField.getValue();
		if (minValue != null && maxValue != null)
			if (maxValue < minValue)
				errors.add(minGreaterThanMaxError);
		return errors;
	}


	@Override
	protected PositionedSubsequenceConstraint<C> safeGetObject() {
		// Calls the inner builder's protected safeGetObject, which is reachable because both
		// classes share a package. Either position may be null, meaning no limit on that side.
		SubsequenceConstraint<C> constraint = this.subsequenceConstraintBuilder.safeGetObject();
		Integer minValue = this.minPositionField.getValue();
		Integer maxValue = this.maxPositionField.getValue();
		return new PositionedSubsequenceConstraint<>(constraint, this.nTerminal, minValue, maxValue);
	}


	/**
	 * Example: nTerminal false with max true gives "Maximum position from C-terminus". Negative
	 * positions are rejected with negativePositionErrorString, and 0 is accepted.
	 */
	private static InputField<String, Integer> makePositionField(boolean nTerminal, boolean max) {
		String label;
		String help;

		if (max) {
			label = nTerminal ? nTerminalMaxPositionFieldLabel : cTerminalMaxPositionFieldLabel;
			help = nTerminal ? nTerminalMaxPositionFieldHelp : cTerminalMaxPositionFieldHelp;
		}
		else {
			label = nTerminal ? nTerminalMinPositionFieldLabel : cTerminalMinPositionFieldLabel;
			help = nTerminal ? nTerminalMinPositionFieldHelp : cTerminalMinPositionFieldHelp;
		}
		InputField<String, Integer> field = NumberFieldsFromString.makeIntegerField(true, label, help);
		return new SimpleRestrictionInputDecorator<String, Integer>(field, negativePositionErrorString) {
			@Override
			protected boolean isValid(Integer number) {
				return number >= 0;
			}
		};
	}
}
