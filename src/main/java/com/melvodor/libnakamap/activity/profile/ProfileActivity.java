package com.melvodor.libnakamap.activity.profile;

import android.os.Bundle;

import com.melvodor.libnakamap.PathRoutedActivity;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.PathRouter;

/**
 * A user's profile, reached by the "/profile" path.
 */
public class ProfileActivity extends PathRoutedActivity {

    /**
     * Asks for the profile of user, seen by my from the contact list of the group gid.
     */
    public static void startProfileFromContactList(UserValue my, UserValue user, String gid) {
        // PathRouter has no screen for "/profile", so this bundle is only logged. my and user must
        // not be null.
        Bundle bundle = new Bundle();
        bundle.putString("path", "/profile");
        bundle.putString("uid", user.getUid());
        bundle.putString("my_uid", my.getUid());
        bundle.putString("gid", gid);
        PathRouter.startPath(bundle);
    }
}
