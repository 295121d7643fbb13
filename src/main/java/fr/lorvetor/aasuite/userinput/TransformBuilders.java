/*
 * Maps a transform type, or an existing transform, to the form builder that defines such a
 * transform for DNA or protein sequences. Each lookup switches on the type. A builder made from an
 * existing transform is seeded with it, so the user edits a copy of its settings. Builders
 * specific to one transform are widened to builders of plain transforms by one unchecked cast, so
 * callers handle every type alike. The type lists tell which types a caller should offer, but the
 * protein lookups also accept BASIC_CLEAVAGE, which the protein list leaves out.
 */
package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.lorvetor.aasuite.operations.Transform;
import fr.lorvetor.aasuite.operations.TransformType;
import fr.lorvetor.aasuite.transforms.Cleaning;
import fr.lorvetor.aasuite.transforms.Cleavage;
import fr.lorvetor.aasuite.transforms.MultipleTransform;
import fr.lorvetor.aasuite.transforms.Precursors;
import fr.lorvetor.aasuite.transforms.SignalPeptideRemoval;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompoundSet;
import org.biojava.nbio.core.sequence.compound.DNACompoundSet;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;
import org.biojava.nbio.core.sequence.template.Compound;

/**
 * Static methods for all sorts of specific transform builders according to the nature of sequences.
 */
public class TransformBuilders {

    /**
     * Types offered for DNA sequences.
     */
    public static final List<TransformType> NUCLEOTIDE_TRANSFORM_TYPES =
        Arrays.asList(
            TransformType.CLEANING,
            TransformType.CLEAVAGE
        );

    /**
     * Types offered for protein sequences. BASIC_CLEAVAGE, which a cleavage along a single size of
     * basic sites reports, is built by the MULTIPLE_BASIC_CLEAVAGE builder.
     */
    public static final List<TransformType> AMINO_ACID_TRANSFORM_TYPES =
        Arrays.asList(
            TransformType.CLEANING,
            TransformType.MULTIPLE_BASIC_CLEAVAGE,
            TransformType.CLEAVAGE,
            TransformType.PRECURSORS,
            TransformType.SIGNAL_PEPTIDE_REMOVAL
        );

    /**
     * Get a builder to define a DNA transform of a certain type.
     */
    public static AbstractBuilder<InputField<String, ?>, Transform<NucleotideCompound>>
    getDNABuilder(TransformType type) throws IllegalArgumentException {
        // Only CLEANING and CLEAVAGE are handled, the two types of the DNA list; a null type
        // throws NullPointerException when it is switched on.
        switch (type) {
            case CLEANING:
                // Cleaning is set up with the DNA compound set, where the protein lookup passes
                // the amino acid one instead.
                return asTransformBuilder(new CleaningTransformBuilder<>(DNACompoundSet.getDNACompoundSet()));
            case CLEAVAGE:
                // The cleavage site is read as DNA through SequenceField::readDna.
                return asTransformBuilder(new CleavageTransformBuilder<>(new SequenceField<>(false, null, SequenceField::readDna, null)));
            default:
                // Protein-only types such as PRECURSORS end up here.
                throw new IllegalArgumentException("Unknown transform type for DNA sequences: " + type);
        }
    }

    /**
     * Get a builder to define a DNA transform similar to an existing one.
     */
    public static AbstractBuilder<InputField<String, ?>, Transform<NucleotideCompound>>
    getDNABuilder(Transform<NucleotideCompound> t) throws IllegalArgumentException {
        // The casts below rely on getType matching the class of t: a transform that reports
        // CLEANING but is not a Cleaning throws ClassCastException.
        switch (t.getType()) {
            case CLEANING:
                return asTransformBuilder(new CleaningTransformBuilder<>((Cleaning<NucleotideCompound>) t, DNACompoundSet.getDNACompoundSet()));
            case CLEAVAGE:
                return asTransformBuilder(new CleavageTransformBuilder<>((Cleavage<NucleotideCompound>) t,
                    new SequenceField<>(false, null, SequenceField::readDna, null)));
            default:
                throw new IllegalArgumentException("Unknown transform type for DNA sequences: " + t.getType());
        }
    }

