/*
 * Shows the main information panel for one product. addView inflates the layout, injects the
 * annotated views and calls init. init runs setDataToView, which reads a serialized Data from the
 * fragment arguments and fills in price, tax, stock, shipping, the full-cut promotion and a banner
 * of remote images. currentFlag mirrors whether the item is in the user's favourites. The
 * favourite button opens LoginActivity when the stored login flag is false; otherwise it posts an
 * add or remove request and flips the flag only on a success reply. The full-cut button opens
 * CategoryCenterActivity with the promotion id.
 */
package com.garlaren.cnbuyers.category.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.ui.LoginActivity;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.category.activity.CategoryCenterActivity;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.PointIndicateView;
import com.garlaren.cnbuyers.widget.ScrollerViewPager;
import com.garlaren.cnbuyers.zzbean.Data;
import com.garlaren.cnbuyers.zzbean.FullCutBean;
import com.garlaren.cnbuyers.zzbean.ResponseResult;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;

public class GoodsDetailInfoFragment extends BaseFragment {

  @ViewInject(R.id.iv_arrow) public ImageView iv_arrow;
  // 商品展示图片
  @ViewInject(R.id.product_banner) private ScrollerViewPager product_banner;
  // 滚动图片的点的指示器
  @ViewInject(R.id.product_banner_point) private PointIndicateView product_banner_point;
  // 商品名称
  @ViewInject(R.id.tv_goods_desc) private TextView tv_goods_desc;
  // 商品出售价格
  @ViewInject(R.id.tv_goods_price) private TextView tv_goods_price;
  // 商品市场价格
  @ViewInject(R.id.tv_goods_market_price) private TextView tv_goods_market_price;
  // 商品销售数量
  @ViewInject(R.id.tv_goods_sale_amount) private TextView tv_goods_sale_amount;
  // 商品库存数量
  @ViewInject(R.id.tv_goods_store_amount) private TextView tv_goods_store_amount;
  // 商品来源
  @ViewInject(R.id.tv_goods_from) private TextView tv_goods_from;
  // 查看商品参数
  @ViewInject(R.id.tv_goods_check_detail) public TextView tv_goods_check_detail;
  // 商品收藏
  @ViewInject(R.id.tv_goods_collection) private Button tv_goods_collection;
  // 商品简单描述
  @ViewInject(R.id.comment_reason) private TextView comment_reason;
  // 商品是否包邮
  @ViewInject(R.id.cb_ispostage) private CheckBox cb_ispostage;
  // 商品库存
  @ViewInject(R.id.iv_stock_img) private ImageView iv_stock_img;
  // 需要依靠的参数
  private Data data;
  /**
   * True when the goods are currently collected. It chooses which endpoint clickCollectGoods posts
   * to and which icon collectGoods shows. It is set from data.collected and flipped only after a
   * successful server reply.
   */
  private boolean currentFlag;
  /**
   * Request code passed with the login intent that the favourite button starts.
   */
  private static final int REQUEST_LOGIN = 1001;
  @ViewInject(R.id.tv_fight_alone) private TextView tv_fight_alone;
  @ViewInject(R.id.rl_full_cut) RelativeLayout rl_full_cut;
  @ViewInject(R.id.tv_tax_rate) private TextView tv_tax_rate; // 综合税率
  @ViewInject(R.id.tv_tax_fee) private TextView tv_tax_fee; // 税额
  // 满减商品
  @ViewInject(R.id.full_cut_number) private TextView full_cut_number;//满减条件
  @ViewInject(R.id.full_cut_amount) private TextView full_cut_amount;//减去的金额

  @Override
  public void addView () {
    View mainView = View.inflate(mActivity, R.layout.fragment_goods_detail_info, null);
    mContainer.addView(mainView);
    // Injection must come before init, because init and setDataToView dereference the @ViewInject
    // fields.
    ViewUtils.inject(this, mainView);
    mActivity.setTitle(R.string.goods_detail_info);

    init();

  }

