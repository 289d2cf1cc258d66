/*
 * Lists the child categories of whichever parent id SortLeftFragmemt posts. initData registers the
 * fragment on the event bus and binds the adapter to the shared list. Each posted String id
 * reaches onEventMainThread, which asks the presenter for the children and shows a dialog until
 * onDataSuccess or onDataFailure cancels it. Tapping a child opens ProductActivity with the
 * child's sort_id as category_id. The fragment leaves the bus in onDestroy.
 */
package com.torlatec.purchase.core.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.SortRightAdapter;
import com.torlatec.purchase.base.BaseFragment;
import com.torlatec.purchase.bean.SortBean;
import com.torlatec.purchase.core.presenter.SortRightPresenter;
import com.torlatec.purchase.core.view.activity.ProductActivity;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SortRightPresenter.class)
public class SortRightFragmemt extends BaseFragment<SortRightPresenter> implements AdapterView.OnItemClickListener {

    @Bind(R.id.listView)
    ListView listView;

    private List<SortBean> list;
    private SortRightAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_right_sort, container, false);
        return view;
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<SortRightPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<SortRightPresenter>() {
            @Override
            public SortRightPresenter createPresenter() {
                SortRightPresenter presenter = superFactory.createPresenter();
                presenter.takeView(SortRightFragmemt.this);
                return presenter;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a fragment whose views and dialog are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // Posts are not kept for later subscribers, so this registration must happen before
        // SortLeftFragmemt posts its first id, or that first selection is not received.
        EventBus.getDefault().register(this);
        list = new ArrayList<>();
        adapter = new SortRightAdapter(getActivity());
        adapter.setList(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 接收父级分类id
     */
    public void onEventMainThread(String categor_id) {
        getPresenter().requestChildSortSort(categor_id);
        // Each incoming id shows the dialog again; either data callback cancels it.
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The child's sort_id becomes ProductActivity's category_id extra.
        bundle.putString("category_id", list.get(position).getSort_id());
        ActivityHelper.init(getActivity()).startActivity(ProductActivity.class, bundle);
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            case 262:// 子分类
                if (object instanceof List) {
                    // Clears the list first so that each parent shows only its own children, not
                    // those of the previous parent.
                    list.clear();
                    list.addAll((List<SortBean>) object);
                    adapter.notifyDataSetChanged();
                } else {
                    // A payload that is not a list is shown in a toast as a message, and the list
                    // is left unchanged.
                    ToastUtil.show(getActivity(), object);
                }
                dialog.cancel();
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        ToastUtil.show(getActivity(), getResources().getString(R.string.data_failure_tip));
        dialog.cancel();
    }

}
