package app.common.gecko.chain;

/**
 * One step of a chain; the chain creates it from an Interceptor (its class and arguments).
 */
public abstract class Step<IN> {

    /** Takes the arguments the chain's builder gave (Interceptor.Builder.setArgs). */
    protected void setArgs(Object... args) {
    }

    /** Does the step's work and calls chain.proceed to go on, or returns to stop the run here. */
    protected abstract Object intercept(Chain<Object> chain, IN input) throws Exception;
}
