/*
 * Presents a multi-record FASTA stream as a series of streams, one per record, so a parser that
 * reads until end-of-stream consumes exactly one record. read reports end-of-stream at each '>'
 * that starts a new record and holds that byte back. The caller checks isOver, then calls
 * nextSequence to resume, and reading restarts with the held '>'. close does nothing, so a parser
 * closing its view leaves the underlying stream open; reallyClose closes it.
 */
package fr.lorvetor.aasuite.fasta;

import java.io.IOException;
import java.io.InputStream;

public class SequenceInputStream extends InputStream {

    public static final char ANNOTATION_CHARACTER = '>';

    private boolean oneSequenceExhausted = false, isReallyOver = false;
    private int bufferedByte = -1;
    private StringBuffer lastString = new StringBuffer();

    protected final InputStream stream;

    /**
     * Skips leading whitespace. An empty or all-blank input is marked finished at once; otherwise
     * the first non-blank byte is held for the first read.
     */
    public SequenceInputStream(InputStream stream) throws IOException {
        this.stream = stream;
        int c = this.stream.read();
        while (c != -1 && Character.isWhitespace(c))
            c = this.stream.read();
        if (c == -1)
            this.oneSequenceExhausted = isReallyOver = true;
        else
            this.bufferedByte = c;
    }

    @Override
    public int read() throws IOException {
        if (this.oneSequenceExhausted)
            return -1;

        if (this.bufferedByte != -1) {
            int res = this.bufferedByte;
            this.bufferedByte = -1;
            // The held byte is also recorded, so getLastStringRead includes the record's leading
            // '>'.
            this.lastString.append((char) res);
            return res;
        }

        int res = this.stream.read();
        if (res == -1) {
            this.isReallyOver = this.oneSequenceExhausted = true;
            return -1;
        }

        else if ((char) res == ANNOTATION_CHARACTER) {
            this.bufferedByte = res;
            this.oneSequenceExhausted = true;
            return -1;
        }

        else {
            this.lastString.append((char) res);
            return res;
        }
    }

    public boolean isOver() { return isReallyOver; }

    public void nextSequence() throws IllegalStateException {
        if (!this.oneSequenceExhausted)
            throw new IllegalStateException("A sequence is being read");
        if (this.isReallyOver)
            throw new IllegalStateException("There is no next sequence");
        this.oneSequenceExhausted = false;
        // Starts a fresh text buffer, so getLastStringRead reports only the record about to be
        // read.
        this.lastString = new StringBuffer();
    }

    /**
     * @return a string made of the characters read from the most recent sequence (DNA or amino-acid), preserving case, including its possible annotation line
     */
    public String getLastStringRead() { return this.lastString.toString(); }

    @Override
    public void close() {}
    public void reallyClose() throws IOException { this.stream.close(); }
}
