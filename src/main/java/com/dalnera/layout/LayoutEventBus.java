/*
 * A synchronous publish-subscribe bus. post() queues the event and, unless a delivery is already
 * running, drains the queue on the caller's thread. Each event reaches every annotated method
 * whose parameter type accepts it, so a supertype handler also receives it. It holds no lock.
 */
package com.dalnera.layout;

import com.squareup.otto.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers events synchronously to the methods marked {@link Subscribe} whose one parameter takes them,
 * in registration order. An event posted during a delivery waits until that one reached every
 * subscriber.
 */
public final class LayoutEventBus {
    private final List<Object> subscribers = new ArrayList<>();
    private final ArrayDeque<Object> queue = new ArrayDeque<>();
    /** The marked one-parameter methods of each subscriber class, looked up once. */
    private final Map<Class<?>, List<Method>> handlers = new HashMap<>();
    private boolean delivering;

    public void register(final Object subscriber) {
        // A repeated registration is ignored, so a subscriber gets each event once per matching
        // method.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(final Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        queue.add(event);
        // A nested post only queues; the outer loop delivers it after the current event, keeping
        // events in posting order.
        if (delivering) {
            return;
        }
        delivering = true;
        try {
            while (!queue.isEmpty()) {
                deliver(queue.poll());
            }
        } finally {
            delivering = false;
            // If a handler throws, the flag resets and any events still queued are dropped, not
            // delivered later.
            queue.clear();
        }
    }

    private void deliver(final Object event) {
        // Iterates a copy so handlers may register or unregister; the contains check skips a
        // subscriber removed earlier in this same delivery.
        for (Object subscriber : new ArrayList<>(subscribers)) {
            for (Method method : handlersOf(subscriber.getClass())) {
                if (method.getParameterTypes()[0].isInstance(event) && subscribers.contains(subscriber)) {
                    invoke(method, subscriber, event);
                }
            }
        }
    }

    private List<Method> handlersOf(final Class<?> type) {
        List<Method> methods = handlers.get(type);
        if (methods == null) {
            methods = new ArrayList<>();
            for (Method method : type.getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    methods.add(method);
                }
            }
            handlers.put(type, methods);
        }
        return methods;
    }

    private static void invoke(final Method method, final Object subscriber, final Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            // Rethrows the handler's own RuntimeException unchanged; checked exceptions and errors
            // are wrapped in IllegalStateException.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
