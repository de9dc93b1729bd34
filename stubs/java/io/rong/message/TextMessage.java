/* Stand-in for the RongCloud IM client (not served): a text message with its extra. */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * This stub has no getContent, unlike RongCloud's TextMessage.
 */
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    public static TextMessage obtain(String content) {
        TextMessage message = new TextMessage();
        message.content = content;
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "text=" + content + " extra=" + extra;
    }
}
