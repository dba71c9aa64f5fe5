/*
 * Shows the set of order action buttons that fits an order's state, and passes each button click
 * to a listener the caller supplies. Every constructor inflates the button layout into this view,
 * looks up each group and button, hides the groups and attaches one click handler per button. Each
 * bind call stores the order's fields and runs updateButtons. That method hides every group, shows
 * at most one, and writes the matching text into the caller's status TextView. Click handlers read
 * orderId and isCommentAppended when the click happens, so they report the most recent bind.
 */
package com.garlaren.cnbuyers.widgit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;

/**
 * <pre>
 *     desc   : 订单列表页中，所有处理订单状态的按钮显示管理
 * </pre>
 */
public class OrderBtnManageView extends FrameLayout {
    //上下文
    private Context context;
    //订单状态
    private int orderStatus;
    /**
     * Read only when orderStatus is 3 or 4. A value of 0 shows the comment group for a first
     * comment, 1 shows the same group for an appended comment, and 2 shows the success group.
     */
    private int commentStatus;
    //关联的状态栏TextView
    private TextView statusText;
    //布局文件
    private FrameLayout rootView;
    //各按钮的点击回调
    private OrderCancelListener cancelListener;
    private OrderPayListener payListener;
    private OrderReceiveListener receiveListener;
    private OrderDeleteListener deleteListener;
    private OrderCommentListener commentListener;
    private OrderLogisticsListener logisticsListener;
    /**
     * Each listener stays null until its setter is called, and a click whose listener is null does
     * nothing.
     */
    private ApplyRefundListener applyRefundListener;
    private CheckRefundListener checkRefundListener;
    private CancelRefundListener cancelRefundListener;

    //订单按钮管理View的所有子View
    private FrameLayout disposeLayout;
    /**
     * updateButtons makes at most one of these groups visible; disposeLayout itself is hidden only
     * for orderStatus 1.
     */
    private RelativeLayout waitCommentLayout, waitPayLayout, waitReceiveLayout, orderSuccessLayout, orderCloseLayout,refundingLayout;
    private TextView commentBtn;
    private TextView logisticsByWaitCommentBtn;
    private TextView deleteByWaitCommentBtn;
    private TextView payBtn;
    private TextView cancelByWaitPayBtn;
    private TextView receiveBtn;
    private TextView logisticsByReceiveBtn;
    private TextView logisticsBySuccessBtn;
    private TextView deleteBySuccessBtn;
    /**
     * applyRefundBtn is the only button whose own visibility this class sets.
     */
    private TextView deleteByCloseBtn,applyRefundBtn,cancelRefundBtn,checkRefundBtn;


    //订单Id
    private int orderId;
    /**
     * Read only when orderStatus is 2. A value of 0 selects the wait-receive group, and 1, 2 or 3
     * select refundingLayout.
     */
    private int afterSaleStatus;
    /**
     * Read only when orderStatus is 1. A null or empty value gives the text 待发货; any other value
     * gives 已付款.
     */
    private String payTime;

    //此标识位用来标志追加评论对象
    private boolean isCommentAppended;
    //此标识位是用以标识该订单按钮管理View是否作用于订单详情页面
    //当当前定义为true时，订单详情界面显示申请退货按钮，而我的订单界面继续保持现有功能
    private boolean isByOrderDetail;

    /**
     * Only updateButtons reads this flag. Call this before bind, or applyRefundBtn keeps the
     * visibility from the previous value until the next bind.
     */
    public void setByOrderDetail(boolean byOrderDetail) {
        isByOrderDetail = byOrderDetail;
    }

