/*
 * Lists the user's saved addresses from the server and deletes one after a confirmation dialog.
 * When opened with the intent extra "tag" equal to 1, it also hands a tapped address to the order
 * screen through FunctionBus and closes. loadData(0) fetches the list and rebuilds the adapter,
 * while loadData(1) deletes the address at selectedPosition and calls loadData(0) again on
 * success. selectedPosition is shared state: the long-click listener and the adapter's delete
 * callback set it just before showing the dialog, and the delete request reads it later. The list
 * is fetched in every onResume, so it is loaded again after returning from the new-address screen.
 */
package com.garlaren.cnbuyers.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.AddressListAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.AddressListBean;
import com.garlaren.cnbuyers.bean.AddressListItem;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.ibus.FunctionBus;
import com.garlaren.cnbuyers.network.ApiRequest;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

import java.util.ArrayList;

/**
 * 地址管理界面
 */
public class AddressManagerActivity extends BaseActivity {
    private ListView listView;
    private TextView addButton;
    private LinearLayout emptyLayout;
    private AddressListAdapter adapter;
    private ArrayList<AddressListItem> addressList;
    /**
     * Index into addressList; it must still point at the same entry when the delete request is
     * built after the dialog.
     */
    private int selectedPosition; //待删除地址的位置
    /**
     * Copied from the "tag" extra, 0 when absent; only 1 makes item taps pick an address.
     */
    private int sourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_manager_layout);

    }

    @Override
    public void initData() {
        // Replaced, not filled, by each successful load in loadData(0).
        addressList = new ArrayList<>();
        sourceType = getIntent().getIntExtra("tag", 0);
    }

    @Override
    public void initViews() {
        StatusBarUtil.setStatusBarDarkMode(this,true);
        emptyLayout = (LinearLayout) findView(R.id.address_empty_ly);
        addButton = (TextView) findView(R.id.add_address_btn);
        listView = (ListView) findView(R.id.address_list);
    }

    @Override
    public void initTitle() {
        setTitleText("地址管理");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData refreshes the list each time the screen comes back
        // to the front, for example after NewAddressActivity finishes.
        loadData(0);
    }

    @Override
    public void initListeners() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转新建地址界面
                startActivity(new Intent(AddressManagerActivity.this, NewAddressActivity.class));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                showDeleteDialog();
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (sourceType == 1) {
                    // Passes the tapped AddressListItem to the function registered under
                    // FirmOrderActivity's TAG, then finishes with a true result.
                    FunctionBus.getInstance().invokeParamFunction(FirmOrderActivity.TAG, addressList.get(position));
                    finishWithResult(true);
                }
            }
        });
    }

    //显示删除地址提示框
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("亲，确定要删除吗？");
        // The positive slot carries the R.string.no label and only dismisses; the negative slot
        // carries R.string.yes and is the one that deletes.
        builder.setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion goes through loadData(1), which reads the selectedPosition set before
                // this dialog was shown.
                loadData(1);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void loadData(int type) {
        super.loadData(type);

        switch (type) {
            case 0:
                executeRequest(buildRequest("address/list.do", "", "", AddressListBean.class, new CommonResponseListener<AddressListBean>() {
                    @Override
                    public void onSuccess(AddressListBean response) {
                        LogUtils.log(TAG, "onResponse: " + new Gson().toJson(response));
                        if (response.isSuccess()) {
                            // A successful response with null or empty data is shown the same way
                            // as a failure, with the list hidden and the empty layout visible, but
                            // without a toast.
                            if (null != response.getData() && response.getData().size() > 0) {
                                listView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                addressList = response.getData();
                                // A new adapter is built on each load instead of the old one being
                                // updated, so the delete listener is set again on every new
                                // adapter.
                                adapter = new AddressListAdapter(AddressManagerActivity.this, addressList);
                                listView.setAdapter(adapter);
                                adapter.setDeleteListener(new AddressListAdapter.OnAddressDeleteListener() {
                                    @Override
                                    public void onDelete(int position) {
                                        selectedPosition = position;
                                        showDeleteDialog();
                                    }
                                });
                            } else {
                                listView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            listView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            Toast.makeText(AddressManagerActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        // hideLoading runs on every path of this success callback, whatever the
                        // response says.
                        hideLoading();
                    }
                }));
                break;
            case 1:
                // The listener is used without a type argument here, so the response arrives as
                // Object and is cast to BaseHttpBean.
                ApiRequest request = buildRequest("address/delete.do", "", "", BaseHttpBean.class, new CommonResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        onDeleteResponse((BaseHttpBean) response);
                    }

                    public void onDeleteResponse(BaseHttpBean response) {
                        LogUtils.log(TAG, "onResponse: " + new Gson().toJson(response));
                        if (response.isSuccess()) {
                            Toast.makeText(AddressManagerActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            // After a successful delete the list is fetched again from the server;
                            // the item is not removed locally.
                            loadData(0);
                        } else {
                            Toast.makeText(AddressManagerActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        hideLoading();
                    }
                });
                // The id comes from the current addressList at selectedPosition; for example, a
                // long press on the third row sends the id of addressList.get(2).
                request.addParam("id",addressList.get(selectedPosition).getId());
                executeRequest(request);
                break;
            default:
                break;
        }

    }


}
