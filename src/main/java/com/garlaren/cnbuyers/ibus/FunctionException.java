/*
 * Signals a function name that is missing from the bus.
 */
package com.garlaren.cnbuyers.ibus;

/**
 * 找不到注册函数
 */
public class FunctionException extends Exception {

    public FunctionException(String message) {
        super(message);
    }
}
