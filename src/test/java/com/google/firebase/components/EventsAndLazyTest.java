/*
 * Exercises Firebase's EventBus and Lazy as plain JUnit code, with no Android runtime. The bus
 * test subscribes three handlers and publishes while publishing is still off. It then enables
 * publishing and checks queued delivery, dispatch by exact type, use of the default executor, and
 * unsubscription. The Lazy test checks that a provider runs once even when it returns null, and
 * that a Lazy built from a value is ready at once.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Provider;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * EventBus: events wait until publishing is enabled and then go to the handlers of their exact
 * type; Lazy: computes once.
 */
public class EventsAndLazyTest {

    @Test
    public void busQueuesUntilEnabledThenDispatchesPerType() {
        final List<String> got = new ArrayList<>();
        final AtomicInteger defaultRuns = new AtomicInteger();
        // direct runs handlers inline; counting also runs them inline but counts each run, so the
        // test can see how often the bus's default executor was used.
        Executor direct = Runnable::run;
        Executor counting = command -> {
            defaultRuns.incrementAndGet();
            command.run();
        };
        EventBus bus = new EventBus(counting);
        // This handler is subscribed without an executor, so it runs on the bus's default
        // executor, the counting one.
        EventHandler<String> strings = event -> got.add("string " + event.getPayload());
        bus.subscribe(String.class, strings);
        bus.subscribe(Integer.class, direct, event -> got.add("int " + event.getPayload()));
        // The Object handler never hears the String or Integer events in the asserts below, so
        // dispatch goes by exact type, not supertype.
        bus.subscribe(Object.class, direct, event -> got.add("object"));

        bus.publish(new Event<>(String.class, "a"));
        bus.publish(new Event<>(Integer.class, 1));
        assertTrue(got.isEmpty());

        // Flushes the two queued events in publish order. Only the String handler uses the default
        // executor, hence exactly one counted run.
        bus.enablePublishingAndFlushPending();
        assertEquals("[string a, int 1]", got.toString());
        assertEquals(1, defaultRuns.get());
        // A second enable delivers nothing new, because the first one emptied the queue.
        bus.enablePublishingAndFlushPending();
        assertEquals(2, got.size());

        // Enabled: published at once; after unsubscribing, nobody hears that type.
        bus.publish(new Event<>(Integer.class, 2));
        assertEquals("[string a, int 1, int 2]", got.toString());
        bus.unsubscribe(String.class, strings);
        bus.publish(new Event<>(String.class, "b"));
        assertEquals("[string a, int 1, int 2]", got.toString());
    }

    @Test
    public void lazyComputesOnceAndCachesNull() {
        final AtomicInteger calls = new AtomicInteger();
        // The provider returns null, which lets the test check that a null result is cached and
        // not recomputed.
        Lazy<String> lazy = new Lazy<>((Provider<String>) () -> {
            calls.incrementAndGet();
            return null;
        });
        assertFalse(lazy.isInitialized());
        assertNull(lazy.get());
        assertNull(lazy.get());
        assertEquals(1, calls.get());
        assertTrue(lazy.isInitialized());

        // Built from a value, so it is initialized from the start with no provider to call.
        Lazy<String> ready = new Lazy<>("value");
        assertTrue(ready.isInitialized());
        assertEquals("value", ready.get());
    }
}
