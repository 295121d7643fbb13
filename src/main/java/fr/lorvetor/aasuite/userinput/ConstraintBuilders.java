/*
 * Maps each constraint type to a builder of user-input fields that produces a constraint. There is
 * one pair of factories for DNA (nucleotide) sequences and one pair for protein (amino acid)
 * sequences. In each pair, the type-based factory starts a blank builder and wraps it in a
 * NegationDecorator when negation is requested. The constraint-based factory reads the type an
 * existing constraint reports, casts the constraint and seeds a builder with its values, recursing
 * through negations. The two public lists name the types offered per sequence kind, and each entry
 * has a case in the matching type-based switch. Non-emptiness takes no values, so a private helper
 * builds it from its help text alone.
 */
package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.NumberFieldsFromString;
import fr.syronex.mad.userinput.TrivialBuilderFromStrings;
import fr.lorvetor.aasuite.constraints.AnnotationConstraint;
import fr.lorvetor.aasuite.constraints.FrequencyConstraint;
import fr.lorvetor.aasuite.constraints.OccurrenceConstraint;
import fr.lorvetor.aasuite.constraints.PositionedSubsequenceConstraint;
import fr.lorvetor.aasuite.constraints.RepeatedPatternConstraint;
import fr.lorvetor.aasuite.constraints.RepeatedPatternWithGapConstraint;
import fr.lorvetor.aasuite.constraints.SignalPeptideConstraint;
import fr.lorvetor.aasuite.constraints.SubsequenceConstraint;
import fr.lorvetor.aasuite.features.ElectricalLoad;
import fr.lorvetor.aasuite.features.MonoisotopicWeight;
import fr.lorvetor.aasuite.operations.Constraint;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.operations.NegatedConstraint;
import fr.lorvetor.aasuite.operations.NoWitnessConstraint;
import fr.lorvetor.aasuite.operations.ValueConstraint;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.Arrays;
import java.util.List;

import org.biojava.nbio.aaproperties.PeptideProperties;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompoundSet;
import org.biojava.nbio.core.sequence.compound.DNACompoundSet;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;
import org.biojava.nbio.core.sequence.template.Compound;

/**
 * Static methods for all sorts of specific constraint builders according to the nature of sequences.
 */
public class ConstraintBuilders {

    /**
     * Help text for the non-emptiness builder. It is public and not final, and it is read at each
     * factory call, so a change applies to every DNA or protein builder created afterwards.
     */
    public static String nonEmptinessHelp = "Discard empty sequences";
    /**
     * Types offered for DNA sequences. Each entry has a case in getDNABuilder(ConstraintType,
     * boolean), so a choice from this list never reaches its default branch. Arrays.asList gives a
     * fixed-size list: entries can be replaced but not added or removed.
     */
    public static final List<ConstraintType> DNA_CONSTRAINT_TYPES =
    Arrays.asList(
        ConstraintType.FREQUENCY,
        ConstraintType.NONEMPTINESS,
        ConstraintType.OCCURRENCE,
        ConstraintType.ANNOTATION,
        ConstraintType.REGEXP,
        ConstraintType.PATTERN_WITH_GAP,
        ConstraintType.SIZE,
        ConstraintType.SUBSEQUENCE,
        ConstraintType.POSITIONED_SUBSEQUENCE_FROM_C_TERMINAL,
        ConstraintType.POSITIONED_SUBSEQUENCE_FROM_N_TERMINAL
    );

    /**
     * Types offered for protein sequences. The list contains every DNA entry and adds the
     * property-based and signal-peptide types. Each entry has a case in
     * getProteinBuilder(ConstraintType, boolean).
     */
    public static final List<ConstraintType> PROTEIN_CONSTRAINT_TYPES =
        Arrays.asList(
            ConstraintType.AVG_HYDROPHOBICITY,
            ConstraintType.FREQUENCY,
            ConstraintType.NONEMPTINESS,
            ConstraintType.MOLECULAR_WEIGHT,
            ConstraintType.MONOISOTOPIC_WEIGHT,
            ConstraintType.NET_CHARGE,
            ConstraintType.OCCURRENCE,
            ConstraintType.ANNOTATION,
            ConstraintType.SIGNAL_PEPTIDE,
            ConstraintType.REGEXP,
            ConstraintType.PATTERN_WITH_GAP,
            ConstraintType.SIZE,
            ConstraintType.SUBSEQUENCE,
            ConstraintType.POSITIONED_SUBSEQUENCE_FROM_C_TERMINAL,
            ConstraintType.POSITIONED_SUBSEQUENCE_FROM_N_TERMINAL,
            ConstraintType.HYDROPHOBICITY
        );

