package app.common.gecko.core.interceptor.file.patch;

import java.io.File;
import java.io.IOException;

import app.common.gecko.chain.Chain;
import app.common.gecko.chain.Step;
import app.common.gecko.core.model.UpdatePackage;

/**
 * Puts the merged file under the single file's own name in the new version's folder; the patch goes.
 */
public class FilePatchCopyInterceptor extends Step<UpdatePackage> {
    @Override
    protected Object intercept(Chain<Object> chain, UpdatePackage pkg) throws Exception {
        File target = new File(pkg.updatingDir, pkg.fileName);
        if (!pkg.file.renameTo(target)) {
            throw new IOException("copy failed: " + target);
        }
        new File(pkg.updatingDir, pkg.fileName + ".patch").delete();
        pkg.file = target;
        return chain.proceed(pkg);
    }
}
