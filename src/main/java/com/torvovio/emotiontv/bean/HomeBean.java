/*
 * Response payload of homePosts: category tabs, banners and the wrapped post page.
 */
package com.torvovio.emotiontv.bean;

import java.util.List;

public class HomeBean {

    public List<TabBean> catalog_list;
    public List<BannerBean> banner_list;
    public PostsBean post_list;

}
