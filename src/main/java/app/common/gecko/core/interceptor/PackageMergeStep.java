package app.common.gecko.core.interceptor;

import java.io.File;

import app.common.gecko.chain.Chain;
import app.common.gecko.chain.Step;
import app.common.gecko.core.model.UpdatePackage;

/**
 * Applies the downloaded patch to the local version's package (res.zip or the single file), giving the new
 * version's package, checked against the full package's md5.
 */
public abstract class PackageMergeStep extends Step<UpdatePackage> {

    @Override
    protected Object intercept(Chain<Object> chain, UpdatePackage pkg) throws Exception {
        boolean zip = pkg.packageType == 0;
        File old = PackageSteps.oldFile(pkg, zip ? PackageSteps.ZIP : pkg.fileName);
        File merged = new File(pkg.updatingDir, zip ? PackageSteps.ZIP : pkg.fileName + ".merged");
        PackageSteps.merge(old, pkg.file, merged);
        PackageSteps.checkMd5(merged, pkg.fullPackage.md5);
        pkg.file = merged;
        return chain.proceed(pkg);
    }
}
