package fr.lorvetor.aasuite.fasta;

import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.HashMap;
import java.util.Map;

/**
 * Formats annotated sequences as FASTA text.
 */
public class SequenceWriter {

    public static final char ANNOTATION_CHARACTER = '>';

    /**
     * In case of repeated initial annotations, then this string is added
     * after the initial annotation, just before the increasing occurrence number.
     */
    public String numberSeparator = "_";

    /**
     * In case of an empty initial annotation, then it is replaced by this string.
     */
    public String defaultAnnotation = "unannotated_sequence";

    public static int DEFAULT_LINE_WIDTH = 80;

    private final Map<String,Integer> croppedAnnotationOccurrences;

    protected final int lineWidth;

    /**
     * With occurrenceNumbers false, annotations are written unchanged. lineWidth must be at least
     * 1, otherwise the line loop never advances.
     */
    public SequenceWriter(boolean occurrenceNumbers, int lineWidth) {
        this.lineWidth=lineWidth;
        this.croppedAnnotationOccurrences = occurrenceNumbers?new HashMap<String,Integer>():null;
    }

    public SequenceWriter(boolean occurrenceNumbers) {
        this(occurrenceNumbers,DEFAULT_LINE_WIDTH);
    }


    /**
     * For example, 170 residues at width 80 give lines of 80, 80 and 10. An empty sequence gives
     * only the annotation line.
     */
    public String sequenceToLines(AnnotatedSequence<?> seq) {
        String res = "";
        String sep = System.lineSeparator();

        { // Write annotation line
            String annot = this.getFinalAnnotation(seq.getAnnotation());

            res += "" + ANNOTATION_CHARACTER + annot + sep;
        }

        String seqStr = seq.getSequenceAsString();

        // Write the sequence, lineWidth characters per line
        for (int i = 0; i < seqStr.length(); i += this.lineWidth) {
            int max = Math.min(i + this.lineWidth, seqStr.length());

            res += seqStr.substring(i, max) + sep;
        }

        return res;
    }


    /**
     * Keeps the first word and appends its running count, numbering from 1. For example, "sp1
     * desc" gives "sp1_1" and a second "sp1 x" gives "sp1_2". Counts persist for the writer's
     * lifetime.
     */
    public String getFinalAnnotation(String crudeAnnotation) {


        String cropped;
        if (this.croppedAnnotationOccurrences ==null)
            return crudeAnnotation;

        {// Crop white space-separated annotation to keep just the first non-empty white space-separated string
            // Splitting on single whitespace characters leaves empty strings for leading spaces
            // and runs of spaces, hence the scan for the first non-empty one.
            String[] crop = crudeAnnotation.split("\\s");
            cropped = "";
            for (int i = 0; i<crop.length; i++) {
                if (!crop[i].isEmpty()) {
                    cropped = crop[i];
                    break;
                }
            }

            if (cropped.isEmpty())
                cropped = this.defaultAnnotation;
        }

        // At this point, we have the annotation to use, stripped of any extra space
        int occurrences = croppedAnnotationOccurrences.getOrDefault(cropped,0)+1;

        croppedAnnotationOccurrences.put(cropped, occurrences);

        return cropped+ this.numberSeparator +occurrences;
    }

}
