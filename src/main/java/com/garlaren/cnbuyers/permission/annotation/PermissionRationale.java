/*
 * Marks the host method called reflectively when a request with this requestCode has denials for
 * which a rationale should be shown.
 */
package com.garlaren.cnbuyers.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求权限的提示框显示框，执行的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionRationale {
    int requestCode();
}
