/*
 * Helpers for TextView and EditText display: colouring part of a string, rendering an HTML font
 * snippet, and switching paint flags such as underline, strike-through and bold. Others restrict
 * input or place text with one compound drawable on the side named by ViewLocation. The paint-flag
 * helpers and setMaxLength do nothing for a null view. setHtmlText and setMaxLength are instance
 * methods.
 */
package com.garlaren.cnbuyers.utils;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlaren.cnbuyers.AppApplication;

/**
 * 文本显示，属性设置封装成工具类
 */
public class TextViewUtils {

    /**
     * 获取一个可设置前景色的 SpannableString
     *
     * @param content 文字内容
     * @param color   想要设置的颜色
     * @param start   文字开始的索引
     * @param end     文字结束的索引
     * @return 可设置部分前景色的 SpannableString
     */
    public static SpannableString getColoredSpannable(String content, @ColorInt int color, int start, int end) {

        SpannableString ss = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // start is inclusive and end exclusive, so for "abcdef" with 1 and 3, "bc" is coloured.
        // INCLUSIVE_INCLUSIVE also colours text inserted later at either edge of the range.
        ss.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return ss;
    }


    public static void setColoredText(TextView textView, String content, @ColorInt int color, int start, int end) {

        SpannableString ss = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtil.BLACK_20);
        ss.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The view shows the span built by getColoredSpannable in the given colour.
        textView.setText(getColoredSpannable(content, color, start, end));
    }

    /**
     * 加载html文本
     *
     * @param tv
     * @param s
     * @param color
     * @param h
     */
    public void setHtmlText(TextView tv, int s, String color, String h) {
        // s and color become the font tag's size and color attributes and h its content, all
        // inserted as given.
        tv.setText(Html.fromHtml("<font size=\"" + s + "\"  color=\"" + color + "\">" + h + "</font>"));
    }

    //设置下划线
    public static void setUnderline(TextView mTextView) {
        if (mTextView != null) {
            // setFlags replaces the paint's whole flag set, so this keeps anti-aliasing and
            // underline but drops any strike-through or fake-bold flag set earlier.
            mTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    //设置画笔抗锯齿
    public static void setAntiAlias2(TextView mTextView) {
        if (mTextView != null) {
            mTextView.getPaint().setAntiAlias(true);
        }
    }

    //中间加横线
    public static void setStrikeThrough(TextView mTextView) {
        if (mTextView != null) {
            // The same replacement rule applies here, so an earlier underline is removed;
            // setDeleteLine does exactly the same.
            mTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    //删除线
    public static void setDeleteLine(TextView mTextView) {
        if (mTextView != null) {
            mTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    //设置setFlags
    public static void clearPaintFlags(TextView mTextView) {
        if (mTextView != null) {
            // Zero clears every flag, anti-aliasing included.
            mTextView.getPaint().setFlags(0);
        }
    }

    //设置粗体
    public static void setFakeBold(TextView mTextView) {
        if (mTextView != null) {
            mTextView.getPaint().setFakeBoldText(true);
        }
    }


    /**
     * @param editText
     * @param lenght
     * 设置最大输入长度
     */
    public void setMaxLength(EditText editText, int lenght) {
        // Replaces any filters already on the field with a single length limit.
        InputFilter[] filters = {new InputFilter.LengthFilter(lenght)};
        if (editText != null) {
            editText.setFilters(filters);
        }
    }

    public static void setTextWithDrawable(TextView view, int id, String text, ViewLocation location) {
        // 首先清空文本内容和 Drawable

        view.setText("");
        // Clearing first keeps an earlier text or drawable from surviving when the new call
        // supplies none.
        view.setCompoundDrawables(null, null, null, null);

        // Visibility is only ever set to VISIBLE here; with empty text and no drawable, the view
        // keeps its current visibility.
        if (!TextUtils.isEmpty(text)) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }

        // An id above zero is loaded as a drawable resource; zero or a negative id means no
        // drawable.
        if (id > 0) {
            Drawable drawable = AppApplication.getInstance().getApplicationContext().getResources().getDrawable(id);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setVisibility(View.VISIBLE);
            // Only the side named by location gets the drawable; a null location leaves none
            // attached.
            if (location == ViewLocation.left) {
                view.setCompoundDrawables(drawable, null, null, null);
            }
            if (location == ViewLocation.top) {
                view.setCompoundDrawables(null, drawable, null, null);
            }
            if (location == ViewLocation.right) {
                view.setCompoundDrawables(null, null, drawable, null);
            }

            if (location == ViewLocation.bottom) {
                view.setCompoundDrawables(null, null, null, drawable);
            }
        } else {
            view.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 设置验证码输入框属性
     */
    public static void setVerifyCodeInput(EditText verifyInput) {
        // Sets a phone keypad, a limit of 6 characters and a key listener that accepts only
        // digits.
        verifyInput.setInputType(InputType.TYPE_CLASS_PHONE);
        verifyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        verifyInput.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
    }
}
