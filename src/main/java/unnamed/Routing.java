package unnamed;

/**
 * A single static switch shared by every reader in the process.
 */
public final class Routing {
    /** false: a tile's modified part loads too */
    public static boolean baseOnly = false;
}
