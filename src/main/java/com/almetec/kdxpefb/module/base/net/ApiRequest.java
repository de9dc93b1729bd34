/*
 * Builds an API request through chained setters. The type and relative path are stored, the fields
 * keep their insertion order, and the full URL is formed only when it is read.
 */
package com.almetec.kdxpefb.module.base.net;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.mode.HttpType;

import java.util.LinkedHashMap;
import java.util.Map;

/** A request to the API server: its path and fields. */
public class ApiRequest {
    private final Map<String, Object> params = new LinkedHashMap<>();
    private HttpType apiType;
    private String url;

    public ApiRequest setApiType(HttpType apiType) {
        this.apiType = apiType;
        return this;
    }

    public ApiRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        // The server base is read from HostCommUtils on every call, so a url of "user/info"
        // becomes that base followed by "/user/info".
        return HostCommUtils.getInstance().getServerUrl() + "/" + url;
    }

    public ApiRequest put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
