package unnamed;

/**
 * Index i names mode i; FactoryKit.nextMode returns entries of this array.
 */
public final class Modes {
    /** the names of FactoryKit's projection modes */
    public static String[] modeNames = new String[] { "North up", "Heading up", "Tilted", "Fisheye" };
}
