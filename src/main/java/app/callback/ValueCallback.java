/*
 * Declares a single-method callback that is handed one int value.
 */
package app.callback;

public interface ValueCallback {
    void accept(int value);
}
