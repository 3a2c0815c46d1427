package com.brasatia.photos.data;

/**
 * One image link of the older version: its id, address and album id.
 */
public class LinkModel {
    public int id;
    public String url;
    public String catId;
}
