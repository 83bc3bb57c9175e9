package app.common.gecko.core.interceptor;

import java.util.Map;

import app.common.gecko.chain.Branches;
import app.common.gecko.chain.Step;
import app.common.gecko.core.model.UpdatePackage;

/**
 * A step that goes on through one of its named branches.
 */
abstract class SelectStep extends Step<UpdatePackage> {
    protected Map<String, Branches.Branch> branches;

    @SuppressWarnings("unchecked")
    @Override
    protected void setArgs(Object... args) {
        branches = (Map<String, Branches.Branch>) args[0];
    }
}
