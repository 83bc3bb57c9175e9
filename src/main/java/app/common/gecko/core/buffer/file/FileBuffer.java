/*
 * Writes a download of unknown length to a file from its first byte. It counts the bytes itself,
 * because a stream has no position it can read back.
 */
package app.common.gecko.core.buffer.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.common.gecko.core.buffer.Buffer;

/**
 * A buffer of unknown size: a plain output stream.
 */
public class FileBuffer implements Buffer {
    private final File file;
    private final OutputStream out;
    private long position;

    public FileBuffer(File file) throws IOException {
        this.file = file;
        // Creates missing parent folders before opening. Opening a FileOutputStream cuts any
        // existing file to zero bytes.
        file.getParentFile().mkdirs();
        out = new FileOutputStream(file);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        out.write(data, offset, length);
        // The count grows only after the write succeeds, so a failed write leaves position at the
        // last good total.
        position += length;
    }

    @Override
    public long position() {
        return position;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
