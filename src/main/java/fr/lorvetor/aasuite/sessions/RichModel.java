/*
 * Bundles a model, a text description and the map from each sequence to its operation information,
 * so the three travel together. The final fields hold the given references as they are. The map is
 * not copied, so changes made through getOperationInformation are visible to every holder.
 */
package fr.lorvetor.aasuite.sessions;

import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.Map;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;
import org.biojava.nbio.core.sequence.template.Sequence;

public class RichModel<D extends Iterable<AnnotatedSequence<NucleotideCompound>>, P extends Iterable<AnnotatedSequence<AminoAcidCompound>>> {

    protected final AbstractModel<D, P> model;
    protected final String description;
    protected final Map<Sequence<?>, OperationInformation> operationInformation;

    public RichModel(
            AbstractModel<D, P> model,
            String description,
            Map<Sequence<?>, OperationInformation> operationInformation
    ) {
        this.model = model;
        this.description = description;
        this.operationInformation = operationInformation;
    }

    public AbstractModel<D, P> getModel() {
        return model;
    }
    public String getDescription() {
        return description;
    }
    public Map<Sequence<?>, OperationInformation> getOperationInformation() {
        return operationInformation;
    }
}
