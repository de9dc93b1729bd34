/* Stand-in for the RongCloud IM client (not served): a message to or from a target. */
package io.rong.imlib.model;

/**
 * Keeps only target, conversation type, content and object name, unlike RongCloud's Message, which
 * also carries sender, message id and send time.
 */
public class Message {
    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;
    private String objectName;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    @Override
    public String toString() {
        return conversationType + " target=" + targetId + " " + objectName + " " + content;
    }
}
