package com.quasarix.otoreport.notifikasi;

/**
 * A notice posted on the EventBus: a title and a message for the screen that is started.
 */
public class BusEvent {
    private final String title;
    private final String message;

    public BusEvent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() { return title; }
    public String getMessage() { return message; }
}
