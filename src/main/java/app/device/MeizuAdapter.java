/*
 * A RomAdapter with no members of its own; it serves only as a type.
 */
package app.device;

public class MeizuAdapter implements RomAdapter {
}