    /**
     * Get a builder to define a DNA constraint of a certain type.
     * @param type a type of DNA constraint
     * @param negate whether the constraint will be negated
     * @return a builder of this type
     */
    public static AbstractBuilder<InputField<String, ?>, ? extends Constraint<NucleotideCompound>>
    getDNABuilder(ConstraintType type, boolean negate) throws IllegalArgumentException {
        // The null start is never returned, because each case assigns b and the default case
        // throws.
        AbstractBuilder<InputField<String, ?>, ? extends Constraint<NucleotideCompound>> b = null;
        // Cleared only for non-emptiness, so a negate request for that type returns the plain
        // builder.
        boolean canNegate = true;
        switch (type) {
            case ANNOTATION:
                b = new AnnotationConstraintBuilder<>();
                break;
            case FREQUENCY:
                b = new FrequencyConstraintBuilder<>(DNACompoundSet.getDNACompoundSet());
                break;
            case NONEMPTINESS:
                // Non-emptiness uses the shared generic helper, so the DNA and protein factories
                // return the same kind of builder for it.
                b = getNonemptinessConstraintBuilder(nonEmptinessHelp);
                canNegate = false;
                break;
            case OCCURRENCE:
                b = new OccurrenceConstraintBuilder<>(DNACompoundSet.getDNACompoundSet());
                break;
            case PATTERN_WITH_GAP:
                // The pattern builder gets only a reader that parses typed text as DNA. The
                // subsequence builders below pair that same reader with the DNA compound set.
                b = new RepeatedPatternWithGapConstraintBuilder<>(SequenceField::readDna);
                break;
            case POSITIONED_SUBSEQUENCE_FROM_C_TERMINAL:
                // The last argument selects the end the position counts from: false for this
                // C-terminal type, true for the N-terminal type below.
                b = new PositionedSubsequenceConstraintBuilder<>(
                    DNACompoundSet.getDNACompoundSet(),
                    SequenceField::readDna,
                    false
                );
                break;
            case POSITIONED_SUBSEQUENCE_FROM_N_TERMINAL:
                b = new PositionedSubsequenceConstraintBuilder<>(
                    DNACompoundSet.getDNACompoundSet(),
                    SequenceField::readDna,
                    true
                );
                break;
            case REGEXP:
                // The regular-expression builder takes no compound set and no reader, so the
                // protein factory makes the same call.
                b = new RepeatedPatternConstraintBuilder<>();
                break;
            case SIZE:
                // Size is the compound count from getLength, entered through an integer field. The
                // DNA label is a literal string, while the protein case uses the type's
                // description.
                b = new ValueConstraintBuilder<>(
                    ConstraintType.SIZE,
                    s -> s.getLength(),
                    "Number of compounds",
                    NumberFieldsFromString::makeIntegerField
                );
                break;
            case SUBSEQUENCE:
                // Subsequence matching needs both the compound set and the DNA reader, unlike the
                // pattern builders, which take only one of them.
                b = new SubsequenceConstraintBuilder<>(
                    DNACompoundSet.getDNACompoundSet(),
                    SequenceField::readDna
                );
                break;
            default:
                // Reached for any type with no case above, such as the protein-only property types
                // like MOLECULAR_WEIGHT.
                throw new IllegalArgumentException("Unknown constraint type for DNA sequences: " + type);
        }
        // Negation wraps the finished builder. The decorator gets false here and true in the
        // constraint-based overloads, the only difference between the two wrapping calls.
        if (negate && canNegate) b = new NegationDecorator<>(b, false);
        return b;
    }

