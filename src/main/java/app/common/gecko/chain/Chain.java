package app.common.gecko.chain;

/**
 * A run of steps: proceed hands the input to the next step and returns what the rest of the run returns.
 * Past the last step the input itself is returned.
 */
public interface Chain<IN> {
    Object proceed(IN input) throws Exception;
}
