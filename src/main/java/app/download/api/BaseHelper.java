/*
 * Abstract class with no members, so subclasses inherit nothing from it.
 */
package app.download.api;

public abstract class BaseHelper {
}
