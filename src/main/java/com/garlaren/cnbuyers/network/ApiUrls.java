/*
 * Holds the server endpoint addresses as string constants, grouped by feature with divider
 * comments. Most values are relative paths such as "cart/add.do" with no leading slash, meant to
 * be appended to BASE_URL, which ends in "/". A few are complete http or https addresses of H5
 * pages and are used as they stand, without BASE_URL in front. The class has no methods or state
 * beyond these compile-time constants, so Java inlines them into callers and a changed value takes
 * effect only after every caller is recompiled.
 */
package com.garlaren.cnbuyers.network;

/**
 * 接口地址
 */
public class ApiUrls {
    /**
     * 优惠券列表
     */
    public static final String COUPON_QUERY_URL = "coupon/query.do";
    /**
     * 优惠券中心列表
     */
    public static final String COUPON_CENTER_QUERY_URL = "coupon_center/query.do";
    /**
     * 优惠券领取
     */
    public static final String COUPON_CENTER_GET_URL = "coupon_center/get.do";
    /**
     * 热门搜索
     */
    public static final String GOODS_HOT_SEARCH_URL = "goods/hotsearch.do";
    /**
     * 添加购物车
     */
    public static final String CART_ADD_URL = "cart/add.do";
    /**
     * 订单列表
     */
    public static final String ORDER_QUERY_URL = "order/query.do";
    /**
     * 取消订单
     */
    public static final String ORDER_CANCEL_URL = "order/cancel.do";
    /**
     * 删除订单
     */
    public static final String ORDER_DELETE_URL = "order/delete.do";
    /**
     * 确认收货
     */
    public static final String ORDER_CONFIRM_URL = "order/confirm.do";
    /**
     * 购物车列表
     */
    public static final String CART_QUERY_URL = "cart/query.do";
    /**
     * 购物车商品推荐
     */
    public static final String CART_RECOMMEND_GOODS_URL = "cart/recommend_goods.do";
    /**
     * 购物车移除商品
     */
    public static final String CART_REMOVE_URL = "cart/remove.do";
    /**
     * 购物车更新商品数量
     */
    public static final String CART_UPDATE_URL = "cart/update.do";
    //////////////////////收藏///////////////////////////////////////
    /**
     * 收藏列表
     */
    public static final String FAVOURITE_QUERY_URL = "favourite/query.do";
    /**
     * 获取收藏列表
     */
    public static final String FAVOURITE_LIST_URL = "favourite/query.do";
    /**
     * 添加收藏
     */
    public static final String FAVOURITE_ADD_URL = "favourite/add.do";
    /**
     * 删除收藏
     */
    public static final String FAVOURITE_DELETE_URL = "favourite/delete.do";
    /**
     * 检查是否收藏
     */
    public static final String FAVOURITE_CHECK_URL = "favourite/check.do";
    ///////////////////////////浏览记录////////////////////////////////////////
    /**
     * 浏览记录列表
     */
    public static final String HISTORY_QUERY_URL = "history/query.do";
    /**
     * 浏览记录删除某条记录
     */
    public static final String HISTORY_DELETE_URL = "history/delete.do";
    /**
     * 购物车结算获取符合优惠券
     */
    public static final String ORDER_CART_DISCOUNTS_URL = "order/get_cart_discounts.do";
    /**
     * 立即购买，获取符合优惠券
     */
    public static final String ORDER_DISCOUNTS_URL = "order/get_discounts.do";
    /**
     * 购物车结算
     */
    public static final String ORDER_ADD_BY_CART_URL = "order/add_by_cart.do";
    /**
     * 立即购买
     */
    public static final String ORDER_ADD_URL = "order/add.do";

    /**
     * 立即购买运费
     */
    public static final String DISPATCH_PRICE_URL = "dispatch/get_dispatch_price.do";
    /**
     * 购物车结算运费
     */
    public static final String CART_DISPATCH_PRICE_URL = "dispatch/get_cart_dispatch_price.do";

    /**
     * Root that the relative paths in this class are joined to. HttpClientUtils.buildUrl
     * concatenates base and path directly, so this trailing slash is what separates them: BASE_URL
     * + CART_ADD_URL ends in "shop-app-webapp/cart/add.do".
     */
    public static final String BASE_URL = "http://app.shop.example:8080/shop-app-webapp/";

