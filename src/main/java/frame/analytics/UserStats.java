/*
 * Logs a logout event with the user's id and new-user flag through StatsAgent.
 */
package frame.analytics;

import com.almetec.kdxpefb.utils.MyApplication;

public class UserStats {
    public static void reportLogout(MyApplication.User user, boolean isNewUser) {
        StatsAgent.onEvent("logout user=" + user.getUserId() + " new=" + isNewUser);
    }
}
