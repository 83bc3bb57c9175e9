package app.common.gecko.chain;

import java.util.ArrayList;
import java.util.List;

/**
 * Named sub-chains a select step picks from.
 */
public class Branches {

    public static class Branch {
        public final List<Interceptor> interceptors = new ArrayList<>();
    }

    /** Runs the branch on the input, then goes on with the outer chain with the branch's result. */
    public static Object run(Chain<Object> chain, Branch branch, Object input) throws Exception {
        if (branch == null) {
            throw new IllegalStateException("no branch for " + input);
        }
        Object result = new RealChain<Object>(new ArrayList<>(branch.interceptors), 0, new ChainConfig.Default(), null).proceed(input);
        return chain.proceed(result);
    }
}