    /**
     * Get a builder to define a DNA constraint similar to an existing one.
     * @param c a DNA constraint
     * @return a builder of a similar constraint
     */
    public static AbstractBuilder<InputField<String, ?>, ? extends Constraint<NucleotideCompound>>
    getDNABuilder(Constraint<NucleotideCompound> c)
    throws IllegalArgumentException {
        // Left unassigned: the return compiles because every case assigns b or throws.
        AbstractBuilder<InputField<String, ?>, ? extends Constraint<NucleotideCompound>> b;
        // Starts false, unlike the type-based overload, because negation here comes only from the
        // constraint itself, and only the NEGATION case sets it.
        boolean canNegate = false;
        // Each case casts c to the class matching its reported type. Under erasure only the raw
        // class is checked at run time, so a constraint whose getType disagrees with its class
        // fails with ClassCastException.
        switch (c.getType()) {
            case ANNOTATION:
                // The builder is seeded from the existing constraint, so its fields start with
                // that constraint's values instead of blanks.
                b = new AnnotationConstraintBuilder<>((AnnotationConstraint<NucleotideCompound>) c);
                break;
            case FREQUENCY:
                b = new FrequencyConstraintBuilder<>(
                    (FrequencyConstraint<NucleotideCompound>) c,
                    DNACompoundSet.getDNACompoundSet()
                );
                break;
            case NONEMPTINESS:
                // Non-emptiness has no values to copy, so its builder is made exactly as in the
                // type-based overload.
                b = getNonemptinessConstraintBuilder(nonEmptinessHelp);
                break;
            case OCCURRENCE:
                b = new OccurrenceConstraintBuilder<>(
                    (OccurrenceConstraint<NucleotideCompound>) c,
                    DNACompoundSet.getDNACompoundSet()
                );
                break;
            case PATTERN_WITH_GAP:
                b = new RepeatedPatternWithGapConstraintBuilder<>(
                    (RepeatedPatternWithGapConstraint<NucleotideCompound>) c,
                    SequenceField::readDna
                );
                break;
            case POSITIONED_SUBSEQUENCE_FROM_C_TERMINAL:
            // Both ends share one call: the builder receives the existing constraint instead of an
            // end flag.
            case POSITIONED_SUBSEQUENCE_FROM_N_TERMINAL:
                b = new PositionedSubsequenceConstraintBuilder<>(
                        (PositionedSubsequenceConstraint<NucleotideCompound>)
                        c,
                        DNACompoundSet.getDNACompoundSet(),
                        SequenceField::readDna
                );
                break;
            case REGEXP:
                b = new RepeatedPatternConstraintBuilder<>(
                    (RepeatedPatternConstraint<NucleotideCompound>) c
                );
                break;
            case SIZE:
                // Size constraints are read back as ValueConstraint with an Integer value,
                // matching the integer field used when they are first built.
                b = new ValueConstraintBuilder<>(
                    (ValueConstraint<NucleotideCompound, Integer>) c,
                    NumberFieldsFromString::makeIntegerField
                );
                break;
            case SUBSEQUENCE:
                b = new SubsequenceConstraintBuilder<>(
                    (SubsequenceConstraint<NucleotideCompound>) c,
                    DNACompoundSet.getDNACompoundSet(),
                    SequenceField::readDna
                );
                break;
            case NEGATION:
                canNegate = true;
                // Strips one negation and rebuilds the inner constraint by recursion; the result
                // is wrapped again below. For NOT(NOT(size)), the inner call returns a decorated
                // size builder and this level adds a second decorator.
                b = getDNABuilder(((NegatedConstraint<NucleotideCompound>) c).getNegatedConstraint());
                break;
            default:
                // Thrown for any type with no case above, including the protein-only types.
                throw new IllegalArgumentException("Unknown constraint type for DNA sequences: " + c.getType());
        }
        if (canNegate) b = new NegationDecorator<>(b, true);
        return b;
    }

