/*
 * Asks for Android runtime permissions on behalf of an Activity or support Fragment, then reports
 * the outcome by reflectively calling a method on that host. The method called is the one whose
 * PermissionGranted, PermissionDenied or PermissionRationale annotation carries the same request
 * code. A request is built with with(), setRequestCode() and setPermissions(), and request() then
 * sends the list from findDeniedPermissions to the system. When the SDK is below Marshmallow, or
 * that list is empty, request() calls the granted method at once instead. The host must pass its
 * own onRequestPermissionsResult to the static onRequestPermissionsResult here, which sorts the
 * results and picks one of the three callbacks.
 */
package com.garlaren.cnbuyers.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.garlaren.cnbuyers.permission.annotation.PermissionDenied;
import com.garlaren.cnbuyers.permission.annotation.PermissionGranted;
import com.garlaren.cnbuyers.permission.annotation.PermissionRationale;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限请求
 * <p/>
 * 1、在需要核查权限的方法上增加：{@link PermissionGranted}注解，当传入的requestCode匹配时会执行当前方法，如：
 * @PermissionGranted(requestCode = 51) <p/>
 * method3(){...}
 * 请求码不匹配的方法则不会执行
 * <p/>
 * 2、在核查权限的类中，复写onRequestPermissionsResult方法，如下：
 * PermissionRequester.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
 * 至此，调用PermissionRequester.with(this).setRequestCode(51).setPermissions(Manifest.permission.CAMERA).request()
 * 的地方会执行PermissionGranted对应的方法
 */
public class PermissionRequester extends BaseMPermission{

    private String[] permissions;

    /**
     * Stays 0 when setRequestCode() is never called, so only callbacks annotated with requestCode
     * = 0 would match.
     */
    private int requestCode;

    /**
     * Declared as Object so one field can hold either host type; doRequest and handleResult branch
     * on its runtime class.
     */
    private Object host;

    /**
     * Private so a host can only come from the two with() overloads, which keeps it an Activity or
     * a support Fragment.
     */
    private PermissionRequester(Object host) {
        this.host = host;
    }

    public static PermissionRequester with(Activity host) {
        return new PermissionRequester(host);
    }

    public static PermissionRequester with(Fragment host) {
        return new PermissionRequester(host);
    }

