/*
 * Shows a region picker that goes down a level at a time: one list is refilled with provinces,
 * then the chosen province's cities, then sometimes that city's districts, and the picked region's
 * id and joined name go back to the caller as the activity result. curr_view records the level on
 * screen and drives item clicks, back presses and pull-to-refresh. The presenter loads each level
 * and reports through onDataSuccess or onDataFailure. Province and city results are cached so
 * going back can redraw a level without a new request. The type in the starting bundle decides how
 * deep the pick goes and whether each level starts with an entry whose id is "00".
 */
package com.torlatec.purchase.core.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.CityAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.CityBean;
import com.torlatec.purchase.core.presenter.CityPresenter;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshListener;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

/*
* 选择城市
* */
@RequiresPresenter(CityPresenter.class)
public class CityActivity extends BaseActivity<CityPresenter> implements ResponseCallBack, OnRecyclerViewItemClickListener, MultiStateView.OnStatusListener {
    @Bind(R.id.refreshView)
    MaterialRefreshLayout refreshView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The list the adapter shows; after initData it is only cleared and refilled, never
     * reassigned.
     */
    private List<CityBean> list;
    /**
     * Only 0 lets a city pick go on to districts, and 2 adds the leading "00" entries and the
     * position-0 shortcuts; any other value, 1 included, ends the pick at the city level.
     */
    private int type = 0; // 类型：0  车源  1    顺延车源 发货地  2  商品检索
    private CityAdapter adapter;
    /**
     * Level on screen: 1 provinces, 2 cities, 3 districts; it is moved to the next level before
     * that level's request is made.
     */
    private int curr_view;
    /**
     * Last loaded result per level, including the inserted "00" entry for type 2; cityList holds
     * the cities of the most recent province request, which is the province that back navigation
     * returns to.
     */
    private List<CityBean> provinceList;
    private List<CityBean> cityList;
    private List<CityBean> districtList;
    private String province_id;
    private String city_id;
    /**
     * Name built as the pick goes on, with levels joined by two spaces: province "A" then city "B"
     * gives "A  B"; it is returned as the "name" extra.
     */
    private String region_name;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_city;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        // The base setup runs first so that getPresenterFactory returns the factory this wrapper
        // delegates to; every presenter it creates has this activity attached through takeView
        // before it is returned.
        super.initPresenter();
        PresenterFactory<CityPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<CityPresenter>() {
            @Override
            public CityPresenter createPresenter() {
                CityPresenter presenter;
                presenter = superFactory.createPresenter();
                presenter.takeView(CityActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setTitle("选择城市")
                .setIsBack(true)
                .build();
        stateLayout.setOnStatusListener(this);
        // type stays 0 when the activity was started without a "bundle" extra.
        if (getIntent().getBundleExtra("bundle") != null)
            type = getIntent().getBundleExtra("bundle").getInt("type", 0);
        curr_view = 1;
        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        districtList = new ArrayList<>();
        list = new ArrayList<>();
        // The adapter, the refresh handler and the back and click handlers all use list and
        // curr_view, so these must be set up before the first request at the end of this method.
        adapter = new CityAdapter(this);
        adapter.setList(list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setOnItemClickListener(this);
        refreshView.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh reloads only the level on screen, using the id saved when that
                // level was entered.
                switch (curr_view) {
                    case 1:
                        getPresenter().requestProvince();
                        break;
                    case 2:
                        getPresenter().requestCity(province_id);
                        break;
                    case 3:
                        getPresenter().requestDistrict(city_id);
                        break;
                }
            }
        });
        getPresenter().requestProvince();
    }

