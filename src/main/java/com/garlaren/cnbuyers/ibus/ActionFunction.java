/*
 * Bus function with no parameter and no result, invoked through run().
 */
package com.garlaren.cnbuyers.ibus;

public abstract class ActionFunction extends BusFunction {

    public ActionFunction(String name) {
        super(name);
    }

    public abstract void run();

}
