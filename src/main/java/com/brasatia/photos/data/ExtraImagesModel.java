package com.brasatia.photos.data;

/**
 * One extra image listed by the settings' extra images file.
 */
public class ExtraImagesModel {
    public String id;
    public String name;
    public String type;
    public String url;
}
