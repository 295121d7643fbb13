package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.BoundValueField;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.CompoundSet;

/**
 * An input field for building {@link Compound}s.
 * 
 * @param <C> Subclass of {@link Compound} to build.
 * 
 * @see Compound
 */
public class CompoundField<C extends Compound> extends BoundValueField<C> {

	/**
	 * Initialize a compound field.
	 * @param optional Flag for whether this field can be left blank.
	 * @param label Label for the field (e.g. "Amino acid").
	 * @param compoundSet Set of accepted compounds.
	 * @param fieldHelp Text to help fill the field (e.g. "Enter a letter among {@code allCompounds}").
	 */
	public CompoundField(boolean optional, String label, CompoundSet<C> compoundSet, String fieldHelp) {
		// The accepted values are the set's compounds as returned by getAllCompounds() when the
		// field is constructed.
		super(optional, label, compoundSet.getAllCompounds(), fieldHelp);
	}

}
