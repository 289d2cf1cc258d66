/*
 * Shows the child categories of a category chosen elsewhere, and opens a product screen for a
 * category when it is tapped. A String posted on the default EventBus arrives in onEventMainThread
 * as a category id. That id starts a request tagged with action 776 and shows the shared loading
 * dialog. Then onDataSuccess or onDataFailure closes the dialog, and either refills the list
 * behind the adapter or shows a toast. The fragment stays registered on the bus from onCreateView
 * until onDestroy.
 */
package com.torlatec.purchase.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.SortRightAdapter;
import com.torlatec.purchase.core.activity.ProductActivity;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Category;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类遍历右边数据
 */
public class SortRightFragmemt extends BaseFragment implements ResponseCallBack,AdapterView.OnItemClickListener{

    @ViewInject(R.id.listView)
    ListView listView;

    private SortRightAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<Category> list;
    private final String CHILDCATEGORY = "http://api.store.example/product/child/category/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_right_sort,container,false);
        EventBus.getDefault().register(this);
        initData(this,view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        adapter = new SortRightAdapter(getActivity());
        adapter.setList(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Called on the main thread for every String event on the bus. The id is appended to the base
     * URL, so "12" gives .../category/12.
     */
    public void onEventMainThread(String categor_id){
        RequestHelper.init().executeRequest(this,776,CHILDCATEGORY+categor_id,this);
        LoadingDialog.shwoLoading(getActivity(), null);
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        LoadingDialog.closeLoading();
        switch (action){
            case 776://获取二级分类数据
                if(object instanceof List){
                    // Replaces rather than appends, so a new selection never mixes in the previous
                    // category's children.
                    list.clear();
                    list.addAll((List<Category>)object);
                    adapter.notifyDataSetChanged();
                }else {
                    ToastUtil.show(getActivity(),object);
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        LoadingDialog.closeLoading();
        ToastUtil.show(getActivity(),getResources().getString(R.string.error_tip));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The position indexes the same list the adapter was given.
        bundle.putString("category_id", list.get(position).getCategory_id());
        bundle.putString("title",list.get(position).getCategory_name());
        ActivityHelper.init(getActivity()).startActivity(ProductActivity.class,bundle);
    }
}
