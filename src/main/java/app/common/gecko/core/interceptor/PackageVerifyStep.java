package app.common.gecko.core.interceptor;

import app.common.gecko.chain.Chain;
import app.common.gecko.chain.Step;
import app.common.gecko.core.model.UpdatePackage;

/**
 * Checks the downloaded patch or package against the md5 the server gave.
 */
public abstract class PackageVerifyStep extends Step<UpdatePackage> {
    @Override
    protected Object intercept(Chain<Object> chain, UpdatePackage pkg) throws Exception {
        PackageSteps.checkMd5(pkg.file, (pkg.isPatch ? pkg.patch : pkg.fullPackage).md5);
        return chain.proceed(pkg);
    }
}
