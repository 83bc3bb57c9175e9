package app.common.gecko.core.interceptor.zip.patch;

import app.common.gecko.core.interceptor.PackageMergeStep;

public class ZipPatchMergeInterceptor extends PackageMergeStep {
}
