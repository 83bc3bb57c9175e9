/*
 * Empty implementation of RomAdapter that declares no members of its own.
 */
package app.device;

public class SamsungAdapter implements RomAdapter {
}
