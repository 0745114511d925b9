/*
 * Wraps the system DownloadManager for files kept under the app-specific external Downloads
 * directory. Downloads are queued with a relative file name, and the id that enqueue returns is
 * passed back later to read their status and reason. Every other public method takes a path
 * relative to the same directory and resolves it through getDownloadFile, so callers can check,
 * unzip, delete or move finished files. Each of them returns false or null, or does nothing, when
 * external storage is unavailable.
 */
package com.welrovel.loisto.managers;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.R;
import com.welrovel.loisto.database.offline.Asset;
import com.welrovel.loisto.util.Preconditions;

import java.io.File;

import org.zeroturnaround.zip.ZipUtil;

public class FilesDownloadManager {

    private LoistoApplication application;
    /**
     * Obtained once from the application's system services and reused for both enqueueing and
     * status queries.
     */
    private final DownloadManager downloadManager;

    private static final String TAG = FilesDownloadManager.class.getCanonicalName();

    public FilesDownloadManager(LoistoApplication application){
        this.application = application;
        downloadManager = (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Returns the DownloadManager id of the queued request; the finished file is found at
     * getFullDownloadFilePath(localFileName), because both use the same external files Downloads
     * directory.
     */
    public long downloadData(String description, Uri url, String localFileName) {
        Log.e("downloadData>>>", url.toString());
        DownloadManager.Request request = new DownloadManager.Request(url);
        request.setTitle(application.getString(R.string.app_name));
        request.setDescription(description);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            request.setVisibleInDownloadsUi(false);
        }

        // Set destination
        request.setDestinationInExternalFilesDir(application, Environment.DIRECTORY_DOWNLOADS, localFileName);

        // create and queue download
        return downloadManager.enqueue(request);
    }

    /**
     * @return null If app data folders can't be retrieved (ie. external storage is unavailable)
     */
    @Nullable
    private File getDownloadFile(String pathWithinDownloads) {
        // Resolves against the same directory that setDestinationInExternalFilesDir writes to,
        // e.g. "maps/a.zip" becomes <external files dir>/Download/maps/a.zip.
        final File downloadsDirectory =
                application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadsDirectory == null) {
            return null;
        }

        final Uri completeFileUri = Uri.withAppendedPath(Uri.fromFile(downloadsDirectory), pathWithinDownloads);
        return new File(completeFileUri.getPath());
    }

    @Nullable
    @CheckResult
    public String getFullDownloadFilePath(String localFileName) {
        final File downloadFile = getDownloadFile(localFileName);
        if (downloadFile == null) {
            return null;
        }
        return downloadFile.getAbsolutePath();
    }

    public boolean filePathExists(String filePathWithinDownloads) {
        final File file = getDownloadFile(filePathWithinDownloads);
        return file != null && file.exists();
    }

    public void unzip(String filePathWithinDownloads) {
        final File downloadFile = getDownloadFile(filePathWithinDownloads);
        // ZipUtil.explode unpacks the archive in its own location, replacing the zip file with a
        // directory of the same name; a path that is already a directory is skipped.
        if (downloadFile != null && !downloadFile.isDirectory()) {
            ZipUtil.explode(downloadFile);
        }
    }

    /*
    Checks on the status of downloads
    */
    @CheckResult
    @Nullable
    public Pair<Integer, Integer> getDownloadStatusAndReason(long downloadReference){
        final DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadReference);
        // The cursor is closed by try-with-resources; an unknown or removed id yields an empty
        // cursor and falls through to the sentinel pair.
        try (final Cursor cursor = downloadManager.query(query)){
            if (cursor.moveToFirst()) {
                return Pair.create(getDownloadStatus(cursor), getDownloadReason(cursor));
            }
        }

        // (-1, -1) matches none of the DownloadManager status constants, so the three is* checks
        // below all return false for it.
        return Pair.create(-1, -1);
    }

    private int getDownloadStatus(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
    }

    private int getDownloadReason(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
    }

    /**
     * Each of these checks rejects the NO_DOWNLOAD_REFERENCE sentinel up front, then compares only
     * the status half of the pair and ignores the reason.
     */
    public boolean isStatusSuccessful(long downloadReference){
        Preconditions.checkArgument(downloadReference != Asset.NO_DOWNLOAD_REFERENCE,
                "must have downloadReference");
        return getDownloadStatusAndReason(downloadReference).first == DownloadManager.STATUS_SUCCESSFUL;
    }

    public boolean isOngoingDownload(long downloadReference){
        Preconditions.checkArgument(downloadReference != Asset.NO_DOWNLOAD_REFERENCE,
                "must have downloadReference");
        Pair<Integer, Integer> statusAndReason = getDownloadStatusAndReason(downloadReference);
        // Paused counts as ongoing, so a download that is waiting to resume is not reported as
        // failed.
        return statusAndReason.first == DownloadManager.STATUS_PAUSED || statusAndReason.first == DownloadManager.STATUS_PENDING
                || statusAndReason.first == DownloadManager.STATUS_RUNNING;
    }

    public boolean isFailedDownload(long downloadReference){
        Preconditions.checkArgument(downloadReference != Asset.NO_DOWNLOAD_REFERENCE,
                "must have downloadReference");
        return getDownloadStatusAndReason(downloadReference).first == DownloadManager.STATUS_FAILED;
    }

    /**
     * Deletes a file within downloads directory of the app.
     * @return true if the file was deleted
     */
    public boolean delete(String filePathWithinDownloads) {
        final File file = getDownloadFile(filePathWithinDownloads);
        return file != null && delete(file);
    }

    private boolean delete(File file) {
        if (file.isDirectory()) {
            return deleteDirectory(file);
        } else {
            return file.delete();
        }
    }

    /**
     * Children are deleted depth-first before the directory itself, because File.delete only
     * removes empty directories; child results are ignored and the final delete reports the
     * outcome.
     */
    private boolean deleteDirectory(File directory) {
        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    delete(file);
                }
            }
        }
        return directory.delete();
    }

    /**
     * Move a file from within downloads.
     *
     * @param filePath The path of the file to move within downloads
     * @param toFilePath The path it should be moved to within downloads.
     * @return True if the move was successful.
     */
    public boolean move(String filePath, String toFilePath) {
        final File currentFile = getDownloadFile(filePath);
        final File toFile = getDownloadFile(toFilePath);

        if (currentFile == null || toFile == null) {
            return false;
        }

        if (currentFile.isDirectory()) {
            Log.e(TAG, "This method cannot move directories");
            return false;
        }

        // make parent directory
        if (!toFile.mkdirs()) {
            if (!toFile.exists()) {
                return false;
            }
        }

        // remove destination if it's already there
        toFile.delete();

        // The delete above removes the empty leaf directory made by mkdirs, or an earlier file at
        // that path, leaving only its parents so renameTo can put the file there.
        return currentFile.exists() && currentFile.renameTo(toFile);
    }

    /**
     * @param size minimum space required in bytes
     * @return True if a user has enough space from installing given size.
     */
    public boolean hasEnoughFreeSpace(long size) {
        // Measures the primary external storage root rather than the app directory, and needs
        // strictly more free bytes than size.
        return Environment.getExternalStorageDirectory().getFreeSpace() > size;
    }
}
