/*
 * Callback for network state: a change of network type, or loss of connection.
 */
package app.core.network;

import com.jifen.framework.core.network.NetworkType;

public interface NetworkListener {
    void onNetworkChanged(NetworkType networkType);

    void onDisconnected();
}
