/*
 * Drives real Swing windows: the file chooser's confirmation when an existing file is picked, and
 * the main frame's paging, undo, progress dialog and About window. The helpers search the
 * component tree, menu contents included, click enabled buttons on the event thread, and let
 * pending events run. Each test is skipped without a display, and every window is disposed
 * afterwards.
 */
package fr.lorvetor.aasuite.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import fr.syronex.mad.observable.MonitorableExecutor;
import fr.lorvetor.aasuite.control.ScriptedUser;
import fr.syronex.mad.observable.Progress;
import fr.lorvetor.aasuite.constraints.TautologicalConstraint;
import fr.lorvetor.aasuite.fasta.SequenceInputStream;
import fr.lorvetor.aasuite.main.Resources;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.operations.OperationAdapters;
import fr.lorvetor.aasuite.resources.StaticTexts;
import fr.lorvetor.aasuite.sessions.ConcreteSession;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Needs a display (CI runs the tests under Xvfb). */
class MainFrameTest {

    /**
     * Waits four times for an empty task on the event thread, so events queued earlier, and up to
     * a few rounds of events they queue in turn, have run before the test looks.
     */
    static void idle() throws Exception {
        for (int i = 0; i < 4; i++)
            SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * A depth-first search that tests the root before its children and returns the first match. A
     * menu's items come from getMenuComponents and a frame's menu bar from getJMenuBar, both added
     * to the children explicitly.
     */
    static <T extends Component> Optional<T> find(Component root, Class<T> type, Predicate<T> wanted) {
        if (type.isInstance(root) && wanted.test(type.cast(root)))
            return Optional.of(type.cast(root));
        List<Component> children = new ArrayList<>();
        if (root instanceof JMenu)
            children.addAll(Arrays.asList(((JMenu) root).getMenuComponents()));
        if (root instanceof JFrame && ((JFrame) root).getJMenuBar() != null)
            children.add(((JFrame) root).getJMenuBar());
        if (root instanceof Container)
            children.addAll(Arrays.asList(((Container) root).getComponents()));
        for (Component child : children) {
            Optional<T> found = find(child, type, wanted);
            if (found.isPresent())
                return found;
        }
        return Optional.empty();
    }

    static void click(Component root, String text) throws Exception {
        // Only an enabled button matches, so a disabled one with the same text is passed over; if
        // there is no match, the test fails.
        AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText()) && b.isEnabled()).orElseThrow();
        SwingUtilities.invokeAndWait(() -> button.doClick(0));
        idle();
    }

    /**
     * Looks only in windows being shown, so disposed windows that Window.getWindows still lists
     * are ignored.
     */
    static <T extends Component> Optional<T> showing(Class<T> type, Predicate<T> wanted) {
        return Arrays.stream(Window.getWindows()).filter(Window::isShowing).map(w -> find(w, type, wanted)).flatMap(Optional::stream).findFirst();
    }

    static boolean shows(Component root, String text) {
        return find(root, JLabel.class, l -> text.equals(l.getText())).isPresent();
    }

    @AfterEach
    void closeWindows() {
        for (Window window : Window.getWindows())
            window.dispose();
    }

    @Test
    void choosingAnExistingFileToSaveInKeepsItsContent() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Path dir = Files.createTempDirectory("chooser");
        File existing = Files.writeString(dir.resolve("kept.fasta"), ">old\nMA\n").toFile();
        FileChooser chooser = new FileChooser(new JFrame(), dir.toFile());
        // The chooser is called from another thread, so the test can work the dialog; its answer
        // comes back through the future.
        CompletableFuture<File> chosen = CompletableFuture.supplyAsync(() -> chooser.chooseOutputFile(existing, "Fasta files", "fasta"));
        ScriptedUser.await(() -> showing(JFileChooser.class, c -> true).isPresent());
        JFileChooser dialog = showing(JFileChooser.class, c -> true).orElseThrow();
        SwingUtilities.invokeAndWait(() -> {
            // Picking an existing file brings up a question whose "Yes" button is clicked below.
            // The file must then be returned with its content unchanged.
            dialog.setSelectedFile(existing);
            dialog.approveSelection();
        });
        ScriptedUser.await(() -> showing(AbstractButton.class, b -> "Yes".equals(b.getText())).isPresent());
        SwingUtilities.invokeAndWait(showing(AbstractButton.class, b -> "Yes".equals(b.getText())).orElseThrow()::doClick);
        assertEquals(existing, chosen.get(10, TimeUnit.SECONDS));
        assertEquals(">old\nMA\n", Files.readString(existing.toPath()));
    }

    @Test
    void pagesUndoesShowsProgressAndHelp() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        StaticTexts.setAboutText(Resources.getText(Resources.ABOUT_FILE, "About"));
        ConcreteSession session = new ConcreteSession();
        MainFrame[] mainFrame = new MainFrame[1];
        // The frame is built on the event thread; with three sequences, the last argument 2
        // matches the two sequences per page that the page labels below show.
        SwingUtilities.invokeAndWait(() -> mainFrame[0] = new MainFrame("2.1", session, 2));
        // Registered after construction, so that session changes reach the frame through update.
        session.addSessionChangeObserver((observed, change) -> mainFrame[0].update());
        // The main window is the frame that has a menu bar.
        JFrame window = Arrays.stream(Window.getWindows()).filter(w -> w instanceof JFrame && ((JFrame) w).getJMenuBar() != null)
                .map(JFrame.class::cast).findFirst().orElseThrow();

        byte[] fasta = ">a\nMKKL\n>b\nMLL\n>c\nMA\n".getBytes();
        session.addProteinLoading(new SequenceInputStream(new ByteArrayInputStream(fasta)), fasta.length, "in", new ArrayList<>(), new ArrayList<>());
        idle();
        assertTrue(shows(window, "Page 1 of 2, sequences 1 - 2"));
        click(window, "next");
        assertTrue(shows(window, "Page 2 of 2, sequences 3 - 3"));

        // Adds a second step that keeps every sequence, for undo to remove, leaving only the load.
        session.addProteinOperation(OperationAdapters.forConstraint(new TautologicalConstraint<>(ConstraintType.NONEMPTINESS, "kept")));
        idle();
        click(window, "undo last");
        assertEquals(1, session.nbSteps());

        boolean[] cancelled = { false };
        // Cancel only sets a flag, which shows that the dialog's Cancel button reached the
        // executor.
        MonitorableExecutor executor = new MonitorableExecutor("Long step") {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        // A STARTED notice opens a dialog titled with the executor's name, and the File menu is
        // disabled while it runs.
        mainFrame[0].onNotification(executor, new Progress(executor, Progress.ProgressType.STARTED, 10));
        idle();
        JDialog progress = Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && "Long step".equals(((JDialog) w).getTitle()))
                .map(JDialog.class::cast).findFirst().orElseThrow();
        assertFalse(find(window, JMenu.class, m -> "File".equals(m.getText())).orElseThrow().isEnabled());
        click(progress, "Cancel");
        assertTrue(cancelled[0]);
        // A CANCELLED notice closes the dialog; a disposed dialog is no longer displayable.
        mainFrame[0].onNotification(executor, new Progress(executor, Progress.ProgressType.CANCELLED, 3));
        idle();
        assertFalse(progress.isDisplayable());

        // The About window shows the text set in StaticTexts at the start, filled with the version
        // given to MainFrame.
        click(window, "About");
        Window about = Arrays.stream(Window.getWindows()).filter(w -> w instanceof JFrame && "About".equals(((JFrame) w).getTitle()))
                .findFirst().orElseThrow();
        assertTrue(find(about, JTextPane.class, p -> p.getText().contains("version 2.1")).isPresent());
    }
}
