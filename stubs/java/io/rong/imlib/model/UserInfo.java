/* Stand-in for the RongCloud IM client (not served): a user as the IM shows it. */
package io.rong.imlib.model;

import android.net.Uri;

/**
 * This stub has no getters, unlike RongCloud's UserInfo.
 */
public class UserInfo {
    private final String userId;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    @Override
    public String toString() {
        return userId + " " + name + " " + portraitUri;
    }
}
