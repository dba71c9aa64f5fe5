/*
 * Collects a real name, an ID number and front and back ID photos, then saves them in two steps: a
 * JSON request sends the name and number, and only when that reports success does a background
 * thread upload both photos as a multipart post. Photos come from a PictureSelector gallery or
 * camera flow chosen in a dialog. pickSide, set by the tapped frame, decides whether the image
 * returned in onActivityResult fills the front or back slot. When the stored auth status is 1,
 * initViews loads the saved record into the form. The upload thread reports back through
 * resultHandler, which shows a toast and, on success, closes the page with RESULT_OK.
 */
package com.garlaren.cnbuyers.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.network.MultipartUploader;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.GetAuthenticationBean;
import com.garlaren.cnbuyers.bean.GetAuthenticationInfo;
import com.garlaren.cnbuyers.utils.GsonUtils;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实名认证
 */

public class IdAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private EditText realNameEt;
    private EditText idNumberEt;
    private ImageView frontImg;
    private ImageView backImg;
    private RelativeLayout frontImgRl;
    private RelativeLayout backImgRl;
    /**
     * Holds the latest PictureSelector result; openCamera2 also passes it back to the picker as
     * the already-selected list.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    /* 请求识别码 */
    private static final int REQUEST_CODE_UNUSED = 2;

    /**
     * Request types for loadData: TYPE_SUBMIT posts the entered name and number, and TYPE_LOAD
     * fetches the saved record.
     */
    protected static final int TYPE_SUBMIT = 0;
    protected static final int TYPE_LOAD = 1;

    /** 拍照的照片存储位置 */
    private File tempFile;
    private Uri tempUri;
    private String tempPath;
    /**
     * Photo files for each side. Save proceeds, and the image upload starts, only when both are
     * non-null. They are set only in onActivityResult, never from loaded data.
     */
    private File frontFile;
    private File backFile;
    protected static Uri imageUri;
    private String cameraPath;
    private String cutPath;

    /**
     * Any value other than 1, including the initial 0, is treated as the back side in
     * onActivityResult.
     */
    private int pickSide; // 1: 图片位置--选取正面照 2: 图片位置--选取反面照

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_layout);
    }

    @Override
    public void bindViews() {
        realNameEt = (EditText) findView(R.id.real_name_et);
        idNumberEt = (EditText) findView(R.id.id_number_et);
        frontImg = (ImageView) findView(R.id.front_img);
        backImg = (ImageView) findView(R.id.back_img);
        frontImgRl = (RelativeLayout) findView(R.id.front_img_rl);
        backImgRl = (RelativeLayout) findView(R.id.back_img_rl);
    }

    @Override
    public void initViews() {
        setTopTitle("实名认证");
        StatusBarUtil.setStatusBarDarkMode(this, true);
        setRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order, so an empty name is reported before an empty
                // number or missing photos. The StringUtils.isIdNumber format check comes last,
                // and only when it passes is the submit request sent.
                if (StringUtils.isEmpty(realNameEt.getText().toString())) {
                    Toast.makeText(IdAuthenticationActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (StringUtils.isEmpty(idNumberEt.getText().toString())) {
                    Toast.makeText(IdAuthenticationActivity.this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (frontFile == null || backFile == null) {
                    Toast.makeText(IdAuthenticationActivity.this, "请添加身份证正反面照片", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (StringUtils.isIdNumber(idNumberEt.getText().toString())) {
                    loadData(TYPE_SUBMIT);
                } else {
                    Toast.makeText(IdAuthenticationActivity.this, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        });
        // Status 1 loads the saved record to prefill the form; any other value leaves the form
        // blank.
        int authStatus = UserPrefs.getInstance().getAuthStatus();
        if (authStatus == 1) {
            loadData(TYPE_LOAD);

        }
    }

    @Override
    public void setListeners() {
        frontImgRl.setOnClickListener(this);
        backImgRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.front_img_rl: {
                // The side must be recorded before the dialog opens, because the picker result
                // arrives later in onActivityResult with no information about which frame was
                // tapped.
                pickSide = 1;
                showPickDialog();
            }
            break;
            case R.id.back_img_rl:
                pickSide = 2;
                showPickDialog();
                break;
        }
    }

    @Override
    public void loadData(int type) {
        super.loadData(type);

        switch (type) {
            case TYPE_SUBMIT: {
                // The name and number go first, and the photos are uploaded only after this
                // request succeeds. hideLoading runs as soon as this reply is handled, while the
                // upload thread may still be running.
                JsonRequest request = createRequest("personal/authentication.do", "", "", BaseHttpBean.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        handleBean((BaseHttpBean) o);
                    }

                    public void handleBean(BaseHttpBean bean) {
                        LogUtils.log(TAG, "onResponse: " + new Gson().toJson(bean));
                        if (bean.isSuccess()) {
                            if (frontFile != null && backFile != null) {
                                uploadImages("http://app.shop.example:8080/shop-app-webapp/personal/authentication_img.do");
                            } else {
                                Toast.makeText(IdAuthenticationActivity.this, "请添加身份证正反面照片", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(IdAuthenticationActivity.this, bean.message, Toast.LENGTH_SHORT).show();
                        }
                        hideLoading();
                    }
                });
                request.addParam("realname", (Object) realNameEt.getText().toString());
                request.addParam("idnumber", (Object) idNumberEt.getText().toString());
                addRequest(request);
            }
            break;
            case TYPE_LOAD: {
                addRequest(createRequest("personal/get_authentication.do", "", "", GetAuthenticationBean.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        handleBean((GetAuthenticationBean) o);
                    }

                    public void handleBean(GetAuthenticationBean bean) {
                        LogUtils.log(TAG, "onResponse: " + new Gson().toJson(bean));
                        if (bean.isSuccess()) {
                            // A successful reply that carries no data leaves the form untouched.
                            if (bean.getData() != null) {
                                fillInfo(bean.getData());
                            }
                        } else {
                            Toast.makeText(IdAuthenticationActivity.this, bean.message, Toast.LENGTH_SHORT).show();
                        }
                        hideLoading();
                    }
                }));
            }
            break;
        }

    }

    /**
     * Fills the text fields and shows the thumbnails by URL only. frontFile and backFile stay
     * null, so saving still needs both photos to be picked again.
     */
    private void fillInfo(GetAuthenticationInfo info) {
        realNameEt.setText(info.getRelname());
        idNumberEt.setText(info.getIdnumber());
        Glide.with(this).load(info.getImidThumbFront()).into(frontImg);
        Glide.with(this).load(info.getImidThumbBack()).into(backImg);
    }

    /**
     * 初始化对话框--上传照片
     */
    protected void showPickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);//定义对话框
        builder.setTitle(getString(R.string.change_img));
        String[] items = new String[]{getString(R.string.select_local_photos), getString(R.string.take_pictures)};
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Item 0 is the gallery and item 1 is the camera, matching the order of the items
                // array.
                switch (which) {
                    case 0:
                        openGallery2();
                        break;
                    case 1:
                        openCamera2();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * 处理拍照和选取照片的返回值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 结果码不是成功时直接返回
        if (resultCode != RESULT_OK) {
            return;
        }
        // 188 is the request code that both openGallery2 and openCamera2 pass to forResult.
        switch (requestCode) {
            // PictureSelector 选择结果的请求码
            case 188: {

                // 图片选择结果回调
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                LocalMedia media = selectedMedia.get(0);
                // The path is chosen as follows: cut but not compressed gives the cut path;
                // compressed, with or without cutting, gives the compressed path; anything else
                // gives the original path. For example, a gallery photo that was cropped and then
                // compressed yields getCompressPath().
                String path;
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    path = media.getPath();
                }
                if (media.isCompressed()) {
                    // Logs the size in whole kilobytes using integer division; for example, 250000
                    // bytes / 1024 logs 244k.
                    Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                    Log.i("压缩地址::", media.getCompressPath());
                }

                Log.i("原图地址::", media.getPath());
                int pictureType = PictureMimeType.isPictureType(media.getPictureType());
                if (media.isCut()) {
                    Log.i("裁剪地址::", media.getCutPath());
                }

                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.common_line)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // pickSide 1 fills the front slot; any other value fills the back slot.
                if (pickSide == 1) {
                    Glide.with(this).load(path).apply(options).into(frontImg);
                    // The File wraps the chosen local path, and uploadImages later sends this
                    // File.
                    frontFile = new File(path);
                } else {
                    Glide.with(this).load(path).apply(options).into(backImg);
                    backFile = new File(path);
                }

                break;
            }

        }

    }

    private void uploadImages(final String url) {
        // The multipart upload blocks, so it runs on a new thread. Results reach the UI only
        // through resultHandler messages.
        new Thread() {
            @Override
            public void run() {
                super.run();
                MultipartUploader uploader = new MultipartUploader();
                Map<String, File> fileMap = new HashMap<>();
                Map<String, String> stringMap = new HashMap<>();
                // The token and openid from UserPrefs are sent as plain form fields alongside the
                // two files.
                stringMap.put("token", UserPrefs.getInstance().getToken());
                stringMap.put("openid", UserPrefs.getInstance().getOpenId());

                // The files are sent under the part names front and back.
                fileMap.put("front", frontFile);
                fileMap.put("back", backFile);
                try {
                    String result = uploader.upload(url, stringMap, fileMap);
                    // A parsed reply that reports failure and an IOException both end as
                    // uploadFailed.
                    if (GsonUtils.fromJson2(result, BaseHttpBean.class).isSuccess()) {
                        resultHandler.sendEmptyMessage(uploadSuccess);
                    } else {
                        resultHandler.sendEmptyMessage(uploadFailed);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    resultHandler.sendEmptyMessage(uploadFailed);
                }
            }
        }.start();
    }

    /**
     * Message codes shared by the upload thread and resultHandler.
     */
    private final int uploadSuccess = 1, uploadFailed = 2;
    /**
     * The Handler is created while the activity is constructed on the main thread. The no-argument
     * Handler therefore binds to that thread's looper, so handleMessage can show toasts and finish
     * the page.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case uploadFailed:
                    Toast.makeText(IdAuthenticationActivity.this, getString(R.string.upload_faild), Toast.LENGTH_LONG).show();
                    break;
                case uploadSuccess:
                    Toast.makeText(IdAuthenticationActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                    // RESULT_OK tells the calling screen that the authentication was saved.
                    setResult(RESULT_OK, new Intent());
                    finishPage(true);
                    break;
            }
        }
    };

    /**
     * Opens the camera directly with cropping and compression turned on. Images under 100 KB are
     * not compressed. The result comes back with code 188.
     */
    private void openCamera2() {
        PictureSelector.create(IdAuthenticationActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .theme(0)// 主题样式设置
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .selectionMode(1)//PictureConfig.MULTIPLE : PictureConfig.SINGLE 多选或单选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .selectionMedia(selectedMedia)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(false)// 裁剪时候 是否显示鸡蛋编辑图片
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }

    /**
     * Opens the gallery for images with a draggable 3:2 crop and compression turned on. It returns
     * with the same code 188, so onActivityResult handles both sources alike.
     */
    private void openGallery2() {
        // 进入相册 以下是例子：用不到的api可以不写
        PictureSelector.create(IdAuthenticationActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .selectionMode(1)//PictureConfig.MULTIPLE : PictureConfig.SINGLE 多选或单选
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(3, 2)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(188);
    }

    @Override
    public void readIntentExtras() {

    }
}
