/*
 * Data holder for one banner, keeping only its image value.
 */
package com.torvovio.emotiontv.bean;

public class BannerBean {

    public String image;
}
