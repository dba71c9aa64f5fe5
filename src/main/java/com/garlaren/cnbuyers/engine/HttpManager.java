package com.garlaren.cnbuyers.engine;

/**
 * HTTP helper handed out by DSUrlManager.getHttpManager(); the engines of this generation make
 * no calls through it.
 */
public class HttpManager {
}
