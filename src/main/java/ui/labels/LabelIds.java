/*
 * Holds one fixed integer ID; being a compile-time constant, it is inlined into callers.
 */
package ui.labels;

public abstract class LabelIds {
    public static final int resourceId = 2131363373;
}
