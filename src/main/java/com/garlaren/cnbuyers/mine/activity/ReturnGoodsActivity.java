/*
 * Lets a user file a return for one order item by showing the order's details, attaching up to
 * three photos and posting a return request with a courier number and a reason. Tapping a photo
 * slot records that slot in the shared image field and opens a chooser popup. The camera or
 * gallery result arrives in onActivityResult, which resolves a file path and hands it to
 * shangchuangImage. That upload's callback stores the returned URL in imageList at the slot's
 * index and reveals the next slot. clickSubmit validates the input, joins imageList with
 * semicolons and sends everything once the user confirms in a dialog.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.dialog.CNBDialog;
import com.garlaren.cnbuyers.returngoods.ImageFileUtils;
import com.garlaren.cnbuyers.returngoods.ReturnGoodsItem;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.EditTextDel;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击申请退货
 */
public class ReturnGoodsActivity extends BaseActivity {
    /**
     * Read by clickSubmit as the return reason, which is sent to the server as the remark
     * parameter.
     */
    @ViewInject(R.id.et_street_detail)
    private EditTextDel et_street_detail;
    @ViewInject(R.id.main_content)
    private LinearLayout mMainContent;
    @ViewInject(R.id.et_username)
    private EditTextDel mEtUsername;
    @ViewInject(R.id.et_phone)
    private EditText mEtPhone;
    @ViewInject(R.id.et_address)
    private EditTextDel mEtAddress;
    /**
     * These four read-only fields and tv_return_cash below are filled once by init from the goods
     * passed in the intent.
     */
    @ViewInject(R.id.tv_order_no)
    private TextView tv_order_no;
    @ViewInject(R.id.tv_receive_person)
    private TextView tv_receive_person;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_return_cash)
    private TextView tv_return_cash;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    /**
     * The three photo slots; each tap uploads into the imageList index matching the slot (image1
     * is 0, image2 is 1, image3 is 2).
     */
    @ViewInject(R.id.image1)
    private ImageView image1;
    @ViewInject(R.id.image2)
    private ImageView image2;
    @ViewInject(R.id.image3)
    private ImageView image3;
    @ViewInject(R.id.tv_express)
    private TextView tv_express;
    /**
     * Courier tracking number entered by the user; clickSubmit refuses to submit while it is blank
     * and sends it as invoiceNo.
     */
    @ViewInject(R.id.tv_express_no)
    private EditTextDel tv_express_no;
    /**
     * Hidden once an upload for the third slot succeeds.
     */
    @ViewInject(R.id.add_return_goods_image)
    private ImageView add_return_goods_image;

    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell a camera result
     * from a gallery result.
     */
    private static final int PHOTOTAKE = 223;//拍照
    private static final int PHOTOZOOM = 154; // 相册
    /**
     * Kept as a field so each popup button listener can dismiss the window that getPic opened.
     */
    private PopupWindow popupWindow;
    /**
     * Stays null until the first successful upload, and clickSubmit treats null as no photos
     * chosen.
     */
    private List<String> imageList;


    /**
     * Slot most recently tapped; the upload callback reads it when the response arrives to choose
     * where to display the image and which list index to fill.
     */
    private ImageView image;
    /**
     * Must be supplied as the "goodsdetails" extra, because init and the submit request both
     * dereference it.
     */
    private ReturnGoodsItem goods;
    /**
     * Set just before the camera launches; onActivityResult rebuilds the photo path from it, so
     * the camera must be started before this value is read.
     */
    private String photoSaveName;
    /**
     * Folder on external storage that holds camera photos and the gallery copy; callers create it
     * on demand with mkdirs.
     */
    private String appHome = Environment.getExternalStorageDirectory() + "/cnbuyer";

    /**
     * Injection must run before init, since init writes into the injected views, and goods must be
     * read before init uses it.
     */
    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_return_goods, null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.back_selector);
        setTitle(R.string.return_goods);
        mBaseContent.addView(mainView);
        ViewUtils.inject(this);
        goods = (ReturnGoodsItem) getIntent().getSerializableExtra("goodsdetails");
        init();
        initListener();
    }

    /**
     * Each listener stores its own slot in image before opening the picker, so the later upload
     * lands in that slot.
     */
    public void initListener() {
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image = image1;
                getPic();
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image = image2;
                getPic();
            }
        });
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image = image3;
                getPic();
            }
        });
    }

    /**
     * Appending an empty string passes a String to setText, so a numeric value is shown as text
     * rather than taken as a resource id.
     */
    private void init() {
        tv_order_no.setText(goods.orderId + "");
        tv_receive_person.setText(goods.realName);
        tv_phone.setText(goods.phoneNum + "");
        tv_return_cash.setText("￥" + goods.returnPrice);
        tv_address.setText(goods.returnAddr);
    }

    /**
     * Opens a full-screen, focusable popup offering camera, gallery or cancel; tapping the
     * head_rl_pop area also dismisses it.
     */
    private void getPic() {

        View view = LayoutInflater.from(this).inflate(R.layout.pop_return_goods, null);
        TextView take_a_picture = (TextView) view.findViewById(R.id.take_a_picture);
        TextView photo_album = (TextView) view.findViewById(R.id.photo_album);
        TextView zhengmian_cancel = (TextView) view.findViewById(R.id.zhengmian_cancel);
        RelativeLayout head_rl_pop = (RelativeLayout) view.findViewById(R.id.head_rl_pop);
        popupWindow = new PopupWindow(view,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        //直接在布局显示
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        //空白处点击隐藏弹出框
        head_rl_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //取消
        zhengmian_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        take_a_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A timestamp-based name gives each capture its own file instead of overwriting
                // the previous photo.
                photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
                Intent openCameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes to the EXTRA_OUTPUT location, so the folder has to exist
                // before the intent is sent.
                File destDir = new File(appHome);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                File out = new File(appHome, photoSaveName);
                Uri uri = Uri.fromFile(out);
                openCameraIntent.putExtra("orientation", 0);
                // 指定拍照后的文件的存储位置和文件名
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(openCameraIntent, PHOTOTAKE);
                popupWindow.dismiss();
            }
        });
        photo_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                openAlbumIntent.setType("image/*");
                startActivityForResult(openAlbumIntent, PHOTOZOOM);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Turns a camera or gallery result into a local file path and starts its upload; any result
     * that cannot be resolved to a path ends without an upload or a message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTOTAKE: { //拍照
                // 0 is RESULT_CANCELED, so a cancelled capture skips the upload, while any other
                // result code proceeds.
                if (resultCode != 0) {
                    File destDir = new File(appHome);
                    if (!destDir.exists()) {
                        destDir.mkdirs();
                    }
                    String path = appHome + "/" + photoSaveName;
                    Uri.fromFile(new File(path));
                    // What gets uploaded is the path returned by ImageFileUtils.getImageByPath,
                    // not the raw camera file path.
                    path = ImageFileUtils.getImageByPath(path);
                    shangchuangImage(path);
                }
                break;
            }
            case PHOTOZOOM: { // 相册
                // data is null when the user backs out of the picker.
                if (data != null) {
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};

                    // 通过多媒体数据库查询所选图片
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    if (cursor == null) {
                        break;
                    }
                    // 图片路径所在列的索引
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                    if (column_index < 0 || !cursor.moveToFirst()) {
                        break;
                    }
                    String path = cursor.getString(column_index);
                    if (path == null) {
                        break;
                    }
                    File destDir = new File(appHome);
                    if (!destDir.exists()) {
                        destDir.mkdirs();
                    }

                    // Copies the picked file into appHome/tx.png in 1444-byte chunks; the nested
                    // finally blocks close both streams even when a read or write throws. Any
                    // exception is only printed, and the upload below still uses the picked path.
                    try {
                        int bytesum = 0;
                        File oldfile = new File(path);
                        if (oldfile.exists()) { // 文件存在时  
                            InputStream inStream = new FileInputStream(path); // 读入原文件
                            try {
                                FileOutputStream fs = new FileOutputStream(appHome + "/tx.png");
                                try {
                                    byte[] buffer = new byte[1444];
                                    int byteread = 0;
                                    while ((byteread = inStream.read(buffer)) != -1) {
                                        bytesum += byteread; // 字节数 文件大小
                                        fs.write(buffer, 0, byteread);
                                    }
                                } finally {
                                    fs.close();
                                }
                            } finally {
                                inStream.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    path = ImageFileUtils.getImageByPath(path);
                    shangchuangImage(path);
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends the file as a multipart POST in the "file" field with an image/png type. If the file
     * cannot be opened, the error is printed and the request still goes out without that part.
     */
    private void shangchuangImage(final String path) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        File file = new File(path);
        try {
            params.addBodyParameter("file", new FileInputStream(file), file.length(), file.getName(), "image/png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        http.send(HttpRequest.HttpMethod.POST, "http://shop.example:8099/ShopService/picture/upload.do?dir=returnGoods", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println(responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    // A "200" response carries a relative image URL in data; it is shown in the
                    // tapped slot by prefixing the server base, and stored without the prefix.
                    if (jsonObject.getString("response").equals("200")) {
                        String imageUrl = jsonObject.getString("data");
                        if (imageList == null) {
                            imageList = new ArrayList<String>();
                        }
                        BitmapUtils util = new BitmapUtils(getApplicationContext());
                        util.display(image, "http://shop.example:8099/" + imageUrl);
                        System.out.println("http://shop.example/" + imageUrl);
                        // Slot indexes are kept by position. For example, uploading into image1
                        // gives [a]; image2 then appends to give [a, b]; re-uploading image2 sees
                        // size 2 and replaces index 1, giving [a, c].
                        if (image == image1) {
                            if (imageList.size() >= 1) {
                                imageList.remove(0);
                                imageList.add(0, imageUrl);
                            } else {
                                imageList.add(imageUrl);
                            }
                            image2.setVisibility(View.VISIBLE);
                        } else if (image == image2) {
                            if (imageList.size() >= 2) {
                                imageList.remove(1);
                                imageList.add(1, imageUrl);
                            } else {
                                imageList.add(imageUrl);
                            }
                            image3.setVisibility(View.VISIBLE);
                        } else {
                            if (imageList.size() >= 3) {
                                imageList.remove(2);
                                imageList.add(2, imageUrl);
                            } else {
                                imageList.add(imageUrl);
                            }
                            add_return_goods_image.setVisibility(View.GONE);

                        }
                    } else {
                        // On any other response code the server's desc text is shown and imageList
                        // is left unchanged.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(getApplicationContext(), "上传照片失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @OnClick({R.id.left_image, R.id.btn_confirm, R.id.tv_express})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                this.finish();
                break;
            case R.id.btn_confirm:
                clickSubmit();
                break;
        }
    }

    /**
     * Built in clickSubmit and read later by the confirm listener, so it must hold the joined URLs
     * before the dialog's button is tapped.
     */
    private String images;

    /**
     * Checks the tracking number, then whether any photo exists, then the reason, and shows a
     * toast for the first check that fails. It then joins the URLs with semicolons ([a, b, c]
     * becomes "a;b;c"). The negative button sends the request; on a "200" response it sets result
     * code 100 and finishes.
     */
    private void clickSubmit() {
        final String indentNumber = tv_express_no.getText().toString().trim();
        final String returnReason = et_street_detail.getText().toString().trim();
        if (indentNumber.length() == 0) {
            Toast.makeText(getApplicationContext(), "请输入快递单号", Toast.LENGTH_SHORT).show();
        } else if (imageList == null) {
            Toast.makeText(getApplicationContext(), "请选择退货照片", Toast.LENGTH_SHORT).show();
        } else if (returnReason.length() == 0) {
            Toast.makeText(getApplicationContext(), "请输入退货原因", Toast.LENGTH_SHORT).show();
        } else {
            images = new String();
            for (int i = 0; i < imageList.size(); i++) {
                if (i == 0) {
                    images = images + imageList.get(i);
                } else {
                    images = images + ";" + imageList.get(i);
                }
            }
            // Catches a list that exists but is empty, a case the null check above lets through.
            if (imageList.size() == 0) {
                Toast.makeText(getApplicationContext(), "请输入输入退货照片", Toast.LENGTH_SHORT).show();
                return;
            }
            final CNBDialog dialog = new CNBDialog(this, R.string.returngoods, R.string.tip);
            // The positive button only closes the dialog; the actual submission is on the negative
            // button below.
            dialog.setPositiveButton(R.string.success_sure, new CNBDialog.DialogOnClickListener() {
                @Override
                public void onClick(String firstText, String secondText) {
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(R.string.surecommit, new CNBDialog.DialogOnClickListener() {
                @Override
                public void onClick(String firstText, String secondText) {
                    HttpUtils http = new HttpUtils();
                    RequestParams para = new RequestParams();
                    para.addBodyParameter("orderId", goods.orderId + "");
                    para.addBodyParameter("goodsId", goods.goodsId + "");
                    para.addBodyParameter("invoiceNo", indentNumber);
                    para.addBodyParameter("remark", returnReason);
                    para.addBodyParameter("images", images);
                    http.send(HttpRequest.HttpMethod.POST, "http://shop.example:8099/ShopService/order/updateReturnGoods.do", para, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "退货失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            dialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                String res = jsonObject.getString("response");
                                if ("200".equals(res)) {
                                    Toast.makeText(getApplicationContext(), "退货成功", Toast.LENGTH_SHORT).show();
                                    setResult(100);
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows a drop-down under the given view with three fixed courier names; choosing one writes
     * it into tv_express.
     */
    public void showPopup(View view) {
        View contentView = View.inflate(this,
                R.layout.popup_list, null);

        ListView expressChoose = (ListView) contentView.findViewById(R.id.lv_list);
        final String[] items = new String[]{"申通快递", "德邦物流", "顺丰快递"};
        expressChoose.setAdapter(new ArrayAdapter<>(ReturnGoodsActivity.this, R.layout.popu_list_item, items));
        expressChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View clickedView,
                                    int position, long id) {
                tv_express.setText(items[position]);
            }
        });
        final PopupWindow sexSelectWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        sexSelectWindow.setTouchable(true);
        sexSelectWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        sexSelectWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.common_white_bg_corner));
        sexSelectWindow.showAsDropDown(view);
    }

}
