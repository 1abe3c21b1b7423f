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
 * j: events wait until a() and then go to the handlers of their exact type; k: computes once.
 */
public class EventsAndLazyTest {

    @Test
    public void busQueuesUntilEnabledThenDispatchesPerType() {
        final List<String> got = new ArrayList<>();
        final AtomicInteger defaultRuns = new AtomicInteger();
        Executor direct = Runnable::run;
        Executor counting = command -> {
            defaultRuns.incrementAndGet();
            command.run();
        };
        j bus = new j(counting);
        EventHandler<String> strings = event -> got.add("string " + event.getPayload());
        bus.subscribe(String.class, strings);
        bus.subscribe(Integer.class, direct, event -> got.add("int " + event.getPayload()));
        bus.subscribe(Object.class, direct, event -> got.add("object"));

        bus.publish(new Event<>(String.class, "a"));
        bus.publish(new Event<>(Integer.class, 1));
        assertTrue(got.isEmpty());

        bus.a();
        assertEquals("[string a, int 1]", got.toString());
        assertEquals(1, defaultRuns.get());
        bus.a();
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
        k<String> lazy = new k<>((Provider<String>) () -> {
            calls.incrementAndGet();
            return null;
        });
        assertFalse(lazy.a());
        assertNull(lazy.get());
        assertNull(lazy.get());
        assertEquals(1, calls.get());
        assertTrue(lazy.a());

        k<String> ready = new k<>("value");
        assertTrue(ready.a());
        assertEquals("value", ready.get());
    }
}
