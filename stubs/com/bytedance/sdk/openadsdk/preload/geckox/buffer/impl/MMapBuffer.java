package com.bytedance.sdk.openadsdk.preload.geckox.buffer.impl;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import app.common.gecko.core.buffer.Buffer;

/**
 * Stand-in for the resource-package SDK's memory-mapped download buffer: the file is mapped at its expected
 * size and cut to the bytes written on close.
 */
public class MMapBuffer implements Buffer {
    private final File file;
    private final RandomAccessFile raf;
    private final MappedByteBuffer map;

    public MMapBuffer(long size, File file) throws IOException {
        this.file = file;
        file.getParentFile().mkdirs();
        raf = new RandomAccessFile(file, "rw");
        map = raf.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, size);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        if (length > map.remaining()) {
            throw new IOException("more bytes than the expected size: " + file);
        }
        map.put(data, offset, length);
    }

    @Override
    public long position() {
        return map.position();
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void close() throws IOException {
        map.force();
        raf.setLength(map.position());
        raf.close();
    }
}
