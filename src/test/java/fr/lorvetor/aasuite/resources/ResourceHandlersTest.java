/*
 * Checks that resource handlers copy localized texts from a bundle into the static description and
 * help fields that operations and builders read, and that keys missing from the bundle leave the
 * default texts in place. These fields are static and shared by every test in the run, so the test
 * saves them first and restores them in a finally block.
 */
package fr.lorvetor.aasuite.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.transforms.BasicCleavage;
import fr.lorvetor.aasuite.userinput.AnnotationConstraintBuilder;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class ResourceHandlersTest {

    /**
     * Wraps a key/value table in a ListResourceBundle, so texts can be supplied without a
     * properties file.
     */
    static ResourceBundle bundle(Object[][] contents) {
        return new ListResourceBundle() {
            @Override
            protected Object[][] getContents() {
                return contents;
            }
        };
    }

    @Test
    void bundleTextsReplaceTheDefaultsAndMissingKeysKeepThem() {
        // The current static texts are kept so that finally can put them back; otherwise tests
        // that run later would see the French strings.
        String name = ConstraintType.ANNOTATION.description, frequency = ConstraintType.FREQUENCY.description;
        String cleavage = BasicCleavage.description, help = AnnotationConstraintBuilder.help;
        try {
            OperationResourceHandler operations = new OperationResourceHandler(bundle(new Object[][] {
                    { "annotation.name", "Motif dans l'annotation" }, { "basic.cleavage.description", "Coupure %1$d" } }));
            operations.initializeOperationTypeDescriptions();
            operations.initializeTransformStrings();
            new BuilderResourceHandler(bundle(new Object[][] { { "annotation.help", "Aide" } })).initializeConstraintBuilderStrings();
            assertEquals("Motif dans l'annotation", ConstraintType.ANNOTATION.toString());
            // FREQUENCY has no key in the bundle, so its text must stay as it was.
            assertEquals(frequency, ConstraintType.FREQUENCY.description);
            // The bundle text is used as a format, and %1$d takes the cleavage's number, giving
            // Coupure 2.
            assertEquals("Coupure 2", new BasicCleavage(2).toString());
            assertEquals("Aide", AnnotationConstraintBuilder.help);
        } finally {
            ConstraintType.ANNOTATION.description = name;
            BasicCleavage.description = cleavage;
            AnnotationConstraintBuilder.help = help;
        }
    }
}
