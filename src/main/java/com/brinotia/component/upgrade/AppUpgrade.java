/*
 * Checks a server for a newer app package and sends a one-time receipt, through a singleton that
 * must get init before checkAppUpgrade, because both requests read the context, environment and
 * channel that init stores. init also sets up a TLS transport on the shared DelegatingTransport
 * when none is set, then queues the receipt. Both requests are built with RequestBuilder in mode 1
 * with client info attached and run on the background executor. The check parses the reply into
 * BaseResponse and passes its data to the caller's callback. md5Check lets callers compare a
 * downloaded file with the md5 in the returned upgrade info.
 */
package com.brinotia.component.upgrade;

import android.content.Context;

import com.brinotia.lib.simplehttp.appplatform.AppPlatformEnvironment;
import com.brinotia.lib.simplehttp.appplatform.BaseResponse;

import app.net.DelegatingTransport;
import app.net.FixedHostnameVerifier;
import app.net.HttpTransport;
import app.net.JsonUtils;
import app.net.RequestBuilder;
import app.net.Response;
import app.lib.core.util.AppIdentity;
import app.util.common.Md5Util;
import app.util.thread.TaskExecutor;
import app.util.thread.TaskRunnable;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class AppUpgrade {

    /**
     * Name of the SharedPreferences file whose boolean entries record which identities have
     * already sent a receipt.
     */
    private static final String PREF_RECEIPT = "pref.upgrade.receipt";

    /**
     * Created eagerly with the private constructor, so every caller shares one set of fields.
     */
    private static final AppUpgrade INSTANCE = new AppUpgrade();

    public static AppUpgrade getInstance() {
        return INSTANCE;
    }

    private AppPlatformEnvironment mEnvironment;
    private Context mAppContext;
    private String mChannel;

    private AppUpgrade() {
    }

    /**
     * Both endpoint paths are joined onto the environment's base, so changing the environment
     * switches the receipt and check hosts together.
     */
    private static String getReceiptUrl(AppPlatformEnvironment env) {
        return env.urlJoin("/appvermanage/UpdateReceipt");
    }

    private static String getUrl(AppPlatformEnvironment env) {
        return env.urlJoin("/appvermanage/CheckUpdate");
    }

    /**
     * The flag key is the string form of AppIdentity.getId, so a receipt counts as sent only for
     * the id value it was stored under; a new id value means a new receipt.
     */
    private boolean hasSentReceipt() {
        return mAppContext.getSharedPreferences(PREF_RECEIPT, Context.MODE_PRIVATE)
                .getBoolean(String.valueOf(AppIdentity.getId(mAppContext)), false);
    }

    private void markReceiptSent() {
        mAppContext.getSharedPreferences(PREF_RECEIPT, Context.MODE_PRIVATE).edit()
                .putBoolean(String.valueOf(AppIdentity.getId(mAppContext)), true).apply();
    }

    /**
     * Compares case-insensitively, so a lowercase digest matches an uppercase md5 from the server.
     * A missing file leaves md5Str null, and a null md5 argument fails equalsIgnoreCase, so both
     * return false.
     */
    public static boolean md5Check(File file, String md5) {
        String md5Str = null;
        try {
            md5Str = Md5Util.md5(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return md5Str != null && md5Str.equalsIgnoreCase(md5);
    }

    private void sendReceipt() {
        // Checked on the caller's thread before the work is queued; the flag is only written after
        // a successful reply.
        if (hasSentReceipt()) {
            return;
        }
        TaskExecutor.BACKGROUND_EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                boolean success = false;
                try {
                    RequestBuilder builder = new RequestBuilder();
                    builder.url = getReceiptUrl(mEnvironment);
                    UpgradeReceiptRequest request = new UpgradeReceiptRequest();
                    builder.mode = 1;
                    builder.body = request;
                    builder.withClientInfo(mAppContext);
                    Response response = builder.build().execute();
                    // Success needs HTTP 200 and a non-null body. An IOException or any other
                    // status leaves the flag unset, so the next init tries again.
                    success = response.statusCode == HttpURLConnection.HTTP_OK && response.body != null;
                } catch (IOException ignored) {

                }
                if (success) {
                    markReceiptSent();
                }
            }
        });
    }

    /**
     * Control returns at once. The network call and parsing run in prepare on the background
     * executor, and the outcome reaches the callback through taskCallback.
     */
    public void checkAppUpgrade(final AppUpgradeCallback callback) {
        TaskExecutor.Preparer<AppUpgradeResult> preparer = new TaskExecutor.Preparer<AppUpgradeResult>() {

            @Override
            public AppUpgradeResult prepare() throws Exception {
                AppUpgradeRequest request = new AppUpgradeRequest(mChannel);
                String url = getUrl(mEnvironment);
                RequestBuilder builder = new RequestBuilder();
                builder.url = url;
                builder.mode = 1;
                builder.body = request;
                builder.withClientInfo(mAppContext);
                Response response = builder.build().execute();
                // A non-200 status or a missing body is reported with the same "NetworkError"
                // message as a parse or server-side failure, so callers cannot tell them apart by
                // message.
                if (!(response.statusCode == HttpURLConnection.HTTP_OK && response.body != null)) {
                    throw new Exception("NetworkError");
                }
                TypeToken<BaseResponse<AppUpgradeResult>> typeOfResponse =
                        new TypeToken<BaseResponse<AppUpgradeResult>>() {
                        };
                String body = response.readBody();
                BaseResponse<AppUpgradeResult> responseBody = JsonUtils.json.fromJson(body, typeOfResponse.getType());
                // A null parse result, a reply the server marks unsuccessful, and a null callback
                // all end the task with an exception instead of a result.
                if (responseBody == null || !responseBody.isSuccessful() || callback == null) {
                    throw new Exception("NetworkError");
                }
                return responseBody.getData();
            }

        };
        TaskExecutor.TaskHolder<AppUpgradeResult> task = new TaskExecutor.TaskHolder<>();
        task.task = preparer;
        TaskExecutor.TaskCallback<AppUpgradeResult> taskCallback = new TaskExecutor.TaskCallback<AppUpgradeResult>() {

            @Override
            public void onAction(AppUpgradeResult result) {
                // isUpdate decides the branch. For example, a reply with isUpdate 1 and isForce 0
                // calls onUpgrade(false, info); isUpdate 0 calls onNoUpgrade and ignores isForce.
                if (result.isUpdate()) {
                    callback.onUpgrade(result.isForce(), result.upgradeInfo);
                } else {
                    callback.onNoUpgrade();
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

        };
        TaskExecutor.BACKGROUND_EXECUTOR.execute(new TaskRunnable(task, taskCallback));
    }

    public void init(Context appContext, AppPlatformEnvironment env, String channel) {
        mAppContext = appContext;
        mEnvironment = env;
        mChannel = channel;
        DelegatingTransport transport = DelegatingTransport.INSTANCE;
        // Only the first init that finds no delegate builds the transport; later calls keep the
        // existing one, even with a different context.
        if (transport.delegate == null) {
            Context applicationContext = appContext.getApplicationContext();
            SSLSocketFactory socketFactory = null;
            try {
                // Trust only the certificate bundled in the assets
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                InputStream assetStream = applicationContext.getAssets().open("appmanager.crt");
                InputStream certStream = new BufferedInputStream(assetStream);
                Certificate certificate;
                try {
                    certificate = certificateFactory.generateCertificate(certStream);
                } finally {
                    try {
                        certStream.close();
                    } catch (Throwable ignored) {
                    }
                }
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // A null stream creates an empty key store, so the bundled certificate added next
                // is its only entry.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", certificate);
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
                socketFactory = sslContext.getSocketFactory();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FixedHostnameVerifier hostnameVerifier = new FixedHostnameVerifier();
            transport.delegate = new HttpTransport(socketFactory, hostnameVerifier);
        }
        // Runs after the transport is in place, so the receipt request goes through the configured
        // delegate.
        sendReceipt();
    }
    
}
