package com.google.firebase.components;

import android.support.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * A thread-safe event bus that hands each published event to the handlers subscribed to its type,
 * each on its own executor. Events published before {@link #enablePublishingAndFlushPending()} is
 * called are queued.
 */
class EventBus implements Subscriber, Publisher {
  /**
   * Default executor for subscribe calls that do not name one.
   */
  private final Executor defaultExecutor;

  /**
   * Maps each event type to its handlers and their executors. Subscribing an equal handler again
   * for the same type replaces its executor.
   */
  @GuardedBy("this")
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap =
      new HashMap<>();

  /**
   * Pending events. Non-null until enablePublishingAndFlushPending() runs; after that it is null
   * and publish dispatches at once. It is never set back to non-null.
   */
  @GuardedBy("this")
  private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

  EventBus(Executor executor) {
    this.defaultExecutor = executor;
  }

  /** @return The currently registered handlers for {@code event}. */
  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
    // Exact type lookup: handlers subscribed to a supertype of the event's type are not found.
    Map<EventHandler<Object>, Executor> handlers = handlerMap.get(event.getType());
    // Returns the live entry set of a ConcurrentHashMap, so callers iterate it without the lock
    // and may see concurrent subscribe or unsubscribe changes.
    return handlers == null ? Collections.<Map.Entry<EventHandler<Object>, Executor>>emptySet()
        : handlers.entrySet();
  }

  /**
   * Enables publishing. Draining the pending queue is done synchronously, while each event in it is
   * done separately per handler on its corresponding executor.
   */
  @SuppressWarnings("unchecked")
  void enablePublishingAndFlushPending() {
    Queue<Event<?>> events = null;
    // Swapping pendingEvents to null under the lock makes later publish calls skip the queue, and
    // only the first call gets the pending events.
    synchronized (this) {
      if (pendingEvents != null) {
        events = pendingEvents;
        pendingEvents = null;
      }
    }
    // Replayed outside the lock, so a publish racing with the replay can be dispatched before
    // older queued events.
    if (events != null) {
      for (Event<?> event : events) {
        publish(event);
      }
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void publish(Event<?> event) {
    // Null events are rejected before any queueing.
    Preconditions.checkNotNull(event);
    Queue<Event<?>> queue = null;
    synchronized (this) {
      if (pendingEvents != null) {
        queue = pendingEvents;
        queue.add(event);
        return;
      }
    }
    // Dispatch happens outside the lock. Each handler gets its own execute call, so there is no
    // ordering across handlers.
    for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
      entry.getValue().execute(() -> entry.getKey().handle((Event<Object>) event));
    }
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    subscribe(type, defaultExecutor, handler);
  }

  @SuppressWarnings("unchecked")
  @Override
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);
    if (!handlerMap.containsKey(type)) {
      handlerMap.put(type, new ConcurrentHashMap<EventHandler<Object>, Executor>());
    }
    handlerMap.get(type).put((EventHandler<Object>) handler, executor);
  }

  @Override
  public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    if (!handlerMap.containsKey(type)) {
      return;
    }
    ConcurrentHashMap<EventHandler<Object>, Executor> handlers = handlerMap.get(type);
    // Drops the type's map once it is empty, so lookups fall back to the shared empty set.
    handlers.remove(handler);
    if (handlers.isEmpty()) {
      handlerMap.remove(type);
    }
  }
}
