package com.almefen.change.sound.changer.free.app.ads;

/**
 * The listener screens hand to AdManager; it adds a click event to the AdListener2 events.
 */
public class AdCallback extends AdListener2 {

    public void onAdClicked() {
    }
}
