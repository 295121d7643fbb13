package fr.lorvetor.aasuite.features;

import java.util.HashMap;
import java.util.Map;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompoundSet;
import org.biojava.nbio.core.sequence.template.Sequence;

/**
 * Monoisotopic mass of a peptide, in daltons: the sum of the monoisotopic masses of its residues
 * plus one water molecule.
 */
public class MonoisotopicWeight {

    public static final String DESCRIPTION = "Monoisotopic weight";

    public static final double WATER = 18.010565;

    /**
     * Monoisotopic residue masses. Symbols without a definite mass (ambiguity codes, gaps, stops)
     * are ignored.
     */
    public static final Map<AminoAcidCompound, Double> RESIDUE_MASSES = new HashMap<>();

    static {
        AminoAcidCompoundSet compoundSet = AminoAcidCompoundSet.getAminoAcidCompoundSet();
        String[] symbols = { "G", "A", "S", "P", "V", "T", "C", "L", "I", "N", "D",
                             "Q", "K", "E", "M", "H", "F", "R", "Y", "W", "U", "O" };
        double[] masses = { 57.02146, 71.03711, 87.03203, 97.05276, 99.06841, 101.04768, 103.00919,
                            113.08406, 113.08406, 114.04293, 115.02694, 128.05858, 128.09496,
                            129.04259, 131.04049, 137.05891, 147.06841, 156.10111, 163.06333,
                            186.07931, 150.95364, 237.14773 };
        for (int i = 0; i < symbols.length; i++)
            RESIDUE_MASSES.put(compoundSet.getCompoundForString(symbols[i]), masses[i]);
    }

    /**
     * For example, "G" gives 57.02146 + 18.010565 = 75.032025.
     */
    public static double getWeight(Sequence<AminoAcidCompound> amino) {

        double res = WATER;

        for (AminoAcidCompound g:amino)
            res += RESIDUE_MASSES.getOrDefault(g, 0.0);

        return res;
    }
}
