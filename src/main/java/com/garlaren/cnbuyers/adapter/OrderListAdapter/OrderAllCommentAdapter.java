/*
 * Binds the single form that reviews a whole order: an add-image view, a star rating, a comment
 * box and a submit button. The adapter keeps no comment state itself. Each user action goes
 * straight to one of four listener interfaces. The only data it holds is the image URL set through
 * setImageUrl, which reloads the image on the next bind.
 */
package com.garlaren.cnbuyers.adapter.OrderListAdapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.widgit.OrderCommentStarLevelView;

/**
 * 全部评论
 */
public class OrderAllCommentAdapter extends BaseDelegateAdapter<BaseHttpBean> {

    private AddImageListener addImageListener;
    private SubmitListener submitListener;
    private CommentChangeListener commentChangeListener;
    private LevelChangeListener levelChangeListener;
    /**
     * Holds the URL shown in the add-image view. It is null until setImageUrl is called.
     */
    private String imageUrl;

    public OrderAllCommentAdapter(com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_all_comment_layout;
    }

    @Override
    public void onBindItem(ViewHolder holder, BaseHttpBean item, int position) {
        holder.getView(R.id.add_goods_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addImageListener != null) {
                    addImageListener.onAddImageClick();
                }
            }
        });
        holder.loadImage(context, R.id.add_goods_img, imageUrl);
        holder.getView(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitListener != null) {
                    submitListener.onSubmitClick();
                }
            }
        });

        OrderCommentStarLevelView orderCommentStarLevelView = (OrderCommentStarLevelView) holder.getView(R.id.star_level_view);
        orderCommentStarLevelView.setOnStarLevelChangeListener(new OrderCommentStarLevelView.OnStarLevelChangeListener() {
            @Override
            public void onStarLevelChanged(int starLevel) {
                // The level listener is called directly, so it has to be set before a rating can
                // change.
                levelChangeListener.onLevelChanged(starLevel);
            }
        });

        EditText editText = (EditText) holder.getView(R.id.comment_edittext);
        // The watcher added on the previous bind is kept as a view tag under the EditText's own
        // id. Removing it first stops a rebind from stacking watchers and reporting each edit more
        // than once.
        Object oldWatcher = editText.getTag(R.id.comment_edittext);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输出文字脚标，start，开始
                //输出文字脚标，before，之前用的数值
                //输出文字脚标，count，现在用的数值
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reaches the comment listener, including one that empties the box, so
                // that listener has to be set before typing starts.
                commentChangeListener.onCommentChanged(s.toString());
            }
        };
        editText.addTextChangedListener(commentWatcher);
        editText.setTag(R.id.comment_edittext, commentWatcher);
    }

    /**
     * Rebinds all rows so the image view reloads from the new URL.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        notifyDataSetChanged();
    }

    public void setAddImageListener(AddImageListener addImageListener) {
        this.addImageListener = addImageListener;
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setCommentChangeListener(CommentChangeListener commentChangeListener) {
        this.commentChangeListener = commentChangeListener;
    }

    public void setLevelChangeListener(LevelChangeListener levelChangeListener) {
        this.levelChangeListener = levelChangeListener;
    }

    /**
     * These are callbacks the hosting screen implements. Each setter replaces the previous
     * listener.
     */
    public interface AddImageListener {
        void onAddImageClick();
    }

    public interface SubmitListener {
        void onSubmitClick();
    }

    public interface CommentChangeListener {
        void onCommentChanged(String s);
    }

    public interface LevelChangeListener {
        void onLevelChanged(int starLevel);
    }
}
