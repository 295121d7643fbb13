/*
 * Computes a net charge for a protein sequence by counting residues: +1 for each R, H or K, -1 for
 * each D or E, and nothing for any other residue.
 */
package fr.lorvetor.aasuite.features;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompoundSet;
import org.biojava.nbio.core.sequence.template.Sequence;

public class ElectricalLoad {

    public static final String DESCRIPTION = "Electrical load";

    /**
     * Filled once by the static block below from BioJava's amino-acid compound set.
     */
    public static final Set<AminoAcidCompound> POSITIVE = new HashSet<>();
    public static final Set<AminoAcidCompound> NEGATIVE = new HashSet<>();

    static {
        // initialize POSITIVE and NEGATIVE
        AminoAcidCompoundSet compoundSet = AminoAcidCompoundSet.getAminoAcidCompoundSet();
        for (String s:Arrays.asList("R","H","K"))
            POSITIVE.add(compoundSet.getCompoundForString(s));
        for (String s:Arrays.asList("D","E"))
            NEGATIVE.add(compoundSet.getCompoundForString(s));
    }

    /**
     * Example: "RKHDAG" has 3 positive residues and 1 negative residue, giving 2; an empty
     * sequence gives 0.
     */
    public static int getLoad(Sequence<AminoAcidCompound> amino) {

        int res = 0;

        for (AminoAcidCompound g:amino) {
            if (POSITIVE.contains(g)) res++;
            else if (NEGATIVE.contains(g)) res--;
        }

        return res;
    }
}
