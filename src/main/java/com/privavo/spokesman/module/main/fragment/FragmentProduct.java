/*
 * Shows one category's products. initData shows a loading dialog and requests page 1 for the "id"
 * and "two" arguments. successHandle's GET_LIST branch then replaces the list, builds a
 * ProductAdapter, attaches it to the RecyclerView and makes a row tap open ProductDetail with that
 * product's id and mid. onRefresh restarts at page 1, and onLoadMore advances pageNum and requests
 * GET_LIST_MORE, whose result is appended through adapter.addData. share fetches a product's
 * detail as GET_DETAIL and opens SharesDetail with it.
 */
package com.privavo.spokesman.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseFragment;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.ProgressDialogUtil;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.ProductDetail;
import com.privavo.spokesman.module.main.ProductDetailBean;
import com.privavo.spokesman.module.main.adapter.ClassificationAdapter;
import com.privavo.spokesman.module.main.adapter.ProductAdapter;
import com.privavo.spokesman.module.main.bean.ProductClassificationBean;
import com.privavo.spokesman.module.main.bean.ProductsBean;
import com.privavo.spokesman.module.main.bean.SupplyBean;
import com.privavo.spokesman.module.order.SharesDetail;

import java.util.ArrayList;
import java.util.List;

public class FragmentProduct extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * FragmentProdectParent's pager creates several of these fragments. This field holds only the
     * one whose getLayoutId ran last, which need not be the page on screen.
     */
    public static FragmentProduct instance = null;

    private ClassificationAdapter mAdapter;
    private ProductAdapter adapter;
    private RecyclerView mRecyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private List<ProductClassificationBean> list;
    /**
     * Page index sent with each request. initData and onFresh reset it to 1, onLoad raises it, and
     * a failed load-more lowers it again.
     */
    int pageNum = 1;
    /**
     * Sent after pageNum on every request and never changed here.
     */
    int pageCount = 1000;
    /**
     * Starts empty and is replaced, not filled, by each GET_LIST result. The row click listener
     * reads whichever list the latest result delivered.
     */
    private List<ProductsBean> productsList = new ArrayList<>();
    private int selectPosition = 0;
    /**
     * FragmentProdectParent's adapter puts only "id" and "two" into the arguments, so a page
     * created there has both list and bean null.
     */
    private SupplyBean bean;

    public FragmentProduct() {

    }

    @Override
    public int getLayoutId() {
        instance = this;
        // The category list and bean are taken from the arguments. Every request asks for the
        // type id passed as "two".
        list = (List<ProductClassificationBean>) getArguments().getSerializable("list");
        bean = (SupplyBean) getArguments().getSerializable("bean");
        return R.layout.product_list;
    }

    /**
     * Request tags that successHandle switches on. Each value must stay distinct.
     */
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    public static final int GET_DETAIL = 2;

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        // Tells RecyclerView that its own size does not depend on the adapter contents, so item
        // changes need not re-measure the list view itself.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void initData() {
        // This dialog is dismissed by whichever successHandle branch answers, or by failedHandle.
        ProgressDialogUtil.showLoading(getActivity());
        pageNum = 1;
        UserModule.getInstance().getProductList(new ResultHandler(GET_LIST), getArguments().getString("id"), getArguments().getString("two"), pageNum, pageCount);
    }

    private void onFresh() {
        pageNum = 1;
        UserModule.getInstance().getProductList(new ResultHandler(GET_LIST), getArguments().getString("id"), getArguments().getString("two"), pageNum, pageCount);
    }

    private void onLoad() {
        // The page is raised before the request is sent. For example, at page 1 a load asks for
        // page 2, and if it fails, failedHandle returns pageNum to 1.
        pageNum++;
        UserModule.getInstance().getProductList(new ResultHandler(GET_LIST_MORE), getArguments().getString("id"), getArguments().getString("two"), pageNum, pageCount);
    }

    @Override
    protected void successHandle(Object data, int type) throws Exception {
        super.successHandle(data, type);
        switch (type) {
            case GET_LIST:
                ProgressDialogUtil.dismiss(getActivity());
                // clear() empties the previous list object, and the field is then pointed at the
                // result list, which the new adapter receives.
                productsList.clear();
                this.productsList = (ArrayList<ProductsBean>) data;
                // A new adapter per result. It also gets "id", the same value this page's requests
                // are sent with.
                adapter = new ProductAdapter(productsList, getActivity(), getArguments().getString("id"));
                // The click listener is set after the adapter is attached; it still applies
                // because it is set on that same adapter object.
                refreshViewSetting();
                adapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(getActivity(), ProductDetail.class);
                        intent.putExtra("id", productsList.get(position).getId());
                        intent.putExtra("mid", productsList.get(position).getMid());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        startActivity(intent);
                    }
                });
                break;
            case GET_LIST_MORE:
                ProgressDialogUtil.dismiss(getActivity());
                swipeToLoadLayout.setLoadingMore(false);
                // Appends to the existing adapter, so a GET_LIST result must have arrived first,
                // or adapter is still null.
                ArrayList<ProductsBean> list = (ArrayList<ProductsBean>) data;
                adapter.addData(list);
                break;
            case GET_DETAIL:
                ProgressDialogUtil.dismiss(getActivity());
                Intent share = new Intent(getActivity(), SharesDetail.class);
                Bundle bundle = new Bundle();
                // The fetched detail is handed to SharesDetail as the "bean" extra, together with
                // type 1.
                bundle.putSerializable("bean", (ProductDetailBean) data);
                share.putExtras(bundle);
                share.putExtra("type", 1);
                startActivity(share);
                break;
        }
    }

    @Override
    protected void failedHandle(Object data, int type) {
        super.failedHandle(data, type);
        // A failed load-more gives its page back, so the next one asks for it again.
        if (type == GET_LIST_MORE) {
            pageNum--;
        }
        // Runs for every failed request type, so a failed GET_LIST or GET_DETAIL also clears the
        // dialog.
        ProgressDialogUtil.dismiss(getActivity());
        // Skips the reset when no layout has been assigned to swipeToLoadLayout.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    private void refreshViewSetting() {
        // A new vertical LinearLayoutManager is set alongside each new adapter.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        onLoad();
    }

    @Override
    public void onRefresh() {
        onFresh();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /** Opens the share of the product, as its detail screen's 分享 does. */
    public void share(ProductsBean productBean, int position) {
        // The dialog stays up until successHandle's GET_DETAIL branch or failedHandle dismisses
        // it. The request is keyed only on the product's id.
        ProgressDialogUtil.showLoading(getActivity());
        UserModule.getInstance().getProductDetail(new ResultHandler(GET_DETAIL), productBean.getId());
    }
}
