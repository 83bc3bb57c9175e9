package app.common.gecko.core.interceptor.zip.patch;

import java.io.File;

import app.common.gecko.chain.Chain;
import app.common.gecko.chain.Step;
import app.common.gecko.core.interceptor.PackageSteps;
import app.common.gecko.core.model.UpdatePackage;

/**
 * Leaves the new version's folder as a full download would: the package and its files, no patch.
 */
public class ZipPatchUpdateInterceptor extends Step<UpdatePackage> {
    @Override
    protected Object intercept(Chain<Object> chain, UpdatePackage pkg) throws Exception {
        new File(pkg.updatingDir, PackageSteps.PATCH).delete();
        return chain.proceed(pkg);
    }
}
