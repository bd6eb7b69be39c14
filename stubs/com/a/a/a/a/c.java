package com.a.a.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/**
 * Stand-in for the APK-expansion zip library's zip resource file (the library comes with the Play
 * SDK, from no registry; the app calls it by these obfuscated names). Reads the entries from the
 * zip's central directory, each with where its data starts, so that stored entries can be served
 * as a part of the file; the entries' streams come from java.util.zip.
 */
public class c {
    private final ZipFile zipFile;
    private final d[] entries;

    public c(String zipFileName) throws IOException {
        zipFile = new ZipFile(zipFileName);
        try (RandomAccessFile f = new RandomAccessFile(zipFileName, "r")) {
            int tailLength = (int) Math.min(f.length(), 65557);
            ByteBuffer tail = read(f, f.length() - tailLength, tailLength);
            int end = tailLength - 22;
            while (end >= 0 && tail.getInt(end) != 0x06054b50) {
                end--;
            }
            if (end < 0) {
                throw new IOException("Not a zip file: " + zipFileName);
            }
            entries = new d[tail.getShort(end + 10) & 0xffff];
            ByteBuffer cd = read(f, tail.getInt(end + 16) & 0xffffffffL, tail.getInt(end + 12));
            for (int k = 0, p = 0; k < entries.length; k++) {
                d entry = new d(zipFileName);
                entry.method = cd.getShort(p + 10);
                entry.g = cd.getInt(p + 16) & 0xffffffffL;
                entry.h = cd.getInt(p + 20) & 0xffffffffL;
                entry.i = cd.getInt(p + 24) & 0xffffffffL;
                int nameLength = cd.getShort(p + 28) & 0xffff;
                byte[] name = new byte[nameLength];
                cd.position(p + 46);
                cd.get(name);
                entry.b = new String(name, StandardCharsets.UTF_8);
                long header = cd.getInt(p + 42) & 0xffffffffL;
                ByteBuffer local = read(f, header, 30);
                entry.offset = header + 30 + (local.getShort(26) & 0xffff) + (local.getShort(28) & 0xffff);
                entries[k] = entry;
                p += 46 + nameLength + (cd.getShort(p + 30) & 0xffff) + (cd.getShort(p + 32) & 0xffff);
            }
        }
    }

    private static ByteBuffer read(RandomAccessFile f, long position, int length) throws IOException {
        byte[] bytes = new byte[length];
        f.seek(position);
        f.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** All entries. */
    public d[] a() {
        return entries;
    }

    /** The stream of the named entry's uncompressed data. */
    public InputStream b(String assetPath) throws IOException {
        return zipFile.getInputStream(zipFile.getEntry(assetPath));
    }
}
