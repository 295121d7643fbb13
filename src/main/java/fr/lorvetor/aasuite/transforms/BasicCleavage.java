package fr.lorvetor.aasuite.transforms;

import fr.lorvetor.aasuite.operations.TransformType;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompoundSet;

public class BasicCleavage extends AbstractCleavage<AminoAcidCompound> {

  /**
   * Only R and K count as basic here. This set drives both site detection and getAllBasicSites.
   */
  public static final Set<AminoAcidCompound> BASIC_AMINO_ACIDS = new HashSet<>();
  static {
    BASIC_AMINO_ACIDS.add(AminoAcidCompoundSet.getAminoAcidCompoundSet().getCompoundForString("R"));
    BASIC_AMINO_ACIDS.add(AminoAcidCompoundSet.getAminoAcidCompoundSet().getCompoundForString("K"));
  }

  /**
   * %1$d is n. In 'annotation', %1$s is the source annotation and %3$d the piece number.
   */
  public static String description = "Cleavage along %1$d-basic sites";
  public static String annotation = "%1$s [cleavage along %2$d-basic sites, #%3$d]";


  /*--- Construction, accessors and overriding methods ---*/

  // Creates a basic cleavage which will cut out sites of length n.
  public BasicCleavage(final int n) throws IllegalArgumentException {
    this.n = n;
  }

  // Returns the size of basic sites that are represented by this cleavage.
  public int getLength() {
    return n;
  }

  // Returns all sites of length k made of basic amino acids.
  public static Set<List<AminoAcidCompound>> getAllBasicSites(final int k) {
    // Gives 2^k lists, e.g. k = 2 gives KK, KR, RK and RR.
    return combinatorialLists(BASIC_AMINO_ACIDS, k);
  }


  @Override
  public TransformType getType() {
    return TransformType.BASIC_CLEAVAGE;
  }

  @Override
  public String toString() {
    return String.format(description, n);
  }

  /**
   * A site is a run of exactly n basic amino acids. In a longer run, every start is preceded or
   * followed by a basic one, so nothing inside it matches. getCompoundAt is 1-based: index 'pos'
   * reads the compound before 'pos', and 'pos + n + 1' reads the one after the site. With n = 2,
   * AKRG gives 2 at pos 1, while AKRRG gives no site.
   */
  @Override
  protected int isCleavage(final AnnotatedSequence<AminoAcidCompound> sequence, final int pos) {
    // A cleavage site must not be preceded by a basic amino acid.
    if (pos > 0 && BASIC_AMINO_ACIDS.contains(sequence.getCompoundAt(pos))) return -1;
    // There must be enough space for a cleavage site to start at 'pos'.
    if (pos + n > sequence.getLength()) return -1;
    // The cleavage site must not be followed by a basic amino acid.
    if (pos + n < sequence.getLength() && BASIC_AMINO_ACIDS.contains(sequence.getCompoundAt(pos + n + 1))) return -1;
    for (int i = pos; i < pos + n; i++) {
      if (!BASIC_AMINO_ACIDS.contains(sequence.getCompoundAt(i + 1))) return -1;
    }
    return pos + n - 1;
  }

  // Returns the annotation of the 'occurrence'-th subsequence obtained from cleaning 'sequence' from the cleavage sites.
  @Override
  protected String getAnnotation(final AnnotatedSequence<AminoAcidCompound> sequence, final int occurrence) {
    return String.format(annotation, sequence.getAnnotation(), n, occurrence);
  }


  /*--- Auxiliary methods ---*/

  // Number of consecutive basic amino acids forming a cleavage site.
  protected final int n;

  // Returns the set of all lists of size 'k' with elements in 'elements'.
  private static <E> Set<List<E>> combinatorialLists(final Collection<E> elements, final int k) {
    // k must not be negative, since recursion only stops at k == 0. An empty 'elements' gives an
    // empty set for every k, including 0. Each level appends every element to every shorter list,
    // giving |elements|^k lists when elements are distinct.
    if (elements.isEmpty()) {
      return Collections.<List<E>>emptySet();
    }
    if (k == 0) {
      return Collections.singleton(Collections.<E>emptyList());
    }
    final Set<List<E>> listsOfSizeKMinusOne = combinatorialLists(elements, k - 1);
    final Set<List<E>> result = new HashSet<>();
    for (final List<E> shorter : listsOfSizeKMinusOne) {
      for (final E element : elements) {
        final List<E> extended = new ArrayList<>(shorter);
        extended.add(element);
        result.add(extended);
      }
    }
    return result;
  }

}
