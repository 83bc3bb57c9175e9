package app.common.gecko.core.interceptor;

import app.common.gecko.chain.Branches;
import app.common.gecko.chain.Chain;
import app.common.gecko.core.model.UpdatePackage;

/**
 * The patch branch when the offered patch starts from the version the device holds, else the full branch.
 */
public class PatchFullSelectInterceptor extends SelectStep {
    @Override
    protected Object intercept(Chain<Object> chain, UpdatePackage pkg) throws Exception {
        boolean patch = pkg.patch != null && pkg.localVersion > 0 && pkg.patch.fromVersion == pkg.localVersion;
        return Branches.run(chain, branches.get(patch ? "patch" : "full"), pkg);
    }
}
