/* Stand-in for the RongCloud IM client (not served): conversation types. */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        /**
         * Only PRIVATE here; the RongCloud enum also has GROUP, CHATROOM and others.
         */
        PRIVATE
    }
}
