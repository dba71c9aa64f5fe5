/*
 * Base OkGo callback that deserializes a JSON response into the subclass's type argument and then
 * routes it by the server's status code. convertResponse runs first and builds the object with
 * Gson, and onSuccess then reads the code field of the resulting BaseHttpBean. Only "200" reaches
 * onParsed, which by default calls onSuccess(T). Other handled codes show the server message as a
 * toast, and codes 600–699 also clear stored user state and reopen MainActivity.
 */
package com.garlaren.cnbuyers.network;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.garlaren.cnbuyers.AppApplication;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.GoodsBrandBean;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.ui.MainActivity;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.OkGo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc   : 返回 json 解析数据的父类
 */
public abstract class JsonCallback<T>  extends AbsCallback<T> {
    private Type responseType;
    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> po) {
        //因为返回数据 json 有统一的格式
        //所以这里可以统一处理请求时候的失败与成功问题(利于扩展)


        BaseHttpBean bean = (BaseHttpBean) po.body();
        // T must be BaseHttpBean or a subclass, or the cast just above throws; a null body ends
        // handling with no callback.
        if (bean == null) return;
        String code  = bean.code;
        // Codes not matched by any branch below, including a null code, are dropped with no toast
        // and no callback.
        if ("200".equals(code)) {
            //所有请求成功成功
            onParsed((T) bean);
        } else if ("400".equals(code)) {
            //参数或者接口错误
            Toast.makeText(AppApplication.getInstance().getBaseContext(), bean.message, Toast.LENGTH_SHORT).show();
        } else if ("500".equals(code)) {
            Log.d("bodybody", "onSuccess: "+bean.getClass().getName());
            // Class names are compared exactly, so only a GoodsBrandBean itself suppresses the 500
            // toast; a subclass of it still shows the message.
            if (!(bean.getClass().getName().equals(GoodsBrandBean.class.getName()))){
                Toast.makeText(AppApplication.getInstance().getBaseContext(), bean.message, Toast.LENGTH_SHORT).show();
            }      //服务器错误
        }else  if (code != null && code.matches("\\+?\\d{1,9}") && Integer.parseInt(code)>=600&&Integer.parseInt(code)<700){
            // Clears the user prefs and the parameters OkGo attaches to every request before the
            // app returns to MainActivity.
            UserPrefs.getInstance().getPrefs().clear();
            OkGo.getInstance().getCommonParams().clear();
            Intent toStartCase = new Intent(ActivityStack.getCurrentActivity(), MainActivity.class);
            toStartCase.putExtra("goods_detail",0);
            // Needed because the activity is started from the application context rather than from
            // an activity.
            toStartCase.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppApplication.getInstance().getBaseContext().startActivity(toStartCase);
            Toast.makeText(AppApplication.getInstance().getBaseContext(), bean.message, Toast.LENGTH_SHORT).show();

        }else if ("701".equals(code)){
            Toast.makeText(AppApplication.getInstance().getBaseContext(), bean.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs a direct subclass with a concrete argument, e.g. new JsonCallback<GoodsBrandBean>()
     * {}, so that the superclass type is parameterized. A generic argument goes to
     * parseParameterizedResponse, a plain class to parseClassResponse, and any other type to
     * parseTypeResponse.
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        //泛型的真实的类型
        responseType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (responseType instanceof ParameterizedType) {
            //带泛型的数据类型
            return parseParameterizedResponse(response, (ParameterizedType) responseType);
        } else if (responseType instanceof Class) {
            //美型的数据类型(独立)
            return parseClassResponse(response, (Class) responseType);
        } else {
            //没有泛型的数据类型
            return parseTypeResponse(response, responseType);
        }
    }

    /**
     * 解析独立的类
     */
    private T parseClassResponse(Response response, Class<?> rawType) throws Exception {


        // String, JSONObject and JSONArray read the whole body as text. Any other class is mapped
        // by Gson from the character stream, and then the response is closed.
        if (rawType == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());


        //Class:String

        if (rawType == String.class) return (T) body.string();


        if (rawType == JSONObject.class) return (T) new JSONObject(body.string());


        if (rawType == JSONArray.class) return (T) new JSONArray(body.string());


        //Class:JavaBean
        T t = new Gson().fromJson(jsonReader, rawType);


        //手动关闭body
        response.close();


        return t;
    }

    /**
     * 没有泛型的数据类型
     */
    private T parseTypeResponse(Response response, Type type) throws Exception {


        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());


        //Type
        T t = new Gson().fromJson(jsonReader, type);


        //手动关闭body
        response.close();


        return t;
    }

    /**
     * Both branches deserialize with the full parameterized type, so Gson keeps the nested type
     * argument that erasure drops at runtime.
     */
    private T parseParameterizedResponse(Response response, ParameterizedType type) throws Exception {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());

        //获取类的真实类型
        Type rawType = type.getRawType();
        //需要获取想要的结果(类的泛型的真实类型)
        Type rType = type.getActualTypeArguments()[0];

        if (rawType != BaseHttpBean.class) {
            //没有统一 BaseBean 格式的类
            T t = new Gson().fromJson(jsonReader, type);
            response.close();
            return t;
        } else {
            BaseHttpBean baseEntity = new Gson().fromJson(jsonReader, type);
            response.close();
            return (T) baseEntity;
        }
    }

    /**
     * 真实类型回调: a subclass overrides either onParsed or onSuccess(T); by default the first
     * hands on to the second.
     */
    public void onParsed(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }

}
