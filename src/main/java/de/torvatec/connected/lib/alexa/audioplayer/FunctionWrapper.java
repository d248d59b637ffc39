/*
 * Lets Kotlin Function1 lambdas, such as the error player's playback and release steps, be passed
 * to RxJava flatMap operators.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin function to an RxJava function.
 */
final class FunctionWrapper implements Function {

    private final Function1 function;

    FunctionWrapper(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object p1) {
        return this.function.invoke(p1);
    }
}
