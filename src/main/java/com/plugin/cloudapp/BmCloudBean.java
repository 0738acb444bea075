/*
 * Holds the title and message text for the cloud config dialog.
 */
package com.plugin.cloudapp;

public class BmCloudBean {
    public final String title;
    public final String content;

    public BmCloudBean(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
