package app.common.gecko.core.interceptor;

import java.io.File;

import app.common.gecko.chain.Chain;
import app.common.gecko.chain.Step;
import app.common.gecko.core.GeckoConfig;
import app.common.gecko.core.model.UpdatePackage;

/**
 * Downloads the patch or the full package (as the start step chose) into a fresh "--updating" folder:
 * res.patch / res.zip for a zip package, "<name>.patch" / "<name>" for a single file.
 */
public abstract class PackageDownloadStep extends Step<UpdatePackage> {
    private GeckoConfig config;
    private File dir;

    @Override
    protected void setArgs(Object... args) {
        config = (GeckoConfig) args[0];
        dir = (File) args[1];
    }

    @Override
    protected Object intercept(Chain<Object> chain, UpdatePackage pkg) throws Exception {
        PackageSteps.openWorkspace(dir, pkg);
        boolean zip = pkg.packageType == 0;
        String name = pkg.isPatch ? (zip ? PackageSteps.PATCH : pkg.fileName + ".patch") : (zip ? PackageSteps.ZIP : pkg.fileName);
        pkg.file = PackageSteps.download(config, pkg.isPatch ? pkg.patch : pkg.fullPackage, new File(pkg.updatingDir, name));
        return chain.proceed(pkg);
    }
}
