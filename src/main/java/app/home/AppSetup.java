/*
 * A class that cannot be instantiated, holding one static setup method that takes no arguments.
 */
package app.home;

public abstract class AppSetup {
    public static void setup() {
    }
}
