// Stand-in for the browser engine's API: holds the observers of an event source and delivers
// each event to the observers of its class, as the engine does.
package com.teamdev.jxbrowser.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class Observers {

    private final Map<Class<?>, List<Consumer<Object>>> observers = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <E> Subscription on(Class<E> eventClass, Consumer<? super E> observer) {
        Consumer<Object> consumer = event -> observer.accept((E) event);
        List<Consumer<Object>> list =
                observers.computeIfAbsent(eventClass, type -> new CopyOnWriteArrayList<>());
        list.add(consumer);
        return () -> list.remove(consumer);
    }

    /**
     * Delivers the event to the observers of its class.
     */
    public void fire(Object event) {
        observers.getOrDefault(event.getClass(), List.of()).forEach(o -> o.accept(event));
    }

    public int count(Class<?> eventClass) {
        return observers.getOrDefault(eventClass, List.of()).size();
    }
}
