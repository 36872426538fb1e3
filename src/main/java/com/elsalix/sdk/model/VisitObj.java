/*
 * Holds one visit entry's client, creation date, page title and URL in public fields named after
 * their JSON keys.
 */
package com.elsalix.sdk.model;

public class VisitObj {
    public String client;
    public String date_created;
    public String title;
    public String url;
}
