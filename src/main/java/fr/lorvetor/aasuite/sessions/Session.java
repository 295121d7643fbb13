/*
 * Contract of an editing session: sequences are loaded, transformed by operations, conversions and
 * macros, and written out, and each change is recorded as a step that can be revisited or
 * cancelled. Three observer channels report session-level changes, per-sequence changes, and the
 * progress of long work. As a HistoryProvider, it also reports the operation information behind
 * each sequence.
 */
package fr.lorvetor.aasuite.sessions;

import fr.syronex.mad.observable.Observer;
import fr.syronex.mad.observable.Progress;
import fr.lorvetor.aasuite.fasta.SequenceInputStream;
import fr.lorvetor.aasuite.operations.Conversion;
import fr.lorvetor.aasuite.operations.Macro;
import fr.lorvetor.aasuite.operations.Operation;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;

public interface Session extends HistoryProvider {

    boolean hasName();
    String getName() throws IllegalStateException;


    Model getModel();

    int nbSteps();

    /**
     * Moves the session to the given step. A step outside the recorded range throws
     * IndexOutOfBoundsException.
     */
    void to(int step) throws IndexOutOfBoundsException;

    void cancelCurrentStep() throws IllegalStateException;

    List<String> getStepDescriptions();


    void addSessionChangeObserver(Observer<SessionChange> observer);
    void removeSessionChangeObserver(Observer<SessionChange> observer);

    void addSequenceChangeObserver(Observer<SequenceChange> observer);
    void removeSequenceChangeObserver(Observer<SequenceChange> observer);

    void addOperationObserver(Observer<Progress> observer);
    void removeOperationObserver(Observer<Progress> observer);


    void addDNALoading(SequenceInputStream sequenceInputStream, long size, String sequenceNameRegex, List<String> sequenceNames, List<String> annotatedSequenceNames) throws IllegalStateException, IllegalArgumentException, IOException;
    void addProteinLoading(SequenceInputStream sequenceInputStream, long size, String sequenceNameRegex, List<String> sequenceNames, List<String> annotatedSequenceNames) throws IllegalStateException, IllegalArgumentException, IOException;

    void addDNAOperation(Operation<NucleotideCompound> operation) throws IllegalStateException;
    /**
     * The only step whose input and output kinds differ: it turns nucleotide sequences into
     * amino-acid sequences.
     */
    void addDNAToProteinConversion(Conversion<NucleotideCompound, AminoAcidCompound> conversion) throws IllegalStateException;
    void addProteinOperation(Operation<AminoAcidCompound> operation) throws IllegalStateException;
    void addMacro(Macro macro) throws IllegalStateException;

    void close() throws IllegalStateException;

    void rename(AnnotatedSequence<?> sequence, String newAnnotation);

    void write(Writer writer, boolean selectedOnly, boolean cropAnnotations) throws IOException;
}
