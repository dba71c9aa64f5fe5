/*
 * Lists pickup shops and lets the user open a detail dialog for one of them. loadData copies the
 * sample names into a list that backs PlacesAdapter. A row click builds a CNBDialog from that
 * row's four texts and four fixed images and shows it, and the dialog's confirm button closes both
 * the dialog and the page. The settlement button opens ExpressActivity.
 */
package com.garlaren.cnbuyers.cart.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.base.BasicAdapter;
import com.garlaren.cnbuyers.base.ViewHolder;
import com.garlaren.cnbuyers.dialog.CNBDialog;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

import java.util.ArrayList;

/**
 * 描述：自提地点
 */
public class OwnPlaceActivity extends BaseActivity{

    @ViewInject(R.id.lv_own_place) private ListView mLvOwnPlace;
    private CNBDialog mDialog;

    /**
     * Fixed sample names. Each entry becomes one row, so the list has five rows, all with the same
     * name.
     */
    private String[] descs = { "示例眼镜门店", "示例眼镜门店", "示例眼镜门店", "示例眼镜门店", "示例眼镜门店" };
    @Override
    public void addViewIntoContent() {
        // 通过LayoutInflate实例化布局
        View mainView = View.inflate(this,R.layout.activity_own_place,null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.back_selector);
        setTitle(R.string.express_own_place);

        mBaseContent.addView(mainView);
        ViewUtils.inject(this);
        loadData();
    }

    public void loadData() {
        // 模拟数据填充界面
        ArrayList<String> list = new ArrayList<String>();
        for (String desc : descs) {
            list.add(desc);
        }
        // The adapter gets a fresh ArrayList copy, so changing descs later does not change the
        // rows already shown.
        mLvOwnPlace.setAdapter(new PlacesAdapter(this, list));
    }

    @Override
    @OnClick({R.id.left_view,R.id.tv_cart_settlement})
    public void onClick(View v) {
        // isTip is false when the switch runs, so a settlement tap opens ExpressActivity.
        boolean isTip = false;
        switch (v.getId()) {
            case R.id.left_view://返回
                finish();
                break;
            case R.id.tv_cart_settlement://结算
                if (!isTip) {
                    Intent intent = new Intent(this, ExpressActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Builds the shop dialog for the tapped row (the row's click listener shows it). Its confirm
     * button closes both the dialog and this page.
     */
    private void showDialog(String[] descArr,int[] images){
        // Every call replaces mDialog with a new dialog built from the tapped row's texts and
        // images.
        mDialog = new CNBDialog(OwnPlaceActivity.this, R.string.shop, descArr,images,
                200);
        // This item listener also shows mDialog, which at that moment is whichever dialog was
        // built last.
        mLvOwnPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position,
                                    long id) {
                // 点击列表项后让Dialog显示出来
                mDialog.show();
            }
        });
        mDialog.setPositiveButton(R.string.express_place_confirm, new CNBDialog.DialogOnClickListener() {

            @Override
            public void onClick(String inputValue, String developerInfo) {
                mDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Binds each shop name into an item_own_place row and attaches a click that opens that row's
     * dialog.
     */
    class PlacesAdapter extends BasicAdapter<ArrayList<String>>{

        public PlacesAdapter(Context context, ArrayList<String> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder = ViewHolder.get(OwnPlaceActivity.this, convertView, parent,
                    R.layout.item_own_place, position);

            // The name is written only when the holder reports the same position that was
            // requested.
            if (holder.getmPosition() == position) {
                holder.setText(R.id.tv_shop, list.get(position));
            }
            // 对话框的文字和图片
            final String[] descArr={ holder.getText(R.id.tv_shop), holder.getText(R.id.tv_address), holder.getText(R.id.tv_phone),holder.getText(R.id.tv_distance) };
            final int[] images = { R.drawable.take_place1, R.drawable.take_place2, R.drawable.take_place3, R.drawable.take_place4 };
            // The listener is replaced on every bind, so a reused row view opens the dialog with
            // the values of its current position.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(descArr, images);
                    mDialog.show();
                }
            });
            return holder.getConvertView();
        }
    }
}