    /**
     * statusText must be non-null whenever the stored state reaches a branch of updateButtons that
     * sets text, because those branches call setText on it directly.
     */
    public void bind(TextView statusText, int orderState, int commentState, int orderId, int afterSaleStatus, String payTime) {
        this.orderStatus = orderState;
        this.commentStatus = commentState;
        this.orderId = orderId;
        this.statusText = statusText;
        this.afterSaleStatus = afterSaleStatus;
        this.payTime = payTime;
        // Cleared on every bind so that a true value left by an earlier bind with commentStatus 1
        // does not reach this order; updateButtons sets it again only for commentStatus 1.
        this.isCommentAppended = false;
        updateButtons();
    }


    public OrderBtnManageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public OrderBtnManageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderBtnManageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Suppresses lint's API-level check on the four-argument FrameLayout super constructor.
     */
    @SuppressLint("NewApi")
    public OrderBtnManageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * All four constructors pass through here, so lookups and click handlers are set up once per
     * instance, before any bind.
     */
    private void init(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * 初始化所有控件
     */
    private void initViews() {
        // With a non-null root, inflate attaches the layout's views to this view and returns this
        // view. rootView is therefore this instance, and findViewById searches the inflated
        // children.
        rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.order_btn_layout, this);

        disposeLayout = (FrameLayout) rootView.findViewById(R.id.dispose_btn_ly);
        waitCommentLayout = (RelativeLayout) rootView.findViewById(R.id.wait_comment_btn_rl);
        waitPayLayout = (RelativeLayout) rootView.findViewById(R.id.wait_pay_btn_rl);
        waitReceiveLayout = (RelativeLayout) rootView.findViewById(R.id.wait_receive_btn_rl);
        orderSuccessLayout = (RelativeLayout) rootView.findViewById(R.id.order_success_btn_rl);
        orderCloseLayout = (RelativeLayout) rootView.findViewById(R.id.order_close_btn_rl);
        refundingLayout =(RelativeLayout) rootView.findViewById(R.id.refunding_btn_rl);

        commentBtn = (TextView) rootView.findViewById(R.id.order_comment_btn);
        logisticsByWaitCommentBtn = (TextView) rootView.findViewById(R.id.order_logistics_by_waitcomment_btn);
        deleteByWaitCommentBtn = (TextView) rootView.findViewById(R.id.order_delete_by_waitcomment_btn);
        payBtn = (TextView) rootView.findViewById(R.id.order_pay_btn);
        cancelByWaitPayBtn = (TextView) rootView.findViewById(R.id.order_cancel_by_waitpay_btn);
        receiveBtn = (TextView) rootView.findViewById(R.id.order_receive_btn);
        logisticsByReceiveBtn = (TextView) rootView.findViewById(R.id.order_logistics_by_receive_btn);
        logisticsBySuccessBtn = (TextView) rootView.findViewById(R.id.order_logistics_by_success_btn);
        deleteBySuccessBtn = (TextView) rootView.findViewById(R.id.order_delete_by_success_btn);
        deleteByCloseBtn = (TextView) rootView.findViewById(R.id.order_delete_by_close_btn);
        applyRefundBtn=  (TextView) rootView.findViewById(R.id.apply_refund_btn);
        cancelRefundBtn=(TextView)rootView.findViewById(R.id.cancel_refund_btn);
        checkRefundBtn=(TextView) rootView.findViewById(R.id.check_refund_btn);
        //重置各按钮布局的显示
        resetButtons();
        //统一绑定监听事件
        bindListeners();
    }

    /**
     * Hides five groups and shows disposeLayout. It leaves refundingLayout, the status text and
     * the stored fields unchanged, so a state-matching view comes back only through a later bind.
     */
    public void resetButtons() {
        disposeLayout.setVisibility(VISIBLE);
        waitCommentLayout.setVisibility(GONE);
        waitPayLayout.setVisibility(GONE);
        waitReceiveLayout.setVisibility(GONE);
        orderSuccessLayout.setVisibility(GONE);
        orderCloseLayout.setVisibility(GONE);
    }

