/*
 * A single shared registry stores named functions in four maps, one for each function shape: no
 * parameter, parameter only, result only, and parameter plus result. Each register method stores
 * the function under its name field and returns the bus so calls can be chained. Each invoke
 * method looks a name up in its own map. A null or empty name returns early. A name that is not
 * found prints a FunctionException stack trace and yields null or nothing, so no exception reaches
 * the caller.
 */
package com.garlaren.cnbuyers.ibus;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 按名称注册并调用函数
 */

public class FunctionBus {

    /**
     * Each shape has its own map, so the same name can be registered once per shape without the
     * entries clashing.
     */
    private HashMap<String, ActionFunction> actionFunctions = new HashMap<>();
    private HashMap<String, ParamFunction> paramFunctions = new HashMap<>();
    private HashMap<String, ResultFunction> resultFunctions = new HashMap<>();
    private HashMap<String, ParamResultFunction> paramResultFunctions = new HashMap<>();

    private FunctionBus() {

    }

    private static FunctionBus instance;

    /**
     * The instance is created lazily on the first call, and all later callers share it and its
     * four maps.
     */
    public static FunctionBus getInstance() {
        if (instance == null) {
            instance = new FunctionBus();
        }
        return instance;
    }


    /**
     * 注册一个action.
     */
    public FunctionBus registerAction(ActionFunction actionFunction) {
        // HashMap.put replaces any action already stored under the same name, so the last
        // registration wins.
        actionFunctions.put(actionFunction.name, actionFunction);
        return this;
    }

    /**
     * 执行一个action.
     */
    public void invokeAction(String action) {
        // A null or empty name is ignored before any lookup happens.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (actionFunctions != null) {
            ActionFunction function = actionFunctions.get(action);
            if (function != null) {
                function.run();
            }
            if (function == null) {
                // The exception is thrown and caught right here, so the caller sees no failure,
                // only a printed stack trace.
                try {
                    throw new FunctionException(" has no this function:" + action);
                } catch (FunctionException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 注册一个带参数函数。
     */
    public FunctionBus registerParamFunction(ParamFunction paramFunction) {
        paramFunctions.put(paramFunction.name, paramFunction);
        return this;
    }

    /**
     * 执行一个带参数函数。
     *
     * @param param    参数
     */
    public <Param> void invokeParamFunction(String function, Param param) {
        if (TextUtils.isEmpty(function)) {
            return;
        }
        if (paramFunctions != null) {
            ParamFunction paramFunction = paramFunctions.get(function);
            if (paramFunction != null) {
                // The map holds raw ParamFunction values, so param is passed unchecked. In a
                // subclass that fixes Param, a value of the wrong type fails with
                // ClassCastException in the generated bridge method.
                paramFunction.execute(param);
            } else {
                try {
                    throw new FunctionException(" has no this function:" + function);
                } catch (FunctionException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 注册一个有返回值的函数
     */
    public FunctionBus registerResultFunction(ResultFunction resultFunction) {
        resultFunctions.put(resultFunction.name, resultFunction);
        return this;
    }

    /**
     * 执行一个有返回值的函数，并返回其结果
     *
     * @param <Result> 函数返回值的类型
     */
    public <Result> Result invokeResultFunction(String function, Class<Result> clz) {
        if (TextUtils.isEmpty(function)) {
            return null;
        }
        if (paramFunctions != null) {
            ResultFunction resultFunction = resultFunctions.get(function);
            if (resultFunction != null) {
                // With clz, Class.cast checks the type here. For example, a function returning
                // Integer 5 invoked with String.class throws ClassCastException from this method,
                // while a null result passes through as null. Without clz, the unchecked cast
                // defers any mismatch to the caller's assignment.
                if (clz != null) {
                    return clz.cast(resultFunction.get());
                } else {
                    return (Result) resultFunction.get();
                }
            } else {
                try {
                    throw new FunctionException(" has no this function:" + function);
                } catch (FunctionException exception) {
                    exception.printStackTrace();
                }
            }
        }
        // Null is returned for an empty name, for a missing function, and for a function that
        // itself returns null, so callers cannot tell these cases apart.
        return null;
    }

    /**
     * 注册带有参数并且是有返回值的函数。
     */
    public FunctionBus registerParamResultFunction(ParamResultFunction paramResultFunction) {
        paramResultFunctions.put(paramResultFunction.name, paramResultFunction);
        return this;
    }

    /**
     * 提供执行一个带有参数又有返回值类型的函数。
     *
     * @param function 函数名称
     * @param param    参数
     * @param clz      返回值类型的class
     * @param <Result> 返回值类型
     * @param <Param>  参数类型
     * @return 返回值
     */
    public <Result, Param> Result invokeParamResultFunction(String function,
                                                            Param param,
                                                            Class<Result> clz) {
        if (TextUtils.isEmpty(function)) {
            return null;
        }
        if (paramFunctions != null) {
            ParamResultFunction resultFunction = paramResultFunctions.get(function);
            if (resultFunction != null) {
                if (clz != null) {
                    // Same checking rule as invokeResultFunction: Class.cast fails here on a
                    // mismatch, while the unchecked cast fails later at the caller.
                    return clz.cast(resultFunction.compute(param));
                } else {
                    return (Result) resultFunction.compute(param);
                }
            } else {
                try {
                    throw new FunctionException(" has no this function:" + function);
                } catch (FunctionException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
