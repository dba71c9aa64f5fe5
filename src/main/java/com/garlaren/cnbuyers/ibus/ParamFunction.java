/*
 * Bus function taking one parameter and returning nothing, via execute.
 */
package com.garlaren.cnbuyers.ibus;

// method(param);
public abstract class ParamFunction<Param> extends BusFunction {

    public ParamFunction(String name) {
        super(name);
    }

    public abstract void execute(Param param);

}
