package com.a.a.a.a;

/**
 * Stand-in for the APK-expansion zip library's zip entry (the library comes with the Play SDK,
 * from no registry; the app calls it by these obfuscated names).
 */
public class d {
    /** The zip file this entry is in. */
    final String zipFileName;
    /** Where the entry's data starts in the zip file. */
    long offset;
    /** The compression method: 0 is stored. */
    int method;
    /** The entry's name. */
    public String b;
    /** The entry's CRC-32. */
    public long g;
    /** Compressed size. */
    public long h;
    /** Uncompressed size. */
    public long i;

    d(String zipFileName) {
        this.zipFileName = zipFileName;
    }

    /** The zip file's path. */
    public String d() {
        return zipFileName;
    }
}
