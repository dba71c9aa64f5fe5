/*
 * Lets the user rate and comment on each ordered goods item passed in through the intent, attach
 * photos, and submit each item's comment separately. addViewIntoContent reads the goods list and
 * loadData binds it to the list through CommitAdapter. Each bound row registers its views in
 * mList, a list of CommentItem indexed by the same position as the goods list. A photo tap records
 * currentImage and curPosition and opens the picker popup. The camera or gallery result comes back
 * in onActivityResult, is uploaded by shangchuangImage, and its server URL is then either added to
 * that row's images or swapped in for an existing one. Submitting joins the row's image URLs and
 * posts them with the rating and text; on success the row is dropped from both lists.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.utils.BitmapUtils;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.zzbean.CommentItem;
import com.garlaren.cnbuyers.zzbean.OrderCateGoryGoodsItem;
import com.garlaren.cnbuyers.zzbean.ResponseResult;
import com.garlaren.cnbuyers.zzwidget.ImageFileUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineOrderCommentActivity extends BaseActivity {

    @ViewInject(R.id.listview_comment)
    private ListView listview_comment;
    /**
     * Goods rows from the intent; a row's position indexes both this list and mList, so the two
     * must be changed together.
     */
    private ArrayList<OrderCateGoryGoodsItem> goosDetailsList;
    private CommitAdapter adapter;

    @ViewInject(R.id.tv_no_comment)
    private TextView tv_no_comment;


    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_mine_order_comment, null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.back_selector);
        setTitle(R.string.comment);
        mBaseContent.addView(mainView);
        ViewUtils.inject(this);
        // If the extra is absent this stays null, getCount returns 0 and the empty view is shown.
        goosDetailsList = getIntent().getParcelableArrayListExtra(need_goodsclass);
        loadData();
    }

    public void loadData() {
        // tv_no_comment appears whenever getCount is 0, including after the last item has been
        // commented and removed.
        listview_comment.setEmptyView(tv_no_comment);
        // The first call creates and attaches the adapter; later calls only refresh the rows it
        // already has.
        if (adapter == null) {
            adapter = new CommitAdapter();
            listview_comment.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one goods row per position and wires its photo and submit buttons to the activity's
     * shared picker and upload state.
     */
    private class CommitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null-safe so the list can render empty before or without goods data.
            return goosDetailsList == null ? 0 : goosDetailsList.size();
        }

        @Override
        public Object getItem(int position) {
            return goosDetailsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The holder pattern caches the row's child views in the view tag, so recycled rows
            // skip the findViewById lookups.
            ViewHodler hodler = null;
            if (convertView == null) {
                hodler = new ViewHodler();
                convertView = View.inflate(getApplicationContext(), R.layout.item_comment, null);
                hodler.tv_goods_desc = (TextView) convertView.findViewById(R.id.tv_goods_desc);
                hodler.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
                hodler.tv_goods_amount = (TextView) convertView.findViewById(R.id.tv_goods_amount);
                hodler.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
                hodler.submit_commit = (TextView) convertView.findViewById(R.id.submit_commit);
                hodler.tv_score_star = (RatingBar) convertView.findViewById(R.id.tv_score_star);
                hodler.commit_content = (EditText) convertView.findViewById(R.id.commit_content);
                hodler.image1 = (ImageView) convertView.findViewById(R.id.image1);
                hodler.ll_add_picture = (LinearLayout) convertView.findViewById(R.id.ll_add_picture);

                convertView.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }

            final OrderCateGoryGoodsItem orderCateGoryGoodsItem = goosDetailsList.get(position);
            hodler.tv_goods_desc.setText(orderCateGoryGoodsItem.goodsName);
            hodler.tv_goods_price.setText("" + orderCateGoryGoodsItem.price);
            hodler.tv_goods_amount.setText("数量:" + orderCateGoryGoodsItem.quantity);
            // A new xUtils BitmapUtils is created on every bind to load the goods image from the
            // server-relative path in goodsImage.
            com.lidroid.xutils.BitmapUtils bitmapUtils = new com.lidroid.xutils.BitmapUtils(MineOrderCommentActivity.this);
            bitmapUtils.display(hodler.iv_goods_img, "http://www.shop.example/" + orderCateGoryGoodsItem.goodsImage);
            // A final copy is made so the anonymous listeners below can read the holder.
            final  ViewHodler hodler1 = hodler;
            // Listeners are set again on every bind, so a recycled row always captures its current
            // position and item.
            hodler.image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentImage = hodler1.image1;
                    curPosition = position;
                    // Counts the thumbnails already in this row's container; once there are 3, a
                    // toast is shown instead of the picker.
                    if (hodler1.ll_add_picture.getChildCount() >= 3) {
                        ToastUtil.showToast(getApplicationContext(), "最多上传3张照片", Toast.LENGTH_SHORT);
                    } else {
                        getPic();
                    }
                }
            });
            hodler.submit_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int goodsId = orderCateGoryGoodsItem.goodsId;
                    int orderId = orderCateGoryGoodsItem.orderId;
                    // The rating is truncated to an int: 2.5 becomes 2, and 0.5 becomes 0, which
                    // the check below rejects.
                    int num = (int) hodler1.tv_score_star.getRating();

                    String content = hodler1.commit_content.getText().toString().trim();
                    if (num == 0) {
                        ToastUtil.showToast(getApplicationContext(), "请选择评价星级哦！亲", Toast.LENGTH_SHORT);
                    } else {
                        // Text that is empty after trimming gets a toast, and no request is sent.
                        if (!content.equals("")) {
                            HttpUtils http = new HttpUtils();
                            RequestParams pa = new RequestParams();
                            pa.addBodyParameter("goodsId", goodsId + "");
                            pa.addBodyParameter("orderId", orderId + "");
                            pa.addBodyParameter("comment", content + "");
                            pa.addBodyParameter("evaluation", num + "");
                            // Joins the row's uploaded image URLs with ";" and no trailing
                            // separator: [a, b, c] gives "a;b;c", [a] gives "a", and no images
                            // gives "".
                            String images = "";
                            // mList.get(position) exists here because getView pads mList up to
                            // this position before any click can happen.
                            for (int i = 0; i < mList.get(position).imagePath.size(); i++) {
                                if (i != mList.get(position).imagePath.size() - 1) {
                                    images = images + mList.get(position).imagePath.get(i) + ";";
                                }else {
                                    images = images + mList.get(position).imagePath.get(i);
                                }
                            }
                            pa.addBodyParameter("images", images + "");
                            // The progress dialog is closed in both callbacks below.
                            showProgress("", true);
                            http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8099/ShopService/order/comments.do", pa, new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    closeProgress();
                                    ToastUtil.showToast(getApplicationContext(), "评价提交失败", Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    closeProgress();
                                    Gson gson = new Gson();
                                    // Parses the reply into ResponseResult; only the string "200"
                                    // in response counts as success.
                                    ResponseResult isSoldOut = gson.fromJson(responseInfo.result, ResponseResult.class);
                                    if (isSoldOut.response.equals("200")) {
                                        ToastUtil.showToast(getApplicationContext(), "评价成功！", Toast.LENGTH_SHORT);
                                        // Removing at the same index from both lists keeps them
                                        // aligned; every later row shifts up by one position on
                                        // refresh.
                                        goosDetailsList.remove(position);
                                        mList.remove(position);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtil.showToast(getApplicationContext(), isSoldOut.desc, Toast.LENGTH_SHORT);
                                    }

                                }

                            });
                        } else {
                            ToastUtil.showToast(getApplicationContext(), "亲！您还没有输入评价内容哦", Toast.LENGTH_SHORT);
                        }
                    }

                }
            });
            // Pads mList so that index position exists; for example, a first bind at position 2 on
            // an empty list adds three CommentItems.
            while (mList.size() <= position) {
                mList.add(new CommentItem());
            }
            CommentItem item = mList.get(position);
            // Points the item at the views now showing this position, so the upload callback adds
            // thumbnails to the visible row.
            item.imageTip = hodler.image1;
            item.ll_add_picture = hodler.ll_add_picture;
            return convertView;
        }

        /**
         * Caches the child views of one item_comment row.
         */
        class ViewHodler {
            private TextView tv_goods_desc;
            private TextView tv_goods_price;
            private TextView tv_goods_amount;
            private ImageView iv_goods_img;
            private TextView submit_commit;
            private RatingBar tv_score_star;
            private EditText commit_content;
            private ImageView image1;
            private LinearLayout ll_add_picture;

        }
    }

    private PopupWindow popupWindow;
    /**
     * The ImageView whose tap opened the picker: a row's image1 means add a new photo, and an
     * existing thumbnail means replace that photo.
     */
    private ImageView currentImage;
    /**
     * Per-position comment state (photo button, thumbnail container, thumbnail views and uploaded
     * URLs), kept index-aligned with goosDetailsList.
     */
    private List<CommentItem> mList = new ArrayList<CommentItem>();
    private int i = 1;
    private int advancePosition;
    /**
     * Row whose photo flow is in progress; set on tap and read when the upload returns.
     */
    private int curPosition;
    /**
     * Directory where camera captures are written before upload.
     */
    public String appHome = Environment.getExternalStorageDirectory() + "/cna";
    /**
     * Set just before the camera starts and read back in onActivityResult to rebuild the captured
     * file's path.
     */
    private String photoSaveName;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches end in shangchuangImage with a local file path; other request codes are
        // ignored.
        switch (requestCode) {
            case PHOTOZOOM:
                // The gallery returns a content Uri, which is resolved to a file path and passed
                // through ImageFileUtils before upload; a null intent means nothing was picked.
                if (data != null) {
                    String realFilePath = BitmapUtils.getInstance().getPath(this, data.getData());
                    realFilePath = ImageFileUtils.getImageByPath(realFilePath);
                    shangchuangImage(realFilePath);
                }
                break;

            case PHOTOTAKE:
                // Zero is RESULT_CANCELED. The camera writes to the EXTRA_OUTPUT file, so no data
                // intent is needed and the path is rebuilt from appHome and photoSaveName.
                if (resultCode != 0) {
                    File filePathss = new File(appHome);
                    if (!filePathss.exists()) {
                        filePathss.mkdirs();
                    }
                    String newPath = appHome + "/" + photoSaveName;
                    newPath = ImageFileUtils.getImageByPath(newPath);
                    shangchuangImage(newPath);
                }
                break;
        }

    }

    /**
     * Appends a thumbnail for the uploaded image to the current row. imageList and imagePath are
     * appended together, so index j in one matches index j in the other.
     */
    private void addViewToContain(String iamgePath, String filePath) {
        Log.e("-------", "adddadd");
        CommentItem commentItem = mList.get(curPosition);
        // When this call is for a different row than the last one, i restarts from that row's
        // current thumbnail count.
        if (advancePosition != curPosition) {
            i = commentItem.ll_add_picture.getChildCount();
        }
        View view = View.inflate(this, R.layout.item_comment_image, null);
        final ImageView item_comment_image = (ImageView) view.findViewById(R.id.item_comment_image);
        // decodeFile returns null for an unreadable file, and the thumbnail then keeps its layout
        // default.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            item_comment_image.setImageBitmap(bitmap);
        }
        // Tapping a thumbnail makes it currentImage, so the next upload replaces this image
        // instead of adding one; the 3-photo check is not applied on this path.
        item_comment_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImage = item_comment_image;
                getPic();
            }
        });
        // All three collections change together, so the thumbnail count and the URL list stay the
        // same length.
        commentItem.ll_add_picture.addView(view);
        commentItem.imageList.add(item_comment_image);
        commentItem.imagePath.add(iamgePath);
        i++;
        advancePosition = curPosition;


    }


    /**
     * Shows a full-screen, focusable popup offering camera, gallery or cancel; each choice
     * dismisses it.
     */
    private void getPic() {
        View view = LayoutInflater.from(MineOrderCommentActivity.this).inflate(R.layout.popupwindow_shenfenzhengzhengmian, null);
        TextView zhengmian_camer = (TextView) view.findViewById(R.id.zhengmian_camer);
        TextView zhengmian_forxiangce = (TextView) view.findViewById(R.id.zhengmian_forxiangce);
        TextView zhengmian_cancel = (TextView) view.findViewById(R.id.zhengmian_cancel);
        RelativeLayout head_rl_pop = (RelativeLayout) view.findViewById(R.id.head_rl_pop);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Tapping the head area dismisses the popup the same way cancel does.
        head_rl_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        zhengmian_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        zhengmian_camer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File appDir = new File(appHome);
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                // A timestamp name gives each capture its own file; it is kept in a field because
                // the result arrives in a later callback.
                photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri imageUri = Uri.fromFile(new File(appHome, photoSaveName));
                openCameraIntent.putExtra("orientation", 0);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The result comes back to onActivityResult under PHOTOTAKE.
                startActivityForResult(openCameraIntent, PHOTOTAKE);
                popupWindow.dismiss();
            }
        });
        zhengmian_forxiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                openAlbumIntent.setType("image/*");
                // The result comes back to onActivityResult under PHOTOZOOM, carrying the picked
                // Uri.
                startActivityForResult(openAlbumIntent, PHOTOZOOM);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Request codes that route picker results in onActivityResult.
     */
    public static final int PHOTOZOOM = 100;
    public static final int PHOTOTAKE = 123;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets result code 100 on any key press before the default handling, which for back
        // finishes the activity.
        setResult(100);
        return super.onKeyDown(keyCode, event);
    }

    public static final int IMAGE_COMPLETE = 12;

    /**
     * The header's back arrow sets the same result 100 as onKeyDown and finishes.
     */
    @OnClick(R.id.left_image)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                setResult(100);
                finish();
                break;
        }
    }

    public static final String need_id = "orderSn";
    /**
     * Intent extra key under which the caller passes the Parcelable goods list read in
     * addViewIntoContent.
     */
    public static final String need_goodsclass = "goodsclass";

    /*提交图片到服务器*/
    private void shangchuangImage(final String path) {
        showProgress("",true);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // The file is sent as a stream with its length and name, labelled image/png whatever its
        // real format.
        final File file = new File(path);
        try {
            params.addBodyParameter("file", new FileInputStream(file), file.length(), file.getName(), "image/png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            closeProgress();
            Toast.makeText(getApplicationContext(), "上传照片失败", Toast.LENGTH_LONG).show();
            return;
        }
        http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8099/ShopService/picture/upload.do?dir=returnGoods", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgress();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // When response is "200", data holds the server URL that is later sent in the
                    // comment's images field.
                    if (jsonObject.getString("response").equals("200")) {
                        String imageUrl = jsonObject.getString("data");
                        Log.e("imageUrl", imageUrl);
                        // The branch is chosen by reference identity: the row's add button means
                        // append, and anything else is an existing thumbnail to replace.
                        if (currentImage == mList.get(curPosition).imageTip) {
                            addViewToContain(imageUrl, path);
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            currentImage.setImageBitmap(bitmap);
                            // Searches every row's imageList for the tapped thumbnail and puts the
                            // new URL at the same index, so the order is kept; the break only
                            // leaves the inner loop.
                            for (int i = 0; i < mList.size(); i++) {
                                for (int j = 0; j < mList.get(i).imageList.size(); j++) {
                                    if (mList.get(i).imageList.get(j) == currentImage) {
                                        mList.get(i).imagePath.remove(j);
                                        mList.get(i).imagePath.add(j, imageUrl);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // For any other response, the server's desc text is shown and nothing is
                        // added.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged; the progress dialog was already closed above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeProgress();
                // A network failure leaves the row's images unchanged.
                Toast.makeText(getApplicationContext(), "上传照片失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
