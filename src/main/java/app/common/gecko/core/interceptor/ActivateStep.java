/*
 * Moves the built version into place, then hands the same package on. If the move throws, the
 * chain stops and the exception goes up.
 */
package app.common.gecko.core.interceptor;

import app.common.gecko.chain.Chain;
import app.common.gecko.chain.Step;
import app.common.gecko.core.model.UpdatePackage;

/**
 * Puts the new version in place: "<version>--updating" becomes "<version>".
 */
public abstract class ActivateStep extends Step<UpdatePackage> {
    @Override
    protected Object intercept(Chain<Object> chain, UpdatePackage pkg) throws Exception {
        PackageSteps.activate(pkg);
        return chain.proceed(pkg);
    }
}
