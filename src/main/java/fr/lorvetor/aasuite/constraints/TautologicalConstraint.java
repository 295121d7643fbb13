package fr.lorvetor.aasuite.constraints;

import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.operations.NoWitnessConstraint;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import org.biojava.nbio.core.sequence.template.Compound;

/**
 * A constraint that is always satisfied, no matter the sequence in
 * consideration.
 * 
 * @param <C>
 * 	Type of compounds of the sequences to check them against the
 * 	constraint
 * @see fr.lorvetor.aasuite.constraints
 */
public class TautologicalConstraint<C extends Compound> extends NoWitnessConstraint<C> {
	/**
	 * Set by the caller, so a tautological constraint can report any ConstraintType.
	 */
	protected final ConstraintType type;
	protected final String description;
	
	/**
	 * Creates a new tautological constraint of given type and with given
	 * description.
	 * @param type
	 *   type of the tautological constraint
	 * @param description
	 *   description of the constraint
	 */
	public TautologicalConstraint(ConstraintType type, String description) {
		this.type = type;
		this.description = description;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ConstraintType getType() {
		return type;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean satisfies(AnnotatedSequence<C> sequence) {
		// The sequence is never inspected, so every sequence, even an empty one, satisfies this
		// constraint.
		return true;
	}

	/**
	 * Just prints the constraint's description.
	 */
	@Override
	public String toString() {
		// Returned exactly as given to the constructor.
		return description;
	}

}
