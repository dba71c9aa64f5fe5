/*
 * Holds app-wide constants: a debug flag, set to false, and the name of the UTF-8 text encoding.
 */
package com.garlaren.cnbuyers.engine;

public interface ConstantValue {
	boolean IS_SHOW_DEBUG = false;
	String ENCODING = "UTF-8";

}
