/*
 * Starts GUI's main class in a separate JVM with the current class path, so that its printed
 * output and exit status on bad arguments can be checked. A second test loads the About text and
 * the license texts from the resources into StaticTexts and checks each one.
 */
package fr.lorvetor.aasuite.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorvetor.aasuite.resources.StaticTexts;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GUITest {

    static String start(String... args) throws Exception {
        // Four slots come before the arguments: the java launcher, -cp, the class path and the
        // main class.
        String[] command = new String[args.length + 4];
        command[0] = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = GUI.class.getName();
        System.arraycopy(args, 0, command, 4, args.length);
        // Error output is merged into standard output, so the usage is captured whichever stream
        // it goes to. All output is read before waitFor, so the child never blocks on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Every bad-argument case must exit with status 1.
        assertEquals(1, process.waitFor());
        return output;
    }

    @Test
    void wrongArgumentsPrintTheUsageAndExit(@TempDir File dir) throws Exception {
        // A lone argument and an unknown option each print the usage.
        assertTrue(start("one").contains(GUI.USAGE));
        assertTrue(start("--other", dir.getPath()).contains(GUI.USAGE));
        File notADirectory = new File(dir, "file");
        notADirectory.createNewFile();
        // A data directory path that names a plain file gives DATA_DIR_ERROR, filled with that
        // path.
        assertTrue(start(GUI.DATA_DIR_OPTION, notADirectory.getPath()).contains(String.format(GUI.DATA_DIR_ERROR, notADirectory)));
    }

    @Test
    void helpTextsComeFromTheResources() {
        // The texts are set first, since the getters below read what was set.
        StaticTexts.setAboutText(Resources.getText(Resources.ABOUT_FILE, "About"));
        StaticTexts.setCecillLicenseText(Resources.getText(Resources.CECILL_B_LICENSE_FILE, "CeCILL-B License"));
        StaticTexts.setLGPLLicenseText(Resources.getText(Resources.LGPL_2_1_LICENSE_FILE, "LGPLv2.1 License"));
        StaticTexts.setMITLicenseText(Resources.getText(Resources.MIT_LICENSE_FILE, "MIT License"));
        assertTrue(StaticTexts.getAboutText(GUI.VERSION).contains("version " + GUI.VERSION));
        assertTrue(StaticTexts.getCecillLicenseText().contains("CeCILL-B"));
        assertTrue(StaticTexts.getLGPLLicenseText().contains("version 2.1"));
        assertTrue(StaticTexts.getMITLicenseText().contains("MIT"));
    }
}
