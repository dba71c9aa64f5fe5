/*
 * Gives global access to a single UserEngine and a single ShopEngine. Each is created on its first
 * request and then cached in a static field.
 */
package com.garlaren.cnbuyers.engine;

public class EngineManager {

	private static UserEngine userEngine;
	private static ShopEngine shopEngine;

	public static UserEngine getUserEngine() {
		if (userEngine == null) {
			userEngine = new UserEngine();
		}

		return userEngine;
	}

	public static ShopEngine getShopEngine() {
		if (shopEngine == null) {
			shopEngine = new ShopEngine();
		}
		return shopEngine;
	}
}
