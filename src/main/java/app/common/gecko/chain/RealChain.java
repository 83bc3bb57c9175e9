package app.common.gecko.chain;

import java.util.List;

import app.common.gecko.chain.listener.ChainListener;

/**
 * Runs the steps from index on. Each step's listener hears onStart before it, onEnd when it hands on to the
 * next step (or returns without doing so) and onError when the step itself fails.
 */
public class RealChain<IN> implements Chain<IN> {

    private final List<Interceptor> interceptors;
    private final int index;
    private final ChainConfig config;
    private final ChainEvent event;
    /** The step that runs before this position, and whether it has handed on. */
    private Step<?> caller;
    private Object callerInput;
    private boolean handedOn;

    public RealChain(List<Interceptor> interceptors, int index, ChainConfig config, ChainEvent event) {
        this.interceptors = interceptors;
        this.index = index;
        this.config = config;
        this.event = event;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object proceed(IN input) throws Exception {
        if (caller != null && !handedOn) {
            handedOn = true;
            Interceptor previous = interceptors.get(index - 1);
            if (previous.listener != null) previous.listener.onEnd(caller, callerInput, input);
        }
        if (index >= interceptors.size()) {
            return input;
        }
        Interceptor interceptor = interceptors.get(index);
        Step<Object> step = (Step<Object>) interceptor.type.getDeclaredConstructor().newInstance();
        step.setArgs(interceptor.args);
        RealChain<Object> next = new RealChain<>(interceptors, index + 1, config, event);
        next.caller = step;
        next.callerInput = input;
        ChainListener listener = interceptor.listener;
        if (listener != null) listener.onStart(step, input);
        try {
            Object output = step.intercept(next, input);
            if (!next.handedOn) {
                next.handedOn = true;
                if (listener != null) listener.onEnd(step, input, output);
            }
            return output;
        } catch (Exception e) {
            if (!next.handedOn && listener != null) listener.onError(step, input, e);
            throw e;
        }
    }
}
