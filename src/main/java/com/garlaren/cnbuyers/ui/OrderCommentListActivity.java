/*
 * Collects a review for one order and posts it: a whole-order comment with a star level and an
 * optional image, plus per-goods comments and images kept on the order's goods items. initData
 * loads the order from the launching intent into two adapters stacked in a DelegateAdapter, and
 * the adapters' listeners copy user input into this activity's fields. Any image pick runs from
 * the source dialog through PictureSelector and onActivityResult to a background upload; uiHandler
 * then stores the returned URL on the main thread. isItemImageSelection and itemPosition must be
 * set before the dialog opens, because the upload result is routed by their values when it
 * arrives. buildCommentBean reads all of this state only when the user submits.
 */
package com.garlaren.cnbuyers.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUriExposedException;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.android.volley.Response;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.MultipartUploader;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.adapter.OrderListAdapter.OrderAddCommentListItemAdapter;
import com.garlaren.cnbuyers.adapter.OrderListAdapter.OrderAllCommentAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.CommentUploadBean;
import com.garlaren.cnbuyers.bean.GoodscommentsUploadBean;
import com.garlaren.cnbuyers.bean.OrderGoodsListItem;
import com.garlaren.cnbuyers.bean.OrderListItem;
import com.garlaren.cnbuyers.bean.UpLoadImgResponseBean;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.utils.FileUriUtils;
import com.garlaren.cnbuyers.utils.GsonUtils;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.utils.ImageFileUtils;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen for writing or appending an order review; it also acts as click listener for the
 * add_goods_img view.
 */
public class OrderCommentListActivity extends BaseActivity implements View.OnClickListener {

    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;

    private RecyclerView recyclerView;


    private OrderListItem orderItem;
    private OrderAddCommentListItemAdapter goodsCommentAdapter;
    private OrderAllCommentAdapter allCommentAdapter;
    private DelegateAdapter delegateAdapter;

    /**
     * Holds the camera output file in openCamera3, and is then replaced by the file chosen in
     * onActivityResult, which is the one uploaded.
     */
    private File photoFile;
    private String photoPath;
    /**
     * Read from the "is_addcomment" extra; true sends the review as an append (type 1), false as a
     * first comment (type 0).
     */
    private boolean isAddComment;
    private String commentContent;
    /**
     * Star level sent for the whole order; it stays 5 unless the LevelChangeListener reports
     * another value.
     */
    private int commentLevel = 5;

    /**
     * The value read when the upload result reaches uiHandler decides where the URL is stored, not
     * the value when the picker was opened.
     */
    private boolean isItemImageSelection;//用于标识是否是选择商品评论图片
    /**
     * Index into orderItem.getGoodsList(); it matches adapter positions because
     * goodsCommentAdapter was filled from that same list in the same order.
     */
    private int itemPosition;
    /**
     * Server URL of the whole-order image; only one is kept, so each successful upload replaces
     * the previous one.
     */
    private String uploadedImageUrl;
    private String draftImageUrl;

