package com.torvovio.emotiontv.bean;

/**
 * Payload of loginBySms.
 */
public class LoginBean {

    public LoginUserBean login_user;

    public static class LoginUserBean {
        /**
         * 0 until registration has picked a gender, then 1 or 2.
         */
        public int sex;
        public String nickname;
        public String token;
    }
}
