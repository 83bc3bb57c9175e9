package app.common.gecko.chain;

/**
 * How a chain runs; Default runs every step in the calling thread.
 */
public interface ChainConfig {

    class Default implements ChainConfig {
    }
}
