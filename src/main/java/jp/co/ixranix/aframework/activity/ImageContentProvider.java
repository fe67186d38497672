/*
 * Exposes files in the app's private files directory, addressed by bare file name, as read-only
 * content. query and openFile both take the URI's last path segment, refuse one containing a
 * slash, and join it to getFilesDir(). query then fills a one-row MatrixCursor per requested
 * column, and openFile returns a new read-only ParcelFileDescriptor. The write operations change
 * nothing, and getType reports PNG for every URI.
 */
package jp.co.ixranix.aframework.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

import jp.co.ixranix.aframework.log.L;

public class ImageContentProvider extends ContentProvider {

    private static final String TAG = "ImageContentProvider";

    @Override
    public boolean onCreate() {
        // No state is prepared; each call resolves paths through getContext().
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        L.d(TAG, "uri:" + uri + ", projection:" + projection
                + ", selection:" + selection
                + ", selectionArgs:" + selectionArgs
                + ", sortOrder:" + sortOrder);

        // A null or empty projection gives null rather than an empty cursor, since the row array
        // is sized by the projection.
        if (projection == null || projection.length == 0) {
            L.d(TAG, "projection is null.");
            return null;
        }

        L.d(TAG, "projection length:" + projection.length);

        try {

            // パスからファイル名を取得
            String fileName = uri.getLastPathSegment();
            // ファイル名以外のパス指定は許可しない
            if (fileName != null && fileName.contains("/")) {
                // getLastPathSegment already splits on literal slashes and decodes the segment, so
                // a slash here comes from an encoded one such as "%2F", as in "a%2Fb" becoming
                // "a/b".
                L.d(TAG, "Invalid file name. " + fileName);
                return null;
            }
            // For example, a URI ending in "/photo.png" resolves to the files directory path plus
            // "/photo.png".
            String filePath = getContext().getFilesDir().getPath() + "/" + fileName;
            L.d(TAG, "filePath:" + filePath);

            File file = new File(filePath);
            // A missing file yields null instead of a cursor, before any descriptor is opened.
            if (!file.exists()) {
                L.d(TAG, "File not found. " + filePath);
                return null;
            }

            // 返却用の行データ
            Object[] rows = new Object[projection.length];

            // プロジェクションに従ってカーソルに取り出した情報を格納する
            MatrixCursor mc = new MatrixCursor(projection);
            // Names are compared case-insensitively; null or unknown names, SIZE among them here,
            // leave their slot null.
            for (int i = 0; i < projection.length; i++) {
                if (projection[i] == null) {
                    continue;
                }
                String p = projection[i];
                if (p.compareToIgnoreCase(MediaStore.MediaColumns.DATA) == 0) {
                    L.d(TAG, "projection[" + i + "]:" + p);
                    // Each query that asks for DATA opens a new read-only descriptor; the row
                    // carries it, closed.
                    ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                    rows[i] = descriptor;
                    descriptor.close();
                }
                else if (p.compareToIgnoreCase(OpenableColumns.DISPLAY_NAME) == 0) {
                    L.d(TAG, "projection[" + i + "]:" + p + " = " + fileName);
                    rows[i] = fileName;
                }
                else if (p.compareToIgnoreCase(MediaStore.MediaColumns.MIME_TYPE) == 0) {
                    L.d(TAG, "projection[" + i + "]:" + p + " = image/png");
                    // The MIME type is fixed rather than taken from the file name, and matches
                    // getType.
                    rows[i] = "image/png";
                }
                else {
                    L.d(TAG, "Not support. projection[" + i + "] : " + p);
                }
            }
            mc.addRow(rows);
            return mc;
        }
        catch (Exception e) {
            // Failures, including an error opening the descriptor, are logged and end in the null
            // return.
            L.e(TAG, "", e);
        }

        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // update and delete report zero affected rows, and insert returns null.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as PNG, whatever the file holds.
        return "image/png";
    }
    /*
     * (非 Javadoc)
     * @see android.content.ContentProvider#openFile(android.net.Uri, java.lang.String)
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {
        L.d(TAG, "uri:" + uri + ", mode:" + mode);

        try {
            // Only the exact string "r" passes; "w", "rw" and even "rt" are refused.
            if (!"r".equals(mode)) {
                L.e(TAG, "Read only.");
                throw new SecurityException("Read only file. uri:" + uri);
            }
            String fileName = uri.getLastPathSegment();
            // ファイル名以外のパス指定は許可しない
            if (fileName != null && fileName.contains("/")) {
                // The same decoded-slash check as in query, here as an exception.
                throw new SecurityException("Invalid file name. uri:" + uri);
            }
            String filePath = getContext().getFilesDir().getPath() + "/" + fileName;
            L.d(TAG, "filePath:" + filePath);
            // The descriptor is returned open and the caller must close it; a missing file makes
            // open throw, which the catch below handles.
            return ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        catch (Exception e) {
            L.e(TAG, "", e);
            // Every exception here, the SecurityException for a bad mode or name included, reaches
            // the caller as FileNotFoundException.
            throw new FileNotFoundException(e.toString());
        }
    }
}
