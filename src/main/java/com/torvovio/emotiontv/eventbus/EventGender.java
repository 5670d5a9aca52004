/*
 * Event payload carrying an int sex code, supplied at construction.
 */
package com.torvovio.emotiontv.eventbus;

public class EventGender {
    public int sex;

    public EventGender(int sex) {
        this.sex = sex;
    }
}