    /**
     * 购物车数量
     */
    public static final String CART_QUERY_TOTAL_URL = "cart/query_total.do";

    //=====================获取手机验证码=========================
    public static final String PERSONAL_GET_CODE_URL = "personal/get_code.do";
    /**
     * 修改登录密码
     */
    public static final String PERSONAL_EDIT_PWD_URL = "personal/edit_pwd.do";
    /**
     * 验证手机验证码
     */
    public static final String PERSONAL_CHECK_MOBILE_CODE_URL = "personal/check_mobile_and_code.do";
    /**
     * 修改手机号码
     */
    public static final String PERSONAL_EDIT_MOBILE_URL = "personal/edit_mobile.do";

    /**
     * Path under the goods/ prefix, like the search and detail paths, and resolved as BASE_URL
     * followed by "goods/query_ids.do".
     */
    public static final String GOODS_QUERY_IDS_URL = "goods/query_ids.do";

    /**
     * One of the personal/ paths; like the others it is relative and is appended to BASE_URL, not
     * to one of the full H5 addresses.
     */
    public static final String PERSONAL_GET_MEMBER_URL = "personal/get_member.do";

    /**
     * Joined directly after BASE_URL's trailing slash, so it carries no leading slash of its own.
     */
    public static final String GOODS_DEFAULT_SEARCH_URL = "goods/defaultsearch.do";

    /**
     * app首页接口
     */
    public static final String APP_INDEX_URL = "app/get_index_url.do";
    /**
     * 地域
     */
    public static final String REGION_URL = "region/get_region.do";
    /**
     * 上传头像
     */
    public static final String PERSONAL_UPLOAD_AVATAR_URL = "personal/upload_avatar.do";
    /**
     * 版本信息
     */
    public static final String APP_VERSION_URL = "app/get_version.do";
    /**
     * 仓库列表
     */
    public static final String GOODS_WAREHOUSE_URL = "goods/query_warehouse.do";
    /**
     * 根据商品获取品牌
     */
    public static final String BRAND_BY_GOODS_ID_URL = "brand/get_by_goodsid.do";
    /**
     * 品牌列表
     */
    public static final String GOODS_BRAND_URL = "goods/query_brand.do";

    /**
     * 筛选商品条件
     */
    public static final String GOODS_QUERY_CONDITION_URL = "goods/get_query_condi.do";
    /**
     * 根据商品请求优惠券
     */
    public static final String COUPON_CENTER_QUERY_BY_GOODS_URL = "coupon_center/query_by_goods";
    //    ================================================拼团=========================================
    /**
     * 拼团商品分类列表接口
     */
    public static final String GROUPS_GOODS_CATEGORY_URL = "groups/goods/query_category.do";
    /**
     * 拼团导航商品分类列表接口
     */
    public static final String GROUPS_GOODS_INDEX_CATEGORY_URL = "groups/goods/query_index_category.do";
    /**
     * 按分类查询拼团商品
     */
    public static final String GROUPS_GOODS_BY_CATEGORY_URL = "groups/goods/query_by_cate.do";
    /**
     * 拼团轮播图片接口
     */
    public static final String GROUPS_GOODS_ADV_URL = "groups/goods/getadv.do";
    /**
     * 获取拼团商品接口
     */
    public static final String GROUPS_GOODS_DETAIL_URL = "groups/goods/get.do";
    /**
     *     获取符合优惠券接口
     */
    public static final String GROUPS_ORDER_DISCOUNTS_URL = "groups/order/get_discounts.do";
    /**
     *  获取符合优惠券接口（分享进来的拼团商品使用）
     */
    public static final String GROUPS_ORDER_DISCOUNTS_JOIN_URL = "groups/order/get_discounts_join.do";
    /**
     * 获取符合优惠券接口（单买获取优惠券）
     */
    public static final String GROUPS_ORDER_DISCOUNTS_SINGLE_URL = "groups/order/get_discounts_single.do";
    /**
     * 拼团订购接口
     */
    public static final String GROUPS_ORDER_ADD_URL = "groups/order/add.do";

