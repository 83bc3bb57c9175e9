package app.device;

/**
 * Reads the device's advertising id the way one ROM family offers it; SdkUtils.getRomAdapter picks one.
 */
public interface RomAdapter {
}
