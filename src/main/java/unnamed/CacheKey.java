package unnamed;

/**
 * What an ImageCache entry is found by.
 */
public abstract class CacheKey {
}
