package lib.common.bean;

/**
 * Marker for the app's plain data classes.
 */
public interface BaseBean {
}
