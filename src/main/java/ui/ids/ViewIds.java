/*
 * Holds three fixed integer IDs as compile-time constants, inlined into each referencing class.
 */
package ui.ids;

public abstract class ViewIds {
    public static final int firstId = 2131362276;
    public static final int secondId = 2131363103;
    public static final int thirdId = 2131363378;
}
