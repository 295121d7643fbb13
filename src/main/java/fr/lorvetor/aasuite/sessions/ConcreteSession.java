/*
 * Binds the generic session to list-based storage: DNA and protein sequences are held as lists of
 * annotated sequences. Each unit of work (loading, writing, same-type operation, DNA-to-protein
 * conversion) builds a dedicated executor, passes it to the inherited observe, and then runs it.
 * Models are built by the ConcreteModel factories, one for DNA and one for proteins. Selected-only
 * views are computed on demand by filtering the model's list with its selection test, so they
 * reflect the selection at the moment of the call.
 */
package fr.lorvetor.aasuite.sessions;

import fr.syronex.mad.observable.Observed;
import fr.lorvetor.aasuite.fasta.SequenceInputStream;
import fr.lorvetor.aasuite.fasta.SequenceReader;
import fr.lorvetor.aasuite.operations.Conversion;
import fr.lorvetor.aasuite.operations.Operation;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.biojava.nbio.core.sequence.DNASequence;
import org.biojava.nbio.core.sequence.ProteinSequence;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;
import org.biojava.nbio.core.sequence.template.AbstractSequence;
import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.Sequence;

public class ConcreteSession extends AbstractSession<
        List<AnnotatedSequence<NucleotideCompound>>,
        List<AnnotatedSequence<AminoAcidCompound>>> {

    /**
     * Passes null as the name to the parent constructor.
     */
    public ConcreteSession() {
        super(null);
    }
    public ConcreteSession(String name) {
        super(name);
    }

    @Override
    public void write(Writer writer, boolean selectedOnly, boolean cropAnnotations) throws IOException {
        // Two choices pick the list. selectedOnly picks the filtered view or the full model list,
        // and isDNA picks the nucleotide side or the amino-acid side. Any model that does not
        // report DNA falls into the protein branch.
        final List<? extends AnnotatedSequence<?>> sequences = selectedOnly ?
                (getModel().isDNA() ? selectedDNA() : selectedProteins()) :
                (getModel().isDNA() ? getModel().dna() : getModel().proteins());
        WritingExecutor<?> executor = new WritingExecutor<>(sequences, writer, cropAnnotations);
        // observe receives the executor before save runs, because save emits its STARTED
        // notification at once.
        super.observe(executor);
        executor.save();
        // The writer is closed here even after a cancelled or failed save, because save reports
        // those outcomes as progress events rather than throwing. The caller's Writer cannot be
        // reused afterwards.
        writer.close();
    }

    @Override
    protected ConcreteModel makeDnaModel(List<AnnotatedSequence<NucleotideCompound>> sequences, Observed<SequenceChange> sequenceChangeNotifier) {
        return ConcreteModel.fromDNA(sequences, sequenceChangeNotifier);
    }
    @Override
    protected ConcreteModel makeProteinModel(List<AnnotatedSequence<AminoAcidCompound>> sequences, Observed<SequenceChange> sequenceChangeNotifier) {
        return ConcreteModel.fromProteins(sequences, sequenceChangeNotifier);
    }


    @Override
    protected List<AnnotatedSequence<NucleotideCompound>> selectedDNA() throws IllegalStateException {
        // Builds a new list, in model order, holding only the sequences the model reports as
        // selected. An empty selection gives an empty list.
        return getModel().dna().stream().filter(getModel()::isSelected).collect(Collectors.toList());
    }
    @Override
    protected List<AnnotatedSequence<AminoAcidCompound>> selectedProteins() throws IllegalStateException {
        return getModel().proteins().stream().filter(getModel()::isSelected).collect(Collectors.toList());
    }


    /**
     * Both loading overloads route to the same generic helper, and the compound type is fixed by
     * the reader.
     */
    @Override
    protected List<AnnotatedSequence<NucleotideCompound>> getDNASequences(
            SequenceReader<DNASequence> reader,
            SequenceInputStream sequenceInputStream, long size,
            List<String> sequenceNames, List<String> annotatedSequenceNames
    ) throws IllegalArgumentException, IOException {
        return getSequences(reader, sequenceInputStream, size, sequenceNames, annotatedSequenceNames);
    }
    @Override
    protected List<AnnotatedSequence<AminoAcidCompound>> getProteinSequences(
            SequenceReader<ProteinSequence> reader,
            SequenceInputStream sequenceInputStream, long size,
            List<String> sequenceNames, List<String> annotatedSequenceNames
    ) throws IllegalArgumentException, IOException {
        return getSequences(reader, sequenceInputStream, size, sequenceNames, annotatedSequenceNames);
    }

    @Override
    protected List<AnnotatedSequence<NucleotideCompound>> getDNASequences(
            Operation<NucleotideCompound> operation,
            List<AnnotatedSequence<NucleotideCompound>> sequences,
            Map<Sequence<?>, OperationInformation> operationInformation
    ) {
        return getSequences(operation, sequences, operationInformation);
    }
    /**
     * A conversion changes the compound type, so it cannot use the same-type generic helper and
     * builds its adapter with forConversion directly.
     */
    @Override
    protected List<AnnotatedSequence<AminoAcidCompound>> getProteinSequences(
            Conversion<NucleotideCompound, AminoAcidCompound> conversion,
            List<AnnotatedSequence<NucleotideCompound>> sequences,
            Map<Sequence<?>, OperationInformation> operationInformation
    ) {
        OperationExecutorAdapter<NucleotideCompound, AminoAcidCompound> executor = OperationExecutorAdapter.forConversion(sequences, conversion, operationInformation);
        super.observe(executor);
        return executor.execute();
    }
    @Override
    protected List<AnnotatedSequence<AminoAcidCompound>> getProteinSequences(
            Operation<AminoAcidCompound> operation,
            List<AnnotatedSequence<AminoAcidCompound>> sequences,
            Map<Sequence<?>, OperationInformation> operationInformation
    ) {
        return getSequences(operation, sequences, operationInformation);
    }

    /**
     * Generic over the compound type, so one loading path serves both DNA and proteins. The
     * stream, size and name lists pass to LoadingExecutor unchanged.
     */
    private <C extends Compound> List<AnnotatedSequence<C>> getSequences(
            SequenceReader<? extends AbstractSequence<C>> reader,
            SequenceInputStream sequenceInputStream, long size,
            List<String> sequenceNames, List<String> annotatedSequenceNames
    ) throws IllegalArgumentException, IOException {
        LoadingExecutor<C> executor = new LoadingExecutor<>(reader, sequenceInputStream, size, sequenceNames, annotatedSequenceNames);
        super.observe(executor);
        return executor.execute();
    }
    /**
     * Same-type operation path: forOperation wraps the operation so that each input sequence
     * yields a list of outputs, and the result of execute is returned as the new list.
     */
    private <C extends Compound> List<AnnotatedSequence<C>> getSequences(
            Operation<C> operation,
            List<AnnotatedSequence<C>> sequences,
            Map<Sequence<?>, OperationInformation> operationInformation
    ) {
        OperationExecutorAdapter<C, C> executor = OperationExecutorAdapter.forOperation(sequences, operation, operationInformation);
        super.observe(executor);
        return executor.execute();
    }
}
