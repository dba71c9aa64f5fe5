/*
 * Builds request URLs by putting one of three fixed base addresses in front of a relative path.
 * Each instance also hands out one lazily created HttpManager.
 */
package com.garlaren.cnbuyers.engine;

public class DSUrlManager implements DSUrl {

	private HttpManager manager;

	public HttpManager getHttpManager() {
		if (manager == null) {
			manager = new HttpManager();
		}

		return manager;
	}

	/**
	 * No separator is added. This base ends with a slash and the other two do not, so paths passed
	 * to those need their own leading slash.
	 */
	public String getFullUrl(String url) {
		String base = "http://api.shop-service.example/YOUR_API_KEY/";
		return base + url;
	}

     public String getFullUrl2(String url) {
         String base1 = "http://app.store-backend.example/Api";
         return base1 + url;
     }

    public String getFullUrl3(String url) {
        String base2 = "http://app.store-backend.example";
        return base2 + url;
    }
	public static String getDownloadUrl(String url) {
		return url;
	}

}
