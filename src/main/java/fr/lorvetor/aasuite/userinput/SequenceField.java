package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.FreeField;
import fr.syronex.mad.userinput.InputFieldFromStringAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.biojava.nbio.core.sequence.DNASequence;
import org.biojava.nbio.core.sequence.ProteinSequence;
import org.biojava.nbio.core.sequence.io.FastaReaderHelper;
import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.CompoundSet;
import org.biojava.nbio.core.sequence.template.Sequence;

/**
 * Field allowing to select a sequence, to be given as a list of compounds.
 *
 * @see fr.syronex.mad.userinput
 * @see org.biojava.nbio.core.sequence.template.Sequence
 * @see org.biojava.nbio.core.sequence.template.Compound
 */
public class SequenceField<C extends Compound>
extends InputFieldFromStringAdapter<List<C>>
{
    /** Dummy header that the FASTA reader needs */
    private static final String DUMMY_HEADER = ">dummy" + System.lineSeparator();

    /**
     * Translation of a DNA sequence from a FASTA input string to an instance of
     * Sequence.
     * 
     * @param input
     *            Sequence in FASTA format, as a string
     * @return The DNA sequence
     * @throws IllegalArgumentException
     *             on malformed input string, or input string not containing a
     *             DNA sequence
     */
    public static DNASequence readDna(String input)
	    throws IllegalArgumentException
    {
	// Each reader prepends a header line, so callers pass only the residues. Input "ACGT" is read
	// as ">dummy" on one line and "ACGT" on the next.
	Map<String, DNASequence> sequences = null;

	try
	{
	    // getBytes() uses the platform default charset.
	    sequences = FastaReaderHelper.readFastaDNASequence(
		    new ByteArrayInputStream((DUMMY_HEADER + input).getBytes()));
	}
	catch (IOException e)
	{
	    // IOException is rethrown as IllegalArgumentException, matching the documented contract
	    // for malformed input.
	    throw new IllegalArgumentException(
			    "An error occurred while reading string", e);
	}

	// Input that adds its own header line yields a second entry and is rejected here.
	if (sequences.size() != 1)
	  throw new IllegalArgumentException(
			  "String does not contain exactly one DNA sequence");

	// With exactly one entry, the single value is returned regardless of its key.
	return sequences.values().iterator().next();
    }

    /**
     * Translation of a protein sequence from a FASTA input string to an instance
     * of Sequence.
     * 
     * @param input
     *            Sequence in FASTA format, as a string
     * @return The protein sequence
     * @throws IllegalArgumentException
     *             on malformed input, or input string not containing a protein
     *             sequence
     */
    public static ProteinSequence readProtein(String input)
    {
	Map<String, ProteinSequence> sequences = null;

	try
	{
	    // Same scheme as readDna, with protein parsing.
	    sequences =
		    FastaReaderHelper.readFastaProteinSequence(
		      new ByteArrayInputStream((DUMMY_HEADER + input).getBytes()));
	}
	catch (IOException e)
	{
	    throw new IllegalArgumentException(
			    "An error occurred while reading stream", e);
	}

	// Input that adds its own header line yields a second entry and is rejected here.
	if (sequences.size() != 1)
	  throw new IllegalArgumentException(
			  "Stream does not contain exactly one protein sequence");

	return sequences.values().iterator().next();
    }

    /**
     * Reader that translates a string to a sequence
     */
    protected final Function<String, ? extends Sequence<C>> reader;

    /**
     * Compound wildcard, or null, if there is none
     */
    protected final C wildcard;

    /**
     * Creates a field to select a sequence, using a given sequence reader.
     * 
     * @param optional
     *            True if the field may be left blank, false otherwise
     * @param label
     *            Label of the field
     * @param reader
     *            The reader that translates a string to a list of compounds
     * @param help
     *            Explanation of the element to enter
     */
    public SequenceField(boolean optional, String label,
			 Function<String, ? extends Sequence<C>> reader,
			 String help)
    {
	super(new FreeField<>(optional, label, help));
	this.reader = reader;
	// With a null wildcard no compound is replaced in tryGetValue, since equals(null) is false for
	// a well-behaved Compound.
	this.wildcard = null;
    }

    /**
     * Creates a field to select a sequence, using a given order on compounds
     * and a wildcard. The wildcard will be converted to {@code null} in the
     * list associated with the field.
     * 
     * @param optional
     *            True if the field may be left blank, false otherwise
     * @param label
     *            Label of the field
     * @param reader
     *            The reader that translates a string to a list of compounds
     * @param compoundSet
     *            Set of compounds that can occur in the sequence
     * @param wildchar
     *            A character to use as a wildcard in the sequence
     * @param help
     *            Explanation of the element to enter
     */
    public SequenceField(boolean optional, String label,
			 Function<String, ? extends Sequence<C>> reader,
			 CompoundSet<C> compoundSet, char wildchar,
			 String help)
    {
	super(new FreeField<>(optional, label, help));
	this.reader = reader;
	// The wildcard is looked up as a one-character string in the compound set; its result is what
	// tryGetValue later maps to null.
	wildcard = compoundSet.getCompoundForString(String.valueOf(wildchar));
    }

    /**
     * Creates a field to select a sequence, using a given sequence reader, and
     * initialized with a given initial value.
     * 
     * @param optional
     *            True if the field may be left blank, false otherwise
     * @param label
     *            Label of the field
     * @param initial
     *            Initial value of the field; will raise an error if illegal
     * @param reader
     *            The reader that translates a string to a list of compounds
     * @param help
     *            Explanation of the element to enter
     */
    public SequenceField(boolean optional, String label, String initial,
			 Function<String, ? extends Sequence<C>> reader,
			 String help)
    {
	super(new FreeField<>(optional, label, help), initial);
	this.reader = reader;
	wildcard = null;
    }

    /**
     * Creates a field to select a sequence, using a given sequence reader,
     * initialized with given initial value. A given wildcard will be replaced
     * by {@code null} in the list value corresponding to the string field value.
     * 
     * @param optional
     *            True if the field may be left blank, false otherwise
     * @param label
     *            Label of the field
     * @param initial
     *            Initial value of the field; will raise an error if illegal
     * @param reader
     *            The reader that translates a string to a list of compounds
     * @param compoundSet
     *            Set of compounds that can occur in the sequence
     * @param wildchar
     *            A character to use as a wildcard in the sequence
     * @param help
     *            Explanation of the element to enter
     */
    public SequenceField(boolean optional, String label, String initial,
			 Function<String, ? extends Sequence<C>> reader,
			 CompoundSet<C> compoundSet, char wildchar,
			 String help)
    {
	super(new FreeField<>(optional, label, help), initial);
	this.reader = reader;
	wildcard = compoundSet.getCompoundForString(String.valueOf(wildchar));
    }

    /**
     * Converts a list back to text by concatenating each compound's short name, without
     * separators; a null (wildcard) becomes the wildcard again.
     */
    @Override
    public String getInputFor(List<C> value) throws IllegalArgumentException
    {
	StringBuffer buffer = new StringBuffer();

	for (C compound : value)
	  buffer.append((compound == null ? wildcard : compound).getShortName());

	return buffer.toString();
    }

    /**
     * The reader's exceptions are not caught here and propagate from tryGetValue.
     */
    @Override
    protected List<C> tryGetValue(String input)
    {
	// Each occurrence of the wildcard is replaced by null
	List<C> sequence = reader.apply(input).getAsList();
	// The list returned by getAsList is modified in place, so it must support replaceAll.
	sequence.replaceAll(c -> c.equals(wildcard) ? null : c);
	return sequence;
    }
}