    @Override
    public void onBackClick() {
        // Back moves up one level; only the province level finishes the activity.
        switch (curr_view) {
            case 1:
                finish();
                break;
            case 2:
                curr_view = 1;
                // With no cached provinces the level is requested again instead of being shown
                // empty.
                if (provinceList.size() > 0) {
                    list.clear();
                    list.addAll(provinceList);
                    adapter.notifyDataSetChanged();
                    stateLayout.showContent();
                } else {
                    getPresenter().requestProvince();
                }
                break;
            case 3:
                curr_view = 2;
                // Removes the city part of the name when going back to cities: "A  B" becomes "A".
                // The two-space separator is present at level 3 because entering that level
                // appended it.
                region_name = region_name.substring(0, region_name.lastIndexOf("  "));
                if (cityList.size() > 0) {
                    list.clear();
                    list.addAll(cityList);
                    adapter.notifyDataSetChanged();
                    stateLayout.showContent();
                } else {
                    getPresenter().requestCity(province_id);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View v, int postion) {
        switch (curr_view) {
            case 1:
                curr_view = 2;
                region_name = list.get(postion).getName();
                province_id = list.get(postion).getId();
                // For type 2, index 0 is the "00" entry inserted in onDataSuccess, so picking it
                // at the province level returns "00" without loading cities.
                if (type == 2 && postion == 0) {  // 商品检索
                    Intent intent = getIntent();
                    intent.putExtra("region_id", "00");
                    intent.putExtra("name", "全国");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    getPresenter().requestCity(province_id);
                }
                break;
            case 2:
                curr_view = 3;
                // For type 2, index 0 at the city level returns the province itself: its id and
                // the province name alone.
                if (type == 2 && postion == 0) {  // 商品检索
                    Intent intent = getIntent();
                    intent.putExtra("region_id", province_id);
                    intent.putExtra("name", region_name);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    region_name = region_name + "  " + list.get(postion).getName();
                    city_id = list.get(postion).getId();
                    // Districts are loaded only for type 0 and a province id outside these seven.
                    // Otherwise the picked city is final: with type 0 and province "110000", for
                    // example, the city id is returned at once.
                    if (type == 0 && (!province_id.equals("110000") && !province_id.equals("120000") && !province_id.equals("500000") && !province_id.equals("310000") && !province_id.equals("810000") && !province_id.equals("820000") && !province_id.equals("710000"))) {// 不是直辖市并且是车源地点选择返回
                        getPresenter().requestDistrict(city_id);
                    } else {
                        Intent intent = getIntent();
                        intent.putExtra("region_id", city_id);
                        intent.putExtra("name", region_name);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            case 3:
                Intent intent = getIntent();
                // For type 2, index 0 returns the city already picked; any other entry adds the
                // district name and returns that district's id.
                if (type == 2 && postion == 0) {  // 商品检索
                    intent.putExtra("region_id", city_id);
                    intent.putExtra("name", region_name);
                } else {
                    region_name = region_name + "  " + list.get(postion).getName();
                    intent.putExtra("region_id", list.get(postion).getId());
                    intent.putExtra("name", region_name);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        refreshView.finishRefresh();
        if (!(object instanceof List)) {
            stateLayout.showError();
        } else {
            switch (action) {
                case 280:
                    list.clear();
                    provinceList.clear();
                    provinceList.addAll((List<CityBean>) object);
                    // The entry is also inserted into the cache, so when back redraws this level
                    // from the cache, position 0 is still the "00" entry.
                    if (type == 2) {//商品检索
                        CityBean bean = new CityBean();
                        bean.setId("00");
                        bean.setName("全国");
                        provinceList.add(0, bean);
                    }
                    list.addAll(provinceList);
                    // The empty state appears only for an empty result; for type 2 the inserted
                    // entry means the list is never empty here.
                    if (list.size() > 0) {
                        adapter.notifyDataSetChanged();
                        stateLayout.showContent();
                    } else {
                        stateLayout.showEmpty();
                    }
                    break;
                case 281:
                    list.clear();
                    cityList.clear();
                    cityList.addAll((List<CityBean>) object);

                    if (type == 2) {//商品检索
                        CityBean bean = new CityBean();
                        bean.setId("00");
                        bean.setName("全省");
                        cityList.add(0, bean);
                    }
                    list.addAll(cityList);
                    if (list.size() > 0) {
                        adapter.notifyDataSetChanged();
                        stateLayout.showContent();
                    } else {
                        stateLayout.showEmpty();
                    }
                    break;
                case 288:
                    list.clear();
                    districtList.clear();
                    districtList.addAll((List<CityBean>) object);
                    if (type == 2) {//商品检索
                        CityBean bean = new CityBean();
                        bean.setId("00");
                        bean.setName("全市");
                        districtList.add(0, bean);
                    }
                    list.addAll(districtList);
                    if (list.size() > 0) {
                        adapter.notifyDataSetChanged();
                        stateLayout.showContent();
                    } else {
                        stateLayout.showEmpty();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDataFailure(int action, String message) {
        // Any failed load, whatever its action, stops the spinner, shows the error state and shows
        // a toast.
        refreshView.finishRefresh();
        stateLayout.showError();
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Tapping the error view shows the waiting state and asks the refresh layout to start a
        // refresh.
        stateLayout.showWaiting();
        refreshView.autoRefresh();
    }
}
