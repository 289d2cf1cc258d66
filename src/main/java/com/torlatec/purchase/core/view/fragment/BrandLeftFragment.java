/*
 * Shows the brand list under sticky letter headers, with a side index bar that jumps to a letter
 * and shows it in a preview. The presenter loads the list when data is first set up and again on
 * an error retry. Replies under action 275 refill the list and switch the state layout between
 * content, empty and error. A tap either returns the chosen brand to the calling activity or opens
 * that brand's products, depending on the type argument.
 */
package com.torlatec.purchase.core.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.BrandAdapter;
import com.torlatec.purchase.base.BaseFragment;
import com.torlatec.purchase.bean.BrandBean;
import com.torlatec.purchase.core.presenter.BrandPresenter;
import com.torlatec.purchase.core.view.activity.ProductActivity;
import com.torlatec.purchase.core.view.activity.SearchActivity;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.custom.indexbar.IndexBar;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

/**
 * Function: 品牌首页
 */

@RequiresPresenter(BrandPresenter.class)
public class BrandLeftFragment extends BaseFragment<BrandPresenter> implements MultiStateView.OnStatusListener, AdapterView.OnItemClickListener, IndexBar.IIndexBarFilter {

    @Bind(R.id.listView)
    StickyListHeadersListView listView;

    @Bind(R.id.index_bar)
    IndexBar indexBar;

    @Bind(R.id.preview)
    TextView preview;

    private BrandAdapter adapter;

    private List<BrandBean> list;

    /**
     * Read from the arguments at attach. 1 means pick-a-brand mode; any other value, including the
     * default 0, means browse mode.
     */
    private int type;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(getArguments()!=null){
            type = getArguments().getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brand_left, container, false);
    }


    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    /**
     * Wraps the default factory so each presenter it makes is attached to this fragment as its
     * view right away.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<BrandPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<BrandPresenter>() {
            @Override
            public BrandPresenter createPresenter() {
                BrandPresenter presenter = superFactory.createPresenter();
                presenter.takeView(BrandLeftFragment.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        // The list is created once here and later refilled in place, so onItemClick reads the same
        // entries that were loaded.
        list = new ArrayList<>();
        adapter = new BrandAdapter(getActivity());
        adapter.setList(list);
        listView.setAreHeadersSticky(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        indexBar.setIndexBarFilter(this);
        stateLayout.setOnStatusListener(this);
        getPresenter().requestBrand();
    }


    @Override
    public void filterList(float sideIndexY, int sideIndexIndex, String letter) {
        if (!TextUtils.isEmpty(letter)) {
            preview.setVisibility(View.VISIBLE);
            preview.setText(letter);
        } else {
            preview.setVisibility(View.GONE);
        }
        int position = adapter.getLettersForPosition(letter);
        if (position > -1) {
            listView.setSelection(position);
        }
    }


    @Nullable
    @OnClick(R.id.search)
    void searchClick(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isJump",true);
        ActivityHelper.init(getActivity()).startActivity(SearchActivity.class,bundle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Pick mode hands back brand_id and brand_name as the result and closes the host activity.
        if(type==1){
            Intent intent = new Intent();
            intent.putExtra("brand_id",list.get(position).getBrand_id());
            intent.putExtra("brand_name",list.get(position).getBrand_name());
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }else {
            // Browse mode opens the product page for the tapped brand.
            Bundle bundle = new Bundle();
            bundle.putString("brand_id",list.get(position).getBrand_id());
            ActivityHelper.init(getActivity()).startActivity(ProductActivity.class,bundle);
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            case 275:
                if (object instanceof List) {
                    // Clearing first makes a reload replace the old brands instead of adding to
                    // them.
                    list.clear();
                    list.addAll((List<BrandBean>)object);
                    if (list.size() > 0) {
                        adapter.notifyDataSetChanged();
                        listView.smoothScrollToPosition(0);
                        stateLayout.showContent();
                    } else {
                        stateLayout.showEmpty();
                    }
                } else {
                    // Any reply that is not a list counts as an error, and the object itself is
                    // shown as a toast.
                    stateLayout.showError();
                    ToastUtil.show(getActivity(), object);
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        stateLayout.showError();
        ToastUtil.show(getActivity(), getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Retrying from the error view shows the waiting state and asks for the brand list again.
        stateLayout.showWaiting();
        getPresenter().requestBrand();
    }

}
