package app.device;

/**
 * OPPO and OnePlus; may delegate to the generic id provider.
 */
public class OppoAdapter implements RomAdapter {
    public final RomAdapter fallback;

    public OppoAdapter() {
        this(null);
    }

    public OppoAdapter(RomAdapter fallback) {
        this.fallback = fallback;
    }
}
