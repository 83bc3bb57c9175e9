package app.common.gecko.chain;

/**
 * Ends a branch's run: returns its input without going on.
 */
public class FinishInterceptor extends Step<Object> {
    @Override
    protected Object intercept(Chain<Object> chain, Object input) {
        return input;
    }
}
