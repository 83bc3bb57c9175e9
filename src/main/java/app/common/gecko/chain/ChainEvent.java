package app.common.gecko.chain;

/**
 * Chain-wide events (SdkUtils passes none).
 */
public interface ChainEvent {
}
