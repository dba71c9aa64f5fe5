package com.garlaren.cnbuyers.engine;

/**
 * User-side engine of the older generation, kept by EngineManager (addresses from DSUrlManager).
 */
public class UserEngine extends DSUrlManager {
}