    protected static Uri cameraUri;
    /**
     * Used both as the camera intent request code and as the permission request code in
     * openCamera3.
     */
    private final int cameraRequestCode = 1;
    private final int cropRequestCode = 2;
    /**
     * Replaced by each picker result and handed back to the camera picker as its preselected
     * media.
     */
    private List<LocalMedia>selectedMedia=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_comment_list_layout);
    }

    @Override
    public void setupExtra() {

    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findView(R.id.goods_recyclerview);
        // DelegateAdapter needs the VirtualLayoutManager it is built with, so both are set on the
        // same RecyclerView here.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        // Both adapters start with no data; initData fills them, so it depends on this method
        // having run first.
        goodsCommentAdapter = new OrderAddCommentListItemAdapter(null);
        allCommentAdapter = new OrderAllCommentAdapter(null);
    }

    @Override
    public void initData() {
        setToolbarTitle("发表评价");
        // The order must arrive as a Serializable extra under "order_data"; without it nothing is
        // added and the list stays empty.
        orderItem= (OrderListItem) getIntent().getSerializableExtra("order_data");
        isAddComment=getIntent().getBooleanExtra("is_addcomment",false);
        // Adapters are attached only for an order with at least one goods item, so the submit
        // button that reaches buildCommentBean exists only when orderItem and its goods list are
        // non-null.
        if(orderItem!=null&&orderItem.getGoodsList()!=null&&orderItem.getGoodsList().size() >0){
            goodsCommentAdapter.addItems(orderItem.getGoodsList());
            delegateAdapter.addAdapter(goodsCommentAdapter);
            // One null row makes the whole-order form render exactly once, below the goods rows
            // because it is added second; the cast picks the single-item overload.
            allCommentAdapter.addItem((BaseHttpBean) null);
            delegateAdapter.addAdapter(allCommentAdapter);
        }
    }

    @Override
    public void setListeners() {
        // Each listener mirrors adapter input into a field, and those fields are read only when
        // submitting.
        allCommentAdapter.setLevelChangeListener(new OrderAllCommentAdapter.LevelChangeListener() {
            @Override
            public void onLevelChanged(int level) {
                commentLevel=level;
            }
        });
        allCommentAdapter.setAddImageListener(new OrderAllCommentAdapter.AddImageListener() {
            @Override
            public void onAddImageClick() {
                isItemImageSelection=false;
                showImageSourceDialog();
            }
        });
        allCommentAdapter.setCommentChangeListener(new OrderAllCommentAdapter.CommentChangeListener() {
            @Override
            public void onCommentChanged(String textContent) {
                commentContent=textContent;
            }
        });

        allCommentAdapter.setSubmitListener(new OrderAllCommentAdapter.SubmitListener() {
            @Override
            public void onSubmitClick() {
                // Only the whole-order text is required; empty per-goods comments are sent as they
                // are.
                if(StringUtils.isEmpty(commentContent)){
                    Toast.makeText(OrderCommentListActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(isAddComment){
                    submitComment(1);
                }else{
                    submitComment(0);
                }

            }
        });

        goodsCommentAdapter.setItemClickListener(new OrderAddCommentListItemAdapter.CommentItemListener() {

            @Override
            public void onItemPositionClick(int position) {
                // Flag and position are set before the dialog so the later upload result lands on
                // this goods item.
                isItemImageSelection = true;
                itemPosition = position;
                showImageSourceDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_goods_img:
                isItemImageSelection=false;
                showImageSourceDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void submitComment(int type) {
        super.submitComment(type);
        switch (type) {
            case 0:
                // Both branches differ only in endpoint. On any response the loading view is
                // hidden; success marks the caller for refresh, and failure shows the server's
                // message.
                JsonRequest jsonRequest = createRequest("comment/commit.do", "", "", BaseHttpBean.class, new Response.Listener<BaseHttpBean>() {
                    @Override
                    public void onResponse(BaseHttpBean response) {
                        LogUtils.info(TAG, "onResponse: " + new Gson().toJson(response));
                        if (response.isSuccess()) {
                            setNeedRefresh(true);
                        } else {
                            Toast.makeText(OrderCommentListActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        hideLoading();
                    }
                });
                // The whole review is sent as one JSON string under the "data" parameter, built
                // from the fields as they are at submit time.
                jsonRequest.addParam("data", (Object) GsonUtils.toJson2(buildCommentBean()));
                addRequest(jsonRequest);
                break;
            case 1:
                JsonRequest appendRequest = createRequest("comment/append.do", "", "", BaseHttpBean.class, new Response.Listener<BaseHttpBean>() {
                    @Override
                    public void onResponse(BaseHttpBean response) {
                        LogUtils.info(TAG, "onResponse: " + new Gson().toJson(response));
                        if (response.isSuccess()) {
                            setNeedRefresh(true);
                        } else {
                            Toast.makeText(OrderCommentListActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        hideLoading();
                    }
                });
                appendRequest.addParam("data", (Object) GsonUtils.toJson2(buildCommentBean()));
                addRequest(appendRequest);
                break;
            default:
                break;
        }
    }

    /**
     * Assumes orderItem and its goods list are non-null, which holds because submit is only
     * reachable when initData attached the adapters. For an order with two goods where only the
     * second has an uploaded image, goodscomments gets two entries and only the second carries
     * images.
     */
    private CommentUploadBean buildCommentBean() {
        CommentUploadBean bean = new CommentUploadBean();
        bean.setContent(commentContent);
        bean.setLevel(commentLevel);
        bean.setOrderid(orderItem.getId());
        // When no whole-order upload has succeeded, images is left unset rather than sent as an
        // empty array.
        if(!StringUtils.isEmpty(uploadedImageUrl)){
            bean.setImages(new String[]{uploadedImageUrl});
        }
        ArrayList<GoodscommentsUploadBean> commentList = new ArrayList<>();
        for (OrderGoodsListItem goodsItem : orderItem.getGoodsList()) {
            GoodscommentsUploadBean goodsComment = new GoodscommentsUploadBean();
            goodsComment.setContent(goodsItem.getCommentContent());
            goodsComment.setGoodsid(goodsItem.getGoodsid());
            goodsComment.setLevel(goodsItem.getLevel());
            if (goodsItem.getImgsUrl() != null) {
                goodsComment.setImages(goodsItem.getImgsUrl());
            }
            commentList.add(goodsComment);
        }
        bean.setGoodscomments(commentList);
        return bean;
    }


    /**
     * 选择图片来源：本地相册或拍照
     */
    protected void showImageSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.change_img));
        // The item order matters: index 0 opens the gallery and index 1 the camera, matching the
        // switch below.
        String[] dialogs = new String[]{getString(R.string.select_local_photos), getString(R.string.take_pictures)};
        // A null listener makes the cancel button only dismiss the dialog.
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setItems(dialogs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        openGalleryPicker();
                        break;
                    case 1:
                        openPictureCamera();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
    }


    /******************************************** 相机拍照 **********************************************/

    /**
     * 申请相机权限后拍照，照片输出到 FileProvider 提供的文件
     **/
    public void openCamera3() {
        // Without camera permission, a request is made with cameraRequestCode and no photo is
        // taken on this call.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            // Returns right after isStorageMounted has shown its toast, so the user sees why
            // nothing opened.
            if (!isStorageMounted()) {
                return;
            }
            // 激活相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                photoFile = ImageFileUtils.createImageFile();
                photoPath=photoFile.getAbsolutePath();
                // cameraUri keeps a file URI for the photo, while the camera receives a
                // FileProvider content URI; that authority string must match a provider declared
                // in the manifest, or getUriForFile throws.
                cameraUri = Uri.fromFile(photoFile);
                intent.putExtra("return-data", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.garlaren.cnbuyers.fileprovider", photoFile));
                startActivityForResult(intent, cameraRequestCode);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (FileUriExposedException e) {
                e.printStackTrace();
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), cameraRequestCode, Manifest.permission.CAMERA);
        }
    }

    /**
     * Returns true only when external storage reports MEDIA_MOUNTED; otherwise it shows a long
     * toast and returns false.
     */
    private boolean isStorageMounted() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.pelase_plug_incard), Toast.LENGTH_LONG).show();
            return false;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, and request codes other than CHOOSE_REQUEST, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                // Only the first item is used; both pickers run in single-selection mode.
                LocalMedia media = selectedMedia.get(0);
                media.getMimeType();

                String path = "";
                // Compression wins over cropping: cut only yields the cut path, any compressed
                // result yields the compress path, and neither yields the original. For example,
                // cut and compressed together take the second branch.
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
                // The whole-order preview shows the local file at once, before the upload
                // finishes; a goods item gets no preview at this point.
                if (!isItemImageSelection) {
                    allCommentAdapter.setImageUrl(path);
                }
                photoFile = new File(path);
                // The upload runs on a worker thread, so this returns before any URL is known.
                uploadImage("http://app.shop.example:8080/shop-app-webapp/comment/upload.do", photoFile);
            }
        }
    }

    /**
     * Sends token and openid as text fields and the image as the "img" part, then parses the
     * reply. Message 1 carries the URL under "img_url" only when the reply is successful and its
     * data is non-empty; any other reply or an IOException sends message 2.
     */
    private void uploadImage(final String url, final File file) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                MultipartUploader uploader = new MultipartUploader();
                Map<String, String> fileMap = new HashMap<>();
                Map<String, File> paramMap = new HashMap<>();
                fileMap.put("token", UserPrefs.getInstance().getToken());
                fileMap.put("openid", UserPrefs.getInstance().getOpenId());
                paramMap.put("img", file);
                try {
                    String result = uploader.upload(url,fileMap,paramMap);
                    UpLoadImgResponseBean data = GsonUtils.fromJson2(result, UpLoadImgResponseBean.class);
                    if(data.isSuccess()&&!StringUtils.isEmpty(data.getData())) {
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("img_url", data.getData());
                        msg.setData(bundle);
                        uiHandler.sendMessage(msg);
                    }else {
                        uiHandler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    /**
     * Built with the no-argument Handler, so it binds to the looper of the thread that creates the
     * activity, the main thread, and worker-thread messages run here.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    if(isItemImageSelection){
                        String[] imgUrl = new String[]{bundle.getString("img_url")};
                        // Replaces the goods item's image array with a single URL, so a later
                        // upload for the same item overwrites the earlier one.
                        orderItem.getGoodsList().get(itemPosition).setImgsUrl(imgUrl);
                    }else {
                        uploadedImageUrl = bundle.getString("img_url");
                    }
                    // The refresh is posted so it runs on a later main-loop pass, after this
                    // message has finished storing the URL.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!isItemImageSelection){
                                allCommentAdapter.setImageUrl(uploadedImageUrl);
                            }
                            allCommentAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case 2:
                    // On failure the preview reverts to the last successful URL, or null if none.
                    // For example, upload A succeeds, then local file B is previewed and its
                    // upload fails, so the preview goes back to A.
                    Toast.makeText(OrderCommentListActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    if(!isItemImageSelection){
                        allCommentAdapter.setImageUrl(uploadedImageUrl);
                    }
                    allCommentAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Shares the value 2 with cropRequestCode; both crop launchers use it.
     */
    private static final int REQUEST_CROP = 2;

    /**
     * 裁剪图片方法实现
     *
     * @param path 待裁剪图片的路径
     */
    private void cropImageFile(String path) {
        File file = new File("xxx.jpg");
        String absolutePath = file.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(FileUriUtils.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("output", Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);// 不做人脸检测
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 读取文件内容转换成字节数组，失败时返回 null
     */
    public static byte[] readFileBytes(String filePath) {
        byte[] data = null;
        File file = new File(filePath);
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            data = out.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    protected void cropUri(Uri uri) {
        // A null uri is only logged; no crop is started.
        if (uri == null) {
            LogUtils.error("devuser", "The uri is not exist.");
            return;
        }
        // Stored in the static cameraUri before launching, so the uri is kept beside the camera
        // path's value.
        cameraUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }


    /******************************************** 相册/相机  *******************************************************************/
    private void openPictureCamera() {
        PictureSelector.create(OrderCommentListActivity.this)
                .openCamera(PictureMimeType.ofImage())  // 单独拍照
                .theme(0)// 主题样式
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .selectionMedia(selectedMedia)// 传入已选图片 List<LocalMedia> list
                .previewEggs(false)//预览图片时 是否增强左右滑动图片体验 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Picks one image from the gallery with compression on and cropping off, reporting through the
     * same CHOOSE_REQUEST code as the camera so onActivityResult handles both alike.
     */
    private void openGalleryPicker() {
        PictureSelector.create(OrderCommentListActivity.this)
                .openGallery(PictureMimeType.ofImage())// 只选图片
                .selectionMode(PictureConfig.SINGLE)// 单选
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(3, 2)// 裁剪比例 3:2
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }


}
