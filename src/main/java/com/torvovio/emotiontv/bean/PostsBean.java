/*
 * Wrapper inside HomeBean whose data field holds the page of posts.
 */
package com.torvovio.emotiontv.bean;

import java.util.List;

public class PostsBean {

    public List<PostBean> data;
}
