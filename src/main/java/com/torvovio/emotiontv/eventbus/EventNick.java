/*
 * Event payload with no constructor; name stays null until a caller assigns it.
 */
package com.torvovio.emotiontv.eventbus;

public class EventNick {
    public String name;
}
