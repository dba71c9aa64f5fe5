/*
 * Lets the user view and edit their profile: nickname, gender, birthday and avatar. On start,
 * initData fetches the member record with request flag 1, and fillPersonalInfo copies it into the
 * views and into the birthYear, birthMonth and birthDay fields. Both save buttons send flag 0,
 * which posts those same fields plus the edited nickname and the checked gender. The birthday
 * picker writes the three fields directly, so a save sends whatever was last loaded or picked. The
 * avatar is chosen through PictureSelector, shown at once and uploaded on a worker thread, whose
 * outcome reaches the main thread through the Handler.
 */
package com.garlaren.cnbuyers.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.MultipartUploader;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.PersonalBean;
import com.garlaren.cnbuyers.bean.PersonalInfoBean;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.utils.GsonUtils;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.garlaren.cnbuyers.utils.StatusBarUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenterDetail2 extends BaseActivity implements View.OnClickListener {

    private RelativeLayout birthdayLayout;
    private TextView birthdayText, nicknameUpText;
    private RadioButton manRadio, womanRadio;
    private ImageView backImage, avatarImage;
    private EditText nicknameEdit;

    /**
     * birthdayString holds the text built from a loaded record, and birthdayDateString holds the
     * text built by dateSetListener.
     */
    private String birthdayString, birthdayDateString;
    /**
     * Numeric birthday parts that the save request sends; they stay 0 until a load or a pick sets
     * them.
     */
    private int birthYear, birthMonth, birthDay;
    private int genderCode;

    private TextView userIdText, accountIdText, saveText;

    /**
     * Stores a picked date in the same fields the save request reads, and shows it as
     * year-month-day without zero padding.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The pre-increment turns DatePicker's zero-based month into a calendar month before
            // it is both joined into the text and stored, so month 2 from the dialog becomes 3 in
            // both places.
            birthdayDateString = year + "-" + ++month + "-" + dayOfMonth;// 月份记得要加一
            birthYear = year;
            birthMonth = month;
            birthDay = dayOfMonth;
            birthdayText.setText(birthdayDateString);
        }
    };

    /**
     * Message codes that the upload thread sends to handler to report its outcome.
     */
    private final int SAVE_SUCCESS_WHAT = 1;
    private final int UPLOAD_FAILED_WHAT = 2;

    /**
     * This Handler is created during construction on the main thread, so the no-argument
     * constructor binds it to the main looper and handleMessage can show toasts and set the result
     * for messages sent from the upload thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SAVE_SUCCESS_WHAT:
                    Toast.makeText(PersonalCenterDetail2.this, "保存成功", Toast.LENGTH_LONG).show();
                    // Marks the activity result OK so that a caller which started this screen for
                    // a result can see the avatar change; the screen itself stays open.
                    setResult(RESULT_OK, new Intent());
                    break;
                case UPLOAD_FAILED_WHAT:
                    Toast.makeText(PersonalCenterDetail2.this, getString(R.string.upload_faild), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_detail2);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.birthday_ly:
                // The picker is built in initViews and opens as a bottom dialog.
                pickerView.show(v);
                break;
        }
    }

    /**
     * Built once by initTimePicker and reused for every birthday click.
     */
    private TimePickerView pickerView;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setLightStatusBar(this, true);
        nicknameEdit = (EditText) findView(R.id.user_nickname_tv);
        avatarImage = (ImageView) findView(R.id.user_img);
        birthdayText = (TextView) findView(R.id.birthday_tv);
        birthdayLayout = (RelativeLayout) findView(R.id.birthday_ly);
        womanRadio = (RadioButton) findView(R.id.woman_rb);
        manRadio = (RadioButton) findView(R.id.man_rb);
        userIdText = (TextView) findView(R.id.user_id_tv);
        accountIdText = (TextView) findView(R.id.account_id_tv);
        backImage = (ImageView) findView(R.id.back_user_iv);
        saveText = (TextView) findView(R.id.save_user_tv);
        nicknameUpText = (TextView) findView(R.id.user_nickname_up_tv);

        // The picker's select callback writes to birthdayText, which is assigned just above.
        initTimePicker();
    }

    @Override
    public void initData() {
        setTitleText(getString(R.string.personal_center));
        // The title-bar save button and saveText both trigger flag 0, so either path builds the
        // same save request.
        setRightButton(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRequest(0);
            }
        });
        // Flag 1 loads the current member record, which fills the form once the response arrives.
        sendRequest(1);
    }


    @Override
    public void initListeners() {
        birthdayLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPictureSelector();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest(0);
            }
        });
    }

    @Override
    public void sendRequest(int flag) {
        super.sendRequest(flag);
        switch (flag) {
            case 0:
                // The response is parsed into BaseHttpBean; success and failure both toast the
                // server message.
                JsonRequest saveRequest = createRequest("personal/edit_member.do", "", "", BaseHttpBean.class,
                        new CommonResponseListener() {
                            @Override
                            public void onSuccess(Object response) {
                                BaseHttpBean data = (BaseHttpBean) response;
                                handleResponse(data);
                            }

                            public void handleResponse(BaseHttpBean bean) {
                                LogUtils.i(TAG, "onResponse: " + new Gson().toJson(bean));
                                if (bean.isSuccess()) {
                                    Toast.makeText(PersonalCenterDetail2.this, bean.message, Toast
                                            .LENGTH_SHORT)
                                            .show();
                                    // Only a successful save records a data change, and the
                                    // loading indicator is dismissed after either branch.
                                    setDataChanged(true);
                                } else {
                                    Toast.makeText(PersonalCenterDetail2.this, bean.message, Toast
                                            .LENGTH_SHORT).show();
                                }
                                dismissLoading();
                            }
                        });
                // An empty nickname field adds no nickname parameter at all, rather than an empty
                // one.
                if (!StringUtils.isEmpty(nicknameEdit.getText().toString())) {
                    saveRequest.addParam("nickname", (Object) nicknameEdit.getText().toString());
                }
                // Gender codes are 1 for man and 2 for woman, matching how fillPersonalInfo reads
                // them; with neither button checked, no gender parameter is sent.
                if (womanRadio.isChecked()) {
                    saveRequest.addParam("gender", (Object) "2");
                } else {
                    if (manRadio.isChecked()) {
                        saveRequest.addParam("gender", (Object) "1");
                    }
                }
                // The birthday parts are always sent as Integer objects, so an untouched form
                // resends the loaded values, or 0 if none were ever set.
                saveRequest.addParam("birthyear", Integer.valueOf(birthYear));
                saveRequest.addParam("birthmonth", Integer.valueOf(birthMonth));
                saveRequest.addParam("birthday", Integer.valueOf(birthDay));
                addRequest(saveRequest);
                break;
            case 1:
                JsonRequest personalRequest = createRequest("personal/get_member.do",
                        "",
                        "", PersonalBean.class, new CommonResponseListener<PersonalBean>() {
                            @Override
                            public void onSuccess(PersonalBean bean) {
                                LogUtils.i(TAG, "onResponse: " + new Gson().toJson(bean));
                                if (bean.isSuccess()) {
                                    // A successful response without data leaves the form
                                    // untouched, while a failed one toasts the server message
                                    // instead.
                                    if (bean.getData() != null) {
                                        fillPersonalInfo(bean.getData());
                                    }
                                } else {
                                    Toast.makeText(PersonalCenterDetail2.this, bean.message, Toast
                                            .LENGTH_SHORT)
                                            .show();
                                }
                                dismissLoading();
                            }
                        });
                addRequest(personalRequest);
                break;
            default:
                break;
        }
    }

    /**
     * Copies a loaded member record into the form and into the birthday fields that the save
     * request reads.
     */
    private void fillPersonalInfo(PersonalInfoBean data) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop().circleCrop().placeholder(R.drawable.user_img_bg);
        Glide.with(this).load(data.getAvatar()).apply(requestOptions).into(avatarImage);
        accountIdText.setText(data.getUserName());
        userIdText.setText(data.getUserId());
        nicknameEdit.setText(data.getNickname());
        nicknameUpText.setText(data.getNickname());
        // Puts the cursor after the loaded nickname, so typing appends to it.
        nicknameEdit.setSelection(nicknameEdit.getText().length());
        // Only codes 1 and 2 change the radio buttons; any other gender leaves them as they were.
        if (data.getGender() == 1) {
            manRadio.setChecked(true);
            womanRadio.setChecked(false);
        } else if (data.getGender() == 2) {
            manRadio.setChecked(false);
            womanRadio.setChecked(true);
        }
        // The three parses run in order, so a NumberFormatException stops the rest. A bad month
        // keeps the new year but leaves month and day at their previous values, which are 0 on the
        // first load, and the text below then shows the year followed by -0-0.
        try {
            birthYear = Integer.parseInt(data.getBirthyear());
            birthMonth = Integer.parseInt(data.getBirthmonth());
            birthDay = Integer.parseInt(data.getBirthday());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Built without zero padding, unlike formatDate, so month 3 shows as 3 rather than 03.
        birthdayString = birthYear + "-" + birthMonth + "-" + birthDay;
        birthdayText.setText(birthdayString);
    }


    /**
     * Passed back to the selector so the previous choice shows as selected; each result replaces
     * the list.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 188 is the one openPictureSelector passes to forResult.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                // Only the first item is used, since maxSelectNum(1) limits the selector to one
                // image.
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                LocalMedia media = selectedMedia.get(0);
                media.getMimeType();
                String imagePath;
                // The compressed file is used whenever compression happened, cropped or not; a
                // crop alone uses the crop path, and with neither the original path is used.
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    imagePath = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    imagePath = media.getCompressPath();
                } else {
                    // 原图
                    imagePath = media.getPath();
                }

                // Logs the compressed size in whole kilobytes, so 153600 bytes shows as 150k.
                if (media.isCompressed()) {
                    Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                    Log.i("压缩地址::", media.getCompressPath());
                }
                Log.i("原图地址::", media.getPath());
                PictureMimeType.isPictureType(media.getPictureType());
                if (media.isCut()) {
                    Log.i("裁剪地址::", media.getCutPath());
                }

                RequestOptions requestOptions = new RequestOptions();
                // The new avatar is shown locally before the upload finishes, with the same round
                // crop as fillPersonalInfo and a colour placeholder, and is cached on disk.
                requestOptions.centerCrop().circleCrop().placeholder(R.color.common_line).diskCacheStrategy(
                        DiskCacheStrategy.ALL);
                Glide.with(this).load(imagePath).apply(requestOptions).into(avatarImage);
                // Uploads the file chosen above to this fixed endpoint; success or failure arrives
                // later as a handler message.
                uploadAvatar("http://api.shop.example:8080/app-webapp/personal/upload_avatar.do",
                        new File(imagePath));

            }
        }
    }


    /**
     * Opens a single-image gallery with a camera button, a square crop and compression, and
     * returns through onActivityResult with code 188.
     */
    void openPictureSelector() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)// 主题样式
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// int glide 加载宽高
                .withAspectRatio(1, 1)// int 裁剪比例
                .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(true)// 是否开启点击声音 true or false
                .selectionMedia(selectedMedia)// 已选图片 List
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }

    private void uploadAvatar(final String url, final File avatarFile) {
        // Runs on a plain thread because a blocking network upload cannot run on the main thread;
        // it touches no views and reports only through handler messages.
        new Thread() {
            @Override
            public void run() {
                super.run();
                MultipartUploader uploader = new MultipartUploader();
                Map<String, String> params = new HashMap<>();
                Map<String, File> files = new HashMap<>();
                // Token and openid from the stored session go as text form fields alongside the
                // file part named avatar.
                params.put("token", UserPrefs.getInstance().getToken());
                params.put("openid", UserPrefs.getInstance().getOpenId());
                files.put("avatar", avatarFile);
                try {
                    String response = uploader.upload(url, params, files);
                    // The response text is parsed as BaseHttpBean, and its success flag alone
                    // chooses which message goes to the main thread.
                    if (GsonUtils.fromJson2(response, BaseHttpBean.class).isSuccess()) {
                        handler.sendEmptyMessage(SAVE_SUCCESS_WHAT);
                    } else {
                        handler.sendEmptyMessage(UPLOAD_FAILED_WHAT);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(UPLOAD_FAILED_WHAT);
                }
            }
        }.start();
    }

    /**
     * Builds the reusable year-month-day picker and reshapes its dialog so it sits full width at
     * the bottom of the screen.
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出
        pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Toast.makeText(PersonalCenterDetail2.this, formatDate(date), Toast.LENGTH_SHORT)
                        .show();
                Log.i("pvTime", "onTimeSelect");
                String dateString = formatDate(date);
                // formatDate yields yyyy-MM-dd, so splitting on hyphens gives three parts, and
                // parseInt drops leading zeros, turning 03 into 3.
                String[] dateArr = dateString.split("-");
                birthYear = Integer.parseInt(dateArr[0]);
                birthMonth = Integer.parseInt(dateArr[1]);
                birthDay = Integer.parseInt(dateArr[2]);
                birthdayText.setText(formatDate(date));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .isDialog(true)// 以对话框模式显示
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .build();


        // The dialog and its window are each checked for null before the container and window are
        // restyled.
        Dialog mDialog = pickerView.getDialog();
        if (mDialog != null) {
            // Full width, content height and pinned to the bottom, with the side margins cleared
            // so the picker spans the screen from edge to edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // A light dim of 0.1 keeps the screen behind the picker mostly visible.
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }


    private String formatDate(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Zero-padded year-month-day in the default time zone, which is the format that
        // initTimePicker splits on hyphens.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }
}
