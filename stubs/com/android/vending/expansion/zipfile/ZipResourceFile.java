package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/**
 * Stand-in for the APK-expansion zip library's zip resource file (the library comes with the Play
 * SDK, from no registry). Reads the entries from the
 * zip's central directory, each with where its data starts, so that stored entries can be served
 * as a part of the file; the entries' streams come from java.util.zip.
 */
public class ZipResourceFile {
    private final ZipFile zipFile;
    private final ZipEntryRO[] entries;

    public ZipResourceFile(String zipFileName) throws IOException {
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
            entries = new ZipEntryRO[tail.getShort(end + 10) & 0xffff];
            ByteBuffer cd = read(f, tail.getInt(end + 16) & 0xffffffffL, tail.getInt(end + 12));
            for (int k = 0, p = 0; k < entries.length; k++) {
                ZipEntryRO entry = new ZipEntryRO(zipFileName);
                entry.mMethod = cd.getShort(p + 10);
                entry.mCRC32 = cd.getInt(p + 16) & 0xffffffffL;
                entry.mCompressedLength = cd.getInt(p + 20) & 0xffffffffL;
                entry.mUncompressedLength = cd.getInt(p + 24) & 0xffffffffL;
                int nameLength = cd.getShort(p + 28) & 0xffff;
                byte[] name = new byte[nameLength];
                cd.position(p + 46);
                cd.get(name);
                entry.mFileName = new String(name, StandardCharsets.UTF_8);
                long header = cd.getInt(p + 42) & 0xffffffffL;
                ByteBuffer local = read(f, header, 30);
                entry.mOffset = header + 30 + (local.getShort(26) & 0xffff) + (local.getShort(28) & 0xffff);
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
    public ZipEntryRO[] getAllEntries() {
        return entries;
    }

    /** The stream of the named entry's uncompressed data. */
    public InputStream getInputStream(String assetPath) throws IOException {
        return zipFile.getInputStream(zipFile.getEntry(assetPath));
    }

    /** One entry of the zip file. */
    public static class ZipEntryRO {
        /** The zip file this entry is in. */
        final String mZipFileName;
        /** Where the entry's data starts in the zip file. */
        long mOffset;
        /** The compression method: 0 is stored. */
        int mMethod;
        /** The entry's name. */
        public String mFileName;
        /** The entry's CRC-32. */
        public long mCRC32;
        /** Compressed size. */
        public long mCompressedLength;
        /** Uncompressed size. */
        public long mUncompressedLength;

        ZipEntryRO(String zipFileName) {
            mZipFileName = zipFileName;
        }

        /** The zip file's path. */
        public String getZipFileName() {
            return mZipFileName;
        }
    }
}
