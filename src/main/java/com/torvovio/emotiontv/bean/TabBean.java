package com.torvovio.emotiontv.bean;

/**
 * A catalog shown as a tab of EmotionFragment.
 */
public class TabBean {

    public int id;
    public String title;
}
