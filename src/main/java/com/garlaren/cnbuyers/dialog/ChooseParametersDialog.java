/*
 * A full-width dialog anchored to the bottom of the screen whose onCreate sets the content layout
 * and finds mLlRootContainer. The setDialog variants and the show methods each inflate a
 * sub-layout and append it to that container, so they work only after show() or create() has run
 * onCreate. Choice views report the picked text through a listener or by writing it into a
 * caller's TextView, then dismiss the dialog. The quantity stepper shares mBuyNum and mSigleMaxQty
 * across its two button listeners. showWithdrawAccountDialog stores the account list container
 * that addAccountItem later fills, so those two must be called in that order.
 */
package com.garlaren.cnbuyers.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.category.bean.GoodsChooseParametersBean;
import com.garlaren.cnbuyers.mine.activity.AccountAddActivity;
import com.garlaren.cnbuyers.utils.DensityUtil;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.uiutil.CommonUtil;
import com.garlaren.cnbuyers.widget.FlowLayout;

public class ChooseParametersDialog extends Dialog {

	/**
	 * Assigned only in onCreate; every builder method appends its inflated view here.
	 */
	private LinearLayout mLlRootContainer;
	private TextView specNum;
	private ImageView minusBtn;
	private ImageView plusBtn;
	private ImageView mIvCloseDialog;
	/**
	 * Quantity shown in specNum; the plus and minus listeners keep it between 1 and mSigleMaxQty.
	 */
	protected int mBuyNum = 1;
	protected int mSigleMaxQty = 10;
	private Activity mOwnerActivity;
	/**
	 * Request code for starting AccountAddActivity; the result is delivered to the owner
	 * activity's onActivityResult, not to this dialog.
	 */
	private static final int REQUEST_ACCOUNT_TYPE = 1;
	/**
	 * Set by showWithdrawAccountDialog and filled by addAccountItem.
	 */
	private LinearLayout ll_select_withdraw_account;
	private String[] items1;
	private OptometryDialog.OnItemClickListener onItemClickListener;//商品参数单击事件监听器
	private Context context;
	/**
	 * Lets the anonymous listeners below dismiss this dialog.
	 */
	private ChooseParametersDialog thisDialog;
	/**
	 * The owner activity is set only for an Activity context; otherwise getOwnerActivity() returns
	 * null and the add-account row does nothing.
	 */
	public ChooseParametersDialog(Context context){
		super(context, R.style.common_dialog);
		if(context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}
		this.context = context;
		thisDialog = this;
	}

