/*
 * Renders each goods item of an order as a comment card with product name, image, unit price,
 * quantity, a star rating and a comment box, and writes the rating and text back into the matching
 * OrderGoodsListItem. A tap on the add-image view is passed to the CommentItemListener with the
 * row position. The collapse controls show only when the order has more than one goods item.
 * toggleCommentPanel animates a panel's height open or shut. Its expanded and panelHeight fields
 * are shared by every row rather than kept per row.
 */
package com.garlaren.cnbuyers.adapter.OrderListAdapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.OrderGoodsListItem;
import com.garlaren.cnbuyers.widgit.OrderCommentStarLevelView;

/**
 * 增加评论
 */
public class OrderAddCommentListItemAdapter extends BaseDelegateAdapter<OrderGoodsListItem> {

    /**
     * When set, the next toggle runs in 10 ms instead of 300 ms, and the flag is then cleared.
     */
    private boolean skipAnimation;
    /**
     * Holds the panel state from before any running toggle. It only flips when an animation ends,
     * in CommentAnimatorListener.
     */
    private boolean expanded;
    /**
     * Height in pixels that the panel animates to when opening and from when closing. It is
     * measured from the panel's content each time the panel opens.
     */
    private int panelHeight;
    private CommentItemListener itemClickListener2;


    public OrderAddCommentListItemAdapter(com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_comment_list_item_layout;
    }

    @Override
    public void onBindItem(ViewHolder holder, OrderGoodsListItem item, final int position) {
        holder.setText(R.id.goods_name_tv, item.getTitle());
        holder.loadImage(context, R.id.goods_img, item.getThumb());
        // The unit price is the total price divided by the quantity. For example, a price of 90
        // for a quantity of 3 gives 30.
        holder.setText(R.id.goods_price_tv, "￥" + item.getPrice() / item.getTotal());
        holder.setText(R.id.goods_num_tv, "x" + item.getTotal());
        // Only the first uploaded image is shown. With no images, this view is left untouched.
        if (item.getImgsUrl() != null && item.getImgsUrl().length > 0) {
            holder.loadImage(context, R.id.add_goods_img, item.getImgsUrl()[0]);
        }
        final LinearLayout go_content_ly = (LinearLayout) holder.getView(R.id.comment_module_ly);
        final ImageView go_open_btn = (ImageView) holder.getView(R.id.comment_open_btn);
        final TextView go_open_tv = (TextView) holder.getView(R.id.comment_open_tv);

        // The collapse controls appear only for orders with two or more goods; a single item keeps
        // them hidden.
        if (getItems().size() > 1) {
            go_content_ly.setVisibility(View.VISIBLE);
            go_open_btn.setVisibility(View.VISIBLE);
            go_open_tv.setVisibility(View.VISIBLE);
        } else {
            go_content_ly.setVisibility(View.GONE);
            go_open_btn.setVisibility(View.GONE);
            go_open_tv.setVisibility(View.GONE);
        }
        holder.getView(R.id.add_goods_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener2 != null) {
                    itemClickListener2.onItemPositionClick(position);
                }
            }
        });
        go_open_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        OrderCommentStarLevelView orderCommentStarLevelView = (OrderCommentStarLevelView) holder.getView(R.id.star_level_view);
        orderCommentStarLevelView.setOnStarLevelChangeListener(new OrderCommentStarLevelView.OnStarLevelChangeListener() {
            @Override
            public void onStarLevelChanged(int starLevel) {
                //一个item改变多元素的数据
                getItems().get(position).setLevel(starLevel);
            }
        });

        // The position is stored on the view as a tag and read back when the text changes, so the
        // watcher writes to the item the box was last bound to.
        final EditText editText = (EditText) holder.getView(R.id.list_comment_edittext);
        //一个item改变多元素的数据(软键盘监听)
        editText.setTag(position);
        editText.clearFocus();
        editText.addTextChangedListener(new TextWatcher() {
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
                // Empty text is ignored, so clearing the box leaves the previous comment on the
                // item.
                if (!s.toString().isEmpty()) {
                    getItems().get((Integer) editText.getTag()).setCommentContent(s.toString());
                }
            }
        });

    }

    /**
     * Reacts to the end of a toggle animation. open holds the expanded state as it was when the
     * toggle started.
     */
    class CommentAnimatorListener implements Animator.AnimatorListener {
        boolean open;
        ImageView arrowView;

        public CommentAnimatorListener(boolean open, ImageView arrowView) {
            super();
            this.open = open;
            this.arrowView = arrowView;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Flipping here rather than at the start means toggleCommentPanel sees the old state
            // until the animation finishes. A panel that was open gets the open arrow after
            // closing, and a closed one gets the close arrow after opening.
            expanded = !expanded;
            arrowView.setBackgroundResource(open ? R.drawable.open_arrow_img : R.drawable.close_arrow_img);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

    }

    /**
     * Opens a collapsed panel or closes an expanded one by animating its layout height. Opening
     * first measures the content with unspecified size specs (0, 0) to get the target height.
     * Closing reuses the height measured at the last opening.
     */
    public void toggleCommentPanel(final LinearLayout layout, final ImageView arrowView) {
        if (!expanded) {
            layout.measure(0, 0);
            panelHeight = layout.getMeasuredHeight();
        }
        ValueAnimator animator = expanded ? ObjectAnimator.ofInt(panelHeight, 0)
                : ObjectAnimator.ofInt(0, panelHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Setting the height on each frame and then requesting layout is what makes the
                // panel grow or shrink.
                layout.getLayoutParams().height = value;
                layout.requestLayout();
                if (!expanded) {
                    layout.scrollBy(0, value - value);
                }
            }
        });
        if (skipAnimation) {
            skipAnimation = false;
            animator.setDuration(10l);
        } else {
            animator.setDuration(300l);
        }
        // The current state is captured now, and the listener flips the shared flag once the
        // animation ends.
        animator.addListener(new CommentAnimatorListener(expanded, arrowView));
        animator.start();
    }


    public void setItemClickListener(CommentItemListener itemClickListener2) {
        this.itemClickListener2 = itemClickListener2;
    }

    public interface CommentItemListener {
        void onItemPositionClick(int position);
    }
}
