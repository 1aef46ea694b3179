package com.welvador.passivesdk.serverconfiguration;

/**
 * One URL of a DefaultUrlCategories entry ("wptDefaultUrl"). Read only for toString.
 */
public class DefaultUrls {

    private String name;
    private String url;

    @Override
    public String toString() {
        return "DefaultUrls{name='" + name + "', url='" + url + "'}";
    }
}
