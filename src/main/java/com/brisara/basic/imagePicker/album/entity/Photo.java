package com.brisara.basic.imagePicker.album.entity;

import java.io.Serializable;

/**
 * One image of the album.
 */
public class Photo implements Serializable {

    public String name;
    public String path;
    public long size;
}
