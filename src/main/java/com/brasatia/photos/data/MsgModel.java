package com.brasatia.photos.data;

/**
 * One stored message. status is "1" once read; linkFlag "1" means url opens from the preview.
 */
public class MsgModel {
    public String id;
    public String status;
    public String title;
    public String text;
    public String date;
    public String linkFlag;
    public String url;
}