    /**
     * Get a builder to define a protein transform of a certain type.
     */
    public static AbstractBuilder<InputField<String, ?>, Transform<AminoAcidCompound>>
    getProteinBuilder(TransformType type) throws IllegalArgumentException {
        switch (type) {
            case CLEANING:
                return asTransformBuilder(new CleaningTransformBuilder<>(AminoAcidCompoundSet.getAminoAcidCompoundSet()));
            case CLEAVAGE:
                return asTransformBuilder(new CleavageTransformBuilder<>(new SequenceField<>(false, null, SequenceField::readProtein, null)));
            // BASIC_CLEAVAGE and MULTIPLE_BASIC_CLEAVAGE both get the combined builder, so even a
            // single basic cleavage is defined as a combination.
            case BASIC_CLEAVAGE:
            case MULTIPLE_BASIC_CLEAVAGE:
                // Returned without asTransformBuilder, because its declared type already fits the
                // return type.
                return new BasicCleavageTransformBuilder();
            case PRECURSORS:
                return asTransformBuilder(new PrecursorsTransformBuilder());
            case SIGNAL_PEPTIDE_REMOVAL:
                return asTransformBuilder(new SignalPeptideRemovalTransformBuilder());
            default:
                throw new IllegalArgumentException("Unknown transform type for protein sequences: " + type);
        }
    }

    /**
     * Get a builder to define a protein transform similar to an existing one.
     */
    public static AbstractBuilder<InputField<String, ?>, Transform<AminoAcidCompound>>
    getProteinBuilder(Transform<AminoAcidCompound> t) throws IllegalArgumentException {
        // Same mapping as the lookup by type, with each builder seeded from t.
        switch (t.getType()) {
            case CLEANING:
                return asTransformBuilder(new CleaningTransformBuilder<>((Cleaning<AminoAcidCompound>) t,
                    AminoAcidCompoundSet.getAminoAcidCompoundSet()));
            case CLEAVAGE:
                return asTransformBuilder(new CleavageTransformBuilder<>((Cleavage<AminoAcidCompound>) t,
                    new SequenceField<>(false, null, SequenceField::readProtein, null)));
            case BASIC_CLEAVAGE:
                // A single basic cleavage is copied as a combination of one.
                return new BasicCleavageTransformBuilder(
                    new MultipleTransform<>(TransformType.BASIC_CLEAVAGE, Collections.singletonList(t)));
            case MULTIPLE_BASIC_CLEAVAGE:
                // An existing combination is handed over as it stands, with no wrapping.
                return new BasicCleavageTransformBuilder((MultipleTransform<AminoAcidCompound>) t);
            case PRECURSORS:
                // Precursors and signal peptide removal need no compound set or sequence field, so
                // only the transform is passed.
                return asTransformBuilder(new PrecursorsTransformBuilder((Precursors) t));
            case SIGNAL_PEPTIDE_REMOVAL:
                return asTransformBuilder(new SignalPeptideRemovalTransformBuilder((SignalPeptideRemoval) t));
            default:
                throw new IllegalArgumentException("Unknown transform type for protein sequences: " + t.getType());
        }
    }

    /**
     * A builder of a particular transform builds a transform.
     */
    @SuppressWarnings("unchecked")
    private static <C extends Compound> AbstractBuilder<InputField<String, ?>, Transform<C>>
    asTransformBuilder(AbstractBuilder<InputField<String, ?>, ? extends Transform<C>> builder) {
        // T appears in AbstractBuilder only as the return type of getObject and safeGetObject. A
        // builder of a subtype of Transform<C> therefore hands back objects that are Transform<C>
        // as declared. Erasure makes the cast a no-op at run time.
        return (AbstractBuilder<InputField<String, ?>, Transform<C>>) builder;
    }
}
