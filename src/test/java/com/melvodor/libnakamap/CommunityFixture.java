/*
 * Fills the community server for one test. A random tag is appended to every user, group and
 * category id, so runs against the same server do not collide. The constructor signs up a user,
 * saves it as the current user and copies an asset image to a file whose URI serves as an icon.
 * await pumps the main looper while the server answers on another thread. routed reads
 * PathRouter's log to see which path a tap or click navigated to.
 */
package com.melvodor.libnakamap;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.TypedItem;
import com.melvodor.nakamap.sdk.UserStore;
import com.melvodor.nakamap.server.CommunityServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Fills the community server for one test, with names of its own. */
public final class CommunityFixture {
    /**
     * Takes the first eight characters of a random UUID, which are hex digits, so every id built
     * from it differs between runs.
     */
    public final String tag = UUID.randomUUID().toString().substring(0, 8);
    public final UserValue me = CommunityServer.signUp("me-" + tag, "Me " + tag, "", "");
    /** A URL of a real image, for icons. */
    public final String icon;

    public CommunityFixture() throws IOException {
        UserStore.saveUser(me);
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "icon.png");
        try (InputStream in = context.getAssets().open("img/share.png")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        icon = Uri.fromFile(file).toString();
    }

    public GroupDetailValue group(String name) {
        // The member count is the name's length. For example, group("Tea") gets id "Tea-" + tag,
        // name "Tea " + tag, description "About Tea" and 3 members.
        return new GroupDetailValue(name + "-" + tag, name + " " + tag, "About " + name, icon,
                "public", name.length(), "stream-" + name, false);
    }

    public List<TypedItem> groups(String name, int count) {
        List<TypedItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(new TypedItem("group", group(name + i)));
        }
        return items;
    }

    /** Adds a category to the server and returns its id. */
    public String category(String name, String type, String parentId, String relatedAd, List<TypedItem> items)
            throws Exception {
        CommunityServer.addCategory(name + "-" + tag, name + " " + tag, "", type, parentId, "", new JSONObject(relatedAd),
                items);
        // Builds the returned id the same way as the id passed to addCategory, so the caller knows
        // the id without asking the server.
        return name + "-" + tag;
    }

    /** Runs the main looper until done, while the server answers on its own thread. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Sets a five-second limit. Each pass runs what is posted to the main looper, then sleeps
        // 5 ms so the server's thread can make progress.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out.");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The last message that PathRouter logged for a path with no screen, or null. */
    public static String routed(String path) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PathRouter")) {
            // Only INFO entries that start with the exact prefix count. The loop does not stop at
            // the first match, so the latest message wins.
            if (item.type == Log.INFO && item.msg.startsWith("No screen for " + path + ":")) {
                found = item.msg;
            }
        }
        return found;
    }
}
