package com.brisara.basic.enentbus;

/**
 * Posted by RxObserver when the server answers 401 or 403.
 */
public class Event401 {

    public String message;

    public Event401(String message) {
        this.message = message;
    }
}
