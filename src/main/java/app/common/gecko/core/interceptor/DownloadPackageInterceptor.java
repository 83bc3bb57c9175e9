package app.common.gecko.core.interceptor;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import app.common.gecko.chain.Chain;
import app.common.gecko.chain.Step;
import app.common.gecko.core.model.UpdatePackage;
import app.common.gecko.core.util.NetworkUtils;

/**
 * Runs the rest of the chain for each offered package on the downloader and waits for all; returns the
 * packages that ended in use. A failed package leaves no "--updating" folder behind.
 */
public class DownloadPackageInterceptor extends Step<List<UpdatePackage>> {
    private Executor downloader;

    @Override
    protected void setArgs(Object... args) {
        downloader = (Executor) args[0];
    }

    @Override
    protected Object intercept(final Chain<Object> chain, List<UpdatePackage> packages) throws Exception {
        final List<UpdatePackage> updated = Collections.synchronizedList(new ArrayList<UpdatePackage>());
        final CountDownLatch done = new CountDownLatch(packages.size());
        for (final UpdatePackage pkg : packages) {
            downloader.execute(() -> {
                try {
                    chain.proceed(pkg);
                    updated.add(pkg);
                } catch (Exception e) {
                    Log.w("gecko", "update failed: " + pkg, e);
                    NetworkUtils.deleteFile(pkg.updatingDir);
                } finally {
                    done.countDown();
                }
            });
        }
        done.await();
        return updated;
    }
}
