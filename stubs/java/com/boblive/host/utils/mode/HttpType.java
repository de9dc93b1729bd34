/* Stand-in for the live-video plug-in maker's host SDK (not served): the kinds of API request. */
package com.boblive.host.utils.mode;

public enum HttpType {
    CHECK_UPDATE,
    UPDATE_USER_INFO
}
