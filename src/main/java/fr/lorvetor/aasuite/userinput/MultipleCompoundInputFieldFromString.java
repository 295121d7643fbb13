package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.MultipleInputFieldFromStringAdapter;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.CompoundSet;

/**
 * Helper class for input fields that must return several compounds of some compound set
 * 
 * @param <C> Type of compounds in the compound set
 * 
 * @see InputField
 */
public class MultipleCompoundInputFieldFromString<C extends Compound> extends MultipleInputFieldFromStringAdapter<C> {
	/**
	 * Constructor
	 * 
	 * @param optional  If true, the field need not be filled
	 * @param label We'll ask a data with this field
	 * @param set We'll input some values taken from this compound set
	 * @param separator An input string such as "A,C,T" is seen as a list of compounds taken from the given compound set,
	 * 		separated by this separator
	 * @param help Help message in case of error (not compulsory)
	 */
	public MultipleCompoundInputFieldFromString(boolean optional, String label, CompoundSet<C> set, String separator, String help) {
		// The atomic field parses each piece between separators into one compound of the set;
		// whether the whole list may be left empty is decided by the optional flag passed here,
		// not by the atomic field.
		super(optional, label, getAtomicInputField(set), separator, help);
	}


	/**
	 * Constructor of an optional field
	 * 
	 * @param label We'll ask a data with this field
	 * @param min The minimum number of values to return by this field if the field is not optional
	 * @param max The maximum number of values to return by this field
	 * @param set We'll input some values taken from this compound set
	 * @param separator An input string such as "A,C,T" is seen as a list of compounds taken from the given compound set,
	 * 		separated by this separator
	 * @param help Help message in case of error (not compulsory)
	 */
	public MultipleCompoundInputFieldFromString(String label, Integer min, Integer max, CompoundSet<C> set, String separator, String help) {
		// This variant takes no optional flag; min and max bound how many compounds the list may
		// hold.
		super(label, getAtomicInputField(set), min, max, separator, help);
	}

	/**
	 * Constructor
	 * 
	 * @param optional  If true, the field need not be filled
	 * @param label We'll ask a data with this field
	 * @param set We'll input some values taken from this compound set
	 * @param separator An input string such as "A,C,T" is seen as a list of compounds taken from the given compound set,
	 * 		separated by this separator
	 * @param help Help message in case of error (not compulsory)
	 */
	public MultipleCompoundInputFieldFromString(boolean optional, String label, CompoundSet<C> set, String separator, String help,
			String extraHelp) {
		// Same as the first constructor, with an extra help text passed through to the list field.
		super(optional, label, getAtomicInputField(set), separator, help, extraHelp);
	}


	/**
	 * Constructor of an optional field
	 * 
	 * @param label We'll ask a data with this field
	 * @param min The minimum number of values to return by this field if the field is not optional
	 * @param max The maximum number of values to return by this field
	 * @param set We'll input some values taken from this compound set
	 * @param separator An input string such as "A,C,T" is seen as a list of compounds taken from the given compound set,
	 * 		separated by this separator
	 * @param help Help message in case of error (not compulsory)
	 */
	public MultipleCompoundInputFieldFromString(String label, Integer min, Integer max, CompoundSet<C> set, String separator, String help,
			String extraHelp) {
		super(label, getAtomicInputField(set), min, max, separator, extraHelp);
	}


	/**
	 * @param set Some compound set
	 * @return Atomic (compulsory) input field that will return some compound in this set
	 */
	private static <C extends Compound> InputField<String, C> getAtomicInputField(CompoundSet<C> set){
		// Created compulsory with no label or help because it only parses single items inside the
		// enclosing list field, which supplies its own label, help and optional flag.
		return new CompoundInputFieldFromString<C>(false, null, set, null);
	}
}
