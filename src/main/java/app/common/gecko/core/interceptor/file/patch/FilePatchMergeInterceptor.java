package app.common.gecko.core.interceptor.file.patch;

import app.common.gecko.core.interceptor.PackageMergeStep;

public class FilePatchMergeInterceptor extends PackageMergeStep {
}
