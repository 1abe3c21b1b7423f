// Plain stand-in for the "rate us" dialog library (not the real library).
package com.rate.us.five.stars;

/**
 * Hears the user's choice in the rate dialog: "rate" or "later".
 */
public interface RateUsCallback {
    void onRateAction(String action);
}
