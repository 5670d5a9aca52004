/*
 * Response payload of getUserSet. Each profile field (age, married, sex, education, income and
 * catalog_id) is an Info that pairs a title with its selectable options.
 */
package com.torvovio.emotiontv.bean;

import java.util.List;

public class UserInfo {

    public UserInfoBean choose_list;

    public static class UserInfoBean {
        public Info age;
        public Info married;
        public Info sex;
        public Info education;
        public Info income;
        public Info catalog_id;
    }

    public static class Info {
        public String title;
        public List<SelectInfo> options;
    }
}
