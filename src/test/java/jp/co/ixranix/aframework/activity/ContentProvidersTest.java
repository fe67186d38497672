/*
 * Checks two content providers by querying them through the application's ContentResolver, as any
 * client would. The asset provider must answer the lower- and upper-case assets prefixes with one
 * row of name, size, MIME type and data. It must also close the descriptor it puts in the data
 * column. The image provider serves files from filesDir, gives null for a missing name and refuses
 * write mode.
 */
package jp.co.ixranix.aframework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The providers as the manifest declares them, reached through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class ContentProvidersTest {
    /**
     * The asserts read columns by index, so 0 is the display name, 1 the size, 2 the MIME type and
     * 3 the data column.
     */
    private static final String[] COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void assetsAreQueriedAndOpenedWithTheAssetsPrefixStripped() throws Exception {
        // Both spellings must reach the same asset, img/share.png, which the asserts fix at 157
        // bytes through the cursor and through the descriptor.
        for (String path : new String[] {"/assets/img/share.png", "/ASSETS/img/share.png"}) {
            Uri uri = Uri.parse("content://jp.co.ixranix.cafe.assetfile" + path);
            try (Cursor cursor = resolver.query(uri, COLUMNS, null, null, null)) {
                assertEquals(1, cursor.getCount());
                cursor.moveToFirst();
                assertEquals("share.png", cursor.getString(0));
                assertEquals(157, cursor.getLong(1));
                assertEquals("image/png", cursor.getString(2));
                assertNotNull(cursor.getString(3));
            }
            try (AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(uri, "r")) {
                assertEquals(157, descriptor.getLength());
            }
        }
        // An asset that does not exist gives a null cursor rather than an empty one.
        assertNull(resolver.query(Uri.parse("content://jp.co.ixranix.cafe.assetfile/assets/none.png"), COLUMNS, null, null, null));

        try (Cursor cursor = resolver.query(Uri.parse("content://jp.co.ixranix.cafe.assetfile/assets/img/share.png"), COLUMNS, null, null, null)) {
            // Reflection reads the row array the cursor keeps in its field named data, to reach
            // the AssetFileDescriptor the query put in column 3. getFd on a closed
            // ParcelFileDescriptor throws IllegalStateException, which is the passing case.
            Object[] row = ReflectionHelpers.getField(cursor, "data");
            ((AssetFileDescriptor) row[3]).getParcelFileDescriptor().getFd();
            fail("the query leaves its descriptor open");
        } catch (IllegalStateException closed) {
            // closed
        }
    }

    @Test
    public void imagesInTheFilesDirAreReadOnly() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        // Two bytes, so getStatSize below must report 2.
        Files.write(file.toPath(), new byte[] {7, 8});
        Uri uri = Uri.parse("content://jp.co.ixranix.cafe.image/shot.png");

        try (Cursor cursor = resolver.query(uri, COLUMNS, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("shot.png", cursor.getString(0));
            assertEquals("image/png", cursor.getString(2));
        }
        assertNull(resolver.query(Uri.parse("content://jp.co.ixranix.cafe.image/missing.png"), COLUMNS, null, null, null));

        try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r")) {
            assertEquals(2, descriptor.getStatSize());
        }
        // Mode w must end in FileNotFoundException; if the open returns, fail throws an
        // AssertionError, which this catch does not take.
        try {
            resolver.openFileDescriptor(uri, "w");
            fail("writing is refused");
        } catch (FileNotFoundException expected) {
            // refused
        }
    }
}
