/*
 * Exposes one compile-time integer constant, signInLayout, for code that needs this resource
 * identifier.
 */
package app.resources;

public final class ResourceIds
{
    public static final int signInLayout = 2131492912;
}
