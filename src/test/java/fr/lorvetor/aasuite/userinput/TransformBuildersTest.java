/*
 * Supplies shared helpers that build operations the way the input dialogs do and run them on small
 * sessions, then uses them to check the DNA and protein transforms and the translation conversion.
 * build fills a builder's fields in order and asks for its object, load turns FASTA text into a
 * session of DNA or proteins, and residues reads back the current sequences as plain strings.
 * These three helpers are public and are also used by MacroIOTest.
 */
package fr.lorvetor.aasuite.userinput;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.lorvetor.aasuite.fasta.SequenceInputStream;
import fr.lorvetor.aasuite.operations.ConversionType;
import fr.lorvetor.aasuite.operations.OperationAdapters;
import fr.lorvetor.aasuite.operations.TransformType;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sessions.ConcreteSession;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class TransformBuildersTest {

    /** Fills the builder's fields in order, as the user does in the dialog. */
    public static <T> T build(AbstractBuilder<InputField<String, ?>, T> builder, String... inputs) {
        // Inputs are matched to fields by position, so they must follow the builder's field order;
        // fields after the last input are not touched.
        for (int i = 0; i < inputs.length; i++)
            builder.getFields().get(i).setInput(inputs[i]);
        return builder.getObject();
    }

    public static ConcreteSession load(boolean dna, String fasta) throws IOException {
        ConcreteSession session = new ConcreteSession();
        byte[] bytes = fasta.getBytes(StandardCharsets.US_ASCII);
        SequenceInputStream in = new SequenceInputStream(new ByteArrayInputStream(bytes));
        if (dna)
            session.addDNALoading(in, bytes.length, "in", new ArrayList<>(), new ArrayList<>());
        else
            session.addProteinLoading(in, bytes.length, "in", new ArrayList<>(), new ArrayList<>());
        return session;
    }

    public static List<String> residues(ConcreteSession session) {
        List<String> result = new ArrayList<>();
        for (AnnotatedSequence<?> s : session.getModel().isDNA() ? session.getModel().dna() : session.getModel().proteins())
            result.add(s.getSequenceAsString());
        return result;
    }

    /**
     * Loads the proteins, adds one transform built from the inputs, and returns the residues that
     * are left.
     */
    static List<String> protein(String fasta, TransformType type, String... inputs) throws IOException {
        ConcreteSession session = load(false, fasta);
        session.addProteinOperation(OperationAdapters.forTransform(build(TransformBuilders.getProteinBuilder(type), inputs)));
        return residues(session);
    }

    @Test
    void dnaTransformsAndTranslation() throws IOException {
        ConcreteSession session = load(true, ">d\nACGTNNACGGGNA\n");
        // Cleaning on N with 1: each run of N splits the sequence and is removed, so ACGTNNACGGGNA
        // gives ACGT, ACGGG and A.
        session.addDNAOperation(OperationAdapters.forTransform(build(TransformBuilders.getDNABuilder(TransformType.CLEANING), "N", "1")));
        assertEquals(List.of("ACGT", "ACGGG", "A"), residues(session));
        // Cleavage on CG cuts at each CG and drops it: ACGT gives A and T, ACGGG gives A and GG,
        // and the final A stays whole.
        session.addDNAOperation(OperationAdapters.forTransform(build(TransformBuilders.getDNABuilder(TransformType.CLEAVAGE), "CG")));
        assertEquals(List.of("A", "T", "A", "GG", "A"), residues(session));

        ConcreteSession coding = load(true, ">c\nATGGCCTAA\n");
        // With forward only, three proteins come out; the first reads ATG GCC up to the stop,
        // giving MA.
        coding.addDNAToProteinConversion(build(ConversionBuilders.getDNABuilder(ConversionType.DNA_TO_PROTEIN_TRANSLATION), "forward only"));
        assertEquals(3, residues(coding).size());
        assertEquals("MA", residues(coding).get(0));
    }

    @Test
    void proteinTransforms() throws IOException {
        // Cleaning on X: runs of X split the sequence and vanish. The second input 2 keeps the LL
        // piece, which an empty second input loses, and the lone A is dropped in both cases.
        assertEquals(List.of("MKV", "LL"), protein(">p\nMKVXXLLXA\n", TransformType.CLEANING, "X", "2"));
        assertEquals(List.of("MKV"), protein(">p\nMKVXXLLXA\n", TransformType.CLEANING, "X", ""));
        // Several cleavage sites are given as one comma-separated text: KK and R each cut and are
        // dropped, and nothing follows the final R.
        assertEquals(List.of("MA", "GG"), protein(">p\nMAKKGGR\n", TransformType.CLEAVAGE, "KK, R"));
        // The results for the listed values come one after another: MAKKGG and W, then MA and
        // GGRW, each cut dropping the residues at its site.
        assertEquals(List.of("MAKKGG", "W", "MA", "GGRW"), protein(">p\nMAKKGGRW\n", TransformType.MULTIPLE_BASIC_CLEAVAGE, "1,2"));
        // Precursors run from an M up to the next stop or the end, without the stop. An inner M
        // such as the one in MAAMKK starts no extra piece, and a stretch with no M, such as CC,
        // gives nothing.
        assertEquals(List.of("MAG", "MKL"), protein(">p\nAAMAG*CC*MKL\n", TransformType.PRECURSORS, "2", ""));
        assertEquals(List.of("MAAMKK"), protein(">p\nMAAMKK*GG\n", TransformType.PRECURSORS, "", ""));
        assertEquals(List.of("MKKMLL"), protein(">p\nAAMKKMLL*\n", TransformType.PRECURSORS, "", ""));
    }

    @Test
    void wrongInputKeepsTheBuilderInvalid() {
        AbstractBuilder<InputField<String, ?>, ?> precursors = TransformBuilders.getProteinBuilder(TransformType.PRECURSORS);
        // Each field alone holds a valid number, yet 5 followed by 3 breaks a rule between the
        // two, and the builder reports it as a global error.
        precursors.getFields().get(0).setInput("5");
        precursors.getFields().get(1).setInput("3");
        assertFalse(precursors.isValid());
        assertFalse(precursors.getGlobalErrors().isEmpty());
        AbstractBuilder<InputField<String, ?>, ?> cleavage = TransformBuilders.getDNABuilder(TransformType.CLEAVAGE);
        cleavage.getFields().get(0).setInput("");
        assertFalse(cleavage.isValid());
        // Precursors are offered only for proteins, so asking for a DNA builder of them throws.
        assertThrows(IllegalArgumentException.class, () -> TransformBuilders.getDNABuilder(TransformType.PRECURSORS));
    }
}
