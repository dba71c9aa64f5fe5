/*
 * Bus function with no parameter that returns a result via get().
 */
package com.garlaren.cnbuyers.ibus;

// r = method();
public abstract class ResultFunction<Result> extends BusFunction {

    public ResultFunction(String name) {
        super(name);
    }

    public abstract Result get();
}