	/**
	 * For each bean, builds a FlowLayout of 40dp square chips, one per parameter string, and
	 * stacks all the layouts in one FrameLayout at bottom gravity. The single title view is
	 * overwritten on each pass, so the last bean's Title is the one shown. An empty bean array
	 * adds nothing to the dialog.
	 */
	public void setDialog(final OptometryDialog.OnItemClickListener onItemClickListener, final ChooseParametersDialogBean... chooseParametersDialogBeans) {

		final int length = chooseParametersDialogBeans.length;
		View view = new View(context);

		view = View.inflate(context,R.layout.item_choose_parameters, null);

		TextView tvTitle =  (TextView) view.findViewById(R.id.tv_choose_title);;
		FrameLayout flContainer =  (FrameLayout) view.findViewById(R.id.fl_choose_container);
		for(int i = 0; i < length; i ++) {
			final ChooseParametersDialogBean chooseParametersDialogBean = chooseParametersDialogBeans[i];
			final FlowLayout flowLayout = new FlowLayout(context);
			flowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			flowLayout.setPadding(10, 10, 10, 10);
			tvTitle.setText(chooseParametersDialogBean.Title);
			final String[] chooseParameters = chooseParametersDialogBean.ChooseParameters;
			// The chips are built inside a Runnable passed to CommonUtil.runOnUIThread, while the
			// FlowLayout itself is attached to flContainer further down.
			CommonUtil.runOnUIThread(new Runnable() {
				@Override
				public void run() {
					for(int i = 0; i < chooseParameters.length; i ++) {
						final TextView textView = new TextView(context);
						textView.setGravity(Gravity.CENTER);
						textView.setText(chooseParameters[i]);
						textView.setTextColor(ResourcesUtil.getColor(R.color.filter_color_selector));
						textView.setBackgroundResource(R.drawable.filter_bg_selector);
						textView.setPadding(0, 2, 0, 2);
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The caller's listener gets the chip text before the chip turns
								// white and the dialog closes.
								onItemClickListener.onItemClick(textView.getText().toString());
								textView.setTextColor(Color.WHITE);
								thisDialog.dismiss();
							}
						});
						// Every chip is a fixed 40dp by 40dp box converted to pixels, so its label
						// must fit in that square.
						ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 40), DensityUtil.dip2px(context, 40));
						flowLayout.addView(textView, layoutParams);
					}

				}
			});
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
			flowLayout.setLayoutParams(layoutParams);
			flContainer.addView(flowLayout);
			// The inflated view has no parent only on the first pass, so it is added to the root
			// once and later passes just add more FlowLayouts to flContainer.
			if(view != null && view.getParent() == null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(params);
				mLlRootContainer.addView(view);
			}
		}
	}
	/**
	 * Same construction as the listener variant, except that a tap writes the chip text into the
	 * given TextView. Here the chips keep their own wrap-content size, the layouts sit at top
	 * gravity and the block is wrap-content wide.
	 */
	public void setDialog(final TextView text,final  ChooseParametersDialogBean... chooseParametersDialogBeans) {

		final int length = chooseParametersDialogBeans.length;
		View view = new View(context);

		view = View.inflate(context,R.layout.item_choose_parameters, null);

		TextView tvTitle =  (TextView) view.findViewById(R.id.tv_choose_title);;
		FrameLayout flContainer =  (FrameLayout) view.findViewById(R.id.fl_choose_container);
		for(int i = 0; i < length; i ++) {
			final ChooseParametersDialogBean chooseParametersDialogBean = chooseParametersDialogBeans[i];
			final FlowLayout flowLayout = new FlowLayout(context);
			flowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			flowLayout.setPadding(10, 10, 10, 10);
			tvTitle.setText(chooseParametersDialogBean.Title);
			final String[] chooseParameters = chooseParametersDialogBean.ChooseParameters;
			CommonUtil.runOnUIThread(new Runnable() {
				@Override
				public void run() {
					for(int i = 0; i < chooseParameters.length; i ++) {
                        final TextView textView = new TextView(context);
						textView.setGravity(Gravity.CENTER);
                        textView.setText(chooseParameters[i]);
						textView.setTextColor(Color.GRAY);
						textView.setTextColor(ResourcesUtil.getColor(R.color.filter_color_selector));
						textView.setBackgroundResource(R.drawable.filter_bg_selector);
						textView.setPadding(0, 2, 0, 2);
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								textView.setTextColor(Color.WHITE);
                                text.setText(textView.getText().toString());
								thisDialog.dismiss();
							}
						});
						flowLayout.addView(textView);
					}

				}
			});
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
			flowLayout.setLayoutParams(layoutParams);
			flContainer.addView(flowLayout);
			if(view != null && view.getParent() == null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(params);
				mLlRootContainer.addView(view);
			}
		}
	}
	/**
	 * Inflates the goods detail layout, which has a quantity stepper and a close button, wires
	 * those through addListener, and then builds chips from goodsChooseParametersBean's beans as
	 * in setDialog. Tapping a chip here only recolors it and dismisses the dialog; no choice is
	 * passed on.
	 */
	public void setGoodsParametersDetailDialog(GoodsChooseParametersBean goodsChooseParametersBean) {
		ChooseParametersDialogBean[] chooseParametersDialogBeans = goodsChooseParametersBean.chooseParametersDialogBeans;
		final int length = chooseParametersDialogBeans.length;
		View view = new View(context);

		view = View.inflate(context,R.layout.item_goods_parameters_detail_dialog, null);

		minusBtn = (ImageView) view.findViewById(R.id.iv_spec_minus_btn);
		plusBtn = (ImageView) view.findViewById(R.id.iv_spec_plus_btn);

		specNum = (TextView) view.findViewById(R.id.tv_spec_num);

		mIvCloseDialog = (ImageView) view.findViewById(R.id.iv_close_dialog);

		// addListener reads minusBtn, plusBtn, specNum and mIvCloseDialog, so they must be looked
		// up above first.
		addListener();

		ImageView goodsImg = (ImageView) view.findViewById(R.id.iv_goods_img);
		TextView goodsName = (TextView) view.findViewById(R.id.tv_goods_name);
		TextView goodsParameter = (TextView) view.findViewById(R.id.tv_goods_parameter);
		TextView tvTitle =  (TextView) view.findViewById(R.id.tv_choose_title);;
		FrameLayout flContainer =  (FrameLayout) view.findViewById(R.id.fl_choose_container);
		for(int i = 0; i < length; i ++) {
			final ChooseParametersDialogBean chooseParametersDialogBean = chooseParametersDialogBeans[i];
			final FlowLayout flowLayout = new FlowLayout(context);
			flowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			flowLayout.setPadding(10, 10, 10, 10);
			tvTitle.setText(chooseParametersDialogBean.Title);
			final String[] chooseParameters = chooseParametersDialogBean.ChooseParameters;
			CommonUtil.runOnUIThread(new Runnable() {
				@Override
				public void run() {
					for(int i = 0; i < chooseParameters.length; i ++) {
						final TextView textView = new TextView(context);
						textView.setGravity(Gravity.CENTER);
						textView.setText(chooseParameters[i]);
						textView.setTextColor(Color.GRAY);
						textView.setTextColor(ResourcesUtil.getColor(R.color.filter_color_selector));
						textView.setBackgroundResource(R.drawable.filter_bg_selector);
						textView.setPadding(0, 2, 0, 2);
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								textView.setTextColor(Color.WHITE);
								thisDialog.dismiss();
							}
						});
						flowLayout.addView(textView);
					}

				}
			});
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
			flowLayout.setLayoutParams(layoutParams);
			flContainer.addView(flowLayout);
			if(view != null && view.getParent() == null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(params);
				mLlRootContainer.addView(view);
			}
		}
	}
	/**
	 * Needs the four views assigned in setGoodsParametersDetailDialog. The two stepper listeners
	 * share mBuyNum and enable or disable each other so the count stays in range.
	 */
	public void addListener() {
		mIvCloseDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				thisDialog.dismiss();
			}
		});

		minusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 商品数量减一
				if (mBuyNum <= 1) {
					minusBtn.setEnabled(false);
					plusBtn.setEnabled(true);
				} else {
					mBuyNum--;
					// 如果商品数量已经小于等于1，不可以再减一
					if (mBuyNum == 1) {
						minusBtn.setEnabled(false);
					} else {
						minusBtn.setEnabled(true);
					}
					// 如果商品数量大于此单个sku的最大购买数量，不可以在加一
					if (mBuyNum >= mSigleMaxQty) {
						plusBtn.setEnabled(false);
					} else {
						plusBtn.setEnabled(true);
					}
				}
				// The count is redrawn on every tap, even when it did not change.
				specNum.setText("" + mBuyNum);
			}
		});

		plusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断商品是否超过sku最大购买数量，如果没有商品数量加一

				if (mBuyNum < mSigleMaxQty) {
					mBuyNum++;
					if (mBuyNum == mSigleMaxQty) {
						plusBtn.setEnabled(false);
					} else {
						plusBtn.setEnabled(true);
					}

					if (mBuyNum > 1) {
						minusBtn.setEnabled(true);
					} else {
						minusBtn.setEnabled(false);
					}

				} else {
					// At the maximum the count stays as it is, and only minus is left usable.
					plusBtn.setEnabled(false);
					minusBtn.setEnabled(true);
				}
				specNum.setText("" + mBuyNum);
			}
		});
	}

	/**
	 * 创建颜色shape
	 */
	private ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
		int[] colors = new int[] { pressed, focused, normal, focused, unable, normal };
		int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled, android.R.attr.state_focused };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_focused };
		states[4] = new int[] { android.R.attr.state_window_focused };
		states[5] = new int[] {};
		ColorStateList colorList = new ColorStateList(states, colors);
		return colorList;
	}

	/** 创建图片shape*/
	public static StateListDrawable newSelector(Context context,int idNormal, int idPressed, int idFocused, int idUnable) {
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = idNormal == -1 ? null : context.getResources().getDrawable(idNormal);
		Drawable pressed = idPressed == -1 ? null : context.getResources().getDrawable(idPressed);
		Drawable focused = idFocused == -1 ? null : context.getResources().getDrawable(idFocused);
		Drawable unable = idUnable == -1 ? null : context.getResources().getDrawable(idUnable);
		bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
		bg.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, focused);
		bg.addState(new int[] { android.R.attr.state_enabled }, normal);
		bg.addState(new int[] { android.R.attr.state_focused }, focused);
		bg.addState(new int[] { android.R.attr.state_window_focused }, unable);
		bg.addState(new int[] {}, normal);
		return bg;
	}

	/**
	 * Inflates the pay-way layout. Either option dismisses the dialog and writes the matching
	 * label and icon into the caller's payWay and payImg; the Alipay option applies only while its
	 * view is enabled.
	 */
	public void showPayWayDialog(final TextView payWay, final ImageView payImg){
		View view = new View(context);

		view = View.inflate(context,R.layout.item_pay_way, null);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		TextView tv_alipay = (TextView) view.findViewById(R.id.tv_alipay);
		TextView tv_wepay = (TextView) view.findViewById(R.id.tv_wepay);

		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thisDialog.dismiss();
			}
		});

		tv_alipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.isEnabled()){

					thisDialog.dismiss();
					payWay.setText(R.string.alipay);
					payImg.setBackgroundResource(R.drawable.alipay);
				}
			}
		});
		tv_wepay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thisDialog.dismiss();
				payWay.setText(R.string.wechat_pay);
				payImg.setBackgroundResource(R.drawable.wepay);
			}
		});


		mLlRootContainer.addView(view);
	}
	/**
	 * Same behavior as showPayWayDialog, built from the item_pay_type layout.
	 */
	public void showPayTypeDialog(final TextView payWay, final ImageView payImg){
		View view = new View(context);

		view = View.inflate(context,R.layout.item_pay_type, null);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		TextView tv_alipay = (TextView) view.findViewById(R.id.tv_alipay);
		TextView tv_wepay = (TextView) view.findViewById(R.id.tv_wepay);

		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thisDialog.dismiss();
			}
		});

		tv_alipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.isEnabled()){

					thisDialog.dismiss();
					payWay.setText(R.string.alipay);
					payImg.setBackgroundResource(R.drawable.alipay);
				}
			}
		});
		tv_wepay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thisDialog.dismiss();
				payWay.setText(R.string.wechat_pay);
				payImg.setBackgroundResource(R.drawable.wepay);
			}
		});


		mLlRootContainer.addView(view);
	}
	/**
	 * Caches the owner activity for the add-account row and keeps the account list container for
	 * addAccountItem. Choosing Alipay or WeChat writes the label and icon into the caller's views,
	 * as in showPayWayDialog.
	 */
	public void showWithdrawAccountDialog(final TextView payWay, final TextView payAccount, final ImageView payImg){
		mOwnerActivity = getOwnerActivity();
		View view = new View(context);
		// Inflated without a root, so the new layout itself is returned and the lookups below
		// search it.
		view = View.inflate(context,R.layout.item_withdraw_account, null);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		TextView tv_alipay = (TextView) view.findViewById(R.id.tv_alipay);
		TextView tv_wepay = (TextView) view.findViewById(R.id.tv_wepay);
		RelativeLayout rl_add_account = (RelativeLayout) view.findViewById(R.id.rl_add_account);
		ll_select_withdraw_account = (LinearLayout) view.findViewById(R.id.ll_select_withdraw_account);

		rl_add_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOwnerActivity != null) {
					Intent intent = new Intent(mOwnerActivity, AccountAddActivity.class);
					// The dialog is dismissed only after the new activity has been launched, and
					// only when an owner activity exists.
					mOwnerActivity.startActivityForResult(intent, REQUEST_ACCOUNT_TYPE);
					thisDialog.dismiss();
				}
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thisDialog.dismiss();
			}
		});

		tv_alipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.isEnabled()){

					thisDialog.dismiss();
					payWay.setText(R.string.alipay);
					payImg.setBackgroundResource(R.drawable.alipay);
				}
			}
		});
		tv_wepay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thisDialog.dismiss();
				payWay.setText(R.string.wechat_pay);
				payImg.setBackgroundResource(R.drawable.wepay);
			}
		});

		mLlRootContainer.addView(view);
	}
	/**
	 * Shows the dialog and appends one account row to the list kept by showWithdrawAccountDialog,
	 * so that method must have run first. The row is labelled only when accountType equals one of
	 * the two literal type names; any other value leaves the label as inflated.
	 */
	public void addAccountItem(String accountType, String account){
		thisDialog.show();
		// Passing the parent with attachToRoot false gives the row layout params from the list,
		// and the row is then added by hand on the next line.
		View view = LayoutInflater.from(mOwnerActivity).inflate(R.layout.item_account, ll_select_withdraw_account, false);
		ll_select_withdraw_account.addView(view);
		TextView tv_pay_way = (TextView)view.findViewById(R.id.tv_pay_way);
		if("支付宝".equals(accountType)){
			tv_pay_way.setText(ResourcesUtil.getString(R.string.type_alipay_account) + account);
		}else if("微信支付".equals(accountType)){
			tv_pay_way.setText(ResourcesUtil.getString(R.string.type_wepay_account) + account);
		}
	}
	/**
	 * Calls show() first so that onCreate has assigned mLlRootContainer before the list is
	 * appended. Each call adds another list; tapping a row writes that item into textView and
	 * dismisses the dialog.
	 */
	public void showItemPick(final String items[],final  TextView textView){
		thisDialog.show();
		mOwnerActivity = getOwnerActivity();
		View view = new View(context);
		view = View.inflate(context, R.layout.item_choose_list, null);
		ListView lv_choice = (ListView) view.findViewById(R.id.lv_choice);
		lv_choice.setAdapter(new ArrayAdapter<String>(context, R.layout.popu_list_item, items));
		lv_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				textView.setText(items[position]);
				thisDialog.dismiss();
			}
		});
		mLlRootContainer.addView(view);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choose_parameters_dialog);
		mLlRootContainer = (LinearLayout) findViewById(R.id.ll_root_container);
		setCanceledOnTouchOutside(true);

		//获取对话框当前的参数值
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		int width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
		params.width = width;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		params.dimAmount = (float) 0.6;
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Applies the width and dimAmount changes made on params so they take effect along with
		// the dim flag.
		dialogWindow.setAttributes(params);

	}
	/**
	 * Callback that receives the chosen parameter text.
	 */
	public interface onItemClickListener{
		void onItemClick(String parameter);
	}

}
