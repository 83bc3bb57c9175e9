package com.jifen.framework.core.network;

/**
 * Stand-in for the network type enum of the jifen core framework (an outside library): only the
 * type is used, by app.core.network.NetworkListener.
 */
public enum NetworkType {
}
