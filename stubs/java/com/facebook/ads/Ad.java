// Plain stand-in for the Facebook Audience Network SDK (not the real SDK): only the members the app calls.
package com.facebook.ads;

/**
 * Marker for every ad of this stand-in; handed to the listener callbacks.
 */
public interface Ad {
}
