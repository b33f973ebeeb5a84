/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer by invoking it with each value and
 * discarding its return value.
 */
package vn.torletix.mobile.others;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

final class FunctionConsumer implements Consumer {
    private final Function1 function;

    FunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object t) {
        this.function.invoke(t);
    }
}
