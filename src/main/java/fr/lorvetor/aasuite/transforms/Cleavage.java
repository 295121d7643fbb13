package fr.lorvetor.aasuite.transforms;

import fr.lorvetor.aasuite.operations.TransformType;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.biojava.nbio.core.sequence.template.Compound;

// Cuts sequences along the occurrences of given cleavage sites.
public class Cleavage<C extends Compound> extends AbstractCleavage<C> {

  public static String description = "Cleavage along %1$s";
  public static String siteSeparator = ", ";
  public static String annotation = "%1$s [cleavage along %2$s, #%3$d]";

  // A cleavage created with 'cleavageSites' cuts sequences along each occurrence of any of these sites, which are removed.
  // Empty sequences are eliminated.
  public Cleavage(final Collection<List<C>> cleavageSites) throws IllegalArgumentException {
    // Check that no cleavage site is a substring of another that would prevent it being used.
    for (final List<C> cleavageSite : cleavageSites) {
      // Every ordered pair is checked, so a site is rejected whenever it occurs inside a different
      // one, e.g. [K] with [K, R]. Equal sites are skipped.
      for (final List<C> other : cleavageSites) {
        if (cleavageSite.equals(other)) continue;
        if (isSubstring(cleavageSite, other)) {
          throw new IllegalArgumentException("Site " + cleavageSite + " is a substring of site " + other);
        }
      }
    }
    this.cleavageSites = cleavageSites;
    // Cache a readable representation of the cleavage sites.
    List<String> siteStrings = new ArrayList<>();
    for (final List<C> site : cleavageSites) {
      final StringBuffer sb = new StringBuffer();
      for (final Compound compound : site) {
        sb.append(compound.getShortName());
      }
      siteStrings.add(sb.toString());
    }
    // Sites are printed by short name in iteration order, e.g. 'KR, RR'.
    cleavageSitesAsString = String.join(siteSeparator, siteStrings);
  }


  public Collection<List<C>> getCleavageSites() {
    return cleavageSites;
  }


  @Override
  public TransformType getType() {
    return TransformType.CLEAVAGE;
  }

  @Override
  public String toString() {
    return String.format(description, cleavageSitesAsString);
  }


  /*--- Auxiliary methods and fields ---*/

  // Sites along which this cleavage will cut sequences.
  protected final Collection<List<C>> cleavageSites;
  // Readable representation of the cleavage sites used by this cleavage.
  private final String cleavageSitesAsString;


  // Returns true if list 'x' is a substring of list 'y'.
  private static <E> boolean isSubstring(final List<E> x, final List<E> y) {
    // Tries each start i from 0 to |y| - |x|: for x = [R, K] and y = [K, R, K], it matches at i =
    // 1. An x longer than y never matches. An empty x matches any y.
    for (int i = 0; i <= y.size() - x.size(); i++) {
      if (x.equals(y.subList(i, i + x.size()))) return true;
    }
    return false;
  }

  /**
   * Two different sites cannot match at one position: the shorter would be a prefix of the longer,
   * which the constructor rejects. So the first match found is the only one, whatever the
   * iteration order.
   */
  @Override
  protected int isCleavage(final AnnotatedSequence<C> sequence, final int pos) {
    /* Returns the end of the first cleavage site that starts at position 'pos' in 'sequence', or
     * -1 if there is none. */
    SITES_LOOP:
    for (final List<C> site : cleavageSites) {
      final int size = site.size();
      // There must be enough space for a cleavage site to start at 'pos'.
      if (pos + size > sequence.getLength()) continue;
      // Check if the sequence starting at position 'pos' contains a compound-by-compound match with 'cleavageSite':
      int i = 0;
      for (final Compound compound : site) {
        // 'i+1' because sequences are 1-indexed.
        if (!compound.equals(sequence.getCompoundAt(pos + i + 1))) continue SITES_LOOP;
        i++;
      }
      // If the subsequence starting at position 'pos' of size 'size' is a cleavage site, return the end of the cleavage site.
      return pos + size - 1;
    }
    return -1;
  }

  // Returns the annotation of the 'occurrence'-th subsequence obtained from cleaning 'sequence' from the cleavage sites.
  @Override
  protected String getAnnotation(final AnnotatedSequence<C> sequence, final int occurrence) {
    return String.format(annotation, sequence.getAnnotation(), cleavageSitesAsString, occurrence);
  }

}
