package fr.lorvetor.aasuite.resources;

import fr.syronex.mad.resources.ResourceHandler;
import fr.lorvetor.aasuite.userinput.AnnotationConstraintBuilder;

import java.util.ResourceBundle;

/**
 * This class locates and stores resources for the builder classes of the
 * {@link fr.lorvetor.aasuite.userinput} package.
 *
 */
public class BuilderResourceHandler extends ResourceHandler {

  /**
   * Default constructor.
   *
   * @param resourceBundle
   *          the resource bundle
   */
  public BuilderResourceHandler(final ResourceBundle resourceBundle) {
    // The bundle goes to ResourceHandler; the method below copies its strings into static fields
    // of AnnotationConstraintBuilder, so every builder shares them.
    super(resourceBundle);
  }

  /**
   * Sets several static String fields in the
   * {@link fr.lorvetor.aasuite.userinput.AnnotationConstraintBuilder} class.
   */
  public void initializeConstraintBuilderStrings() {
    /******************
     * Pattern labels *
     ******************/
    super.handleStringIfExists(
        patternFieldLabel -> AnnotationConstraintBuilder.patternFieldLabel = patternFieldLabel,
        "annotation.pattern.label");

    /*****************
     * Pattern helps *
     *****************/
    super.handleStringIfExists(
        patternFieldHelp -> AnnotationConstraintBuilder.patternFieldHelp = patternFieldHelp,
        "annotation.pattern.help");

    /********
     * Help *
     ********/
    super.handleStringIfExists(help -> AnnotationConstraintBuilder.help = help,
        "annotation.help");
  }

  /**
   * Reads nothing and changes nothing, so calling it has no effect.
   */
  public void initializeConversionBuilderStrings() {
    // For now, nothing to see here.
  }

  /**
   * Like the conversion initializer, reads no keys and sets no fields.
   */
  public void initializeTransformBuilderStrings() {
    // For now, nothing to see here.
  }

}
