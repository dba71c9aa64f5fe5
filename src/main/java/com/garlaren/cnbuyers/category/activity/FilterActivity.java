/*
 * Filter screen with four attribute rows: brand, audience, material and colour. Tapping a row
 * loads that row's title string and its string-array options, then opens a choice dialog that
 * writes the picked value into the row's TextView. The clear button empties all four rows, and the
 * header's left image closes the screen.
 */
package com.garlaren.cnbuyers.category.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.dialog.ChooseParametersDialog;
import com.garlaren.cnbuyers.dialog.ChooseParametersDialogBean;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

public class FilterActivity extends BaseActivity {

	@ViewInject(R.id.tv_brand)
	private TextView tv_brand;
	@ViewInject(R.id.tv_fit_person)
	private TextView tv_fit_person;
	@ViewInject(R.id.tv_material)
	private TextView tv_material;
	@ViewInject(R.id.tv_color)
	private TextView tv_color;

	@Override
	public void addViewIntoContent() {
		View mainView = View.inflate(this, R.layout.activity_filter, null);
		mHeadLayout.setVisibility(View.VISIBLE);
		setLeftDrawable(R.drawable.back_selector);
		setTitle(R.string.filter);
		setRightTxt(R.string.confirm);
		mTvRight.setBackgroundResource(R.drawable.common_black_bg_corner);
		mBaseContent.addView(mainView);
		// Injection runs after the layout is added to mBaseContent, so the @ViewInject fields and
		// @OnClick ids can be found in the activity's view tree.
		ViewUtils.inject(this);
		
		
	}

	@OnClick({ R.id.rl_brand, R.id.rl_fit_person, R.id.rl_material,
			R.id.rl_color, R.id.tv_clear, R.id.left_image, 2131427732 })
	@Override
	public void onClick(View v) {
		// title starts empty and chooseArr starts null. Cases that set neither (back, clear, or an
		// id with no case) still reach showDialog, which then opens nothing.
		String title = new String();
		String[] chooseArr = null;
		// This placeholder TextView is only passed on when showDialog is about to return early.
		// Each row case replaces it with its bound field.
		TextView textView = new TextView(this);

		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;

		case R.id.rl_brand:// 品牌
			title = ResourcesUtil.getString(R.string.filter_brand);
			chooseArr = ResourcesUtil.getStringArray(R.array.filter_brand);
			textView = tv_brand;
			break;
		case R.id.rl_fit_person:// 适用人群
			title = ResourcesUtil.getString(R.string.filter_fit_person);
			chooseArr = ResourcesUtil
					.getStringArray(R.array.filter_fit_person);
			textView = tv_fit_person;
			break;
		case R.id.rl_material:// 材质
			title = ResourcesUtil.getString(R.string.filter_material);
			chooseArr = ResourcesUtil.getStringArray(R.array.filter_material);
			textView = tv_material;
			break;
		case R.id.rl_color:// 颜色
			title = ResourcesUtil.getString(R.string.filter_color);
			chooseArr = ResourcesUtil.getStringArray(R.array.filter_color);
			textView = tv_color;
			break;
		case R.id.tv_clear:
			tv_brand.setText("");
			tv_fit_person.setText("");
			tv_material.setText("");
			tv_color.setText("");
			break;

		}
		showDialog(title, chooseArr, textView);
	}

	/**
	 * 传入标题和列表项，将选择的结果传给传参进来的TextView
	 */
	private void showDialog(String title, String[] chooseArr, TextView textView) {
		ChooseParametersDialogBean chooseParametersDialogBean = new ChooseParametersDialogBean();
		// A non-empty title and a non-null options array are both required. For example, after
		// tv_clear the title is still empty, so no dialog appears.
		if (!TextUtils.isEmpty(title) && chooseArr != null) {
			chooseParametersDialogBean.Title = title;
			chooseParametersDialogBean.ChooseParameters = chooseArr;

			ChooseParametersDialog dialog = new ChooseParametersDialog(this);
			dialog.show();
			dialog.setDialog(textView, chooseParametersDialogBean);
		}
	}
}
