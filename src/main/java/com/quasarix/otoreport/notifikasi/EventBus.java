/*
 * Keeps a process-wide registry of subscribers for each event class, guarded by the class lock.
 * `post` copies the subscribers of the event's exact class under that lock, then queues one
 * delivery on the main thread. At delivery it hands the event to each copied subscriber that is
 * still registered at that moment. So a subscriber removed between `post` and delivery gets
 * nothing.
 */
package com.quasarix.otoreport.notifikasi;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers posted events, on the main thread, to the subscribers of their class that are still
 * subscribed when the event is delivered.
 */
public class EventBus {
    /**
     * Keys are exact classes: an event whose class is a subclass of a key is not delivered to that
     * key's subscribers.
     */
    private static final Map<Class<?>, List<EventSubscriber>> SUBSCRIBERS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static synchronized void subscribe(Object owner, Class<?> type, EventSubscriber subscriber) {
        List<EventSubscriber> list = SUBSCRIBERS.computeIfAbsent(type, t -> new ArrayList<>());
        // A subscriber already in the list is not added twice, so it receives each event once.
        if (!list.contains(subscriber)) list.add(subscriber);
    }

    public static synchronized void unsubscribe(Class<?> type, EventSubscriber subscriber) {
        List<EventSubscriber> list = SUBSCRIBERS.get(type);
        if (list != null) list.remove(subscriber);
    }

    public static void post(Object event) {
        List<EventSubscriber> targets;
        synchronized (EventBus.class) {
            List<EventSubscriber> list = SUBSCRIBERS.get(event.getClass());
            // The copy lets delivery iterate without holding the lock while subscribers change the
            // list.
            targets = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        MAIN.post(() -> {
            for (EventSubscriber subscriber : targets) {
                // This check is what skips a subscriber that unsubscribed after the event was
                // queued.
                if (subscribed(event.getClass(), subscriber)) subscriber.onEvent(event);
            }
        });
    }

    private static synchronized boolean subscribed(Class<?> type, EventSubscriber subscriber) {
        List<EventSubscriber> list = SUBSCRIBERS.get(type);
        return list != null && list.contains(subscriber);
    }
}
