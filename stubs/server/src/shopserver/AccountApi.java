/*
 * Fills a route table that maps request paths to handlers for captcha images, SMS codes,
 * registration, the three login routes, password and phone changes, profile and real-name data,
 * and image uploads. Each handler reads its parameters from the Req and reads or changes the
 * shared Store, failing mostly with ApiError.bad (code 400), and most handlers set r.message. The
 * flows depend on call order. A captcha stored per device must match before sendCode issues a
 * 6-digit SMS code valid for 600 seconds. checkCode then checks that code before registration,
 * code login, password reset, third-party binding or a phone change. A phone change also needs
 * check_mobile_and_code to have succeeded within the previous 600 seconds.
 */
package shopserver;

import java.util.Map;

import static shopserver.Store.map;
import static shopserver.Store.s;

/** Captcha, SMS codes, register/login (password, SMS, third party), member data and uploads. */
final class AccountApi {
    private AccountApi() { }

    static void register(Map<String, Req.Handler> routes) {
        routes.put("user/initVerifyCode.do", AccountApi::captcha);
        routes.put("user/get_code.do", r -> sendCode(r, Purpose.REGISTERED));
        routes.put("user/get_ocode.do", r -> sendCode(r, Purpose.ANY));
        routes.put("register/get_code.do", r -> sendCode(r, Purpose.NEW));
        routes.put("personal/get_code.do", r -> { r.need(); return sendCode(r, Purpose.ANY); });
        routes.put("user/login.do", AccountApi::login);
        routes.put("user/login_by_code.do", AccountApi::loginByCode);
        routes.put("user/login_third.do", AccountApi::loginThird);
        routes.put("user/bind_third.do", AccountApi::bindThird);
        routes.put("register/create.do", AccountApi::create);
        routes.put("user/check_find_pwd_code.do", r -> {
            checkCode(r, r.need("mobile", "请输入手机号"), false);
            r.message = "验证通过";
            return "";
        });
        routes.put("user/find_pwd.do", r -> setPassword(r, r.need("mobile", "请输入手机号")));
        routes.put("personal/edit_pwd.do", r -> {
            Store.User u = r.need();
            if (!u.mobile.equals(r.str("mobile"))) throw ApiError.bad("手机号与当前账号不符");
            return setPassword(r, u.mobile);
        });
        routes.put("personal/check_mobile_and_code.do", r -> {
            Store.User u = r.need();
            if (!u.mobile.equals(r.str("mobile"))) throw ApiError.bad("手机号与当前账号不符");
            checkCode(r, u.mobile, true);
            r.store.mobileChecked.put(u.id, Store.now());
            r.message = "验证通过";
            return "";
        });
        routes.put("personal/edit_mobile.do", AccountApi::editMobile);
        routes.put("user/logout.do", r -> {
            r.store.tokens.remove(r.str("token"));
            r.message = "已退出登录";
            return "";
        });
        routes.put("personal/get_member.do", r -> member(r.store, r.need()));
        routes.put("personal/edit_member.do", AccountApi::editMember);
        routes.put("personal/authentication.do", AccountApi::authenticate);
        routes.put("personal/get_authentication.do", r -> {
            Store.User u = r.need();
            return map("relname", u.realname, "idnumber", u.idnumber, "imidThumbFront", u.imidFront,
                    "imidThumbBack", u.imidBack);
        });
        routes.put("personal/upload_avatar.do", r -> {
            Store.User u = r.need();
            u.avatar = storeUpload(r, "avatar");
            r.message = "头像已更新";
            return "";
        });
        routes.put("personal/authentication_img.do", r -> {
            Store.User u = r.need();
            if (!r.files.containsKey("front") || !r.files.containsKey("back")) throw ApiError.bad("请上传身份证正反面照片");
            u.imidFront = storeUpload(r, "front");
            u.imidBack = storeUpload(r, "back");
            r.message = "上传成功";
            return "";
        });
        Req.Handler upload = r -> { r.need(); r.message = "上传成功"; return storeUpload(r, "img"); };
        routes.put("comment/upload.do", upload);
        routes.put("groups/refund/upload.do", upload);
    }

    enum Purpose { REGISTERED, NEW, ANY }

