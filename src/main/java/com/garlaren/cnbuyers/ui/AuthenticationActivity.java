/*
 * Collects a real name, an ID number and cropped photos of both sides of an ID card, then submits
 * them in two stages. Tapping a photo area records the side in pickingSide and opens a
 * gallery/camera dialog; every chosen or captured image then goes through the system crop
 * activity, and the cropped bitmap is shown and written to a JPEG file for that side. The save
 * button validates the inputs and sends the name and number as a JSON request (requestData(0)).
 * Only a successful response starts the multipart upload of both files on a worker thread, which
 * posts its outcome to the main-thread handler. When the stored auth status is 1, requestData(1)
 * fetches the saved details and shows them instead.
 */
package com.garlaren.cnbuyers.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUriExposedException;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.network.MultipartUploader;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.GetAuthenticationBean;
import com.garlaren.cnbuyers.bean.GetAuthenticationInfo;
import com.garlaren.cnbuyers.utils.FileUriUtils;
import com.garlaren.cnbuyers.utils.GsonUtils;
import com.garlaren.cnbuyers.utils.ImageFileUtils;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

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
 * Implements View.OnClickListener so both photo containers share one onClick, which branches on
 * the view id.
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, so the three
     * values must stay distinct.
     */
    protected static final int REQUEST_PICK_IMAGE = 0;
    protected static final int REQUEST_CAPTURE_IMAGE = 1;
    private static final int REQUEST_CROP_IMAGE = 2;

    /**
     * Set to the new camera file's URI in openCamera and to the crop source in startCropFromUri;
     * being static, it is shared by every instance of this class.
     */
    protected static Uri capturedImageUri;
    private String cachedToken;
    private String cachedOpenId;

    private EditText realNameEt;
    private EditText idNumberEt;
    private RelativeLayout frontImgRl;
    private RelativeLayout backImgRl;
    private ImageView frontImg;
    private ImageView backImg;

    /**
     * Which card side the next crop result belongs to; set in onClick before the dialog opens and
     * read in the crop branch of onActivityResult. It is 0 until a photo area is tapped, and a
     * crop result with 0 matches neither side.
     */
    private int pickingSide;
    private final int SIDE_FRONT = 1;
    private final int SIDE_BACK = 2;

    /**
     * Capture target made in openCamera; its path is the crop source when the camera returns no
     * data URI.
     */
    private File cameraFile;
    private String cameraFilePath;
    private Uri cropUri;
    /**
     * JPEG files written from the cropped bitmaps; both must be non-null before saving, and they
     * become the two file parts of the upload.
     */
    private File frontFile;
    private File backFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_layout);
    }

    @Override
    public void initViews() {
        realNameEt = (EditText) findView(R.id.real_name_et);
        idNumberEt = (EditText) findView(R.id.id_number_et);
        frontImg = (ImageView) findView(R.id.front_img);
        backImg = (ImageView) findView(R.id.back_img);
        frontImgRl = (RelativeLayout) findView(R.id.front_img_rl);
        backImgRl = (RelativeLayout) findView(R.id.back_img_rl);
    }

    @Override
    public void initData() {
        setTopTitle("\u5b9e\u540d\u8ba4\u8bc1");

        StatusBarUtil.setStatusBarDarkMode(this, true);

        // Checks run in order: name, ID number, both photo files, then the number's format via
        // StringUtils.isIdNumber. The first failing check shows its toast and stops, and only when
        // all pass is requestData(0) sent.
        setRightButton("\u4fdd\u5b58", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(realNameEt.getText().toString())){
                    Toast.makeText(AuthenticationActivity.this, "\u8bf7\u8f93\u5165\u771f\u5b9e\u59d3\u540d", Toast.LENGTH_SHORT).show();
                }else if (StringUtils.isEmpty(idNumberEt.getText().toString())){
                    Toast.makeText(AuthenticationActivity.this, "\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1\u53f7\u7801", Toast.LENGTH_SHORT).show();
                }else if (frontFile == null || backFile == null){
                    Toast.makeText(AuthenticationActivity.this, "\u8bf7\u6dfb\u52a0\u8eab\u4efd\u8bc1\u6b63\u53cd\u9762\u7167\u7247", Toast.LENGTH_SHORT).show();
                }else {
                    if (StringUtils.isIdNumber(idNumberEt.getText().toString()))
                        requestData(0);
                    else
                        Toast.makeText(AuthenticationActivity.this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7\u7801", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Already authenticated: load the saved information
        if (UserPrefs.getInstance().getAuthStatus() == 1){
            // Loading saved details fills the fields and image views only; frontFile and backFile
            // stay null, so saving again still needs both photos picked anew.
            requestData(1);
        }


    }

    @Override
    public void initListeners() {
        frontImgRl.setOnClickListener(this);
        backImgRl.setOnClickListener(this);
    }

    @Override
    public void initExtras() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.front_img_rl:
                pickingSide = SIDE_FRONT;
                showPickDialog();
                break;
            case R.id.back_img_rl:
                pickingSide = SIDE_BACK;
                showPickDialog();
                break;
        }
    }

    @Override
    public void requestData(int requestCode) {
        super.requestData(requestCode);

        // Code 0 submits the text fields and code 1 loads the saved record; any other code only
        // runs the superclass call above.
        switch (requestCode){
            case 0:
                // The JSON submission carries only realname and idnumber; the photos follow in a
                // separate multipart request started from this success callback.
                JsonRequest<BaseHttpBean> request = createRequest("personal/authentication.do",
                        "", "", BaseHttpBean.class, new Response.Listener<BaseHttpBean>() {
                    @Override
                    public void onResponse(BaseHttpBean response) {
                        LogUtils.info(TAG, "onResponse: "+new Gson().toJson(response));
                        if (response.isSuccess()){
                            // The files are read again when the response arrives, since the
                            // callback runs later than the check made by the save button.
                            if (frontFile == null || backFile == null){
                                Toast.makeText(AuthenticationActivity.this, "\u8bf7\u6dfb\u52a0\u8eab\u4efd\u8bc1\u6b63\u53cd\u9762\u7167\u7247", Toast.LENGTH_SHORT).show();
                            }else {
                                uploadImages("http://app.mall.example:8080/mall-app-webapp/personal/authentication_img.do");
                            }
                        }else {
                            Toast.makeText(AuthenticationActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        // Runs on every response; on success it runs as soon as the upload thread
                        // has started, before that upload finishes, whose result comes later
                        // through handler.
                        AuthenticationActivity.this.dismissLoading();
                    }
                });
                // Parameters are added after the listener is built but before addRequest queues
                // the request.
                request.addParam("realname", (Object) realNameEt.getText().toString());
                request.addParam("idnumber", (Object) idNumberEt.getText().toString());
                addRequest(request);
                break;
            case 1:
                addRequest(createRequest("personal/get_authentication.do",
                        "", "", GetAuthenticationBean.class, new Response.Listener<GetAuthenticationBean>() {
                    @Override
                    public void onResponse(GetAuthenticationBean response) {
                        LogUtils.info(TAG, "onResponse: "+new Gson().toJson(response));
                        if (response.isSuccess()){
                            // A successful response with null data leaves the form as it is.
                            if (response.getData() != null)
                                showAuthenticationInfo(response.getData());
                        }else {
                            Toast.makeText(AuthenticationActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        AuthenticationActivity.this.dismissLoading();
                    }
                }));
                break;
        }
    }

    /**
     * Glide loads the thumbnail URLs into the image views asynchronously; no local files are made
     * from them.
     */
    private void showAuthenticationInfo(GetAuthenticationInfo info){
        realNameEt.setText(info.getRelname());
        idNumberEt.setText(info.getIdnumber());
        Glide.with(this).load(info.getImidThumbFront()).into(frontImg);
        Glide.with(this).load(info.getImidThumbBack()).into(backImg);
    }

    /**
     * Lets the user choose between the gallery and the camera.
     */
    protected void showPickDialog() {
        // Item 0 opens the gallery picker and item 1 the camera, so the item order must match the
        // switch below; the cancel button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.change_img));
        final String[] items = {getString(R.string.select_local_photos), getString(R.string.take_pictures)};
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: { // pick from gallery
                        Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
                        intentFromGallery.setType("image/*");
                        startActivityForResult(intentFromGallery,
                                REQUEST_PICK_IMAGE);
                        break;
                    }
                    case 1: { // take a picture
                        openCamera();
                        break;
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Needs the CAMERA permission and mounted external storage. Without permission,
     * EasyPermissions asks for it with request code 1 and the capture is not started here; with
     * unmounted storage, isStorageMounted shows a toast and nothing starts. Otherwise a new image
     * file is made and its path stored before the camera launches.
     */
    public void openCamera() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (isStorageMounted()) {
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    cameraFile = ImageFileUtils.createImageFile();
                    cameraFilePath = cameraFile.getAbsolutePath();
                    capturedImageUri = Uri.fromFile(cameraFile);
                    intentFromCapture.putExtra("return-data", true);
                    // Newer versions need a content URI from the FileProvider
                    if (Build.VERSION.SDK_INT > 23) {
                        intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uriForFile = FileProvider.getUriForFile(this, "com.garlaren.cnbuyers.fileprovider", cameraFile);
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                    } else {
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(cameraFile));
                    }
                    startActivityForResult(intentFromCapture,
                            REQUEST_CAPTURE_IMAGE);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (FileUriExposedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                    1, perms);
        }
    }

    /**
     * Returns true only when the external storage state equals MEDIA_MOUNTED; otherwise it shows a
     * long toast and returns false.
     */
    private boolean isStorageMounted() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.pelase_plug_incard), Toast.LENGTH_LONG)
                    .show();
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The gallery branch ignores resultCode; a null intent is skipped here, and a null URI
            // is rejected by startCropFromUri.
            case REQUEST_PICK_IMAGE:
                if (data != null) {
                    Uri uri = data.getData();
                    startCropFromUri(uri);
                }
                break;
            case REQUEST_CAPTURE_IMAGE:
                // A cancelled capture stops here. When the result carries no URI, the crop source
                // is the file path saved in openCamera; otherwise the returned URI is used.
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (data == null || data.getData() == null) {
                    startCropFromPath(cameraFilePath);
                } else {
                    startCropFromUri(data.getData());
                }
                break;
            // The crop branch ignores resultCode and reads the bitmap from the "data" extra that
            // return-data asks for; without it, neither side changes.
            case REQUEST_CROP_IMAGE:
                if (data == null) {
                    LogUtils.debug("TAG", "crop result------>" + "null");
                } else {
                    try {
                        Bundle extras = data.getExtras();
                        Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
                        if (bitmap == null) {
                            LogUtils.debug("TAG", "crop result------>" + "null");
                            break;
                        }
                        // The bitmap is shown and compressed at quality 100 into a new file for
                        // the side in pickingSide, and the field then points to that file,
                        // replacing any earlier one for the side.
                        if (pickingSide == SIDE_FRONT) {
                            frontImg.setImageBitmap(bitmap);
                            frontFile = ImageFileUtils.createImageFile();
                            FileOutputStream out_front = new FileOutputStream(frontFile);
                            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out_front)) {
                                out_front.flush();
                                out_front.close();
                            }
                        } else if (pickingSide == SIDE_BACK) {
                            backImg.setImageBitmap(bitmap);
                            backFile = ImageFileUtils.createImageFile();
                            FileOutputStream out_back = new FileOutputStream(backFile);
                            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out_back)) {
                                out_back.flush();
                                out_back.close();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }

    /**
     * Starts cropping the picture saved by the camera at the given path.
     */
    private void startCropFromPath(String path_CameraData) {


        // The crop output file is the capture's folder plus a fixed name, e.g. a capture at
        // /a/b.jpg gives /a/xxx.jpg; Crop_image and Crop_path turn it back into the same absolute
        // path.
        String file_path = new File(new File(path_CameraData).getParentFile(), "xxx.jpg").getAbsolutePath();


        File Crop_image = new File(file_path);
        String Crop_path = Crop_image.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The source URI comes from FileUriUtils.getFileUri for the captured file. The crop is 1:1
        // at 300x300, and return-data also asks for the bitmap, which is what onActivityResult
        // reads rather than the EXTRA_OUTPUT file.
        cropUri = FileUriUtils.getFileUri(new File(path_CameraData));
        intent.setDataAndType(cropUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Crop_path)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);


        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * Reads a whole file into a byte array.
     *
     * @param path path of the file
     * @return byte[] or null if the file could not be read
     */
    public static byte[] readFileBytes(String path) {
        // Copies the file in 1024-byte chunks into a growing buffer; e.g. a 2500-byte file takes
        // reads of 1024, 1024 and 452 before read returns -1. Any I/O error is printed and null is
        // returned.
        try {
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            return bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Crops a gallery or camera URI with the same 1:1, 300x300 settings as startCropFromPath but
     * without EXTRA_OUTPUT, so the result depends only on the returned bitmap. A null URI is
     * logged and ignored, leaving the chosen side unchanged.
     */
    protected void startCropFromUri(Uri uri) {
        if (uri == null) {
            LogUtils.debug("AuthCrop", "The uri is not exist.");
            return;
        }
        capturedImageUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * Built during activity construction, so it runs on the main thread and lets the upload thread
     * post UI work. Message 1 means the upload succeeded: toast, RESULT_OK and finishPage(true).
     * Message 2 shows the failure toast and keeps the page open.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    Toast.makeText(AuthenticationActivity.this, "\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK, new Intent());
                    finishPage(true);
                    break;

                case 2:
                    Toast.makeText(AuthenticationActivity.this, getString(R.string.upload_faild), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };


    /**
     * Uploads both ID card photos on a background thread and reports through the handler.
     */
    private void uploadImages(final String urlStr) {
        // Network I/O stays off the main thread; the thread reads frontFile and backFile when it
        // runs, sends token and openid from UserPrefs as text fields, and the two files under the
        // part names front and back.
        new Thread() {
            @Override
            public void run() {
                super.run();
                MultipartUploader multipartUploader = new MultipartUploader();

                Map<String, File> filesmap = new HashMap<>();
                Map<String, String> params = new HashMap<>();
                params.put("token", UserPrefs.getInstance().getToken());
                params.put("openid", UserPrefs.getInstance().getOpenId());
                filesmap.put("front", frontFile);
                filesmap.put("back", backFile);

                String result = null;
                try {
                    result = multipartUploader.upload(urlStr, params, filesmap);
                    // Success is judged by isSuccess on the parsed BaseHttpBean; an IOException
                    // from the upload sends message 2, the same as a failure reported by the
                    // server.
                    BaseHttpBean baseHttpBean = GsonUtils.fromJson2(result, BaseHttpBean.class);
                    if (baseHttpBean.isSuccess()) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

}
