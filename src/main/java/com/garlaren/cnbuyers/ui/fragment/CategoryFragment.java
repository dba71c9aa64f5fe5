/*
 * Two-pane category browser. The left list holds top-level categories loaded at start-up, and the
 * right pane is rebuilt for the selected category as a banner item followed by a title and a
 * 3-column grid for each subcategory. A default search keyword is fetched into the search bar, and
 * tapping the bar or the icon opens SearchGoodsActivity. subCategoryRequest numbers each
 * subcategory request so that only the newest response updates the right pane. Density is adapted
 * to a 375 dp design width through AutoSize, matching the CustomAdapt methods.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.categoryAdapter.CategoryLeftItemAdapter;
import com.garlaren.cnbuyers.adapter.categoryAdapter.RightBannerAdapter;
import com.garlaren.cnbuyers.adapter.categoryAdapter.RightGridItemAdapter;
import com.garlaren.cnbuyers.adapter.categoryAdapter.RightTitleAdapter;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.bean.OneCategoryBean;
import com.garlaren.cnbuyers.bean.SearchDataBean;
import com.garlaren.cnbuyers.bean.TwoCategoryBean;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.garlaren.cnbuyers.ui.SearchGoodsActivity;
import com.garlaren.cnbuyers.utils.StatusBarUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.internal.CustomAdapt;

public class CategoryFragment extends BaseFragment implements CustomAdapt {

    private RelativeLayout searchContainer;
    private TextView searchText;

    @Override
    public int getLayoutId() {
        // Converts density for a 375-wide, width-based design before the layout is inflated,
        // matching getSizeInDp and isBaseOnWidth.
        AutoSize.autoConvertDensity(getActivity(), 375, true); //屏幕适配
        return R.layout.category_fragment;

    }

    private RecyclerView leftRecycler, rightRecycler;
    private CategoryLeftItemAdapter leftAdapter;
    private DelegateAdapter leftDelegate, rightDelegate;

    private RightBannerAdapter bannerAdapter;
    private RightTitleAdapter titleAdapter;
    private RightGridItemAdapter gridAdapter;
    private String searchKeyword = "";
    private ImageView searchIcon;
    private String defaultSearch;
    private RelativeLayout categoryContainer;
    /**
     * Counts subcategory requests. If A is tapped (1) and then B (2), A's late response sees 1 !=
     * 2 and is dropped.
     */
    private int subCategoryRequest;

    @Override
    public void initViews() {
        searchContainer = (RelativeLayout) getView().findViewById(R.id.search_goods_rl);
        searchText = (TextView) getView().findViewById(R.id.category_search_tv);
        leftRecycler = (RecyclerView) getView().findViewById(R.id.left_recyclerview);
        rightRecycler = (RecyclerView) getView().findViewById(R.id.right_recyclerview);
        searchIcon = (ImageView) getView().findViewById(R.id.category_search_iv);
        categoryContainer = (RelativeLayout) getView().findViewById(R.id.category_rl);


        //设置状态栏
        StatusBarUtils.setStatusBar(getActivity(), categoryContainer);
        // The order matters: initLeftList must run before loadCategories, whose callback fills
        // leftAdapter. initRightList must create rightDelegate before any subcategory response
        // uses it.
        loadDefaultSearch();//加载默认搜索

        initLeftList();
        initRightList();
        loadCategories();
    }

    @Override
    public void bindListeners() {
        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
                // Only a non-blank default keyword is forwarded, here as the text currently shown
                // in the bar; otherwise an empty search is opened.
                if (defaultSearch != null && !defaultSearch.trim().isEmpty()) {
                    intent.putExtra("search_content", searchText.getText().toString());
                } else {
                    intent.putExtra("search_content", "");
                }

                startActivity(intent);
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
                // Same check as the bar, but this passes the stored keyword itself.
                if (defaultSearch != null && !defaultSearch.trim().isEmpty()) {
                    intent.putExtra("search_content", defaultSearch);
                } else {
                    intent.putExtra("search_content", "");
                }

                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void afterViews() {

    }

    void initLeftList() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        leftRecycler.setLayoutManager(layoutManager);
        leftDelegate = new DelegateAdapter(layoutManager, false);
        leftRecycler.setAdapter(leftDelegate);

        //数据加载
        leftAdapter = new CategoryLeftItemAdapter(null);
        leftAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Reloads the right pane for the tapped category's id, passing its bean for the
                // banner.
                loadSubCategories(leftAdapter.getItemAt(position).id,
                        leftAdapter.getItemAt(position));
            }
        });
        leftDelegate.addAdapter(leftAdapter);

        leftDelegate.notifyDataSetChanged();


    }

    void initRightList() {
        VirtualLayoutManager rightlayoutManager = new VirtualLayoutManager(getActivity());
        rightRecycler.setLayoutManager(rightlayoutManager);
        // Created but not attached; the first subcategory response sets it on rightRecycler.
        rightDelegate = new
                DelegateAdapter(rightlayoutManager, false);

    }

    void loadCategories() {
        OkGo.post("http://app.shop.example:8080/shop-app-webapp/goods/query_category.do")
                .execute(new JsonCallback<OneCategoryBean>() {
                    @Override
                    public void onParsed(OneCategoryBean bean) {
                        if (bean.isSuccess()) {
                            // Selects the first category automatically; an empty list leaves the
                            // right pane empty.
                            leftAdapter.addItems(bean.data);
                            if (bean.data.size() > 0) {
                                loadSubCategories(bean.data.get(0).id, bean.data.get(0));
                            }
                        } else {
                            Toast.makeText(getActivity(), bean.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    void loadSubCategories(String pcate, final OneCategoryBean.CategoryLeftTextBean category) {
        // Captures this request's number so the callback can tell whether a newer request started
        // in the meantime.
        final int request = ++subCategoryRequest;
        ((PostRequest) OkGo.post("http://app.shop.example:8080/shop-app-webapp/goods/query_pcate.do?")
                .params("pcate", pcate))
                .execute(new JsonCallback<TwoCategoryBean>() {
                    @Override
                    public void onParsed(TwoCategoryBean bean) {
                        if (request != subCategoryRequest) {
                            return;
                        }
                        if (!bean.isSuccess()) {
                            Toast.makeText(getActivity(), bean.message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Removes the previous category's adapters before rebuilding, so sections
                        // do not accumulate.
                        rightDelegate.clear();

                        //轮播图和分类
                        bannerAdapter = new RightBannerAdapter(null);
                        bannerAdapter.addItem(category);
                        rightDelegate.addAdapter(bannerAdapter);

                        // Each subcategory adds two adapters, a title and its children grid, in
                        // that order after the banner.
                        for (int i = 0; i < bean.data.size(); i++) {
                            titleAdapter = new RightTitleAdapter(null);
                            titleAdapter.addItem(bean.data.get(i));
                            // Three columns of equal weight.
                            GridLayoutHelper gridHelper = new GridLayoutHelper(3);
                            gridHelper.setWeights(new float[]{33.3f, 33.3f, 33.3f});
                            gridAdapter = new RightGridItemAdapter(gridHelper);
                            gridAdapter.setCategoryTitle(bean.data.get(i).name);
                            gridAdapter.addItems(bean.data.get(i).categoryChilds);
                            rightDelegate.addAdapter(titleAdapter);
                            rightDelegate.addAdapter(gridAdapter);
                        }

                        // Reattaches the delegate after each rebuild; this is also what first
                        // shows the right pane.
                        rightRecycler.setAdapter(rightDelegate);


                    }
                });


    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    private void loadDefaultSearch() {
        ((PostRequest) OkGo.post("http://app.shop.example:8080/shop-app-webapp/goods/defaultsearch.do")
                .tag(this))
                .execute(new JsonCallback<SearchDataBean>() {

                    @Override
                    public void onParsed(SearchDataBean response) {
                        // Stored without a success check; the search click handlers only forward
                        // it when it is non-blank.
                        defaultSearch = response.data;
                        searchText.setText(defaultSearch);
                    }

                });

    }


}
