/* Stand-in for the RongCloud IM client (not served): the content of a message. */
package io.rong.imlib.model;

public abstract class MessageContent {
}
