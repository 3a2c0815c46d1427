package com.brasatia.photos.data;

/**
 * One album (category) of the older version, as its categories file lists it.
 */
public class CatModel {
    public String id;
    public String name;
    public String index;
}
