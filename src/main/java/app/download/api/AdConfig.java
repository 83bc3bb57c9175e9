package app.download.api;

public interface AdConfig {
    /**
     * Holds only the empty nested AdConfigOptions interface.
     */
    public interface AdConfigOptions {
    }
}
