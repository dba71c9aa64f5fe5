package com.garlaren.cnbuyers.engine;

/**
 * Shop-side engine of the older generation, kept by EngineManager (addresses from DSUrlManager).
 */
public class ShopEngine extends DSUrlManager {
}
