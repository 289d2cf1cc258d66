/*
 * Shows the parent categories and drives the child list through the event bus. initData attaches
 * the adapter to the shared list and asks the presenter for parent categories, with a progress
 * dialog shown. On success, the first category is selected and its sort_id is posted as a String
 * event; each row tap posts that row's sort_id the same way. SortRightFragmemt, which is
 * registered on the same bus, loads the children for each posted id.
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
import com.torlatec.purchase.adapter.SortLeftAdapter;
import com.torlatec.purchase.base.BaseFragment;
import com.torlatec.purchase.bean.SortBean;
import com.torlatec.purchase.core.presenter.SortLeftPresenter;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SortLeftPresenter.class)
public class SortLeftFragmemt extends BaseFragment<SortLeftPresenter> implements AdapterView.OnItemClickListener {

    @Bind(R.id.listView)
    ListView listView;

    private List<SortBean> list;
    private SortLeftAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_left_sort, container, false);
    }

    /**
     * Calls setCart on the host each time the fragment starts. The cast fails unless the host
     * activity is a MainActivity.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity)getActivity()).setCart();
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Wraps the parent's factory so that each new presenter is handed this fragment as its
        // view at once.
        final PresenterFactory<SortLeftPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<SortLeftPresenter>() {
            @Override
            public SortLeftPresenter createPresenter() {
                SortLeftPresenter presenter = superFactory.createPresenter();
                presenter.takeView(SortLeftFragmemt.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        adapter = new SortLeftAdapter(getActivity());
        adapter.setList(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        getPresenter().requestParentSort();
        // Shown after the request goes out. onDataSuccess and onDataFailure both cancel it.
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // EventBus routes by type, so every subscriber on the default bus that takes a String gets
        // this id, including SortRightFragmemt.
        EventBus.getDefault().post(list.get(position).getSort_id());
        adapter.setSelect(position);
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            case 261:
                if (object instanceof List) {
                    // Replacing rather than appending keeps a repeated request from duplicating
                    // categories.
                    list.clear();
                    list.addAll((List<SortBean>) object);
                    // On an empty result nothing is posted, so the child list keeps whatever it
                    // was showing.
                    if (list.size() > 0) {
                        // The first category is selected by default, so the child list loads
                        // without a tap.
                        EventBus.getDefault().post(list.get(0).getSort_id());
                        adapter.setSelect(0);
                    }
                } else {
                    ToastUtil.show(getActivity(), object);
                }
                // Cancelled for list payloads and message payloads alike.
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