    public PermissionRequester setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequester setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void request() {
        // Reads the builder fields at call time, so the setters must be called before this.
        doRequest(host, requestCode, permissions);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void doRequest(Object host, int requestCode, String[] permissions) {
        // SDK版本小于23，不需要申请权限
        if (!isOverMarshmallow()) {
            // Below Marshmallow the request counts as granted at once, so the granted callback
            // runs synchronously inside request().
            invokeGranted(host, requestCode);
            return;
        }
        List<String> deniedList = findDeniedPermissions(getActivity(host), permissions);
        // When the list is null or empty no system dialog is shown and the granted callback runs
        // directly.
        if (deniedList != null && deniedList.size() > 0) {
            // The system reply comes later through the host's onRequestPermissionsResult, not
            // through this call.
            if(host instanceof Activity){
                ((Activity)host).requestPermissions(deniedList.toArray(new String[deniedList.size()]), requestCode);
            } else if(host instanceof Fragment){
                ((Fragment)host).requestPermissions(deniedList.toArray(new String[deniedList.size()]), requestCode);
            } else {
                throw new IllegalArgumentException(host.getClass().getName() + " is not supported");
            }
        } else {
            invokeGranted(host, requestCode);
        }

    }

    /**
     * 全部授权：执行PermissionGranted注解的方法
     * 有权限被拒绝：需要显示提示时执行PermissionRationale注解的方法，否则执行PermissionDenied注解的方法
     *
     * @param activity
     * @param requestCode  核对权限的请求码
     * @param permissions  权限数组，一般如此写：new String[]{Manifest.permission.CAMERA}
     * @param grantResults 授权结果。其中有：PackageManager.PERMISSION_DENIED和PackageManager.PERMISSION_GRANTED
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The host's own override must call this with the values it received, or none of the
        // annotated callbacks run after the dialog.
        handleResult(activity, requestCode, permissions, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        handleResult(activity, requestCode, permissions, grantResults);
    }

    private static void handleResult(Object host, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 授权结果 -1：PackageManager.PERMISSION_DENIED
        // 授权结果 0：PackageManager.PERMISSION_GRANTED
        List<String> deniedList = new ArrayList<>();

        // grantResults and permissions are parallel arrays, and any value other than
        // PERMISSION_GRANTED counts as denied. An empty grantResults means the request was
        // cancelled, so no callback runs.
        if (grantResults.length == 0) {
            return;
        }
        // Example: permissions {CAMERA, RECORD_AUDIO} with grantResults {0, -1} leaves deniedList
        // = [RECORD_AUDIO].
        for (int i = 0; i < grantResults.length; i++) {
            int result = grantResults[i];
            if (result != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
            }
        }
        if (deniedList.size() > 0) {
            // One check over the whole denied list chooses between the rationale and denied
            // callbacks, so mixed results still call only one of them.
            if (shouldShowRationale(getActivity(host), deniedList)) {
                invokeRationale(host, requestCode);
            } else {
                invokeDenied(host, requestCode);
            }
        } else {
            // Reached only when every entry equals PERMISSION_GRANTED.
            invokeGranted(host, requestCode);
        }

    }

    /**
     * 允许权限
     *
     * @param host
     * @param requestCode
     */
    private static void invokeGranted(Object host, int requestCode) {
        // If no method matches, findAnnotatedMethod returns null and invokeMethodWithArgs does
        // nothing, so the outcome is dropped without any message.
        invokeMethod(host, findAnnotatedMethod(host.getClass(), PermissionGranted.class, requestCode));
    }

    /**
     * 拒绝权限
     *
     * @param host
     * @param requestCode
     */
    private static void invokeDenied(Object host, int requestCode) {
        invokeMethod(host, findAnnotatedMethod(host.getClass(), PermissionDenied.class, requestCode));
    }

    /**
     * 请求权限提示框
     *
     * @param host
     * @param requestCode
     */
    private static void invokeRationale(Object host, int requestCode) {
        invokeMethod(host, findAnnotatedMethod(host.getClass(), PermissionRationale.class, requestCode));
    }

    /**
     * 查找带有指定注解且请求码匹配的方法；
     *
     * @param clazz           类
     * @param annotationClass 注解类
     * @param requestCode     请求码
     * @param <A>             注解
     * @return 找到的方法，未找到返回null
     */
    private static <A extends Annotation> Method findAnnotatedMethod(Class clazz, Class<A> annotationClass, int requestCode) {
        // getDeclaredMethods covers only methods declared on the host's own class, not inherited
        // ones, and returns them in no fixed order, so when two methods share an annotation and a
        // request code, either may be picked.
        for (Method m : clazz.getDeclaredMethods()) {
            if (m.getAnnotation(annotationClass) != null) {
                if (matchesRequestCode(m, annotationClass, requestCode)) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * 请求码是否匹配
     *
     * @param m               方法
     * @param annotationClass 注解类
     * @param requestCode     请求码
     * @return 是否匹配，true代表这个方法就是需要Annotation的那个方法
     */
    private static boolean matchesRequestCode(Method m, Class annotationClass, int requestCode) {
        // Each annotation type needs its own branch to read requestCode(); any other annotation
        // class never matches.
        if (annotationClass.equals(PermissionDenied.class)) {
            return requestCode == m.getAnnotation(PermissionDenied.class).requestCode();
        } else if (annotationClass.equals(PermissionGranted.class)) {
            return requestCode == m.getAnnotation(PermissionGranted.class).requestCode();
        } else if (annotationClass.equals(PermissionRationale.class)) {
            return requestCode == m.getAnnotation(PermissionRationale.class).requestCode();
        }
        return false;
    }


    /**
     * 反射方法
     *
     * @param host
     * @param executeMethod
     */
    private static void invokeMethod(Object host, Method executeMethod) {
        // Passes no arguments, so annotated callbacks must declare no parameters.
        invokeMethodWithArgs(host, executeMethod);
    }

    /**
     * 反射执行方法，带有参数
     *
     * @param host          反射类
     * @param executeMethod 反射用的方法
     * @param args          方法的参数
     */
    private static void invokeMethodWithArgs(Object host, Method executeMethod, Object... args) {
        if (executeMethod != null) {
            try {
                if (!executeMethod.isAccessible()) {
                    // Lets private callback methods in the host be invoked.
                    executeMethod.setAccessible(true);
                }
                executeMethod.invoke(host, args);
            } catch (InvocationTargetException e) {
                // An exception thrown by the callback itself arrives here wrapped and is only
                // printed, so it never reaches the code that called request() or
                // onRequestPermissionsResult.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


}
