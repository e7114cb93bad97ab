package com.torvolio.app02.data.bean;

/**
 * Answer of findAppApiUrl: {"apiUrl":"https://..."}, the API server for this app version and
 * channel.
 */
public class EnvironmentServer extends BaseBean {
    private String apiUrl;

    public String getApiUrl() {
        return apiUrl;
    }
}
