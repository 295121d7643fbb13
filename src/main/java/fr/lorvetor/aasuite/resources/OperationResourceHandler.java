/*
 * Copies localized text from a ResourceBundle into public static String fields of the constraint,
 * conversion and transform classes and into the description field of the ConstraintType,
 * ConversionType and TransformType enum constants. Each of the four initialize methods passes a
 * setter lambda and a bundle key to handleStringIfExists, inherited from ResourceHandler, and each
 * lambda assigns the string it receives to one field. Because the targets are static, one call
 * changes the text for every instance and every later reader in the JVM. The four methods write
 * disjoint sets of fields, and a class shows the bundle text only after the method that fills its
 * fields has run.
 */
package fr.lorvetor.aasuite.resources;

import fr.syronex.mad.resources.ResourceHandler;
import fr.lorvetor.aasuite.constraints.AnnotationConstraint;
import fr.lorvetor.aasuite.constraints.FrequencyConstraint;
import fr.lorvetor.aasuite.constraints.OccurrenceConstraint;
import fr.lorvetor.aasuite.constraints.PositionedSubsequenceConstraint;
import fr.lorvetor.aasuite.constraints.RepeatedPatternConstraint;
import fr.lorvetor.aasuite.constraints.RepeatedPatternWithGapConstraint;
import fr.lorvetor.aasuite.constraints.SignalPeptideConstraint;
import fr.lorvetor.aasuite.constraints.SubsequenceConstraint;
import fr.lorvetor.aasuite.conversions.DNAToProteinTranslation;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.operations.ConversionType;
import fr.lorvetor.aasuite.operations.NegatedConstraint;
import fr.lorvetor.aasuite.operations.TransformType;
import fr.lorvetor.aasuite.operations.ValueConstraint;
import fr.lorvetor.aasuite.transforms.BasicCleavage;
import fr.lorvetor.aasuite.transforms.Cleaning;
import fr.lorvetor.aasuite.transforms.Cleavage;
import fr.lorvetor.aasuite.transforms.MultipleTransform;
import fr.lorvetor.aasuite.transforms.Precursors;
import fr.lorvetor.aasuite.transforms.SignalPeptideRemoval;

import java.util.ResourceBundle;

/**
 * This class streamlines the retrieval and associations of resources for the
 * {@link fr.lorvetor.aasuite.constraints}, {@link fr.lorvetor.aasuite.transforms},
 * and {@link fr.lorvetor.aasuite.operations} packages.
 *
 */
public class OperationResourceHandler extends ResourceHandler {

  /**
   * Initializes a new instance, associated with a given resource bundle.
   *
   * @param resourceBundle
   *          the resource bundle
   */
  public OperationResourceHandler(final ResourceBundle resourceBundle) {
    // The superclass holds the bundle, and every handleStringIfExists call below reads from it, so
    // the bundle passed here decides the text that every field receives.
    super(resourceBundle);
  }

