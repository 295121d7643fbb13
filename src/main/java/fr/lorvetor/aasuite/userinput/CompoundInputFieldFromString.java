package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.InputFieldFromStringAdapter;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.CompoundSet;

/**
 * Input field for building {@link Compound}s from strings.
 * 
 * @param <C> {@link Compound} class to build (subclass of {@link Compound}).
 * 
 * @see Compound
 * @see CompoundField
 */
public class CompoundInputFieldFromString<C extends Compound> extends InputFieldFromStringAdapter<C> {

	/**
	 * This set converts in both directions, string to compound and compound to string. It is the
	 * same set given to the wrapped CompoundField, so parsing and the accepted values agree.
	 */
	private CompoundSet<C> compoundSet;

	/**
	 * Initialize a compound field.
	 * @param optional Flag for whether this field can be left blank.
	 * @param label Label for the field (e.g. "Amino acid").
	 * @param compoundSet Set of accepted compounds.
	 * @param fieldHelp Text to help fill the field (e.g. "Enter a letter among {@code allCompounds}").
	 */
	public CompoundInputFieldFromString(boolean optional, String label, CompoundSet<C> compoundSet, String fieldHelp) {
		super(new CompoundField<>(optional, label, compoundSet, fieldHelp));
		this.compoundSet = compoundSet;
	}

	/**
	 * Initialize a compound field.
	 * @param optional Flag for whether this field can be left blank.
	 * @param label Label for the field (e.g. "Amino acid").
	 * @param compoundSet Set of accepted compounds.
	 * @param fieldHelp Text to help fill the field (e.g. "Enter a letter among {@code allCompounds}").
	 * @param inputHelp Text to help fill the underlying input field (e.g. "Enter a letter (any of L, I, V, etc.)").
	 */
	public CompoundInputFieldFromString(boolean optional, String label, CompoundSet<C> compoundSet, String inputHelp, String fieldHelp) {
		// In this overload inputHelp comes before fieldHelp in the parameter list.
		super(new CompoundField<>(optional, label, compoundSet, fieldHelp), inputHelp);
		this.compoundSet = compoundSet;
	}

	@Override
	public String getInputFor(C value) throws IllegalArgumentException {
		// This is the inverse of tryGetValue, giving the string form of a compound from the same
		// set.
		return compoundSet.getStringForCompound(value);
	}

	@Override
	protected C tryGetValue(String input) throws IllegalArgumentException {
		final C compound = compoundSet.getCompoundForString(input);
		// An unknown string makes getCompoundForString return null. It is turned into the declared
		// IllegalArgumentException naming the input, so no null value is ever produced.
		if (compound == null) throw new IllegalArgumentException("No compound corresponds to string \"" + input + "\"");
		else return compound;
	}

}
