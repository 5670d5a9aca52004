package com.torvovio.emotiontv.bean;

/**
 * One post of the list; link is the page opened on a tap.
 */
public class PostBean {

    public String title;
    public String cover;
    public String link;
    public String catalog_title;
    public String author_name;
    public String created_at;
}