  /**
   * Retrieves the operation type descriptions from the resource bundle
   * associated with this instance.
   */
  public void initializeOperationTypeDescriptions() {
    /*********
     * Names *
     *********/
    super.handleStringIfExists(
        description -> ConstraintType.ANNOTATION.description = description, "annotation.name");

    // An enum constant is a single shared object, so writing its public description field changes
    // the name shown for that operation type everywhere the constant is used; the keys in this
    // method all end in .name.
    super.handleStringIfExists(
        description -> ConstraintType.ELECTRICAL_LOAD.description = description,
        "electrical.load.name");

    super.handleStringIfExists(
        description -> ConstraintType.FREQUENCY.description = description, "frequency.name");

    super.handleStringIfExists(
        description -> ConstraintType.HYDROPHOBICITY.description = description,
        "hydrophobicity.name");

    super.handleStringIfExists(
        description -> ConstraintType.MONOISOTOPIC_WEIGHT.description = description,
        "monoisotopic.weight.name");

    super.handleStringIfExists(
        description -> ConstraintType.NEGATION.description = description,
        "negation.name");

    super.handleStringIfExists(
        description -> ConstraintType.NONEMPTINESS.description = description,
        "nonemptiness.name");

    super.handleStringIfExists(
        description -> ConstraintType.OCCURRENCE.description = description,
        "occurrence.name");

    // The N-terminal and C-terminal positioned-subsequence types read separate keys, nterminus and
    // cterminus, so each end of the sequence carries its own name.
    super
        .handleStringIfExists(
            description -> ConstraintType.POSITIONED_SUBSEQUENCE_FROM_N_TERMINAL.description = description,
            "positioned.subsequence.from.nterminus.name");

    super
        .handleStringIfExists(
            description -> ConstraintType.POSITIONED_SUBSEQUENCE_FROM_C_TERMINAL.description = description,
            "positioned.subsequence.from.cterminus.name");

    // REGEXP takes its name from the repeated.pattern key, the same prefix used for
    // RepeatedPatternConstraint's text in initializeConstraintStrings.
    super.handleStringIfExists(
        description -> ConstraintType.REGEXP.description = description,
        "repeated.pattern.name");

    super.handleStringIfExists(
        description -> ConstraintType.PATTERN_WITH_GAP.description = description,
        "repeated.pattern.with.gap.name");

    super.handleStringIfExists(
        description -> ConstraintType.SELECTED.description = description,
        "selected.name");

    super.handleStringIfExists(
        description -> ConstraintType.SIGNAL_PEPTIDE.description = description,
        "signal.peptide.name");

    super.handleStringIfExists(
        description -> ConstraintType.SIZE.description = description,
        "size.name");

    super.handleStringIfExists(
        description -> ConstraintType.SUBSEQUENCE.description = description,
        "subsequence.name");

    // ConversionType and TransformType constants are named in the same method as the constraint
    // types, so one call names every operation type across all three enums.
    super.handleStringIfExists(
        description -> ConversionType.DNA_TO_PROTEIN_TRANSLATION.description = description,
        "dna.to.protein.translation.name");

    super.handleStringIfExists(
        description -> TransformType.BASIC_CLEAVAGE.description = description,
        "basic.cleavage.name");

    super.handleStringIfExists(
        description -> TransformType.CLEANING.description = description,
        "cleaning.name");

    super.handleStringIfExists(
        description -> TransformType.CLEAVAGE.description = description,
        "cleavage.name");

    // MULTIPLE_BASIC_CLEAVAGE has its own name key, while the MultipleTransform class text is read
    // from multiple.transform.description in initializeTransformStrings.
    super.handleStringIfExists(
        description -> TransformType.MULTIPLE_BASIC_CLEAVAGE.description = description,
        "multiple.basic.cleavage.name");

    super.handleStringIfExists(
        description -> TransformType.PRECURSORS.description = description,
        "precursors.name");

    super.handleStringIfExists(
        description -> TransformType.SIGNAL_PEPTIDE_REMOVAL.description = description,
        "signal.peptide.removal.name");
  }

