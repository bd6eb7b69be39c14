package com.valberen.gamebook.gothamok;

/**
 * One expansion file the app needs: whether it is the main file (or a patch), its version code and
 * its size in bytes.
 */
class ExpansionFileInfo {
    final boolean mIsMain;
    final int mFileVersion;
    final long mFileSize;

    ExpansionFileInfo(boolean isMain, int fileVersion, long fileSize) {
        mIsMain = isMain;
        mFileVersion = fileVersion;
        mFileSize = fileSize;
    }
}