    /**
     * Get a builder to define a protein constraint of a certain type.
     * @param type a type of protein constraint
     * @param negate whether the constraint will be negated
     * @return a builder of this type
     */
    public static AbstractBuilder<InputField<String, ?>, ? extends Constraint<AminoAcidCompound>>
    getProteinBuilder(ConstraintType type, boolean negate) throws IllegalArgumentException {
        AbstractBuilder<InputField<String, ?>, ? extends Constraint<AminoAcidCompound>> b = null;
        boolean canNegate = true;
        // Shared cases mirror getDNABuilder, with the amino acid compound set and the protein
        // reader in place of the DNA ones. The cases from AVG_HYDROPHOBICITY onward exist only for
        // proteins.
        switch (type) {
            case ANNOTATION:
                b = new AnnotationConstraintBuilder<>();
                break;
            case FREQUENCY:
                b = new FrequencyConstraintBuilder<>(AminoAcidCompoundSet.getAminoAcidCompoundSet());
                break;
            case NONEMPTINESS:
                b = getNonemptinessConstraintBuilder(nonEmptinessHelp);
                // As for DNA, a negate request is ignored for non-emptiness.
                canNegate = false;
                break;
            case OCCURRENCE:
                b = new OccurrenceConstraintBuilder<>(AminoAcidCompoundSet.getAminoAcidCompoundSet());
                break;
            case PATTERN_WITH_GAP:
                b = new RepeatedPatternWithGapConstraintBuilder<>(SequenceField::readProtein);
                break;
            case POSITIONED_SUBSEQUENCE_FROM_C_TERMINAL:
                b = new PositionedSubsequenceConstraintBuilder<>(
                        AminoAcidCompoundSet.getAminoAcidCompoundSet(),
                        SequenceField::readProtein,
                        false);
                break;
            case POSITIONED_SUBSEQUENCE_FROM_N_TERMINAL:
                b = new PositionedSubsequenceConstraintBuilder<>(
                    AminoAcidCompoundSet.getAminoAcidCompoundSet(),
                    SequenceField::readProtein,
                    true
                );
                break;
            case REGEXP:
                b = new RepeatedPatternConstraintBuilder<>();
                break;
            // Same compound-count measure as for DNA, but labelled with the type's description.
            case SIZE:
                b = new ValueConstraintBuilder<>(
                    ConstraintType.SIZE,
                    s -> s.getLength(),
                    ConstraintType.SIZE.description,
                    NumberFieldsFromString::makeIntegerField
                );
                break;
            case SUBSEQUENCE:
                b = new SubsequenceConstraintBuilder<>(
                    AminoAcidCompoundSet.getAminoAcidCompoundSet(),
                    SequenceField::readProtein
                );
                break;
            case AVG_HYDROPHOBICITY:
                // Property types compute a value from the sequence string and compare it with
                // bounds typed into a field. Of these property types, only ELECTRICAL_LOAD uses an
                // integer field; the others use double fields.
                b = new ValueConstraintBuilder<>(
                    ConstraintType.AVG_HYDROPHOBICITY,
                    s -> PeptideProperties.getAvgHydropathy(s.getSequenceAsString()),
                    ConstraintType.AVG_HYDROPHOBICITY.description,
                    NumberFieldsFromString::makeDoubleField
                );
                break;
            case ELECTRICAL_LOAD:
                // Measured by ElectricalLoad::getLoad and read through an integer field.
                b = new ValueConstraintBuilder<>(
                    ConstraintType.ELECTRICAL_LOAD,
                    ElectricalLoad::getLoad,
                    ConstraintType.ELECTRICAL_LOAD.description,
                    NumberFieldsFromString::makeIntegerField
                );
                break;
            case HYDROPHOBICITY:
                // Average hydropathy times string length gives the summed hydropathy; for example,
                // an average of 0.5 over 10 residues gives 5.0.
                b = new ValueConstraintBuilder<>(
                    ConstraintType.HYDROPHOBICITY,
                    s -> PeptideProperties.getAvgHydropathy(s.getSequenceAsString()) * s.getSequenceAsString().length(),
                    ConstraintType.HYDROPHOBICITY.description,
                    NumberFieldsFromString::makeDoubleField
                );
                break;
            case MOLECULAR_WEIGHT:
                // Molecular weight comes from the sequence string through PeptideProperties and is
                // entered as a double.
                b = new ValueConstraintBuilder<>(
                    ConstraintType.MOLECULAR_WEIGHT,
                    s -> PeptideProperties.getMolecularWeight(s.getSequenceAsString()),
                    ConstraintType.MOLECULAR_WEIGHT.description,
                    NumberFieldsFromString::makeDoubleField
                );
                break;
            case MONOISOTOPIC_WEIGHT:
                // Monoisotopic weight comes from MonoisotopicWeight rather than PeptideProperties,
                // unlike molecular weight above.
                b = new ValueConstraintBuilder<>(
                    ConstraintType.MONOISOTOPIC_WEIGHT,
                    MonoisotopicWeight::getWeight,
                    ConstraintType.MONOISOTOPIC_WEIGHT.description,
                    NumberFieldsFromString::makeDoubleField
                );
                break;
            case NET_CHARGE:
                // Net charge is computed by PeptideProperties from the string and can be
                // fractional, hence the double field.
                b = new ValueConstraintBuilder<>(
                    ConstraintType.NET_CHARGE,
                    s -> PeptideProperties.getNetCharge(s.getSequenceAsString()),
                    ConstraintType.NET_CHARGE.description,
                    NumberFieldsFromString::makeDoubleField
                );
                break;
            case SIGNAL_PEPTIDE:
                // Built without type arguments, unlike the other builders in these switches.
                b = new SignalPeptideConstraintBuilder();
                break;
            default:
                throw new IllegalArgumentException("Unknown constraint type for protein sequences: " + type);
        }
        // Same wrapping rule as the DNA factory: negate has no effect for non-emptiness.
        if (negate && canNegate) b = new NegationDecorator<>(b, false);
        return b;
    }

