package app.device;

public class DefaultRomAdapter implements RomAdapter {
}
