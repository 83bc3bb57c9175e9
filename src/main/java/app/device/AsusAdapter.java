package app.device;

public class AsusAdapter implements RomAdapter {
}