  /**
   * Retrieves the text resources for the
   * {@link fr.lorvetor.aasuite.constraints.Constraint} class and children.
   */
  public void initializeConstraintStrings() {
    /* Some constraints are not represented here. */

    super.handleStringIfExists(
        description -> AnnotationConstraint.description = description,
        "annotation.description");

    // FrequencyConstraint receives four strings: a tautological one, one each for a lower and an
    // upper bound, and a general description; which of them is displayed is not chosen here.
    super.handleStringIfExists(
        tautologicalDescription -> FrequencyConstraint.tautologicalDescription = tautologicalDescription,
        "frequency.tautological.description");

    super.handleStringIfExists(
        lowerBoundDescription -> FrequencyConstraint.lowerBoundDescription = lowerBoundDescription,
        "frequency.lower.bound.description");

    super.handleStringIfExists(
        upperBoundDescription -> FrequencyConstraint.upperBoundDescription = upperBoundDescription,
        "frequency.upper.bound.description");

    super.handleStringIfExists(
        description -> FrequencyConstraint.description = description,
        "frequency.description");

    // NegatedConstraint and ValueConstraint are in the operations package, yet their text is
    // filled by this method alongside the classes of the constraints package.
    super.handleStringIfExists(
        description -> NegatedConstraint.description = description,
        "negation.description");

    // OccurrenceConstraint uses the same four-key pattern as FrequencyConstraint, with the
    // occurrence prefix.
    super.handleStringIfExists(
        tautologicalDescription -> OccurrenceConstraint.tautologicalDescription = tautologicalDescription,
        "occurrence.tautological.description");

    super.handleStringIfExists(
        lowerBoundDescription -> OccurrenceConstraint.lowerBoundDescription = lowerBoundDescription,
        "occurrence.lower.bound.description");

    super.handleStringIfExists(
        upperBoundDescription -> OccurrenceConstraint.upperBoundDescription = upperBoundDescription,
        "occurrence.upper.bound.description");

    super.handleStringIfExists(
        description -> OccurrenceConstraint.description = description,
        "occurrence.description");

    // PositionedSubsequenceConstraint receives seven strings: one unpositioned, and for each
    // terminus, nter and cter, a plain, an after and a before variant.
    super.handleStringIfExists(
        unpositionedDescription -> PositionedSubsequenceConstraint.unpositionedDescription = unpositionedDescription,
        "positioned.subsequence.unpositioned.description");

    super.handleStringIfExists(
        nterAfterDescription -> PositionedSubsequenceConstraint.nterAfterDescription = nterAfterDescription,
        "positioned.subsequence.nter.after.description");

    super.handleStringIfExists(
        nterBeforeDescription -> PositionedSubsequenceConstraint.nterBeforeDescription = nterBeforeDescription,
        "positioned.subsequence.nter.before.description");

    super.handleStringIfExists(
        nterDescription -> PositionedSubsequenceConstraint.nterDescription = nterDescription,
        "positioned.subsequence.nter.description");

    super.handleStringIfExists(
        cterAfterDescription -> PositionedSubsequenceConstraint.cterAfterDescription = cterAfterDescription,
        "positioned.subsequence.cter.after.description");

    super.handleStringIfExists(
        cterBeforeDescription -> PositionedSubsequenceConstraint.cterBeforeDescription = cterBeforeDescription,
        "positioned.subsequence.cter.before.description");

    super.handleStringIfExists(
        cterDescription -> PositionedSubsequenceConstraint.cterDescription = cterDescription,
        "positioned.subsequence.cter.description");

    // RepeatedPatternConstraint calls its unbounded case noBoundDescription, and its key ends in
    // no.bound rather than tautological.
    super.handleStringIfExists(
        noBoundDescription -> RepeatedPatternConstraint.noBoundDescription = noBoundDescription,
        "repeated.pattern.no.bound.description");

    super.handleStringIfExists(
        lowerBoundDescription -> RepeatedPatternConstraint.lowerBoundDescription = lowerBoundDescription,
        "repeated.pattern.lower.bound.description");

    super.handleStringIfExists(
        upperBoundDescription -> RepeatedPatternConstraint.upperBoundDescription = upperBoundDescription,
        "repeated.pattern.upper.bound.description");

    super.handleStringIfExists(
        description -> RepeatedPatternConstraint.description = description,
        "repeated.pattern.description");

    // RepeatedPatternWithGapConstraint uses occurrence wording instead of bound wording: no
    // occurrence, minimum occurrences and maximum occurrences, plus the general description.
    super.handleStringIfExists(
        noOccurrenceDescription -> RepeatedPatternWithGapConstraint.noOccurrenceDescription = noOccurrenceDescription,
        "repeated.pattern.with.gap.no.occurrence.description");

    super.handleStringIfExists(
        minOccurrencesDescription -> RepeatedPatternWithGapConstraint.minOccurrencesDescription = minOccurrencesDescription,
        "repeated.pattern.with.gap.min.occurrences.description");

    super.handleStringIfExists(
        maxOccurrencesDescription -> RepeatedPatternWithGapConstraint.maxOccurrencesDescription = maxOccurrencesDescription,
        "repeated.pattern.with.gap.max.occurrences.description");

    super.handleStringIfExists(
        description -> RepeatedPatternWithGapConstraint.description = description,
        "repeated.pattern.with.gap.description");

    super.handleStringIfExists(
        description -> SignalPeptideConstraint.description = description,
        "signal.peptide.description");

    // SubsequenceConstraint receives three strings, ordered, unordered and wildcard, and no
    // general description field is set for it in this method.
    super.handleStringIfExists(
        orderedDescription -> SubsequenceConstraint.orderedDescription = orderedDescription,
        "subsequence.ordered.description");

    super.handleStringIfExists(
        unorderedDescription -> SubsequenceConstraint.unorderedDescription = unorderedDescription,
        "subsequence.unordered.description");

    super.handleStringIfExists(
        wildcardDescription -> SubsequenceConstraint.wildcardDescription = wildcardDescription,
        "subsequence.wildcard.description");

    // ValueConstraint.noBoundDescription is filled from value.tautological.description, so field
    // name and key name differ; a bundle must use the tautological key for this field.
    super.handleStringIfExists(
        noBoundDescription -> ValueConstraint.noBoundDescription = noBoundDescription,
        "value.tautological.description");

    super.handleStringIfExists(
        lowerBoundDescription -> ValueConstraint.lowerBoundDescription = lowerBoundDescription,
        "value.lower.bound.description");

    super.handleStringIfExists(
        upperBoundDescription -> ValueConstraint.upperBoundDescription = upperBoundDescription,
        "value.upper.bound.description");

    super.handleStringIfExists(
        description -> ValueConstraint.description = description,
        "value.description");
  }

