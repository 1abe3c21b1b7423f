/*
 * Static wrappers over the default EventBus instance. Subscribers register and unregister through
 * it, and postSavedChangedSuccess publishes a path to them.
 */
package com.almefen.change.sound.changer.free.app.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void postSavedChangedSuccess(String path) {
        SavedChangedSuccess e = new SavedChangedSuccess();
        e.path = path;
        EventBus.getDefault().post(e);
    }

    /**
     * Pair with register; SavedFragment calls this in onDestroyView.
     */
    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

}
