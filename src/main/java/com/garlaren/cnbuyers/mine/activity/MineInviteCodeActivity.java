/*
 * Shows the invite-code screen and shares an app invitation through ShareSDK's one-key share
 * panel, opened from the header's right icon. showShare initialises ShareSDK and fills the
 * OnekeyShare title, text, links and image. Before it sets the image path to a fixed file on
 * external storage, it calls savePic. savePic writes the spread drawable there as a PNG, but only
 * when the file does not exist yet. onClick handles the back and search taps from the annotated
 * views.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.firstpage.activity.GoodsSearchActivity;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 我的 - 我的邀请码
 */
public class MineInviteCodeActivity extends BaseActivity {
    @ViewInject(R.id.main_content)
    private LinearLayout mMainContent;

    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_mine_invite_code, null);
        mHeadLayout.setVisibility(View.VISIBLE);// 头布局可见
        setLeftDrawable(R.drawable.back_selector);// 左图标
        setRightDrawable(R.drawable.fenxiang);// 右图标
        setTitle(R.string.mine_invitation_code);// 设置标题
        mBaseContent.addView(mainView);// 把添加的视图加入父布局
        ViewUtils.inject(this);

        // The right icon starts sharing through this listener rather than through the annotated
        // onClick.
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
    }

    /**
     * The back case finishes the activity, the middle view opens GoodsSearchActivity, and any
     * other id does nothing.
     */
    @OnClick({ 2131427475, 2131427732, 2131427728 })
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.left_image: // 返回
                finish();
                break;
            case R.id.middle_view: // 跳转到搜索界面
                intent = new Intent(this, GoodsSearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**邀请好友*/
   @SuppressLint("SdCardPath")
   private void showShare() {
       ShareSDK.initSDK(this);
       OnekeyShare oks = new OnekeyShare();
       //关闭sso授权
       oks.disableSSOWhenAuthorize(); 
       // title标题
       oks.setTitle("保税超市");
       // titleUrl是标题的网络链接
       oks.setTitleUrl("http://www.store.example/");
       // text是分享文本
       oks.setText("老牌国企浙江粮油旗下的跨境电商保税超市正品保障、价格实惠。我已经买了许多东西了，你赶快下载一个吧！http://www.download.example/T1/index.html");
       // savePic runs before setImagePath so that the file named there exists when the panel
       // shares it, unless writing it failed.
       savePic(this);
       // imagePath是图片的本地路径
       oks.setImagePath("/sdcard/com_cnbuyer.png");
       // url是分享的链接
       oks.setUrl("http://www.store.example/");
       // comment是我对这条分享的评论
       oks.setComment("我是测试评论文本");
       // site是分享此内容的网站名称
       oks.setSite(getString(R.string.app_name));
       // siteUrl是分享此内容的网站地址
       oks.setSiteUrl("http://sharesdk.cn");
		
		// 启动分享GUI
		oks.show(this);
 }
   @SuppressLint("SdCardPath")
   public void savePic(Context context) {
       // An existing file is reused as it is, so a changed drawable is not rewritten while the old
       // file remains.
       File file=new File("/sdcard/com_cnbuyer.png");
       if(!file.exists())
       {
           try {
               Bitmap bt = BitmapFactory.decodeResource(context.getResources(), R.drawable.spread);
               ByteArrayOutputStream out = new ByteArrayOutputStream();
               // PNG is lossless, so the quality value of 100 has no effect on the output.
               bt.compress(Bitmap.CompressFormat.PNG, 100, out);
               byte[] array = out.toByteArray();
               FileOutputStream fos = new FileOutputStream(file);
               try {
                   fos.write(array);
               } finally {
                   // Closing in finally releases the stream even when write throws.
                   fos.close();
               }
           } catch (FileNotFoundException e) {
               e.printStackTrace();
           } catch (IOException e) {
               // On a write error the partial file is deleted so that the next call's exists check
               // tries again. A FileNotFoundException leaves no file behind to delete.
               file.delete();
               e.printStackTrace();
           }
       }  
}
}