  /**
   * Sets the descriptions and annotations for
   * {@link fr.lorvetor.aasuite.conversions.Conversion} instances and instances of
   * their children classes.
   */
  public void initializeConversionStrings() {
    // DNAToProteinTranslation receives six strings: four for frame selection (all frames, all
    // forward frames, all reversed frames, an explicit frame list), a description and an
    // annotation.
    super.handleStringIfExists(
        allFramesDescription -> DNAToProteinTranslation.allFramesDescription = allFramesDescription,
        "dna.to.protein.translation.all.frames.description");

    super
        .handleStringIfExists(
            allForwardFramesDescription -> DNAToProteinTranslation.allForwardFramesDescription = allForwardFramesDescription,
            "dna.to.protein.translation.all.forward.frames.description");

    super
        .handleStringIfExists(
            allReversedFramesDescription -> DNAToProteinTranslation.allReversedFramesDescription = allReversedFramesDescription,
            "dna.to.protein.translation.all.reversed.frames.description");

    super
        .handleStringIfExists(
            frameListDescription -> DNAToProteinTranslation.frameListDescription = frameListDescription,
            "dna.to.protein.translation.frame.list.description");

    super
        .handleStringIfExists(
            description -> DNAToProteinTranslation.description = description,
            "dna.to.protein.translation.description");

    // Conversion and transform classes may carry an annotation field besides their description
    // texts; no constraint class receives an annotation in this handler.
    super
        .handleStringIfExists(
            annotation -> DNAToProteinTranslation.annotation = annotation,
            "dna.to.protein.translation.annotation");
  }

  /**
   * Sets the text fields for the
   * {@link fr.lorvetor.aasuite.transforms.Transform} class and children.
   */
  public void initializeTransformStrings() {
    /*************************
     * {@link BasicCleavage} *
     *************************/
    super.handleStringIfExists(
        description -> BasicCleavage.description = description,
        "basic.cleavage.description");

    super.handleStringIfExists(
        annotation -> BasicCleavage.annotation = annotation,
        "basic.cleavage.annotation");

    /******************************************
     * {@link fr.lorvetor.aasuite.transforms.Cleaning} *
     ******************************************/
    super
        .handleStringIfExists(
            maximalSubsequencesDescription -> Cleaning.maximalSubsequencesDescription = maximalSubsequencesDescription,
            "cleaning.maximal.subsequences.description");

    // With the maximal-subsequences string above, Cleaning's text is split into maximal and
    // all-subsequence variants plus a minimum-size string and an annotation; no plain description
    // field is set for Cleaning.
    super
        .handleStringIfExists(
            allSubsequencesDescription -> Cleaning.allSubsequencesDescription = allSubsequencesDescription,
            "cleaning.all.subsequences.description");

    super.handleStringIfExists(
        minimumSizeDescription -> Cleaning.minimumSizeDescription = minimumSizeDescription,
        "cleaning.minimum.size.description");

    super.handleStringIfExists(
        annotation -> Cleaning.annotation = annotation,
        "cleaning.annotation");

    /*************************
     * {@link Cleavage} *
     *************************/
    super.handleStringIfExists(
        description -> Cleavage.description = description,
        "cleavage.description");

    // cleavage.siteSeparator is the only key in this handler written in camel case rather than
    // dot-separated lowercase, so a bundle entry must match that spelling exactly.
    super.handleStringIfExists(
        siteSeparator -> Cleavage.siteSeparator = siteSeparator,
        "cleavage.siteSeparator");

    super.handleStringIfExists(
        annotation -> Cleavage.annotation = annotation,
        "cleavage.annotation");

    /****************************************
     * {@link fr.lorvetor.aasuite.transforms.MultipleTransform}
     ****************************************/
    super.handleStringIfExists(
        description -> MultipleTransform.description = description,
        "multiple.transform.description");

    /****************************
     * {@link fr.lorvetor.aasuite.transforms.Precursors}
     ****************************/
    super.handleStringIfExists(
        noBoundDescription -> Precursors.noBoundDescription = noBoundDescription,
        "precursors.no.bound.description");

    // Precursors follows the bound pattern of the constraints, with no bound, lower bound, upper
    // bound and general description, and also receives an annotation.
    super.handleStringIfExists(
        lowerBoundDescription -> Precursors.lowerBoundDescription = lowerBoundDescription,
        "precursors.lower.bound.description");

    super.handleStringIfExists(
        upperBoundDescription -> Precursors.upperBoundDescription = upperBoundDescription,
        "precursors.upper.bound.description");

    super.handleStringIfExists(
        description -> Precursors.description = description,
        "precursors.description");

    super.handleStringIfExists(
        annotation -> Precursors.annotation = annotation,
        "precursors.annotation");

    /**********************************
     * {@link fr.lorvetor.aasuite.transforms.SignalPeptideRemoval}
     **********************************/
    super.handleStringIfExists(
        description -> SignalPeptideRemoval.description = description,
        "signal.peptide.removal.description");

    // MultipleTransform is the only transform in this method that receives no annotation; every
    // other transform class here gets one.
    super.handleStringIfExists(
        annotation -> SignalPeptideRemoval.annotation = annotation,
        "signal.peptide.removal.annotation");
  }

}
