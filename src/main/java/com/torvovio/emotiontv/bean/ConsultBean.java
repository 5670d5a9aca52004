/*
 * Plain data holder for the consult page's comments, top banners, question header, question list
 * and WeChat id.
 */
package com.torvovio.emotiontv.bean;

import java.util.List;

/**
 * Payload of teachRemarks.
 */
public class ConsultBean {

    public List<CommentListBean> comment_list;
    public List<BannerBean> top_banner;
    public String ask_header;
    public List<String> ask_list;
    public String wechat_id;

    public static class CommentListBean {
        public String headimg;
        public String user_name;
        public String title;
    }
}
