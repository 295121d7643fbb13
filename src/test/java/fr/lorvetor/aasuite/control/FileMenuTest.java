/*
 * Tests the file-menu listeners against a ScriptedUser that hands out files from a queue, answers
 * questions from a script and records the errors it is told. Each test drives a listener through
 * actionPerformed, then checks the ConcreteSession or the files written. Where the effect can come
 * later, the test polls with await for a file to appear or for the step count to change before
 * asserting. All files live in a temporary directory that JUnit creates for each test.
 */
package fr.lorvetor.aasuite.control;

import static fr.lorvetor.aasuite.control.ScriptedUser.await;
import static fr.lorvetor.aasuite.userinput.TransformBuildersTest.load;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import fr.lorvetor.aasuite.sessions.ConcreteSession;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileMenuTest {

    @TempDir
    Path dir;

    /**
     * Writes the content into the temporary directory and returns it as a File, ready to be queued
     * as a user's file choice.
     */
    File file(String name, String content) throws IOException {
        return Files.writeString(dir.resolve(name), content).toFile();
    }

    @Test
    void loadsSavesTheUnreadableRecordsAndSavesSelectedSequences() throws Exception {
        ConcreteSession session = new ConcreteSession();
        ScriptedUser user = new ScriptedUser();
        // The errors file is not created here; the save of unreadable records creates it, and its
        // existence is what await waits for.
        File errors = dir.resolve("errors.txt").toFile();
        // Queue order matters: the first poll picks this FASTA input and the second the errors
        // file. The record ">bad" has the residue 1, so it should be rejected while a and b load.
        user.files.add(file("in.fasta", ">a first\nMKV\n>bad\nMK1\n>b\nLLK\n"));
        user.files.add(errors);
        LoadSequencesListener.forProteins(session, user, user).actionPerformed(null);
        await(errors::exists);
        // One step, the load itself, with the bad record left out.
        assertEquals(1, session.nbSteps());
        List<String> lines = Files.readAllLines(errors.toPath());
        assertTrue(lines.get(0).startsWith("[Error: "));
        // After a line starting with "[Error: ", the rejected record is written back as it was
        // read: its header, then its residues.
        assertEquals(List.of(">bad", "MK1"), lines.subList(1, 3));

        // Sets the selection of protein b (index 1) with the flag false; the save below then
        // writes only a, under the header a_1.
        session.getModel().select(session.getModel().proteins().get(1), false);
        File out = dir.resolve("out.fasta").toFile();
        user.files.add(out);
        new SaveSequencesListener(session, true, user, user).actionPerformed(null);
        await(() -> out.length() > 0);
        assertEquals(List.of(">a_1", "MKV"), Files.readAllLines(out.toPath()));

        new CloseSessionListener(session, user).actionPerformed();
        assertEquals(0, session.nbSteps());
    }

    @Test
    void cancellingTheCropQuestionKeepsTheFileAndAFailedWriteIsTold() throws Exception {
        ConcreteSession session = load(false, ">a\nMKV\n");
        ScriptedUser user = new ScriptedUser();
        File kept = file("kept.fasta", ">old\nMA\n");
        user.files.add(kept);
        // Null is the cancel reply of ScriptedUser.ask; the existing file chosen must be left
        // untouched. It is checked at once, with no await.
        user.answer = null;
        new SaveSequencesListener(session, false, user, user).actionPerformed(null);
        assertEquals(List.of(">old", "MA"), Files.readAllLines(kept.toPath()));

        // Writes to /dev/full always fail with no space left, so the save's write error must be
        // told; assumeTrue skips this part on systems without that device.
        File full = new File("/dev/full");
        assumeTrue(full.exists());
        user.files.add(full);
        user.answer = true;
        new SaveSequencesListener(session, false, user, user).actionPerformed(null);
        await(() -> !user.errors.isEmpty());
    }

    @Test
    void appliesAMacroFileOnlyToItsKindOfSequences() throws Exception {
        ConcreteSession session = new ConcreteSession();
        ScriptedUser user = new ScriptedUser();
        user.files.add(file("in.fasta", ">a\nMAKKGG\n"));
        LoadSequencesListener.forProteins(session, user, user).actionPerformed(null);
        await(() -> session.nbSteps() == 1);

        // The macro names a DNA operation, so applying it to a protein session is refused with a
        // told error and no new step.
        user.files.add(file("dna.ptqm", "2.1\n- DNA operation -\nSIZE\n1\n\n"));
        new ApplyMacroListener(session, user, user, "2.1").actionPerformed(null);
        assertEquals(List.of("Macro cannot be applied to proteins"), user.errors);

        // Adds a second step; the first protein, MAKKGG, becomes MA.
        user.files.add(file("protein.ptqm", "2.1\n- Protein sequence operation -\nBASIC_CLEAVAGE\n2\n"));
        new ApplyMacroListener(session, user, user, "2.1").actionPerformed(null);
        await(() -> session.nbSteps() == 2);
        assertEquals("MA", session.getModel().proteins().get(0).getSequenceAsString());
    }

    @Test
    void editsAnAnnotationInADialogTitledForIt() throws Exception {
        ConcreteSession session = load(false, ">a first\nMKV\n");
        ScriptedUser user = new ScriptedUser();
        user.inputs.add(new String[] { "renamed" });
        new EditAnnotationListener(session, session.getModel().proteins().get(0), user).actionPerformed();
        assertEquals("renamed", session.getModel().proteins().get(0).getAnnotation());
        // The title recorded by ScriptedUser.propose is the dialog's title.
        assertEquals(List.of("Edit annotation"), user.titles);
    }
}
