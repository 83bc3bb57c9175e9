package app.download.api.utils;

import com.jifen.open.manager.JFIdentifierManager;

/**
 * The advertising id the app collects at start (OaidCollector fills JFIdentifierManager.identifierModel);
 * "" until it has arrived.
 */
public class OaidHelper {

    public static String getOaid() {
        String oaid = JFIdentifierManager.identifierModel.a;
        return oaid == null ? "" : oaid;
    }
}
