package com.garlaren.cnbuyers.engine;

/**
 * The ShopService addresses an engine works with: full URLs for the three bases and the HTTP
 * helper.
 */
public interface DSUrl {

    String getFullUrl(String url);

    String getFullUrl2(String url);

    String getFullUrl3(String url);

    HttpManager getHttpManager();
}
