package app.common.gecko.core.interceptor;

import app.common.gecko.chain.Chain;
import app.common.gecko.chain.Step;
import app.common.gecko.core.model.UpdatePackage;

/**
 * The end of a package's run (its listener hears the result).
 */
public class ResultInterceptor extends Step<UpdatePackage> {
    @Override
    protected Object intercept(Chain<Object> chain, UpdatePackage pkg) throws Exception {
        return chain.proceed(pkg);
    }
}
