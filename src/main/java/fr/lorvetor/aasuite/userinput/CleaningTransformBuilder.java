package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.NumberFieldsFromString;
import fr.syronex.mad.userinput.SimpleRestrictionInputDecorator;
import fr.lorvetor.aasuite.transforms.Cleaning;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.CompoundSet;

/**
 * Builds {@link Cleaning} transforms.
 * 
 * @param <C> Compound class (subclass of {@link Compound}).
 * 
 * @see Cleaning
 */
public class CleaningTransformBuilder<C extends Compound> extends AbstractBuilder<InputField<String, ?>, Cleaning<C>> {

	private final InputField<String, List<C>> compoundField;
	private final InputField<String, Integer> minSizeField;

	public static String separator = ",";
	public static String compoundFieldLabel = "Letters to clean out";
	public static String compoundFieldHelp = "Enter the letters which you want to clean out (among %2$s, separated by '%1$s')";
	public static String minSizeFieldLabel = "Minimum size of clean subsequences (optional)";
	public static String minSizeFieldHelp = "Enter the minimum size for a clean subsequence to be kept; leave blank for keeping only maximally long subsequences";
	public static String minSizeFieldError = "Minimum size must be nonnegative";

	public static String help = "Clean sequences by removing some letters and keeping only the subsequences in between them";


	/**
	 * Initialize a cleaning transform builder.
	 * @param allowedCompounds Letters which can be removed. Latter letters will be restricted to this set.
	 */
	public CleaningTransformBuilder(CompoundSet<C> allowedCompounds) {
		super(help);
		// '%1$s' takes the separator and '%2$s' the allowed compounds; the label has no specifier
		// as given, so it stays unchanged.
		final String compoundFieldLabelAux = String.format(compoundFieldLabel, separator, allowedCompounds.getAllCompounds());
		final String compoundFieldHelpAux = String.format(compoundFieldHelp, separator, allowedCompounds.getAllCompounds());
		compoundField = new MultipleCompoundInputFieldFromString<C>(false, compoundFieldLabelAux, allowedCompounds, separator, compoundFieldHelpAux);
		final InputField<String, Integer> minSizeFieldAux = NumberFieldsFromString.makeIntegerField(true, minSizeFieldLabel, minSizeFieldHelp);
		// Only negative sizes are rejected; zero is accepted.
		minSizeField = new SimpleRestrictionInputDecorator<String, Integer>(minSizeFieldAux, minSizeFieldError) {
			@Override
			protected boolean isValid(Integer value) {
				return value >= 0;
			}
		};
		super.addField(compoundField);
		super.addField(minSizeField);
	}


	/**
	 * Initialize a cleaning transform builder by copying the parameters of a given cleaning.
	 * @param cleaning Cleaning to copy.
	 * @param allowedCompounds Letters which can be removed. Latter letters will be restricted to this set.
	 */
	public CleaningTransformBuilder(Cleaning<C> cleaning, CompoundSet<C> allowedCompounds) {
		this(allowedCompounds);
		this.compoundField.setValue(new ArrayList<>(cleaning.getCompounds()));
		// A cleaning that keeps only maximal subsequences leaves the minimum size blank.
		// safeGetObject maps a blank field back to the one-argument constructor, so the mode
		// survives a round trip.
		if (!cleaning.keepOnlyMaximal()) this.minSizeField.setValue(cleaning.getMinSize());
	}


	@Override
	public boolean isGloballyValid() {
		return true;
	}


	@Override
	public List<String> getGlobalErrors() {
		return Collections.emptyList();
	}


	@Override
	protected Cleaning<C> safeGetObject() {
		// A set drops repeated letters, so entering the same letter twice has no extra effect.
		final Set<C> compounds = new HashSet<>(compoundField.getValue());
		// A blank optional size means keep only maximal subsequences, as the help text says.
		if (minSizeField.hasValue()) return new Cleaning<C>(compounds, minSizeField.getValue());
		else return new Cleaning<C>(compounds);
	}

}
