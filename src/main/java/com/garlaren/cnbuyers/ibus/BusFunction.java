/*
 * Base for all bus functions; name is the registry lookup key.
 */
package com.garlaren.cnbuyers.ibus;

public abstract class BusFunction {

    public String name;

    public BusFunction(String name) {
        this.name = name;
    }

}
