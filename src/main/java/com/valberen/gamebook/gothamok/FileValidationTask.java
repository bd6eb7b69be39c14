/*
 * Checks in the background that every expansion file listed in BeforeIntroActivity.expansionFiles
 * is present with its expected size, and that each zip entry carrying a CRC-32 matches it.
 * onPreExecute shows the activity's download view group and doInBackground runs validateFiles.
 * Each progress update goes to the activity's onDownloadProgress. onPostExecute hides the group on
 * success and leaves it visible on failure. Progress reports carry a smoothed read speed and an
 * estimated time remaining, and reading stops with true once the activity's destroyed flag is set.
 */
package com.valberen.gamebook.gothamok;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.android.vending.expansion.zipfile.ZipResourceFile.ZipEntryRO;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

class FileValidationTask extends AsyncTask<Object, DownloadProgressInfo, Boolean>
{
    /**
     * Receives progress and the result on the UI thread, while its destroyed flag is read from the
     * background thread between chunks.
     */
    final BeforeIntroActivity activity;

    FileValidationTask(BeforeIntroActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Returns false at the first missing, wrong-sized or CRC-mismatched file, or on any
     * IOException. It returns true when every file passes.
     */
    protected Boolean validateFiles(Object[] objects)
    {
        // for each possible expansion file, check whether it's present
        // and if it's the right size
        for (ExpansionFileInfo expansionFile : BeforeIntroActivity.expansionFiles)
        {
            // The expected file name is built from the entry's main-or-patch flag and its version
            // number.
            String fileName = Helpers.getExpansionAPKFileName(activity, expansionFile.mIsMain, expansionFile.mFileVersion);
            Log.d(BeforeIntroActivity.logTag, "Validating file " + fileName);
            // A file that is absent, or whose length differs from mFileSize, fails the whole check
            // at once.
            if (!Helpers.doesFileExist(activity, fileName, expansionFile.mFileSize, false))
            {
                Log.d(BeforeIntroActivity.logTag, "Validating file " + fileName + " does not exist");
                return false;
            }
            // now validate CRC, if present
            String filePath = Helpers.generateSaveFileName(activity, fileName);
            // One 256 KiB buffer is reused for every checked entry of this file.
            byte[] buffer = new byte[262144];
            try
            {
                // Opening the archive, opening an entry, reading it or closing its stream can
                // throw IOException, which the catch below turns into a failed validation.
                ZipResourceFile zipFile = new ZipResourceFile(filePath);

                ZipEntryRO[] entries = zipFile.getAllEntries();
                // The sum of every entry's compressed length is the total behind the progress
                // figures, including entries skipped below.
                long totalBytes = 0;
                for (ZipEntryRO entry : entries)
                {
                    Log.d(BeforeIntroActivity.logTag, "Get Zip FileName" + entry.getZipFileName());
                    totalBytes += entry.mCompressedLength;
                }
                // speed stays 0 until the first step with measurable elapsed time, and the
                // smoothing below treats 0 as having no estimate yet.
                float speed = 0.0f;
                long totalBytesRemaining = totalBytes;
                for (ZipEntryRO entry : entries)
                {
                    Log.d(BeforeIntroActivity.logTag, "In calculating CRC for " + entry.getZipFileName());
                    // Entries whose CRC-32 is -1 are not checked.
                    if (-1L != entry.mCRC32)
                    {
                        Log.d(BeforeIntroActivity.logTag, "CRC is not -1 for " + entry.getZipFileName());
                        CRC32 crc = new CRC32();
                        // Reading stops after exactly the uncompressed length. For example, 600000
                        // bytes are read as 262144, 262144 and 75712.
                        long entryBytesRemaining = entry.mUncompressedLength;
                        DataInputStream dis = null;
                        try
                        {
                            dis = new DataInputStream(zipFile.getInputStream(entry.mFileName));

                            long startEntry = SystemClock.uptimeMillis();
                            while (entryBytesRemaining > 0)
                            {
                                // The cast to int cannot overflow because the value is at most
                                // buffer.length.
                                int bytesRead = (int) ((entryBytesRemaining > buffer.length) ? buffer.length : entryBytesRemaining);
                                // readFully throws EOFException, an IOException, if the entry ends
                                // before the requested count, so a truncated entry also fails
                                // validation.
                                dis.readFully(buffer, 0, bytesRead);
                                crc.update(buffer, 0, bytesRead);
                                entryBytesRemaining -= bytesRead;
                                final long lCurrentTime = SystemClock.uptimeMillis();
                                final long timePassed = lCurrentTime - startEntry;
                                // Each step is timed from the end of the previous step, so
                                // timePassed covers one read and its CRC update.
                                startEntry = lCurrentTime;
                                totalBytesRemaining -= bytesRead;
                                // Skipping zero-millisecond steps avoids a division by zero. Bytes
                                // read in such a step still count in the next progress published.
                                if (timePassed > 0)
                                {
                                    final float fBytesRead = bytesRead;
                                    final float fElapsedMillis = timePassed;
                                    final float fAverageSpeed = fBytesRead / fElapsedMillis;
                                    if (0.0f != speed)
                                    {
                                        // Speed is in bytes per millisecond, and each new sample
                                        // is weighted 0.005. For example, a speed of 1000 and a
                                        // sample of 2000 give 0.995 × 1000 + 0.005 × 2000 = 1005.
                                        speed = 0.995f * speed + 0.005f * fAverageSpeed;
                                    }
                                    else
                                    {
                                        speed = fAverageSpeed;
                                    }
                                    final long lProgress = totalBytes - totalBytesRemaining;
                                    // The remaining time is in milliseconds: 500000 bytes left at
                                    // 1005 bytes/ms gives 497.5, which is truncated to 497.
                                    long lTimeRemaining = (long) (totalBytesRemaining / speed);
                                    DownloadProgressInfo dpi = new DownloadProgressInfo(totalBytes,
                                            lProgress, lTimeRemaining, speed);
                                    this.publishProgress(dpi);
                                }
                                // This check runs after every chunk, so reading stops within one
                                // buffer once the flag is set. That exit returns true without
                                // checking the remaining entries or files.
                                if(activity.destroyed)
                                    return true;
                            }
                            // A single mismatch against the entry's CRC-32 fails the whole
                            // validation.
                            if (crc.getValue() != entry.mCRC32)
                            {
                                Log.e("LVLDL", "CRC does not match for entry: " + entry.mFileName);
                                Log.e("LVLDL", "In file: " + entry.getZipFileName());
                                return false;
                            }
                        }
                        finally
                        {
                            // The stream is closed whether the entry passes, fails or throws, and
                            // dis is still null if opening it threw.
                            if (null != dis)
                            {
                                dis.close();
                            }
                        }
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    protected void showResult(Boolean result)
    {
        if (result)
        {
            Log.d(BeforeIntroActivity.logTag, "RESULT IS TRUE");
            activity.downloadViewGroup.setVisibility(View.GONE);
        }
        else
        {
            activity.downloadViewGroup.setVisibility(View.VISIBLE);
        }
        super.onPostExecute(result);
    }

    protected void publishInfo(DownloadProgressInfo... progress)
    {
        // Only the first progress object is forwarded, and each publishProgress call in
        // validateFiles passes exactly one.
        activity.onDownloadProgress(progress[0]);
        super.onProgressUpdate(progress);
    }

    @Override
    protected Boolean doInBackground(Object... arg0)
    {
        return validateFiles(arg0);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        showResult(result);
    }

    @Override
    protected void onPreExecute()
    {
        // The group is shown before any checking starts. It stays visible during validation and
        // afterwards unless the result is true.
        activity.downloadViewGroup.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(DownloadProgressInfo... values)
    {
        publishInfo(values);
    }
}