    private static Object captcha(Req r) {
        String code = Images.randomCode(4);
        r.store.captchas.put(r.str("device"), code);
        r.store.lastCaptcha = code;
        return new Req.Raw("image/png", Images.captcha(code));
    }

    private static Object sendCode(Req r, Purpose p) throws ApiError {
        Store st = r.store;
        String mobile = r.need("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) throw ApiError.bad("手机号格式不正确");
        String expected = st.captchas.get(r.str("device"));
        if (expected == null) throw ApiError.bad("请先获取图形验证码");
        if (!expected.equalsIgnoreCase(r.str("verifyCode"))) throw ApiError.bad("图形验证码错误");
        st.captchas.remove(r.str("device"));
        if (p == Purpose.REGISTERED && st.userByMobile(mobile) == null) throw ApiError.bad("该手机号尚未注册");
        if (p == Purpose.NEW && st.userByMobile(mobile) != null) throw ApiError.bad("该手机号已注册");
        Store.Code c = new Store.Code();
        c.code = Store.randomDigits(6);
        c.rc = Store.randomHex(8);
        c.expires = Store.now() + 600;
        st.smsCodes.put(mobile, c);
        st.lastSms.put(mobile, c.code);
        System.out.println("SMS to " + mobile + ": " + c.code);
        r.message = "验证码已发送";
        return map("t_c", "60", "r_c", c.rc);
    }

    /** Checks the SMS code sent to this mobile (and its r_c when the app sends one). */
    private static void checkCode(Req r, String mobile, boolean consume) throws ApiError {
        Store.Code c = r.store.smsCodes.get(mobile);
        if (c == null || !c.code.equals(r.str("code"))) throw ApiError.bad("短信验证码错误");
        if (r.has("r_c") && !c.rc.equals(r.str("r_c"))) throw ApiError.bad("短信验证码错误");
        if (c.expires < Store.now()) throw ApiError.bad("短信验证码已过期");
        if (consume) r.store.smsCodes.remove(mobile);
    }

    private static Object setPassword(Req r, String mobile) throws ApiError {
        Store.User u = r.store.userByMobile(mobile);
        if (u == null) throw ApiError.bad("该手机号尚未注册");
        String pwd = r.str("newPwd");
        if (pwd.length() < 6) throw ApiError.bad("密码至少6位");
        checkCode(r, mobile, true);
        u.password = pwd;
        r.message = "密码修改成功";
        return "";
    }

    /** The new phone replaces the old one: the old phone checked first (within 10 min), the new one's SMS code now. */
    private static Object editMobile(Req r) throws ApiError {
        Store.User u = r.need();
        if (!u.mobile.equals(r.str("oldMobile"))) throw ApiError.bad("手机号与当前账号不符");
        Long checked = r.store.mobileChecked.get(u.id);
        if (checked == null || checked + 600 < Store.now()) throw ApiError.bad("请先验证原手机号");
        String mobile = r.need("mobile", "请输入新手机号");
        if (!mobile.matches("1\\d{10}")) throw ApiError.bad("手机号格式不正确");
        if (r.store.userByMobile(mobile) != null) throw ApiError.bad("该手机号已注册");
        checkCode(r, mobile, true);
        r.store.mobileChecked.remove(u.id);
        u.mobile = mobile;
        r.message = "手机号修改成功";
        return null;
    }

    private static Object create(Req r) throws ApiError {
        String mobile = r.need("mobile", "请输入手机号");
        String pwd = r.str("pwd");
        if (r.store.userByMobile(mobile) != null) throw ApiError.bad("该手机号已注册");
        if (pwd.length() < 6) throw ApiError.bad("密码至少6位");
        checkCode(r, mobile, true);
        Store.User u = r.store.createUser(mobile, pwd);
        u.invCode = r.str("invCode");
        r.message = "注册成功";
        return "";
    }

    private static Object login(Req r) throws ApiError {
        Store.User u = r.store.userByMobile(r.need("loginName", "请输入手机号"));
        if (u == null || !u.password.equals(r.str("password"))) throw ApiError.bad("账号或密码错误");
        return session(r, u);
    }

    private static Object loginByCode(Req r) throws ApiError {
        String mobile = r.need("mobile", "请输入手机号");
        Store.User u = r.store.userByMobile(mobile);
        if (u == null) throw ApiError.bad("该手机号尚未注册");
        checkCode(r, mobile, true);
        return session(r, u);
    }

    private static Object loginThird(Req r) throws ApiError {
        String key = r.need("thirdType", "缺少登录方式") + ":" + r.need("thirdOpenid", "缺少授权信息");
        Integer id = r.store.thirdBinds.get(key);
        if (id == null) throw new ApiError("500", "该账号尚未绑定手机号");
        return session(r, r.store.users.get(id));
    }

    private static Object bindThird(Req r) throws ApiError {
        String mobile = r.need("mobile", "请输入手机号");
        String key = r.need("thirdType", "缺少登录方式") + ":" + r.need("thirdOpenid", "缺少授权信息");
        checkCode(r, mobile, true);
        Store.User u = r.store.userByMobile(mobile);
        if (u == null) {
            u = r.store.createUser(mobile, Store.randomHex(8));
            if (r.has("username")) u.nickname = r.str("username");
            if (r.str("gender").equals("2") || r.str("gender").equals("女")) u.gender = 2;
            u.invCode = r.str("invCode");
        }
        r.store.thirdBinds.put(key, u.id);
        r.message = "绑定成功";
        return "";
    }

    private static Object session(Req r, Store.User u) {
        if (r.has("regid")) u.regid = r.str("regid");
        Store st = r.store;
        String level = st.level(u).name;
        Map<String, Object> user = map("userId", s(u.id), "userName", u.mobile, "username", u.mobile, "openid", u.openid,
                "regTime", s(u.regtime), "memberType", "0", "promotions", "", "mobile", u.mobile, "nickname", u.nickname,
                "avatarWechat", "", "gender", s(u.gender), "avatar", st.avatar(u), "promotionId", "", "company", "",
                "level", s(u.level), "levelname", level, "portrait", st.avatar(u),
                "realName", u.realname, "birthday", u.birthday, "birthyear", u.birthyear, "birthmonth", u.birthmonth,
                "email", "", "password", "", "ugrade", s(u.level), "ugradeName", level, "headimgurl", "",
                "membergrade", level);
        r.message = "登录成功";
        return map("token", st.token(u), "user", user);
    }

    static Map<String, Object> member(Store st, Store.User u) {
        return map("userId", s(u.id), "userName", u.mobile, "nickname", u.nickname, "avatar", st.avatar(u),
                "authstatus", st.realNameChecked(u) ? 1 : 0, "levelname", st.level(u).name, "level", s(u.level),
                "gender", u.gender, "birthyear", u.birthyear.isEmpty() ? "1990" : u.birthyear,
                "birthmonth", u.birthmonth.isEmpty() ? "1" : u.birthmonth,
                "birthday", u.birthday.isEmpty() ? "1" : u.birthday);
    }

    private static Object editMember(Req r) throws ApiError {
        Store.User u = r.need();
        if (r.has("nickname")) u.nickname = r.str("nickname");
        if (r.has("gender")) u.gender = r.integer("gender", u.gender) == 2 ? 2 : 1;
        int y = r.integer("birthyear", 0), m = r.integer("birthmonth", 0), d = r.integer("birthday", 0);
        if (y > 0 || m > 0 || d > 0) {
            try {
                java.time.LocalDate.of(y, m, d);
            } catch (RuntimeException e) {
                throw ApiError.bad("生日格式不正确");
            }
            u.birthyear = s(y);
            u.birthmonth = s(m);
            u.birthday = s(d);
        }
        r.message = "修改成功";
        return "";
    }

    private static Object authenticate(Req r) throws ApiError {
        Store.User u = r.need();
        String name = r.need("realname", "请输入真实姓名");
        String id = r.need("idnumber", "请输入身份证号").toUpperCase();
        if (!id.matches("\\d{17}[\\dX]")) throw ApiError.bad("身份证号格式不正确");
        u.realname = name;
        u.idnumber = id;
        r.message = "实名认证成功";
        return "";
    }

    static String storeUpload(Req r, String field) throws ApiError {
        Store.Upload up = r.files.get(field);
        if (up == null || up.bytes.length == 0) throw ApiError.bad("请选择要上传的图片");
        String ext = up.type != null && up.type.contains("jpeg") ? "jpg" : "png";
        String name = "u" + r.store.id() + "." + ext;
        r.store.uploads.put(name, up);
        return Store.IMG_BASE + "upload/" + name;
    }
}
