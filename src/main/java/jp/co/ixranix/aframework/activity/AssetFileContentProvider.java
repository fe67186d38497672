/*
 * Serves files bundled in the app's assets through the content-provider interface. Both query and
 * openAssetFile turn a URI into an asset path with getAssetFilePath, which drops a leading
 * "/assets/", and then open that path with the AssetManager. query answers with a one-row
 * MatrixCursor filled per requested column, while openAssetFile hands the opened descriptor to the
 * caller. The write operations change nothing.
 */
package jp.co.ixranix.aframework.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;

import jp.co.ixranix.aframework.log.L;

public class AssetFileContentProvider extends ContentProvider {

    private static final String TAG = "AssetFileContentProvider";

    /**
     * Matched case-insensitively at the very start of the URI path and stripped, so
     * "/assets/img/a.png" becomes "img/a.png".
     */
    private static final String ASSET_DIRECTORY_NAME = "/assets/";

    @Override
    public boolean onCreate() {
        // Nothing is prepared here; query and openAssetFile reach the assets through getContext()
        // on each call.
        return false;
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

        try {

            // パスからファイル名を取得
            String fileName = uri.getLastPathSegment();
            String filePath = getAssetFilePath(uri);
            L.d(TAG, "filePath:" + filePath);

            // 返却用の行データ
            Object[] rows = new Object[projection.length];
            // アセットファイルを取得
            AssetFileDescriptor descriptor =
                    getContext().getAssets().openFd(filePath);

            // Besides this check, a missing asset makes openFd throw, and the catch below turns
            // that into a null result too.
            if (descriptor == null) {
                L.d(TAG, "Failed open file descripter. filePath:" + filePath);
                return null;
            }

            // プロジェクションに従ってカーソルに取り出した情報を格納する
            MatrixCursor mc = new MatrixCursor(projection);
            // Column names are compared case-insensitively; null or unknown names leave their slot
            // null, so the row still has one value per projection column.
            for (int i = 0; i < projection.length; i++) {
                if (projection[i] == null) {
                    continue;
                }
                String p = projection[i];
                if (p.compareToIgnoreCase(MediaStore.MediaColumns.DATA) == 0) {
                    // The DATA column carries the descriptor object itself, not a path string;
                    // it is closed once the row is filled.
                    rows[i] = descriptor;
                }
                else if (p.compareToIgnoreCase(OpenableColumns.DISPLAY_NAME) == 0) {
                    rows[i] = fileName;
                }
                else if (p.compareToIgnoreCase(MediaStore.MediaColumns.MIME_TYPE) == 0) {
                    // The MIME type is fixed rather than taken from the file name, and matches
                    // getType.
                    rows[i] = "image/png";
                }
                else if (p.compareToIgnoreCase(OpenableColumns.SIZE) == 0) {
                    // SIZE is the descriptor's length in bytes, boxed as a Long.
                    rows[i] = descriptor.getLength();
                }
                else {
                    L.d(TAG, "Not support. projection[" + i + "] : " + p);
                }
            }
            descriptor.close();
            mc.addRow(rows);
            return mc;
        }
        catch (Exception e) {
            // Any failure is logged and falls through to the null return.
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
        // Every URI is reported as PNG, whatever the asset holds.
        return "image/png";
    }

    /*
     * (非 Javadoc)
     * @see android.content.ContentProvider#openAssetFile(android.net.Uri, java.lang.String)
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        L.d(TAG, "uri:" + uri + ", mode:" + mode);

        try {
            String filePath = getAssetFilePath(uri);
            L.d(TAG, "filePath:" + filePath + ", uri:" + uri.getPath());
            // Unlike query, the descriptor is returned open; the caller owns it and must close it.
            return getContext().getAssets().openFd(filePath);
        }
        catch (Exception e) {
            L.e(TAG, "", e);
            // Any exception, a missing asset included, is rethrown as FileNotFoundException, the
            // only checked type this override declares.
            throw new FileNotFoundException(e.toString());
        }
    }

    private String getAssetFilePath(Uri uri) {
        if (uri == null) {
            L.e(TAG, "Invalid param. uri is null.");
            // A null URI yields an empty path instead of an exception.
            return "";
        }
        String filePath = uri.getPath();
        String filePathLower = filePath.toLowerCase();
        L.d(TAG, "path:" + filePath + ", filePathLower:" + filePathLower);

        // The prefix test runs on the lowercased copy, so "/ASSETS/a.png" also becomes "a.png",
        // while the cut is taken from the original to keep the remainder's case; "/x/assets/a.png"
        // is left unchanged.
        if (filePathLower.indexOf(ASSET_DIRECTORY_NAME) == 0) {
            filePath = filePath.substring(ASSET_DIRECTORY_NAME.length());
        }
        return filePath;
    }
}
