/*
 * Builds and submits an after-sales refund request for one order. initData picks one of two
 * endpoint sets from the calling screen's name. initContent fetches the order's refundable amount
 * into refundInitInfo and pre-fills the amount field, and the two pickers fill refundType and
 * refundReason. An optional photo comes from the gallery or camera, goes through the system crop
 * activity, is written to a JPEG file and is uploaded on a background thread, whose Handler stores
 * the returned address in imageUrl. Submitting checks the type, reason and amount against
 * refundInitInfo, then sends the apply request and closes the page on success.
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
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.network.MultipartUploader;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.RefundInitBean;
import com.garlaren.cnbuyers.bean.RefundTypeBean;
import com.garlaren.cnbuyers.bean.UpLoadImgResponseBean;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.utils.FileUriUtils;
import com.garlaren.cnbuyers.utils.GsonUtils;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.utils.ImageFileUtils;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.garlaren.cnbuyers.widgit.ReasonPopup;
import com.garlaren.cnbuyers.widgit.RefundReasonPopup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * <p>
 * 退款申请
 */
public class RefundApplyActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CROP = 2;

    /**
     * Request code for the camera; it is also the EasyPermissions request code when the camera
     * permission is asked for.
     */
    private final int cameraRequestCode = 1;

    /**
     * Crop results come back under 2, distinct from the gallery's 0 and the camera's 1, so
     * onActivityResult can tell the three flows apart.
     */
    private final int cropRequestCode = REQUEST_CROP;
    private RelativeLayout rtypeLayout;
    private RelativeLayout refundReasonLayout;
    private RelativeLayout bottomLayout;
    private TextView rtypeText;
    private TextView refundReasonText;
    private EditText refundPriceEdit;
    private TextView maxPriceText;
    private EditText expressContentEdit;
    private ImageView addImageButton;
    private TextView submitButton;
    private TextView cancelButton;

