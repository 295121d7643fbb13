/*
 * Checks that SequenceInputStream gives a SequenceReader one FASTA record at a time, keeps the raw
 * text of the last record read and refuses to move past the end.
 */
package fr.lorvetor.aasuite.fasta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.biojava.nbio.core.sequence.ProteinSequence;
import org.junit.jupiter.api.Test;

class SequenceInputStreamTest {

    @Test
    void readsOneRecordAtATime() throws IOException {
        // The leading blank line is skipped, and the two residue lines of p1 are joined into
        // MKVLL.
        String fasta = "\n>p1 first\nMKV\nLL\n>p2\nACD\n";
        SequenceInputStream in = new SequenceInputStream(new ByteArrayInputStream(fasta.getBytes(StandardCharsets.US_ASCII)));
        ProteinSequence first = SequenceReader.forProteins().getSequence(in);
        assertEquals("MKVLL", first.getSequenceAsString());
        // The raw text holds the header and the line breaks, just as read.
        assertEquals(">p1 first\nMKV\nLL\n", in.getLastStringRead());
        in.nextSequence();
        assertEquals("ACD", SequenceReader.forProteins().getSequence(in).getSequenceAsString());
        assertTrue(in.isOver());
        // Once the last record is read, isOver is true and asking for another record throws.
        assertThrows(IllegalStateException.class, in::nextSequence);
    }
}
