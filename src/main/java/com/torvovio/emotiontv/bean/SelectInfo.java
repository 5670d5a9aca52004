package com.torvovio.emotiontv.bean;

/**
 * One option of a choice list.
 */
public class SelectInfo {

    public String title;

    /**
     * The option's code, sent back to the server.
     */
    public int val;

    /**
     * 1 marks the user's current choice.
     */
    public int check;
}
