/*
 * Gives each caller a Logger that carries a class name and a level. Each method prints only when
 * the level reaches its threshold: debug and warn go to standard output, and error goes to
 * standard error along with the stack trace.
 */
package unnamed;

/**
 * Prints the messages of one class up to a level: error 1, warn 2, info 3,
 * debug 4.
 */
public class Logger {
    private final String name;
    private final int level;

    private Logger(String name, int level) {
        this.name = name;
        this.level = level;
    }

    public static Logger getLogger(Class c, int level) {
        return new Logger(c.getName(), level);
    }

    public void debug(String message) {
        if (level >= 4) {
            System.out.println(name + " DEBUG: " + message);
        }
    }

    public void warn(String message) {
        if (level >= 2) {
            System.out.println(name + " WARN: " + message);
        }
    }

    /**
     * t must not be null, because its stack trace is printed.
     */
    public void error(String message, Throwable t) {
        if (level >= 1) {
            System.err.println(name + " ERROR: " + message + ": " + t);
            t.printStackTrace();
        }
    }
}
