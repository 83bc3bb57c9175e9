/*
 * Marks the package as a full download, so the later download and verify steps use the full
 * package content.
 */
package app.common.gecko.core.interceptor;

import app.common.gecko.chain.Chain;
import app.common.gecko.chain.Step;
import app.common.gecko.core.model.UpdatePackage;

public class FullStartInterceptor extends Step<UpdatePackage> {
    @Override
    protected Object intercept(Chain<Object> chain, UpdatePackage pkg) throws Exception {
        pkg.isPatch = false;
        return chain.proceed(pkg);
    }
}
