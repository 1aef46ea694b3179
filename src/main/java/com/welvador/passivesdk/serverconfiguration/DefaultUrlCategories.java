/*
 * Category of default URLs. With no SerializedName present, it is parsed by field name; isChecked
 * starts true and stays true when the JSON omits it.
 */
package com.welvador.passivesdk.serverconfiguration;

import java.util.ArrayList;

public class DefaultUrlCategories {

    private boolean isChecked = true;
    private boolean isExpanded = false;
    private String name;
    private ArrayList<DefaultUrls> url;

    @Override
    public String toString() {
        return "DefaultUrlCategories{" +
                "isChecked=" + isChecked +
                ", name='" + name + '\'' +
                ", url=" + url +
                '}';
    }
}