    //    ================================================订单=========================================
    /**
     *  订单详情接口
     */
    public static final String ORDER_DETAIL_URL = "order/get.do";
    /**
     * Uses the coupon/ prefix shared with COUPON_QUERY_URL, not the coupon_center/ prefix of the
     * coupon center constants.
     */
    public static final String COUPON_BY_GOODS_URL = "coupon/query_by_goods.do";
    /**
     * Same coupon/ prefix as the line above; only the last segment differs.
     */
    public static final String COUPON_BY_CART_URL = "coupon/query_by_cart.do";
//     =========================================支付宝、微信支付=================================================
    public static final String PAY_ALIPAY_URL = "pay/to_alipay_rsa.do";
    /**
     * Sits under the same pay/ prefix as the other payment path above it.
     */
    public static final String PAY_WXPAY_URL = "pay/to_wxpay.do";
//====================================第三方登录=================================
    public static final String USER_LOGIN_THIRD_URL = "user/login_third.do";
    /**
     * Pairs with USER_LOGIN_THIRD_URL under the user/ prefix.
     */
    public static final String USER_BIND_THIRD_URL = "user/bind_third.do";
    //=======================================图片上传服务====================================
    /**
     * 评价图片上传
     */
    public static final String COMMENT_UPLOAD_URL = "comment/upload.do";
    /**
     * 拼团售后图片上传
     */
    public static final String GROUPS_REFUND_UPLOAD_URL = "groups/refund/upload.do";
    /**
     * 提交评价
     */
    public static final String COMMENT_COMMIT_URL = "comment/commit.do";
    /**
     * 追加评论
     */
    public static final String COMMENT_APPEND_URL = "comment/append.do";
    /**
     * 售后列表
     */
    public static final String REFUND_QUERY_URL = "refund/query.do";
    /**
     * 售后详情
     */
    public static final String REFUND_VIEW_URL = "refund/view.do";
    /**
     * 售后物流
     */
    public static final String REFUND_EXPRESS_URL = "refund/express.do";
    /**
     * 售后申请
     */
    public static final String REFUND_APPLY_URL = "refund/apply.do";
    /**
     * 退款拼团订单
     */
    public static final String GROUPS_REFUND_APPLY_URL = "groups/refund/apply.do";
    /**
     * 售后取消
     */
    public static final String REFUND_CANCEL_URL = "refund/cancel.do";
    /**
     * 售后初始
     */
    public static final String REFUND_INIT_URL = "refund/init.do";
    /**
     * Under the groups/refund/ prefix, parallel to REFUND_INIT_URL, which has no groups/ part.
     */
    public static final String GROUPS_REFUND_INIT_URL = "groups/refund/init.do";
    /**
     * 快递公司
     */
    public static final String DISPATCH_EXPRESS_URL = "dispatch/querry_express.do";
    /**
     * 问题库
     */
    public static final String QUESTION_QUERY_URL = "question/query.do";
    /**
     * 问题详情
     */
    public static final String QUESTION_FIND_URL = "question/find.do";
    //=============================================实名认证=======================================
    /**
     * 信息提交
     */
    public static final String PERSONAL_AUTHENTICATION_URL ="personal/authentication.do";
    /**
     * 上传认证照片
     */
    public static final String PERSONAL_AUTHENTICATION_IMG_URL ="personal/authentication_img.do";
    /**
     * 查看认证详情
     */
    public static final String PERSONAL_GET_AUTHENTICATION_URL ="personal/get_authentication.do";

    /**
     * 查看订单数量
     */
    public static final String ORDER_QUERY_TOTAL_URL ="order/query_total.do";

    /**
     * 演示H5页面
     */
    public static final String DEMO_H5_URL ="http://demo.shop.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=diypage&id=25";
    /**
     * 消息上报
     */
    public static final String MSG_REPORT_URL ="msg/report.do";

    /**
     * 参与拼团
     */
    public static final String GROUPS_ORDER_JOIN_URL ="groups/order/joingroups.do";
    /**
     * 拼团商品分享通知服务器
     */
    public static final String GROUPS_ORDER_SHARE_URL ="groups/order/share.do";
    /**
     * 拼团推荐商品
     */
    public static final String GROUPS_GOODS_RECOMMEND_URL ="groups/goods/get_recommend.do";
    /**
     * 拼团订单列表
     */
    public static final String GROUPS_ORDER_QUERY_URL ="groups/order/query.do";
    /**
     *     订单取消
     */
    public static final String GROUPS_ORDER_CANCEL_URL ="groups/order/cancel.do";
    /**
     *确认收货
     */
    public static final String GROUPS_ORDER_CONFIRM_URL ="groups/order/confirm.do";
    /**
     *售后取消
     */
    public static final String GROUPS_REFUND_CANCEL_URL ="groups/refund/cancel.do";
    /**
     * 删除订单
     */
    public static final String GROUPS_ORDER_DELETE_URL ="groups/order/delete.do";
    /**
     * 订单详情
     */
    public static final String GROUPS_ORDER_DETAIL_URL ="groups/order/get.do";

