package app.common.gecko.core.buffer;

import java.io.File;
import java.io.IOException;

/**
 * Where a download is written: a file, filled from the start.
 */
public interface Buffer {

    void write(byte[] data, int offset, int length) throws IOException;

    /** Bytes written so far. */
    long position();

    File getFile();

    /** Flushes and closes; the file then holds exactly the bytes written. */
    void close() throws IOException;
}
