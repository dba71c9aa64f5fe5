/*
 * Completes a phone login from the server response: it copies the token and user profile into
 * UserPrefs, registers token and openid as OkGo common parameters so later requests carry them,
 * and signs the user into the Ntalker chat SDK with a toast for its result code. When the response
 * carries a position, it asks ActivityStack to finish MainActivity and starts a new one with that
 * position; either way the calling activity is then removed from ActivityStack.
 */
package com.garlaren.cnbuyers.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.bean.PhoneLoginBean;
import com.garlaren.cnbuyers.ui.MainActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

public class LoginHelper {

    private static LoginHelper instance;

    public static LoginHelper getInstance()
    {
        if(instance == null)
        {
            instance = new LoginHelper();
        }
        return instance;
    }

    public void login(Activity activity, PhoneLoginBean bean)
    {
        //获取用户信息存储到本地
        UserPrefs.getInstance().setToken(bean.data.token);//TOKEN
        // bean.data and bean.data.user must be non-null; every field below is read from them
        // without checks.
        UserPrefs.getInstance().setOpenId(bean.data.user.openid);//用户OPEN ID
        UserPrefs.getInstance().setUserName(bean.data.user.username);//用户名
        UserPrefs.getInstance().setRealName(bean.data.user.realName);//真实姓名
        UserPrefs.getInstance().setUserPhone(bean.data.user.mobile);//用户电话
        UserPrefs.getInstance().setUserId(bean.data.user.userId);//Userid
        UserPrefs.getInstance().setMemberType(bean.data.user.memberType);
        UserPrefs.getInstance().setUserPwd(bean.data.user.password);
        UserPrefs.getInstance().setUserUgradeName(bean.data.user.ugradeName);
        UserPrefs.getInstance().setUserLevel(bean.data.user.level);
        UserPrefs.getInstance().setUserAvatar(bean.data.user.avatar);//用户头像
        UserPrefs.getInstance().setUserWechatAvatar(bean.data.user.avatarWechat);//微信头像
        UserPrefs.getInstance().setUserNickname(bean.data.user.nickname);//用户昵称
        UserPrefs.getInstance().setUserLevelName(bean.data.user.levelname);//用户身份名称
        UserPrefs.getInstance().setUserGender(bean.data.user.gender);//性别
        UserPrefs.getInstance().setUserBirthYear(bean.data.user.birthyear);//生日年
        UserPrefs.getInstance().setUserBirthMonth(bean.data.user.birthmonth);//生日月
        UserPrefs.getInstance().setUserBirthDay(bean.data.user.birthday);//生日日




        UserPrefs.getInstance().setCarGoodsCount(1);

        HttpParams params = new HttpParams();
        // The token and openid are read back from UserPrefs; addCommonParams attaches them to
        // OkGo's subsequent requests.
        params.put("token", UserPrefs.getInstance().getToken());
        params.put("openid", UserPrefs.getInstance().getOpenId());
        OkGo.getInstance().addCommonParams(params);

        // userId must be non-null; its trimmed text is the first chat login argument and the
        // trimmed username the second.
        String nickName = bean.data.user.userId.toString().trim();

        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(activity.getApplicationContext(), "userid不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String realName = bean.data.user.username.toString().trim();
            int result = cn.xiaoneng.uiapi.Ntalker.getBaseInstance().login(nickName,realName,0);
            // Result 0 shows success, 2 shows a repeat-login notice, and any other code shows the
            // failure toast with that code.
            if(result == 0){
                Toast.makeText(activity.getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
            }else if (result == 0 || 2 == result){
                if( 2 == result){
                    Toast.makeText(activity.getApplicationContext(), "重复登录，不做登录操作", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(activity.getApplicationContext(), "登录失败，错误码:" + result, Toast.LENGTH_SHORT).show();
            }
        }


        //进入到首页
        if(bean.data.user.position != null){
            //实现点击跳转到特定位置
            ActivityStack.finishActivity(MainActivity.class);
            // The previous MainActivity is finished first so a new one is created with this extra;
            // position must be numeric text or parseInt throws NumberFormatException.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("goods_detail", Integer.parseInt(bean.data.user.position));
            activity.startActivity(intent);
        }

        // Runs whether or not a position was present.
        ActivityStack.removeActivity(activity);
    }



}
