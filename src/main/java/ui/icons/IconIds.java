/*
 * Holds one fixed integer ID; being a compile-time constant, it is inlined into callers.
 */
package ui.icons;

public abstract class IconIds {
    public static final int resourceId = 2131363370;
}
