/*
 * Holds the fixed description of one chain step. RealChain later turns it into a live Step: it
 * creates the type through getDeclaredConstructor().newInstance(), passes args to setArgs and
 * reports progress to listener. The type therefore needs a no-argument constructor and must not be
 * abstract.
 */
package app.common.gecko.chain;

import app.common.gecko.chain.listener.ChainListener;

/**
 * Describes a step of a chain: the Step class to create, its arguments and who is told of its progress.
 */
public class Interceptor {
    public final Class<?> type;
    public final Object[] args;
    public final ChainListener listener;

    private Interceptor(Builder builder) {
        type = builder.type;
        args = builder.args;
        listener = builder.listener;
    }

    public static class Builder {
        private Class<?> type;
        /**
         * Starts as an empty array, so setArgs gets a non-null array when setArgs is never called
         * on the builder.
         */
        private Object[] args = new Object[0];
        public ChainListener listener;

        public Builder setType(Class<?> type) {
            // Rejecting a non-Step class here makes a bad type fail when the chain is built, not
            // when the chain runs.
            if (!Step.class.isAssignableFrom(type)) {
                throw new IllegalArgumentException(type + " is not a chain step");
            }
            this.type = type;
            return this;
        }

        public Builder setArgs(Object... args) {
            this.args = args;
            return this;
        }

        public Interceptor build() {
            if (type == null) {
                throw new IllegalArgumentException("no step type");
            }
            return new Interceptor(this);
        }
    }
}
