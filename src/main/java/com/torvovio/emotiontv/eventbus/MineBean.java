/*
 * Has no fields, so subscribers can react only to its arrival.
 */
package com.torvovio.emotiontv.eventbus;

/**
 * 我的个人信息修改事件
 */
public class MineBean {

    public MineBean() {
    }
}
