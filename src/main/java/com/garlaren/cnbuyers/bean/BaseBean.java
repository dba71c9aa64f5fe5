package com.garlaren.cnbuyers.bean;

/**
 * Plain item/bean base of the current screens (also a blank list item of the delegate adapters);
 * the same envelope class as base.BaseBean.
 */
public class BaseBean extends com.garlaren.cnbuyers.base.BaseBean<Object> {

    private static final long serialVersionUID = 1L;
}
