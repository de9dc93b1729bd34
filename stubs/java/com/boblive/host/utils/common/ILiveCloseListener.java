/* Stand-in for the live-video plug-in maker's host SDK (not served): the screen the plug-in tells when a live show closes. */
package com.boblive.host.utils.common;

public interface ILiveCloseListener {
}