/*0：退款  1：退货退款 2：换货*/
    /* 请求类型 */
    protected static final int TYPE_INIT = 0;
    protected static final int TYPE_APPLY = 1;
    /**
     * Static, so it is shared by every instance of this screen; openCamera sets it to a file URI
     * and cropImageUri sets it to the image being cropped.
     */
    protected static Uri imageUri;
    private String refundReason;
    private int orderId;
    private String initUrl;
    private String applyUrl;
    private String uploadUrl;
    /**
     * -1 means no type has been chosen yet; submit refuses to send until the type popup replaces
     * it with the selected bean's rtype.
     */
    private int refundType = -1;
    /**
     * Null until the init response succeeds; the submit check reads its order price as the upper
     * limit for the amount.
     */
    private RefundInitBean.RefundInitInfo refundInitInfo;
    private File photoFile;
    private String photoPath;
    private String orderFrom;
    private String remark;
    /**
     * Null until the upload Handler receives a success message; the apply request sends it only
     * when it is non-empty.
     */
    private String imageUrl;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_apply_layout);
    }

    @Override
    public void initData() {
        // Defaults to 0 when the caller passes no order_id extra.
        orderId = getIntent().getIntExtra("order_id", 0);
        orderFrom = getIntent().getStringExtra("order_from");
        // order_from must be present, since contains is called on it directly; a value containing
        // GroupBookingActivity selects the group endpoints, and any other value selects the
        // regular refund endpoints plus the comment upload path.
        if(orderFrom.contains("GroupBookingActivity")){
            initUrl = "groups/refund/init.do";
            applyUrl = "groups/refund/apply.do";
            uploadUrl = "groups/refund/upload.do";
        }else{
            initUrl = "refund/init.do";
            applyUrl = "refund/apply.do";
            uploadUrl = "comment/upload.do";
        }
    }

    @Override
    public void initView() {
        rtypeLayout = findView(R.id.rtype_rl);
        refundReasonLayout = findView(R.id.refund_reason_rl);
        bottomLayout = findView(R.id.buttom_rl);
        rtypeText = findView(R.id.rtype_tv);
        refundReasonText = findView(R.id.refund_reason_tv);
        refundPriceEdit = findView(R.id.refund_price_et);
        maxPriceText = findView(R.id.refund_max_price_tv);
        expressContentEdit = findView(R.id.express_content_et);
        addImageButton = findView(R.id.add_img_btn);
        submitButton = findView(R.id.submit_apply_btn);
        cancelButton = findView(R.id.cancel_btn);
    }

    @Override
    public void initContent() {
        setTitleText("退款申请");
        // Loads the order price at start, so that the maximum amount and the pre-filled amount are
        // in place before the user can submit.
        requestData(TYPE_INIT);

    }

    @Override
    public void initListener() {
        rtypeLayout.setOnClickListener(this);
        refundReasonLayout.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rtype_rl:
                // A new popup is built on each tap; its listener stores both the label shown and
                // the numeric type that is sent to the server.
                RefundReasonPopup typePopup = new RefundReasonPopup(this);
                typePopup.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, 0);
                typePopup.setOnReasonSelectListener(new RefundReasonPopup.OnReasonSelectListener() {
                    @Override
                    public void onReasonSelected(RefundTypeBean bean) {
                        rtypeText.setText(bean.getRtypeStr());
                        refundType = bean.getRtype();
                    }
                });

                break;
            case R.id.refund_reason_rl:
                // The chosen reason text is both shown and kept in refundReason, which the submit
                // check and both requests read.
                ReasonPopup reasonPopup = new ReasonPopup(this);
                reasonPopup.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, 0);
                reasonPopup.setOnReasonSelectedListener(new ReasonPopup.OnReasonSelectedListener() {
                    @Override
                    public void onReasonSelected(String reason) {
                        refundReason = reason;
                        refundReasonText.setText(reason);
                    }
                });
                break;
            case R.id.add_img_btn:

                showImageChooser();

                break;
            case R.id.submit_apply_btn:
                // Checks run in a fixed order: type, then reason, then a parsable amount, then the
                // cap; the first failure shows a toast and returns without sending anything.
                if (refundType == -1) {
                    Toast.makeText(this, "请选择退款方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(refundReason)) {
                    Toast.makeText(this, "请选择退款原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                float applyPrice;
                try {
                    // Empty or non-numeric text throws NumberFormatException, which becomes the
                    // invalid-amount toast.
                    applyPrice = Float.parseFloat(refundPriceEdit.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "请输入正确的退款金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                float orderPrice = refundInitInfo.getOrderprice();
                // An amount equal to the order price passes. For example, with an order price of
                // 59.9, an input of 60 shows the message with 59.9 and sends nothing, while 59.9
                // goes through.
                if (applyPrice > orderPrice) {
                    Toast.makeText(this, "您最多可申请退款金额" + orderPrice + "元", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestData(TYPE_APPLY);
                break;
            case R.id.cancel_btn:
                closePage(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void requestData(int what) {
        // Each response listener below ends with dismissLoading, whether the body reports success
        // or not.
        super.requestData(what);
        switch (what) {
            case TYPE_INIT:
                // On success the order price is shown with a ￥ prefix and also written into the
                // amount field, so the default request is for the full amount; on failure only the
                // server message is shown.
                JsonRequest refundInitRequest = createRequest(
                        initUrl, "", "",
                        RefundInitBean.class, new Response.Listener<RefundInitBean>() {
                    @Override
                    public void onResponse(RefundInitBean response) {
                        LogUtils.i(TAG, "onResponse: "
                                + new Gson().toJson(response));
                        if (response.isSuccess()) {
                            refundInitInfo = response.getData();
                            maxPriceText.setText("￥" + refundInitInfo.getOrderprice());
                            refundPriceEdit.setText("" + refundInitInfo.getOrderprice());
                        } else {
                            Toast.makeText(RefundApplyActivity.this, response.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        dismissLoading();
                    }
                });
                // These parameters carry whatever state exists when the request is made; at start
                // refundType is still -1 and the reason and image address are null.
                refundInitRequest.addParam("orderid", orderId);
                refundInitRequest.addParam("rtype", refundType);
                refundInitRequest.addParam("reason", (Object) refundReason);
                // Content is added only when the user typed something.
                if (!StringUtils.isEmpty(expressContentEdit.getText().toString())) {
                    refundInitRequest.addParam("content", (Object) expressContentEdit.getText().toString());
                }
                refundInitRequest.addParam("applyprice", orderId);
                refundInitRequest.addParam("images", (Object) imageUrl);

                addRequest(refundInitRequest);
                break;
            case TYPE_APPLY:
                JsonRequest refundApplyRequest = createRequest(
                        applyUrl, "", "",
                        BaseHttpBean.class, new Response.Listener<BaseHttpBean>() {
                    @Override
                    public void onResponse(BaseHttpBean response) {
                        LogUtils.i(TAG, "onResponse: "
                                + new Gson().toJson(response));
                        // On success the server message is shown and the page closes; on failure
                        // the message is shown and the page stays open so the user can retry.
                        if (response.isSuccess()) {
                            Toast.makeText(RefundApplyActivity.this, response.message,
                                    Toast.LENGTH_SHORT).show();
                            closePage(true);
                        } else {
                            Toast.makeText(RefundApplyActivity.this, response.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        dismissLoading();
                    }
                });
                refundApplyRequest.addParam("orderid", orderId);
                refundApplyRequest.addParam("rtype", refundType);
                refundApplyRequest.addParam("reason", (Object) refundReason);
                if (!StringUtils.isEmpty(expressContentEdit.getText().toString())) {
                    refundApplyRequest.addParam("content", (Object) expressContentEdit.getText().toString());
                }

                // onClick parsed this same text just before calling, so the parse does not throw
                // on the submit path.
                refundApplyRequest.addParam("applyprice", Float.parseFloat(refundPriceEdit.getText().toString()));
                // The images parameter is left out when no upload has succeeded.
                if(!StringUtils.isEmpty(imageUrl)){
                    refundApplyRequest.addParam("images", (Object) imageUrl);
                }
                addRequest(refundApplyRequest);
                break;
        }
    }



    /**
     * 显示选择图片的对话框
     */
    protected void showImageChooser() {
        // Item 0 opens the gallery under request code 0 and item 1 goes through openCamera; the
        // negative button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.change_img));
        String[] items = new String[]
                {getString(R.string.select_local_photos),
                        getString(R.string.take_pictures)};
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 0);
                        break;
                    case 1:
                        openCamera();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Needs the CAMERA permission; without it, this only asks for the permission through
     * EasyPermissions under cameraRequestCode and does not open the camera in this call.
     */
    public void openCamera(){
        // 检查是否已经拥有权限
        if (EasyPermissions.hasPermissions(
                this, Manifest.permission.CAMERA)) {
            // 打开相机
            if(isSdCardMounted()) {
                // The target file is created first so the camera writes the full image there.
                // EXTRA_OUTPUT gets a FileProvider content URI, while photoPath keeps the plain
                // path that cropImage uses when the camera returns no data URI.
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    photoFile = ImageFileUtils.createImageFile();
                    photoPath = photoFile.getAbsolutePath();
                    imageUri = Uri.fromFile(photoFile);
                    intentCamera.putExtra("return-data", true);
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(this,
                                    "com.garlaren.cnbuyers.fileprovider", photoFile));
                    startActivityForResult(intentCamera, cameraRequestCode);
                } catch (IOException e) {
                    // If the file cannot be created or the URI cannot be exposed, the error is
                    // only logged and the camera is not started.
                    e.printStackTrace();
                } catch (FileUriExposedException e){
                    e.printStackTrace();
                }
            }
        } else {
            // 没有权限，申请权限。
            EasyPermissions.requestPermissions(
                    this, getString(R.string.rationale_camera),
                    cameraRequestCode, Manifest.permission.CAMERA);
        }
    }


    private boolean isSdCardMounted() {
        // Returns true only when external storage reports MEDIA_MOUNTED; otherwise it shows a long
        // toast and the camera flow stops.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, getString(R.string.pelase_plug_incard), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, is ignored and no state
        // changes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:// 选择本地照片
                    // The picked gallery URI goes straight to cropping; a null URI is logged and
                    // dropped in cropImageUri.
                    Uri uri = data.getData();
                    cropImageUri(uri);
                    break;
                case cropRequestCode:// 裁剪完成
                    if (data != null) {
                        try {
                            Bundle extras = data.getExtras();
                            // Both crop intents ask for return-data, so the cropped bitmap is read
                            // from the "data" extra. It is shown on the add button, compressed at
                            // JPEG quality 100 into a newly created file, and that file is
                            // uploaded.
                            Bitmap photoBitmap = extras.getParcelable("data");// 裁剪好的照片
                            addImageButton.setImageBitmap(photoBitmap);// 显示图片
                            photoFile = ImageFileUtils.createImageFile();
                            photoPath = photoFile.getAbsolutePath();

                            FileOutputStream fos = new FileOutputStream(photoFile);
                            if (photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                                fos.flush();
                                fos.close();
                            }
                            readFileBytes(photoFile.getAbsolutePath());
                            // The upload path appended to the base address is the one chosen in
                            // initData.
                            uploadImage("http://api.shop.example:8080/mall-webapp/" + uploadUrl, photoFile);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LogUtils.w("TAG", "crop result------>null");
                    }
                    break;
                case cameraRequestCode:// 拍照完成
                    // When the camera wrote to EXTRA_OUTPUT it may return no data URI; the file at
                    // photoPath is then cropped, otherwise the returned URI is cropped.
                    if (data == null || data.getData() == null) {
                        cropImage(photoPath);
                    } else {
                        // 获取到拍照的照片的Uri地址并裁剪
                        Uri fileUri = data.getData();
                        cropImageUri(fileUri);
                    }
                    break;
            }
        }
    }

    private void uploadImage(String url, File file){
        // The upload runs on its own thread because it is blocking network I/O; results reach the
        // UI only through uploadHandler messages.
        new Thread() {
            public void run() {
                super.run();
                MultipartUploader uploader =
                        new MultipartUploader();
                Map<String, File> files = new HashMap<>();
                Map<String, String> params = new HashMap<>();
                // The token and openid from UserPrefs are sent as form fields, and the image is
                // sent under the part name "img".
                params.put("token", UserPrefs.getInstance().getToken());
                params.put("openid", UserPrefs.getInstance().getOpenId());
                files.put("img", file);
                try {
                    String responseJson = uploader.upload(
                            url, params, files);
                    UpLoadImgResponseBean baseBean =
                            GsonUtils.fromJson2(responseJson,
                                    UpLoadImgResponseBean.class);
                    // Success needs both the success flag and a non-empty address; anything else,
                    // including an IOException, sends message 2.
                    if (baseBean.isSuccess()
                            && !StringUtils
                            .isEmpty(baseBean.getData())) {
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle b = new Bundle();
                        b.putString("img_url",
                                baseBean.getData());
                        msg.setData(b);
                        uploadHandler.sendMessage(msg);
                    } else {
                        // 上传失败
                        uploadHandler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.sendEmptyMessage(2);
                }
            }
        }.start();
    }


    /* 保存上传成功后返回的图片地址 */
    private Handler uploadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 stores the uploaded image address, and a later successful upload
            // overwrites it; message 2 shows a failure toast.
            if (msg.what == 1) {
                Bundle b = msg.getData();
                imageUrl = b.getString("img_url");
            } else if (msg.what == 2) {
                Toast.makeText(RefundApplyActivity.this, "图片上传失败",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * 调用系统裁剪图片
     *
     * @param filePath 图片路径
     */
    private void cropImage(String filePath) {
        // The crop output is a sibling file with a crop_ prefix; for example, /dir/IMG_1.jpg is
        // cropped into /dir/crop_IMG_1.jpg.
        File source = new File(filePath);
        File file = new File(source.getParentFile(), "crop_" + source.getName());
        String imagePath = file.getAbsolutePath();
        Intent intent = null;
        intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(FileUriUtils.getUri(new File(filePath)), "image/*");
        // The crop activity gets read and write grants on the URIs from FileUriUtils so it can
        // read the source and write the output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("output", FileUriUtils.getUri(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // The settings ask for a 1:1 crop scaled to 300 by 300 and returned inline, so the result
        // follows the same crop branch in onActivityResult as a gallery image.
        intent.putExtra("return-data", true);

        startActivityForResult(intent, cropRequestCode);
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks and returns the bytes, or null if the
     * file is missing or a read fails.
     */
    public static byte[] readFileBytes(String filePath) {
        byte[] bmbs = null;
        try {
            File bmpFile = new File(filePath);
            FileInputStream is;
            is = new FileInputStream(bmpFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            is.close();
            bos.close();
            bmbs = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmbs;
    }

    /**
     * 调用系统裁剪图片
     *
     * @param uri 图片地址
     */
    protected void cropImageUri(Uri uri) {
        // A null URI is logged and no crop activity is started.
        if (uri == null) {
            LogUtils.w("crop", "The uri is not exist.");
            return;
        }
        // Records the image being cropped in the shared static imageUri before starting the crop.
        imageUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, cropRequestCode);
    }
}
