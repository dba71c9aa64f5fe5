/*
 * Bus function taking one parameter and returning a result, via compute.
 */
package com.garlaren.cnbuyers.ibus;

// r = method(param);
public abstract class ParamResultFunction<Result, Param> extends BusFunction {

    public ParamResultFunction(String name) {
        super(name);
    }

    public abstract Result compute(Param param);

}
