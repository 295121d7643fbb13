package fr.lorvetor.aasuite.control;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinteraction.FileHandler;
import fr.syronex.mad.userinteraction.Proposer;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * A user answering the dialogs from a script: the files to choose in turn, yes to every question,
 * and the inputs to type in each builder prompt in turn. It records the errors told.
 */
public class ScriptedUser implements Proposer, FileHandler {

    public final Deque<File> files = new ArrayDeque<>();
    public final Deque<String[]> inputs = new ArrayDeque<>();
    public final List<String> errors = new ArrayList<>();
    /** The again flag and the title of each builder prompt */
    public final List<Boolean> prompts = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();
    public final List<AbstractBuilder<InputField<String, ?>, ?>> builders = new ArrayList<>();
    /** The answer to every yes-no-cancel question, null for cancel */
    public Boolean answer = Boolean.TRUE;

    @Override
    public void inform(String title, String message) {
        errors.add(message);
    }

    @Override
    public boolean propose(String title, String message) {
        return true;
    }

    @Override
    public Boolean ask(String question, String data) {
        return answer;
    }

    @Override
    public void tellError(String message) {
        errors.add(message);
    }

    @Override
    public synchronized boolean propose(String message, AbstractBuilder<InputField<String, ?>, ?> builder, boolean again) {
        prompts.add(again);
        titles.add(message);
        builders.add(builder);
        if (inputs.isEmpty())
            return false;
        String[] typed = inputs.pop();
        for (int i = 0; i < typed.length; i++)
            builder.getFields().get(i).setInput(typed[i]);
        return true;
    }

    @Override
    public File chooseInputFile(String message, String... defaults) {
        return files.poll();
    }

    @Override
    public File chooseOutputFile(File input, String extension, String... message) {
        return files.poll();
    }

    @Override
    public File chooseOutputFile(String message, String... defaults) {
        return files.poll();
    }

    @Override
    public File handleReadException(File inputFile, Exception e, Supplier<File> retryer) {
        errors.add(e.getMessage());
        return null;
    }

    @Override
    public File handleWriteException(File outputFile, Exception e, Supplier<File> retryer) {
        errors.add(e.getMessage());
        return null;
    }

    /** Waits for what a worker thread does. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        if (!condition.getAsBoolean())
            throw new AssertionError("Timed out");
    }
}