    /**
     * Get a builder to (re)define a protein constraint similar to an existing one.
     * @param c a protein constraint
     * @return a builder of a similar constraint
     */
    public static AbstractBuilder<InputField<String, ?>, ? extends Constraint<AminoAcidCompound>>
    getProteinBuilder(Constraint<AminoAcidCompound> c) throws IllegalArgumentException {
        AbstractBuilder<InputField<String, ?>, ? extends Constraint<AminoAcidCompound>> b;
        // As in the DNA overload, only a NEGATION constraint turns wrapping on.
        boolean canNegate = false;
        switch (c.getType()) {
            case ANNOTATION:
                b = new AnnotationConstraintBuilder<>((AnnotationConstraint<AminoAcidCompound>) c);
                break;
            case FREQUENCY:
                b = new FrequencyConstraintBuilder<>(
                    (FrequencyConstraint<AminoAcidCompound>) c,
                    AminoAcidCompoundSet.getAminoAcidCompoundSet()
                );
                break;
            case NONEMPTINESS:
                // Nothing is copied from c, so a rebuilt non-emptiness constraint is a new
                // instance of the same test.
                b = getNonemptinessConstraintBuilder(nonEmptinessHelp);
                break;
            case OCCURRENCE:
                b = new OccurrenceConstraintBuilder<>(
                    (OccurrenceConstraint<AminoAcidCompound>) c,
                    AminoAcidCompoundSet.getAminoAcidCompoundSet()
                );
                break;
            case PATTERN_WITH_GAP:
                b = new RepeatedPatternWithGapConstraintBuilder<>(
                    (RepeatedPatternWithGapConstraint<AminoAcidCompound>) c,
                    SequenceField::readProtein
                );
                break;
            case POSITIONED_SUBSEQUENCE_FROM_C_TERMINAL:
            case POSITIONED_SUBSEQUENCE_FROM_N_TERMINAL:
                // Both protein ends share one call, as for DNA, with the amino acid set and the
                // protein reader.
                b = new PositionedSubsequenceConstraintBuilder<>(
                        (PositionedSubsequenceConstraint<AminoAcidCompound>)
                                c,
                        AminoAcidCompoundSet.getAminoAcidCompoundSet(),
                        SequenceField::readProtein
                );
                break;
            case REGEXP:
                b = new RepeatedPatternConstraintBuilder<>(
                    (RepeatedPatternConstraint<AminoAcidCompound>) c
                );
                break;
            case SIZE:
                // Size uses an Integer value and an integer field, matching how the type-based
                // overload builds it.
                b = new ValueConstraintBuilder<>(
                    (ValueConstraint<AminoAcidCompound, Integer>) c,
                    NumberFieldsFromString::makeIntegerField
                );
                break;
            case SUBSEQUENCE:
                b = new SubsequenceConstraintBuilder<>(
                    (SubsequenceConstraint<AminoAcidCompound>) c,
                    AminoAcidCompoundSet.getAminoAcidCompoundSet(),
                    SequenceField::readProtein
                );
                break;
            case NEGATION:
                // Recursion strips one negation per level, so nested negations come back as nested
                // decorators.
                b = getProteinBuilder(((NegatedConstraint<AminoAcidCompound>) c).getNegatedConstraint());
                canNegate = true;
                break;
            case AVG_HYDROPHOBICITY:
                // Double-valued properties are read back as ValueConstraint with a Double value
                // and a double field, mirroring the type-based overload.
                b = new ValueConstraintBuilder<>(
                    (ValueConstraint<AminoAcidCompound, Double>) c,
                    NumberFieldsFromString::makeDoubleField
                );
                break;
            case ELECTRICAL_LOAD:
                // Electrical load is read back with an Integer value, matching its integer field
                // in the type-based overload.
                b = new ValueConstraintBuilder<>(
                    (ValueConstraint<AminoAcidCompound, Integer>) c,
                    NumberFieldsFromString::makeIntegerField
                );
                break;
            case HYDROPHOBICITY:
                b = new ValueConstraintBuilder<>(
                    (ValueConstraint<AminoAcidCompound, Double>) c,
                    NumberFieldsFromString::makeDoubleField
                );
                break;
            case MOLECULAR_WEIGHT:
                b = new ValueConstraintBuilder<>(
                    (ValueConstraint<AminoAcidCompound, Double>) c,
                    NumberFieldsFromString::makeDoubleField
                );
                break;
            case MONOISOTOPIC_WEIGHT:
                b = new ValueConstraintBuilder<>(
                    (ValueConstraint<AminoAcidCompound, Double>) c,
                    NumberFieldsFromString::makeDoubleField
                );
                break;
            case NET_CHARGE:
                b = new ValueConstraintBuilder<>(
                    (ValueConstraint<AminoAcidCompound, Double>) c,
                    NumberFieldsFromString::makeDoubleField
                );
                break;
            case SIGNAL_PEPTIDE:
                // Cast to the non-generic SignalPeptideConstraint class, so no compound type
                // argument appears.
                b = new SignalPeptideConstraintBuilder((SignalPeptideConstraint) c);
                break;
            default:
                throw new IllegalArgumentException("Unknown constraint type for protein sequences: " + c.getType());
        }
        if (canNegate) b = new NegationDecorator<>(b, true);
        return b;
    }

    /**
     * Generic in the compound type, so one helper serves DNA and proteins. Each call makes a new
     * builder.
     */
    private static <C extends Compound>
    AbstractBuilder<InputField<String, ?>, Constraint<C>> getNonemptinessConstraintBuilder(final String help) {
        // The builder receives only its help text, and its object is produced without reading any
        // field.
        return new TrivialBuilderFromStrings<Constraint<C>>(help) {
            // Each call creates a new constraint object.
            @Override
            protected Constraint<C> safeGetObject() {
                // Extending NoWitnessConstraint leaves only the test, the type and the display
                // text to define.
                return new NoWitnessConstraint<C>() {
                    @Override
                    public boolean satisfies(AnnotatedSequence<C> s) {
                        // A sequence passes when it holds at least one compound; a sequence of
                        // length 0 fails.
                        return s.getLength() > 0;
                    }

                    @Override
                    public ConstraintType getType() {
                        // Reporting NONEMPTINESS routes this constraint back to this helper in the
                        // constraint-based overloads.
                        return ConstraintType.NONEMPTINESS;
                    }

                    @Override
                    public String toString() {
                        // Displayed as its type's description, not as the help text.
                        return ConstraintType.NONEMPTINESS.description;
                    }
                };
            }
        };
    }
}
