/*
 * Event payload carrying an avatar path, supplied at construction.
 */
package com.torvovio.emotiontv.eventbus;

public class EventAvatar {
    public String path;

    public EventAvatar(String path) {
        this.path = path;
    }
}
