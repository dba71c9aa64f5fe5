package com.garlaren.cnbuyers.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaren.cnbuyers.adapter.DialogListAdapter;
import com.garlaren.cnbuyers.widgit.DialogItemClickListener;

/**
 * The older screens' common dialog, in three shapes:
 * <ul>
 * <li>message: {@code (activity, msgRes|msg, titleRes)} with up to two buttons;</li>
 * <li>input: {@code (activity, titleRes)}, one text field whose text the buttons hand on as firstText;</li>
 * <li>list: {@code (activity, titleRes, labels|labelsArrayRes, icons[, type])}; a tapped row goes to
 * {@link DialogItemOnClick}, and type 201 (choice sheet) sits at the bottom of the screen.</li>
 * </ul>
 * A title resource of 0 means no title. Buttons do nothing but call their listener; the listener closes
 * the dialog when it wants to.
 */
public class CNBDialog extends Dialog {

    /** Type of the list dialog shown as a sheet at the bottom of the screen. */
    public static final int TYPE_BOTTOM_LIST = 201;

    public interface DialogOnClickListener {
        /** firstText: the input dialog's text ("" otherwise); secondText: the button's label. */
        void onClick(String firstText, String secondText);
    }

    public interface DialogItemOnClick {
        void onItemClick(int position, String text);
    }

    private final LinearLayout mRoot;
    private final LinearLayout mButtons;
    private EditText mInput;
    private Button mPositive;
    private Button mNegative;
    private DialogItemOnClick mItemClickListener;

    /** Message dialog from a string resource. */
    public CNBDialog(Activity activity, int msgRes, int titleRes) {
        this(activity, activity.getString(msgRes), titleRes);
    }

    /** Message dialog. */
    public CNBDialog(Activity activity, String msg, int titleRes) {
        super(activity);
        mRoot = frame(activity, titleRes);
        TextView message = text(msg, 15, Color.parseColor("#333333"));
        message.setGravity(Gravity.CENTER);
        int pad = dp(16);
        message.setPadding(pad, pad, pad, pad);
        mRoot.addView(message);
        mButtons = buttonRow();
    }

    /** Input dialog: one text field under the title. */
    public CNBDialog(Activity activity, int titleRes) {
        super(activity);
        mRoot = frame(activity, titleRes);
        mInput = new EditText(activity);
        mInput.setSingleLine(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp(16), dp(12), dp(16), dp(12));
        mRoot.addView(mInput, lp);
        mButtons = buttonRow();
    }

    /** List dialog from a string-array resource. */
    public CNBDialog(Activity activity, int titleRes, int labelsArrayRes, int[] icons, int type) {
        this(activity, titleRes, activity.getResources().getStringArray(labelsArrayRes), icons, type);
    }

    /** List dialog. */
    public CNBDialog(Activity activity, int titleRes, String[] labels, int[] icons) {
        this(activity, titleRes, labels, icons, 0);
    }

    /** List dialog; type {@link #TYPE_BOTTOM_LIST} places it at the bottom of the screen. */
    public CNBDialog(Activity activity, int titleRes, final String[] labels, int[] icons, int type) {
        super(activity);
        mRoot = frame(activity, titleRes);
        final ListView list = new ListView(activity);
        final String[] rows = labels == null ? new String[0] : labels;
        DialogItemClickListener rowListener = new DialogItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, rows[position]);
                }
            }
        };
        list.setAdapter(new DialogListAdapter(activity, rowListener, rows, icons, icons != null));
        list.setOnItemClickListener(rowListener);
        mRoot.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mButtons = buttonRow();
        if (type == TYPE_BOTTOM_LIST && getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setItemClickListener(DialogItemOnClick listener) {
        mItemClickListener = listener;
    }

    public void setPositiveButton(int textRes, DialogOnClickListener listener) {
        if (mPositive == null) {
            mPositive = addButton(0);
        }
        bind(mPositive, textRes, listener);
    }

    public void setNegativeButton(int textRes, DialogOnClickListener listener) {
        if (mNegative == null) {
            mNegative = addButton(mButtons.getChildCount());
        }
        bind(mNegative, textRes, listener);
    }

    private void bind(final Button button, int textRes, final DialogOnClickListener listener) {
        button.setText(textRes);
        mButtons.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String input = mInput == null ? "" : mInput.getText().toString();
                    listener.onClick(input, button.getText().toString());
                }
            }
        });
    }

    private Button addButton(int index) {
        Button button = new Button(getContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(Color.parseColor("#E8366B"));
        mButtons.addView(button, index, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private LinearLayout frame(Activity activity, int titleRes) {
        setOwnerActivity(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(280));
        if (titleRes != 0) {
            TextView title = text(activity.getString(titleRes), 17, Color.BLACK);
            title.setGravity(Gravity.CENTER);
            title.setPadding(dp(16), dp(14), dp(16), dp(6));
            root.addView(title);
        }
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return root;
    }

    private LinearLayout buttonRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setVisibility(View.GONE);
        mRoot.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView text(String value, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setText(TextUtils.isEmpty(value) ? "" : value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
