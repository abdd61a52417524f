package com.quasarix.otoreport.notifikasi;

/**
 * Receives the events of the class it subscribed to.
 */
public interface EventSubscriber {
    void onEvent(Object event);
}
