// Stand-in for the JF device-identifier SDK: initIdentifier keeps the app context and a random
// per-install id in the app's preferences, and collects the OAID/VAID/AAID into identifierModel.
package com.jifen.open.manager;

import android.content.Context;
import android.content.SharedPreferences;
import app.identifier.OaidCollector;
import java.util.UUID;

public final class JFIdentifierManager {
    private static final JFIdentifierManager INSTANCE = new JFIdentifierManager();
    private String identifier;
    public static final IdentifierModel identifierModel = new IdentifierModel();

    /** OAID, VAID and AAID. */
    public static final class IdentifierModel {
        public String a;
        public String b;
        public String c;
    }

    public static JFIdentifierManager getInstance() {
        return INSTANCE;
    }

    public void initIdentifier(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jf_identifier", Context.MODE_PRIVATE);
        identifier = prefs.getString("id", null);
        if (identifier == null) {
            identifier = UUID.randomUUID().toString();
            prefs.edit().putString("id", identifier).apply();
        }
        new OaidCollector(new OaidCollector.Callback() {
        }).init(context);
    }

    public String getIdentifier() {
        return identifier;
    }
}
