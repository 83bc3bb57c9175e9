/*
 * Sets the file to the expected size up front and writes in order from offset zero. On close it
 * trims the file to where writing stopped, so a short download leaves no zero-filled tail.
 */
package app.common.gecko.core.buffer.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import app.common.gecko.core.buffer.Buffer;

/**
 * A buffer of known size: the file is sized up front and cut to the bytes written on close.
 */
public class RandomAccessFileBuffer implements Buffer {
    private final File file;
    private final RandomAccessFile raf;

    public RandomAccessFileBuffer(long size, File file) throws IOException {
        this.file = file;
        file.getParentFile().mkdirs();
        raf = new RandomAccessFile(file, "rw");
        // For example, size 1000 gives a 1000-byte file at once; if only 600 bytes arrive, close
        // cuts it to 600.
        raf.setLength(size);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        raf.write(data, offset, length);
    }

    @Override
    public long position() {
        try {
            // The file pointer moves forward with each write, so it serves as the byte count; an
            // I/O error reports 0.
            return raf.getFilePointer();
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void close() throws IOException {
        raf.setLength(raf.getFilePointer());
        raf.close();
    }
}