    /**
     * 点击事件监听
     */
    private void bindListeners() {
        // Sends isCommentAppended along with orderId, so the listener can tell a first comment
        // (false) from an appended one (true).
        commentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commentListener != null) {
                    commentListener.onOrderComment(orderId, isCommentAppended);
                }
            }
        });
        // The three logistics buttons, one each in the wait-comment, wait-receive and success
        // groups, all call logisticsListener with the same orderId.
        logisticsByWaitCommentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (logisticsListener != null) {
                    logisticsListener.onOrderLogistics(orderId);
                }
            }
        });
        // The delete buttons in the wait-comment, success and close groups all share
        // deleteListener.
        deleteByWaitCommentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onOrderDelete(orderId);
                }
            }
        });
        payBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payListener != null) {
                    payListener.onOrderPay(orderId);
                }
            }
        });
        cancelByWaitPayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onOrderCancel(orderId);
                }
            }
        });
        receiveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (receiveListener != null) {
                    receiveListener.onOrderReceive(orderId);
                }
            }
        });
        logisticsByReceiveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (logisticsListener != null) {
                    logisticsListener.onOrderLogistics(orderId);
                }
            }
        });
        logisticsBySuccessBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (logisticsListener != null) {
                    logisticsListener.onOrderLogistics(orderId);
                }
            }
        });
        deleteBySuccessBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onOrderDelete(orderId);
                }
            }
        });
        deleteByCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onOrderDelete(orderId);
                }
            }
        });
        applyRefundBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applyRefundListener!=null) {
                    applyRefundListener.onApplyRefund(orderId);
                }
            }
        });
        checkRefundBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkRefundListener!=null) {
                    checkRefundListener.onCheckRefund(orderId);
                }

            }
        });
        cancelRefundBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelRefundListener!=null) {
                    cancelRefundListener.onCancelRefund(orderId);
                }

            }
        });

    }

    /**
     * 根据订单状态更新按钮展示
     */
    private void updateButtons() {
        // Every group is hidden and disposeLayout shown first, so only the branch below decides
        // what is visible. Without this step, a group from the previous bind would stay on screen.
        waitCommentLayout.setVisibility(GONE);
        waitPayLayout.setVisibility(GONE);
        waitReceiveLayout.setVisibility(GONE);
        orderSuccessLayout.setVisibility(GONE);
        orderCloseLayout.setVisibility(GONE);
        disposeLayout.setVisibility(VISIBLE);
        refundingLayout.setVisibility(GONE);
        // Example: orderStatus 0 leaves only waitPayLayout visible and sets the text 待付款. A status
        // outside -1 to 4 matches no branch, so every group stays hidden and statusText keeps its
        // old text.
        if (orderStatus==-1){
            orderCloseLayout.setVisibility(VISIBLE);
            statusText.setText("已取消");
        }else if(orderStatus==0){
            waitPayLayout.setVisibility(VISIBLE);
            statusText.setText("待付款");
        }else if(orderStatus==1){
            // Status 1 shows no buttons, so the whole dispose area is hidden; only the text
            // changes, depending on whether payTime is set.
            disposeLayout.setVisibility(GONE);
            if (!TextUtils.isEmpty(payTime)){
                statusText.setText("已付款");
            }else{
                statusText.setText("待发货");
            }
        }else if (orderStatus==2){
            // For orderStatus 2, an afterSaleStatus value outside 0 to 3 shows no group and leaves
            // statusText unchanged.
            if (afterSaleStatus==-1){
            }else if (afterSaleStatus==0){
                //管理展示待收货按钮
                waitReceiveLayout.setVisibility(VISIBLE);
                statusText.setText("待收货");
                //订单详情页面新加申请退货按钮
                if (isByOrderDetail){
                    applyRefundBtn.setVisibility(VISIBLE);
                }else{
                    applyRefundBtn.setVisibility(GONE);
                }
            }else if (afterSaleStatus==1||afterSaleStatus==2||afterSaleStatus==3){
                statusText.setText("售后中");
                refundingLayout.setVisibility(VISIBLE);
            }
        }else if (orderStatus==3||orderStatus==4){
            // Statuses 3 and 4 are handled the same way; commentStatus picks the group and the
            // button label.
            if (commentStatus==0){
                waitCommentLayout.setVisibility(VISIBLE);
                commentBtn.setText("评价");
                statusText.setText("待评价");
            }
            else if(commentStatus==1){
                waitCommentLayout.setVisibility(VISIBLE);
                statusText.setText("已完成");
                commentBtn.setText("追加评价");
                // The comment button's click handler reads this flag, and it stays true until the
                // next bind clears it.
                isCommentAppended = true;
            } else if(commentStatus==2){
                orderSuccessLayout.setVisibility(VISIBLE);
                statusText.setText("已完成");
            }
        }
    }

    /**
     * 设置查看售后回调接口
     */
    public void setCheckRefundingListener(CheckRefundListener checkRefundingListener) {
        // Like the other setters, this can be called before or after bind, since each click
        // handler reads its listener field when the click happens.
        this.checkRefundListener = checkRefundingListener;
    }
    public void setCancelRefundListener(CancelRefundListener cancelRefundListener) {
        this.cancelRefundListener = cancelRefundListener;
    }

    public void setApplyRefundListener(ApplyRefundListener applyRefundListener) {
        this.applyRefundListener = applyRefundListener;
    }
    /**
     * 设置查看物流回调接口
     */
    public void setOrderLogisticsListener(OrderLogisticsListener logisticsListener) {
        this.logisticsListener = logisticsListener;
    }

    /**
     * 设置确认收货回调接口
     */
    public void setOrderReceiveListener(OrderReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    /**
     * 设置取消订单回调接口
     */
    public void setOrderCancelListener(OrderCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * 设置支付订单回调接口
     */
    public void setOrderPayListener(OrderPayListener payListener) {
        this.payListener = payListener;
    }

    /**
     * 设置删除订单回调接口
     */
    public void setOrderDeleteListener(OrderDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * 设置点击评价回调接口
     */
    public void setOrderCommentListener(OrderCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * 取消订单
     */
    public interface OrderCancelListener {
        /**
         * Called from cancelByWaitPayBtn, which belongs to the group shown for orderStatus 0.
         */
        void onOrderCancel(int orderId);
    }

    /**
     * 支付订单
     */
    public interface OrderPayListener {
        /**
         * Called from payBtn, which belongs to the group shown for orderStatus 0.
         */
        void onOrderPay(int orderId);
    }

    /**
     * 确认收货
     */
    public interface OrderReceiveListener {
        /**
         * Called from receiveBtn, which belongs to the group shown for orderStatus 2 with
         * afterSaleStatus 0.
         */
        void onOrderReceive(int orderId);
    }

    /**
     * 查看物流
     */
    public interface OrderLogisticsListener {
        void onOrderLogistics(int orderId);
    }

    /**
     * 申请退货
     */
    public interface ApplyRefundListener {
        /**
         * Called from applyRefundBtn, which is made visible only for orderStatus 2 with
         * afterSaleStatus 0 when isByOrderDetail is true.
         */
        void onApplyRefund(int orderId);
    }
    /**
     * 查看售后
     */
    public interface CheckRefundListener{
        void onCheckRefund(int orderId);
    }

    /**
     *取消售后
     */

    public interface CancelRefundListener{
        void onCancelRefund(int orderId);
    }
    /**
     * 删除订单
     */
    public interface OrderDeleteListener {
        /**
         * orderId is the value from the latest bind, taken when the button is clicked.
         */
        void onOrderDelete(int orderId);
    }

    /**
     * 评价订单
     */
    public interface OrderCommentListener {
        /**
         * isCommentAppended is true only when the last bind had orderStatus 3 or 4 with
         * commentStatus 1.
         */
        void onOrderComment(int orderId, boolean isCommentAppended);
    }
}