  /**
   * 初始化商品信息
   */
  private void init () {
    // Strikes through the market price so it reads as the old price. ANTI_ALIAS is included
    // because setFlags replaces every existing paint flag.
    tv_goods_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    // setDataToView assigns the data field, so it has to run before data.collected is read below.
    setDataToView();
    // Only the exact string "yes" counts as collected; any other value starts the toggle in the
    // not-collected state.
    if (data.collected.equals("yes")) {
      currentFlag = true;

    } else {
      currentFlag = false;
    }

    tv_goods_collection.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick (View v) {
        // Login state comes from the shared preference "islogin", which defaults to false when it
        // was never stored.
        boolean isLogin =
          SharedPreferencesUtil.getInstance(mActivity).getBoolean("islogin", false);
        if (isLogin) {
          // The progress dialog opened here is closed in both the failure and the success callback
          // of clickCollectGoods.
          mActivity.showProgress("", true);
          clickCollectGoods(currentFlag);
        } else {
          Intent loginIntent = new Intent(mActivity, LoginActivity.class);
          // Tells LoginActivity which page opened it.
          loginIntent.putExtra("fromPage", "fromCategory");
          startActivityForResult(loginIntent, REQUEST_LOGIN);
        }

      }
    });

  }

  /**
   * Sends the favourite toggle for data.goodsId. When flag is false it posts to the add endpoint;
   * when flag is true it posts to the remove endpoint. The request runs asynchronously. A network
   * failure or a "500" reply leaves currentFlag unchanged and shows a toast. Any other reply flips
   * the flag and refreshes the button icon.
   */
  protected void clickCollectGoods (final boolean flag) {
    // Falls back to the string "false" when no userId is stored, and that value is still sent as
    // the userId parameter.
    String userId =
      SharedPreferencesUtil.getInstance(mActivity).getString("userId", "false");
    String url;

    if (!flag) {
      // 添加收藏
      url = "http://shop.example:8099/ShopService/collect/add.do";
    } else {
      // 取消收藏
      url = "http://shop.example:8099/ShopService/collect/remove.do";

    }
    HttpUtils http = new HttpUtils();
    RequestParams pa = new RequestParams();
    pa.addBodyParameter("userId",userId);
    // Concatenating an empty string turns the int id into its decimal text, so 42 is sent as "42".
    pa.addBodyParameter("itemId",data.goodsId+"");

    http.send(HttpRequest.HttpMethod.POST, url, pa, new RequestCallBack<String>() {

      @Override
      public void onFailure (HttpException arg0, String arg1) {
        mActivity.closeProgress();
        if(flag){
          Toast.makeText(mActivity, "取消收藏失败", Toast.LENGTH_SHORT).show();
        }else{
          Toast.makeText(mActivity, "收藏失败", Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onSuccess (ResponseInfo<String> arg0) {
        mActivity.closeProgress();
        Gson gson = new Gson();
        ResponseResult result = gson.fromJson(arg0.result,ResponseResult.class);

        // Only the response code "500" is treated as a failure, and the server's desc is shown as
        // the message; every other code counts as success.
        if (result.response.equals("500") || result.response.equals("500")) {
          Toast.makeText(mActivity, result.desc, Toast.LENGTH_SHORT).show();
        } else {
          // The flag is flipped before collectGoods runs so the icon shows the new state. For
          // example, a collected item becomes uncollected and shows collect_no.
          currentFlag = !currentFlag;
          collectGoods();
        }
      }

    });
  }

  /**
   * Syncs the favourite button background with currentFlag; it is called after a successful
   * toggle.
   */
  protected void collectGoods () {
    // 商品收藏
    if (currentFlag) {
      tv_goods_collection.setBackgroundResource(R.drawable.collect_yes);
    } else {
      tv_goods_collection.setBackgroundResource(R.drawable.collect_no);
    }
  }

  private void setDataToView () {
    // Expects the caller to have stored a Serializable Data under "data" in the fragment
    // arguments.
    data = (Data) getArguments().getSerializable("data");
    if (data != null) {
      tv_goods_desc.setText(data.goodsName);
      tv_goods_price.setText("￥" + data.price);
      // The out-of-stock badge looks only at the first spec. It shows when that spec's stock is 0
      // and is left untouched when there are no specs.
      if (null != data.goodsSpecs && !data.goodsSpecs.isEmpty() && null != data.goodsSpecs.get(0)) {
        if (data.goodsSpecs.get(0).stock == 0) {
          iv_stock_img.setVisibility(View.VISIBLE);
        } else {

          iv_stock_img.setVisibility(View.GONE);
        }
      }

      // The tariff is multiplied by 100 and shown with two decimals and a percent sign. The
      // "#0.00" pattern keeps the leading zero, so a tariff of 0 prints "0.00%".
      tv_tax_rate.setText("综合税率:"
        + new DecimalFormat("#0.00").format(data.tariff * 100D) + "%");
      // Tax is price times tariff, formatted with "#.00". That pattern drops the leading zero, so
      // a tax of 0.5 prints ".50" and 0 prints ".00".
      DecimalFormat df = new DecimalFormat("#.00");
      double d = (data.price * data.tariff);
      String st = df.format(d);
      tv_tax_fee.setText("税额: ￥" + st);
      tv_goods_market_price.setText("市场售价:" + data.marketPrice);
      tv_goods_sale_amount.setText("已售: " + data.sales + "件");
      tv_goods_from.setText("该商品由" + data.storeName + "发货");
      comment_reason.setText(data.briefDesc);
      // An ifPostage value of 1 shows the free-shipping box; any other value hides it.
      if (data.ifPostage == 1) {
        cb_ispostage.setVisibility(View.VISIBLE);
      } else {
        cb_ispostage.setVisibility(View.GONE);
      }
      // The checkbox is display-only, so taps cannot change its state.
      cb_ispostage.setClickable(false);
      // The stock text also comes from the first spec; without specs the view keeps its layout
      // text.
      if (null != data.goodsSpecs && data.goodsSpecs.size() > 0) {
        tv_goods_store_amount.setText("库存: " + data.goodsSpecs.get(0).stock + "件");
      }
      if (data.collected.equals("yes")) {
        currentFlag = true;
        tv_goods_collection.setBackgroundResource(R.drawable.collect_yes);
      } else {
        currentFlag = false;
        tv_goods_collection.setBackgroundResource(R.drawable.collect_no);

      }

      rl_full_cut.setVisibility(View.GONE);
      tv_fight_alone.setVisibility(View.GONE);

      // data.fullCut must be non-null here. A status of 0 hides both the promotion row and the
      // full-cut button.
      final FullCutBean fullBean = data.fullCut;
      // 0-没有参加，1-参加
      if (fullBean.status == 0) {
        rl_full_cut.setVisibility(View.GONE);
        tv_fight_alone.setVisibility(View.GONE);

      } else {
        rl_full_cut.setVisibility(View.VISIBLE);
        tv_fight_alone.setVisibility(View.VISIBLE);
        //满减类型 1-满金额减，2-满件减
        switch (fullBean.type) {
          case 1:
            // Type 1 shows a money threshold: min_amount 99 with cut_amount 10 gives "满99元" and
            // "减10".
            full_cut_number.setText("满"+fullBean.min_amount+"元");
            full_cut_amount.setText("减"+fullBean.cut_amount);
            break;
          case 2:
            full_cut_number.setText("满"+fullBean.min_num+"件");
            full_cut_amount.setText("减"+fullBean.cut_amount);
            break;
        }
      }

      // 轮播图部分
      product_banner.setAdapter(new PagerAdapter() {

        @Override
        public boolean isViewFromObject (View view, Object object) {
          // The page object returned by instantiateItem is the view itself, so pages are matched
          // by identity.
          return view == object;
        }

        @Override
        public int getCount () {
          return data.goodsImages.size();
        }

        @Override
        public void destroyItem (ViewGroup container, int position, Object object) {
          container.removeView((View) object);
        }

        @Override
        public Object instantiateItem (ViewGroup container, int position) {
          ImageView view = new ImageView(mActivity);
          BitmapUtils utils = new BitmapUtils(mActivity);
          utils.display(view, "http://shop.example/"
            + data.goodsImages.get(position).imageUrl);
          container.addView(view);
          return view;
        }

      });

    }

  }

  /**
   * Only the full-cut button is handled. It opens CategoryCenterActivity in "fullcat" mode with
   * the promotion id as text, and SINGLE_TOP reuses that activity when it is already on top.
   */
  @Override
  @OnClick({2131427475, 2131427880})
  public void onClick (View v) {
    switch (v.getId()) {
    case R.id.tv_fight_alone:
      Intent intent=new Intent(mActivity, CategoryCenterActivity.class);
      intent.putExtra("from", "fullcat");
      intent.putExtra("fullCutId", data.fullCut.id+"");
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(intent);
      break;
    }
  }
}
