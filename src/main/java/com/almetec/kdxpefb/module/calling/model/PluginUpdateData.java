/*
 * Plain public fields that Gson fills from the update check's JSON answer.
 */
package com.almetec.kdxpefb.module.calling.model;

/** The API server's answer to noss/checkUpdate.do: an empty url when there is no newer plug-in. */
public class PluginUpdateData {
    public String url;
    public String version;
}
