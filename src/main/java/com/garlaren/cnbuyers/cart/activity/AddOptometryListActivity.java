/*
 * Screen for entering an eyeglass prescription. Each tap on a row opens an OptometryDialog at the
 * bottom of the screen, listing choices from a string array, and the chosen string is written into
 * the tapped TextView. The right header button clears the values, and the back button closes the
 * screen. The setOptometry helpers bind a title and a listener to each dialog.
 */
package com.garlaren.cnbuyers.cart.activity;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.dialog.OptometryDialog;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

public class AddOptometryListActivity extends BaseActivity {

	@Override
	public void addViewIntoContent() {
		View mainView = View.inflate(this, R.layout.activity_add_optometry_list, null);
		mHeadLayout.setVisibility(View.VISIBLE);
		setRightTxt(R.string.clear);
		mTvRight.setBackgroundResource(R.drawable.common_black_bg_corner);
		setLeftDrawable(R.drawable.common_back);
		setTitle(R.string.add_optometry);
		mBaseContent.addView(mainView);
		ViewUtils.inject(this);
		loadData();
	}

	public void loadData() {
	}
	
	/**
	 * Nine value fields, one per tappable row: the right and left eye have separate SPH, CYL and
	 * axis fields, while PD and ADD have one each.
	 */
	@ViewInject(R.id.tv_optometry_type)
	private TextView mTvOptometryType;
	@ViewInject(R.id.tv_r_sph)
	private TextView mTvRSph;
	@ViewInject(R.id.tv_l_sph)
	private TextView mTvLSph;
	@ViewInject(R.id.tv_r_cyl)
	private TextView mTvRCyl;
	@ViewInject(R.id.tv_l_cyl)
	private TextView mTvLCyl;
	@ViewInject(R.id.tv_r_axis)
	private TextView mTvRAxis;
	@ViewInject(R.id.tv_l_axis)
	private TextView mTvLAxis;
	@ViewInject(R.id.tv_pd)
	private TextView mTvPd;
	@ViewInject(R.id.tv_add)
	private TextView mTvAdd;

	@OnClick({ R.id.rl_optometry_type,R.id.left_image, R.id.right_view ,
		R.id.tv_r_sph,R.id.tv_l_sph,R.id.tv_r_cyl,R.id.tv_l_cyl,R.id.tv_r_axis,R.id.tv_l_axis,R.id.tv_add,R.id.tv_pd})
	@Override
	public void onClick(View v) {
		
		// A new dialog is built and shown at full width along the bottom on every click, including
		// back and clear, which dismiss it at once.
		final OptometryDialog optometryDialog = new OptometryDialog(this);
		Window window = optometryDialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		optometryDialog.show();
		
		// The type, PD and ADD rows get a single title string, while the SPH, CYL and axis rows
		// prefix it with the eye; for example, tv_r_sph is titled optometry_r followed by
		// optometry_sph and lists R.array.optometry_sph.
		switch (v.getId()) {

		case R.id.rl_optometry_type:
			setOptometry1Parameters(optometryDialog,mTvOptometryType,R.string.optometry_type_select_desc,R.array.optometry_type);
			break;
		case R.id.tv_r_sph:
			setOptometry2Parameters(optometryDialog,mTvRSph,R.string.optometry_r,R.string.optometry_sph,R.array.optometry_sph);
			break;
		case R.id.tv_l_sph:
			setOptometry2Parameters(optometryDialog,mTvLSph,R.string.optometry_l,R.string.optometry_sph,R.array.optometry_sph);
			break;
		case R.id.tv_pd:
			setOptometry1Parameters(optometryDialog,mTvPd,R.string.optometry_pd,R.array.optometry_pd);
			break;
		case R.id.tv_r_cyl:
			setOptometry2Parameters(optometryDialog,mTvRCyl,R.string.optometry_r,R.string.optometry_cyl,R.array.optometry_cyl);
			break;
		case R.id.tv_l_cyl:
			setOptometry2Parameters(optometryDialog,mTvLCyl,R.string.optometry_l,R.string.optometry_cyl,R.array.optometry_cyl);
			break;
		case R.id.tv_r_axis:
			setOptometry2Parameters(optometryDialog,mTvRAxis,R.string.optometry_r,R.string.optometry_axis,R.array.optometry_axis);
			break;
		case R.id.tv_l_axis:
			setOptometry2Parameters(optometryDialog,mTvLAxis,R.string.optometry_l,R.string.optometry_axis,R.array.optometry_axis);
			break;
		case R.id.tv_add:
			setOptometry1Parameters(optometryDialog,mTvAdd,R.string.optometry_add,R.array.optometry_add);
			break;
		case R.id.left_image:
			optometryDialog.dismiss();
			finish();
			break;
		// Clears the eight measurement fields, and the selected optometry type is kept.
		case R.id.right_view:
			optometryDialog.dismiss();
			mTvRSph.setText("");
			mTvLSph.setText("");
			mTvRCyl.setText("");
			mTvLCyl.setText("");
			mTvRAxis.setText("");
			mTvLAxis.setText("");
			mTvPd.setText("");
			mTvAdd.setText("");

			break;
			
		}
	}
	
	/**
	 * resIds gives the whole title and array gives the choices; picking an item writes it to
	 * textView and closes the dialog.
	 */
	private void setOptometry1Parameters(final OptometryDialog optometryDialog,final TextView textView,int resIds,int array) {
		optometryDialog.setmTitleAndItem(ResourcesUtil.getString(resIds),
				ResourcesUtil.getStringArray(array), new OptometryDialog.OnItemClickListener() {

					@Override
					public void onItemClick(String str) {
						textView.setText(str);
						optometryDialog.dismiss();
					}
				});
	}
	/**
	 * The title joins the eye string (resId) and the measure string (resIds) with no separator.
	 */
	private void setOptometry2Parameters(final OptometryDialog optometryDialog,final TextView textView,int resId,int resIds,int array) {
		optometryDialog.setmTitleAndItem(
				new StringBuilder().append(ResourcesUtil.getString(resId)).append(ResourcesUtil.getString(resIds)).toString(),
					ResourcesUtil.getStringArray(array), new OptometryDialog.OnItemClickListener() {
						
						@Override
						public void onItemClick(String str) {
							textView.setText(str);
							optometryDialog.dismiss();
						}
					});
	}

	/**
	 * Works like setOptometry2Parameters but sets only a title through setmTitle, with no choice
	 * array; the listener still writes the returned string into textView.
	 */
	private void setOptometryParameters(final OptometryDialog optometryDialog,final TextView textView,int resId,int resIds) {
		optometryDialog.setmTitle(
					new StringBuilder().append(ResourcesUtil.getString(resId)).append(ResourcesUtil.getString(resIds)).toString(),
						new OptometryDialog.OnItemClickListener() {

							@Override
							public void onItemClick(String str) {
								textView.setText(str);
								optometryDialog.dismiss();
							}
						});
	}

	
}
