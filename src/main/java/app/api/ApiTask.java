package app.api;

/**
 * Marker type with no methods, shared by every request parameter holder.
 */
public interface ApiTask {
    // Marker interface for task objects
}
