/*
 * Lets the user build an after-sale service request with a quantity stepper held between 1 and
 * mSigleMaxQty and three proof-image slots. Tapping a slot stores that slot's image view and tip
 * text in mRivLoadImg and mTvImgTip, then opens the crop screen for a result. onActivityResult
 * draws the cropped image into the stored view and hides its tip. The stored slot has to survive
 * until the crop result comes back, so onSaveInstanceState saves it as a number from 1 to 3 and
 * onRestoreInstanceState maps that number back to the same view pair.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.global.crop.CropImageMainActivity;
import com.garlaren.cnbuyers.global.crop.CropImagePath;
import com.garlaren.cnbuyers.global.crop.ImageViewActivity;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.bitmap.ImageLoader;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 售后服务申请
 */

public class ServiceAfterSaleApplyActivity extends BaseActivity{

    @ViewInject(R.id.main_content)
    private LinearLayout mMainContent;               //主要内容

    /**
     * Target of the pending crop result; showPicSelect sets it before the crop screen opens and
     * onActivityResult reads it; null until a slot is tapped.
     */
    private RoundedImageView mRivLoadImg;           //当前要加载图片的控件
    private TextView mTvImgTip ;                    //加载图片提示
    @ViewInject(R.id.riv_load_img1)//证明文件1
    private RoundedImageView mRivLoadImg1 ;          //加载交易单1的图片
    @ViewInject(R.id.riv_load_img2)
    private RoundedImageView mRivLoadImg2 ;          //加载交易单2的图片
    @ViewInject(R.id.riv_load_img3)
    private RoundedImageView mRivLoadImg3 ;          //加载交易单3的图片
    @ViewInject(R.id.tv_add_img_tip1)
    private TextView tv_add_img_tip1 ;               //加载交易单1的提示
    @ViewInject(R.id.tv_add_img_tip2)
    private TextView tv_add_img_tip2 ;               //加载交易单2的提示
    @ViewInject(R.id.tv_add_img_tip3)
    private TextView tv_add_img_tip3 ;               //加载交易单3的提示
    @ViewInject(R.id.iv_spec_minus_btn)
    private ImageView minusBtn;                      //减购买的产品数量
    @ViewInject(R.id.iv_spec_plus_btn)
    private ImageView plusBtn;                       //加购买的产品数量
    @ViewInject(R.id.tv_spec_num)
    private TextView specNum;                        //显示购买数量
    /**
     * Starts at 1; the stepper listeners keep it between 1 and mSigleMaxQty.
     */
    protected int mBuyNum =1;                        //购买数量
    protected  int  mSigleMaxQty =10;                //购买产品的上限
    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_service_after_sale_apply, null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.back_selector);
        setTitle(R.string.service_after_sale_apply);
        mBaseContent.addView(mainView);
        // Runs after the layout has been added so the annotated views can be found; the lines
        // after it use those fields.
        ViewUtils.inject(this);
        specNum.setText((mBuyNum+""));
        addListener();
    }

    /**
     * All three slot handlers pass request code 300, so onActivityResult cannot tell the slots
     * apart by code and depends on the stored mRivLoadImg instead.
     */
    @OnClick({R.id.left_image,R.id.ll_after_sale_save,R.id.fl_load_img1,R.id.fl_load_img2,R.id.fl_load_img3})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_image: //header头左边的返回按钮
                finish();
                break;
            case R.id.fl_load_img1://证明文件1的点击事件
                showPicSelect(tv_add_img_tip1,mRivLoadImg1,300);
                break;
            case R.id.fl_load_img2://证明文件2的点击事件
                showPicSelect(tv_add_img_tip2,mRivLoadImg2,300);
                break;
            case R.id.fl_load_img3://证明文件3的点击事件
                showPicSelect(tv_add_img_tip3,mRivLoadImg3,300);
                break;
            default:
                break;
        }
    }
    //监听加大加小按钮
    public void addListener() {
        minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the floor the count stays the same; only the button states are reset.
                if (mBuyNum<=1){
                    minusBtn.setEnabled(false);
                    plusBtn.setEnabled(true);
                }else {
                    // Example: from 2 the count drops to 1, which disables minus, and because 1 is
                    // below the limit of 10, plus is enabled again.
                    mBuyNum--;
                    if (mBuyNum==1){
                        minusBtn.setEnabled(false);
                    }else {
                        minusBtn.setEnabled(true);
                    }
                    if (mBuyNum>=mSigleMaxQty){
                        plusBtn.setEnabled(false);
                    }else {
                        plusBtn.setEnabled(true);
                    }
                }
                specNum.setText(mBuyNum+"");
            }
        });

        plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: from 9 the count rises to 10, which equals mSigleMaxQty, so plus is
                // disabled; the count is above 1, so minus is enabled.
                if (mBuyNum<mSigleMaxQty){
                    mBuyNum++;
                    if (mBuyNum==mSigleMaxQty){
                        plusBtn.setEnabled(false);
                    }else {
                        plusBtn.setEnabled(true);
                    }
                    if (mBuyNum>1){
                        minusBtn.setEnabled(true);
                    }else {
                        minusBtn.setEnabled(false);
                    }
                }else {
                    // Already at the limit, so the count is left unchanged.
                    plusBtn.setEnabled(false);
                    minusBtn.setEnabled(true);
                }
                specNum.setText(mBuyNum + "");
            }
        });
    }
    /**
     * 记下要显示图片的控件，并打开图片裁剪页面
     */
    private void showPicSelect(TextView textView ,RoundedImageView rivImageView , int code){
        // Every tap overwrites both fields, so only the slot tapped last receives the next crop
        // result.
        mRivLoadImg = rivImageView;
        mTvImgTip = textView;
        Intent pic = new Intent(this, CropImageMainActivity.class);
        // 设定裁剪图片的宽度
        pic.putExtra("width", 800);
        // 设定裁剪图片高度
        pic.putExtra("height", 508);
        // code comes back as the requestCode in onActivityResult.
        startActivityForResult(pic, code);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves 1, 2 or 3 for the slot whose view is stored, comparing by reference, or 0 when no
        // slot has been chosen yet.
        outState.putInt("loadImgSlot", mRivLoadImg == mRivLoadImg1 ? 1 : mRivLoadImg == mRivLoadImg2 ? 2 : mRivLoadImg == mRivLoadImg3 ? 3 : 0);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Slot 0 or a missing key leaves both fields unset.
        int slot = savedInstanceState.getInt("loadImgSlot");
        if (slot == 1) {
            mRivLoadImg = mRivLoadImg1;
            mTvImgTip = tv_add_img_tip1;
        } else if (slot == 2) {
            mRivLoadImg = mRivLoadImg2;
            mTvImgTip = tv_add_img_tip2;
        } else if (slot == 3) {
            mRivLoadImg = mRivLoadImg3;
            mTvImgTip = tv_add_img_tip3;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode: RESULT_OK means a crop finished, while the
        // custom code 3 opens the image viewer.
        switch (resultCode) {
            case RESULT_OK:
                // 从SharedPreferenceUtils类中获得图片的路径，以防程序杀死后，图片丢失
                String path1 = SharedPreferencesUtil.getInstance(ServiceAfterSaleApplyActivity.this).getString("cropImagePath", "");
                // The image always comes from the fixed CropImagePath.UPLOAD_IMAGE_PATH and goes
                // into whichever slot view showPicSelect stored or the saved slot restored.
                ImageLoader.getInstance(this).displayImage(CropImagePath.UPLOAD_IMAGE_PATH,mRivLoadImg);
                // INVISIBLE hides the tip but keeps its space in the layout.
                mTvImgTip.setVisibility(View.INVISIBLE);
                TextUtils.isEmpty(path1);
                break;
            case 3:
                Intent intent = null;
                // Request codes 300 and 301 both start the viewer with an empty list under
                // imagePathKey; any other code starts nothing.
                if (requestCode == 300) {
                    intent = new Intent(ServiceAfterSaleApplyActivity.this, ImageViewActivity.class);
                    intent.putExtra("imagePathKey", (Serializable)new ArrayList<>());
                } else if (requestCode == 301) {
                    intent = new Intent(ServiceAfterSaleApplyActivity.this, ImageViewActivity.class);
                    intent.putExtra("imagePathKey", (Serializable)new ArrayList<>());
                }
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
