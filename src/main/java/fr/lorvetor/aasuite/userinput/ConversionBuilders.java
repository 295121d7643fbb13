package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.lorvetor.aasuite.conversions.DNAToProteinTranslation;
import fr.lorvetor.aasuite.operations.Conversion;
import fr.lorvetor.aasuite.operations.ConversionType;

import java.util.Arrays;
import java.util.List;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;

/**
 * Static methods for the builders of conversions from DNA to proteins.
 */
public class ConversionBuilders {

    /**
     * Types offered for DNA sequences.
     */
    public static final List<ConversionType> NUCLEOTIDE_CONVERSION_TYPES =
        Arrays.asList(ConversionType.DNA_TO_PROTEIN_TRANSLATION);

    /**
     * Get a builder to define a conversion of DNA sequences of a certain type.
     */
    @SuppressWarnings("unchecked")
    public static AbstractBuilder<InputField<String, ?>, Conversion<NucleotideCompound, AminoAcidCompound>>
    getDNABuilder(ConversionType type) throws IllegalArgumentException {
        switch (type) {
            case DNA_TO_PROTEIN_TRANSLATION:
                // A builder of translations builds conversions.
                return (AbstractBuilder<InputField<String, ?>, Conversion<NucleotideCompound, AminoAcidCompound>>)
                    (AbstractBuilder<InputField<String, ?>, ?>) new DNATranslationConversionBuilder();
            default:
                throw new IllegalArgumentException("Unknown conversion type for DNA sequences: " + type);
        }
    }

    /**
     * Get a builder to define a conversion similar to an existing one.
     */
    public static AbstractBuilder<InputField<String, ?>, ? extends Conversion<NucleotideCompound, AminoAcidCompound>>
    getDNABuilder(Conversion<NucleotideCompound, AminoAcidCompound> c) throws IllegalArgumentException {
        switch (c.getType()) {
            case DNA_TO_PROTEIN_TRANSLATION:
                return new DNATranslationConversionBuilder((DNAToProteinTranslation) c);
            default:
                throw new IllegalArgumentException("Unknown conversion type for DNA sequences: " + c.getType());
        }
    }
}