    /**
     * 团列表
     */
    public static final String GROUPS_ORDER_QUERY_GROUPS_URL ="groups/order/querygroups.do";
    /**
     * 拼团信息
     */
    public static final String GROUPS_ORDER_GROUP_URL ="groups/order/get_group.do";

    /**
     * 消息列表
     */
    public static final String MSG_LIST_URL ="msg/getmsg.do";

    /**
     * 登出
     */
    public static final String USER_LOGOUT_URL ="user/logout.do";

    /**
     * 拼团活动
     */
    public static final String GROUPS_SPELL_URL ="groups/spell/get.do";

    /**
     * 拼团订单使用活动
     */
    public static final String GROUPS_ORDER_USE_SPELL_URL ="groups/order/usespell.do";
//    ==============================H5===========================
    /**
     * test
     */
    public static final String TEST_H5_URL ="http://test.store.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile";

    /**
     * test_secure
     */
    public static final String TEST_H5_SECURE_URL ="https://test.store.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=diypage&id=34";

    /**
     * 证书页面
     */
    public static final String CERTIFICATE_H5_URL ="https://m.shop.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=index.certificate";

    /**
     *  register_phone_code
     */
    public static final String REGISTER_GET_CODE_URL = "register/get_code.do";
    //================================= 登录 ===========================================
    public static final String USER_GET_CODE_URL = "user/get_code.do";
    /**
     * Like its neighbours, relative to BASE_URL; each value is the exact path segment, so spelling
     * and case must match what the server expects.
     */
    public static final String USER_GET_OCODE_URL = "user/get_ocode.do";
    public static final String USER_FIND_PWD_URL = "user/find_pwd.do";
    public static final String USER_CHECK_FIND_PWD_CODE_URL = "user/check_find_pwd_code.do";
    public static final String USER_LOGIN_BY_CODE_URL = "user/login_by_code.do";
    /**
     * The only register/ path in this login block; the lines around it use user/.
     */
    public static final String REGISTER_CREATE_URL = "register/create.do";
    public static final String USER_LOGIN_URL = "user/login.do";
    /**
     * Uses a camel-case file name unlike its neighbours, so it has to be kept exactly as written.
     */
    public static final String USER_INIT_VERIFY_CODE_URL = "user/initVerifyCode.do";
    //    ==========================================分类信息==================
    /**
     * 分类信息
     */
    public static final String GOODS_CATEGORY_URL = "goods/query_category.do";
    /**
     * 商品父类
     */
    public static final String GOODS_PARENT_CATEGORY_URL = "goods/query_pcate.do?";

    /**
     * 商品子类
     */
    public static final String GOODS_CHILD_CATEGORY_URL = "goods/query_ccate.do";
    /**
     * 顶级子类商品
     */
    public static final String GOODS_TOP_CATEGORY_LIST_URL = "goods/query_tcategoods.do";
    /**
     * 产品详情
     */
    public static final String GOODS_DETAIL_URL = "goods/get.do";
    /**
     * 获取规格信息
     */
    public static final String GOODS_SPEC_URL = "goods/get_spec.do";
    /**
     * 商品搜索
     */
    public static final String GOODS_SEARCH_URL = "goods/search.do";
    /**
     * 修改会员信息
     */
    public static final String PERSONAL_EDIT_MEMBER_URL = "personal/edit_member.do";
    /**
     * 创建地址
     */
    public static final String ADDRESS_CREATE_URL = "address/create.do";
    /**
     * 地址列表
     */
    public static final String ADDRESS_LIST_URL = "address/list.do";
    /**
     * 编辑收货
     */
    public static final String ADDRESS_EDIT_URL = "address/edit.do";
    /**
     * 删除地址
     */
    public static final String ADDRESS_DELETE_URL = "address/delete.do";

}
