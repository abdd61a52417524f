/*
 * An empty abstract type with no members that can only be used as a supertype.
 */
package app.home;

public abstract class PlaceholderBase {
}
