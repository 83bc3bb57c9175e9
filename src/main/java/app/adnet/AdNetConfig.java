/*
 * Gives the network code one shared saver instance, created once when the class loads.
 */
package app.adnet;

import app.adnet.store.MultiProcessDataSaver;
import app.download.api.adnet.MultiProcessDataSaverImpl;

public class AdNetConfig {

    private static final MultiProcessDataSaver DATA_SAVER = new MultiProcessDataSaverImpl();

    public static MultiProcessDataSaver getDataSaver() {
        return DATA_SAVER;
    }
}
