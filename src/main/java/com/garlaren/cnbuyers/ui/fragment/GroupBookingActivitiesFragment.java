/*
 * Lists group-booking goods page by page, filtered by a category picked from a popup and by a
 * typed keyword. initData fires the category request and the first goods request together. The
 * category response sets up the popup, and choosing an entry starts a fresh goods load.
 * Pull-to-refresh, load-more, the search key and the popup all go through loadGoods, which reads
 * the shared pageNo and loadMode fields. Its callback then replaces or extends the adapter's list
 * and advances pageNo.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.garlaren.cnbuyers.adapter.groupBookingHomeAdapter.GroupBookingListAdapter;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.bean.GroupBookingGoodsListBean;
import com.garlaren.cnbuyers.bean.GroupBookingTabBean;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class GroupBookingActivitiesFragment extends BaseFragment {
    private EditText searchEdit;
    private TextView popTextView;
    private RecyclerView recyclerView;
    private GroupBookingListAdapter listAdapter;
    private RefreshLayout refreshLayout;

    /**
     * keyword and cateId start empty and are sent as they are until the user types or picks a
     * category, and every later request reuses their latest values.
     */
    private String keyword = "";
    private String cateId = "";

    /**
     * pageNo is the next page to ask for: each applied response bumps it. So the first load sends
     * page 1 and leaves 2, and the next load-more sends 2 and leaves 3. Refresh, search and
     * category choice put it back to 1 first.
     */
    private int pageNo = 1;
    private int pageCount;
    /**
     * These two values only have to differ; loadGoods compares loadMode against them to choose
     * between replacing and appending.
     */
    private int refreshMode = 1;
    private int loadMoreMode = 2;
    // Tells the goods callback whether to replace the list or append to it
    private int loadMode = refreshMode;
    // Counts goods requests so that only the response to the latest one is applied
    private int requestSerial;

    @Override
    public int getLayoutId() {
        return R.layout.group_booking_activities_fragment;
    }

    @Override
    public void initView() {
        popTextView = (TextView) findView(R.id.group_booking_ac_pop_tv);
        searchEdit = (EditText) findView(R.id.group_booking_ac_et);
        recyclerView = (RecyclerView) findView(R.id.group_booking_ac_recycle);
        VirtualLayoutManager manager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        DelegateAdapter adapter = new DelegateAdapter(manager);
        recyclerView.setAdapter(adapter);
        // The list adapter starts with no items and is filled only from goods responses; it is the
        // single child of the DelegateAdapter.
        listAdapter = new GroupBookingListAdapter(null);
        adapter.addAdapter(listAdapter);

        refreshLayout = (RefreshLayout) findView(R.id.group_ac_list_refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The mode and page must be set before loadGoods, because loadGoods captures
                // loadMode at send time and sends pageNo as given.
                loadMode = refreshMode;
                pageNo = 1;
                loadGoods(pageNo, cateId, keyword, refreshlayout);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // pageNo is not touched here, since after the last applied response it already
                // points at the page after the one shown.
                loadMode = loadMoreMode;
                loadGoods(pageNo, cateId, keyword, refreshlayout);
            }
        });
    }

    @Override
    public void initData() {
        // The two requests run independently. loadMode still holds its initial refresh value, so
        // the first goods response replaces the empty list.
        loadCategories();
        loadGoods(pageNo, cateId, keyword, refreshLayout);
    }

    @Override
    public void initListener() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the field changes here and no request is sent. A later refresh or load-more
                // still picks up whatever text is in the box, even if search was never pressed.
                keyword = editable.toString();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action starts a new first-page load; returning true consumes it,
                // while returning false leaves any other action to default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    pageNo = 1;
                    loadMode = refreshMode;
                    loadGoods(pageNo, cateId, keyword, refreshLayout);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onLazyLoad() {

    }

    public void loadCategories() {
        OkGo.<GroupBookingTabBean>post("http://app.store.example:8080/store-app-webapp/groups/goods/query_category.do")
                .execute(new JsonCallback<GroupBookingTabBean>() {
                    @Override
                    public void onParsed(GroupBookingTabBean value) {
                        // The names and ids arrays are filled in the same order, so the popup
                        // position of a name is also the index of its id.
                        final String[] names = new String[value.data.size()];
                        final String[] ids = new String[value.data.size()];
                        for (int i = 0; i < value.data.size(); i++) {
                            names[i] = value.data.get(i).name;
                            ids[i] = value.data.get(i).id;
                        }

                        // The click handler is attached only once categories arrive, so before
                        // then tapping this view does nothing from this code.
                        popTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new XPopup.Builder(getContext())
                                        .hasShadowBg(Boolean.valueOf(false))
                                        .atView(view)
                                        .asAttachList(names, null,
                                                new OnSelectListener() {
                                                    @Override
                                                    public void onSelect(int position, String text) {
                                                        pageNo = 1;
                                                        loadMode = refreshMode;
                                                        // Storing the id in cateId keeps this filter for
                                                        // later refreshes and load-mores, while the current
                                                        // keyword is kept as well.
                                                        cateId = ids[position];
                                                        loadGoods(pageNo, ids[position], keyword, refreshLayout);
                                                        popTextView.setText(text);
                                                    }
                                                })
                                        .show();
                            }
                        });
                    }
                });
    }

    /**
     * It sends the parameters it is given rather than the fields, with a page size of 10. The
     * response is applied according to the mode and serial captured when the request left.
     */
    public void loadGoods(int pageNumber, String cateId, String keyword, final RefreshLayout refreshLayout) {
        final int mode = loadMode;
        // For example, if a search is sent as serial 4 while load-more serial 3 is still pending,
        // the reply to 3 sees 3 != 4 and is dropped.
        final int serial = ++requestSerial;
        OkGo.<GroupBookingGoodsListBean>post("http://app.store.example:8080/store-app-webapp/groups/goods/query_by_cate.do")
                .params("title", keyword)
                .params("cateid", cateId)
                .params("pageNo", pageNumber)
                .params("Limit", 10)
                .execute(new JsonCallback<GroupBookingGoodsListBean>() {
                    @Override
                    public void onParsed(GroupBookingGoodsListBean value) {
                        // The mode is taken when the request was sent. If two requests overlap,
                        // only the response to the latest one is applied.
                        if (serial != requestSerial) {
                            // A dropped load-more reply still ends the load-more animation, so the
                            // footer does not stay spinning.
                            if (mode == loadMoreMode) {
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        if (mode == refreshMode) {
                            listAdapter.replaceItems(value.data.records);
                            refreshLayout.finishRefresh();
                            // Resetting the no-more-data state lets load-more work again after an
                            // earlier listing ran out.
                            refreshLayout.resetNoMoreData();
                        } else {
                            // An empty page during load-more shows a toast and marks the footer as
                            // having no more data, and the list is left as it was.
                            if (value.data.records.size() == 0) {
                                Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                listAdapter.addItems(value.data.records);
                                refreshLayout.finishLoadMore();
                            }
                        }
                        // This runs for every applied response, whether it replaced or appended,
                        // so the next load-more asks for the following page.
                        pageNo++;
                    }
                });
    }

    public void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView can return null before the window has a decor view, in which case nothing
        // is hidden; otherwise its window token is used to close the soft keyboard.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
