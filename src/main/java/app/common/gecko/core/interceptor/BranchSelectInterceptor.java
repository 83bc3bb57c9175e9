package app.common.gecko.core.interceptor;

import app.common.gecko.chain.Branches;
import app.common.gecko.chain.Chain;
import app.common.gecko.core.model.UpdatePackage;

/**
 * Picks the branch for the package type: zip, single file or archive.
 */
public class BranchSelectInterceptor extends SelectStep {
    @Override
    protected Object intercept(Chain<Object> chain, UpdatePackage pkg) throws Exception {
        String name = pkg.packageType == 0 ? "branch_zip" : pkg.packageType == 1 ? "branch_single_file" : "branch_myarchive_file";
        return Branches.run(chain, branches.get(name), pkg);
    }
}
