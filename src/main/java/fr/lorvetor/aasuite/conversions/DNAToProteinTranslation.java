/*
 * Translates one annotated DNA sequence into protein sequences along a fixed set of reading
 * frames, giving one result per frame. The constructor checks the frames and builds a readable
 * frame label once, which toString later uses. getSequences asks BioJava's default
 * TranscriptionEngine to translate all frames in a single call. It then wraps each translation
 * with an annotation naming the source and the frame, and records in the caller's map that each
 * result came from the input sequence.
 */
package fr.lorvetor.aasuite.conversions;

import fr.lorvetor.aasuite.operations.Conversion;
import fr.lorvetor.aasuite.operations.ConversionType;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sequences.AnnotatedSequenceAdapter;
import fr.lorvetor.aasuite.sessions.OperationInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;
import org.biojava.nbio.core.sequence.template.Sequence;
import org.biojava.nbio.core.sequence.transcription.Frame;
import org.biojava.nbio.core.sequence.transcription.TranscriptionEngine;

public class DNAToProteinTranslation implements Conversion<NucleotideCompound,AminoAcidCompound> {

    public static String allFramesDescription = "all frames";
    public static String allForwardFramesDescription = "all forward frames";
    public static String allReversedFramesDescription = "all reversed frames";
    public static String frameListDescription = "frame(s) %1$s";
    public static String description = "Translation from DNA along %1$s";
    public static String annotation = "%1$s [translated along frame %2$s]";

    private final TranscriptionEngine engine;
    private final String frameDescription;
    protected final Frame[] frames;

    /**
     * Rejects an empty array and any repeated frame, so later code can rely on one translation per
     * distinct frame.
     */
    public DNAToProteinTranslation(Frame[] frames) throws IllegalArgumentException {
        if (frames.length == 0)
            throw new IllegalArgumentException("At least one frame  must be given");

        // Comparing the set size with the array length detects duplicates; for example, {ONE, TWO,
        // ONE} gives a set of 2 against a length of 3.
        Set<Frame> frameSet = new HashSet<Frame>();
        frameSet.addAll(Arrays.asList(frames));
        if (frameSet.size() != frames.length)
            throw new IllegalArgumentException("Duplicate frame in given array: "+Arrays.toString(frames));

        this.engine = TranscriptionEngine.getDefault();

        // Since duplicates are ruled out, a length equal to the count of all BioJava frames means
        // every frame is present. The two 3-frame checks recognise the forward and reversed
        // triples, and any other combination falls through to an explicit list.
        if (frames.length == Frame.getAllFrames().length)
            this.frameDescription = allFramesDescription;
        else if (frames.length == 3 && frameSet.contains(Frame.ONE) && frameSet.contains(Frame.TWO)
                && frameSet.contains(Frame.THREE))
            this.frameDescription = allForwardFramesDescription;
        else if (frames.length == 3 && frameSet.contains(Frame.REVERSED_ONE) && frameSet.contains(Frame.REVERSED_TWO)
                && frameSet.contains(Frame.REVERSED_THREE))
            this.frameDescription = allReversedFramesDescription;
        else {
            StringBuffer buf = new StringBuffer();
            { // Write comma-separated frame list
                // sep is empty before the first element, so commas appear only between frames; two
                // frames give "A, B", where each part is that frame's toString.
                String sep = "";
                for (int i = 0; i < frames.length; i++) {
                    buf.append(sep); buf.append(frames[i]);
                    sep = ", ";
                }
            }
            this.frameDescription = String.format(frameListDescription, buf.toString());
        }

        this.frames = frames;
    }

    public Frame[] getFrames() { return frames; }

    @Override
    public ConversionType getType() {
        return ConversionType.DNA_TO_PROTEIN_TRANSLATION;
    }

    @Override
    public List<AnnotatedSequence<AminoAcidCompound>> getSequences(AnnotatedSequence<NucleotideCompound> seq, Map<Sequence<?>,OperationInformation> upperInfo) {

        List<AnnotatedSequence<AminoAcidCompound>> ret = new ArrayList<AnnotatedSequence<AminoAcidCompound>>(this.frames.length);

        // One engine call translates every frame at once. Results are added in the order the
        // returned map iterates, which need not match the order of the frames array.
        for (Map.Entry<Frame,Sequence<AminoAcidCompound>> entry:this.engine.multipleFrameTranslation(seq,this.frames).entrySet()) {
            String annotation = String.format(DNAToProteinTranslation.annotation,seq.getAnnotation(),entry.getKey());
            AnnotatedSequenceAdapter<AminoAcidCompound> res = new AnnotatedSequenceAdapter<AminoAcidCompound>(entry.getValue(), annotation);
            ret.add(res);
            // Each result sequence is itself the key in upperInfo, and its value points back to
            // the DNA input it was translated from.
            upperInfo.put(res,new OperationInformation(seq));
        }
        return ret;
    }

    @Override
    public String toString() {
        return String.format(description, this.frameDescription);
    }
}
