package app.adnet.store;

/**
 * Keeps the network library's config where every process can read it.
 */
public interface MultiProcessDataSaver {
}
