package app.common.gecko.core.interceptor.zip;

import java.io.File;

import app.common.gecko.chain.Chain;
import app.common.gecko.chain.Step;
import app.common.gecko.core.interceptor.PackageSteps;
import app.common.gecko.core.model.UpdatePackage;

/**
 * Unzips the new version's res.zip into its res/ folder (the archive stays for later patches).
 */
public abstract class UnzipStep extends Step<UpdatePackage> {
    @Override
    protected Object intercept(Chain<Object> chain, UpdatePackage pkg) throws Exception {
        PackageSteps.unzip(pkg.file, new File(pkg.updatingDir, "res"));
        return chain.proceed(pkg);
    }
}
