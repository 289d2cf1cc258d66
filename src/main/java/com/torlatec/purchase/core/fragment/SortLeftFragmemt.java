/*
 * Left pane of the category screen: loads the top-level categories with message 1 under action 776
 * and lists them. Choosing a row, or a load that returns at least one category, posts that
 * category id on the default EventBus and highlights the row in the adapter. The first category is
 * chosen automatically after a load. Any failure shows the error layout, whose retry loads the
 * list again.
 */
package com.torlatec.purchase.core.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.SortLeftAdapter;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Category;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 
 * <p>
 * 商品分类Left
 * 
 */
public class  SortLeftFragmemt extends BaseFragment implements ResponseCallBack, StateLayout.ClickListener, AdapterView.OnItemClickListener {
	@ViewInject(R.id.baseLayout)
	StateLayout baseLayout;
	@ViewInject(R.id.listView)
	ListView listView;
	private SortLeftAdapter adapter;
	/**
	 * Filled in place by onDataSuccess; the adapter holds this same list object.
	 */
	private List<Category> list;
	private final String PARENTCATEGORY = "http://api.store.example/product/parent/category";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_left_sort, container, false);
		initData(this, view);
		return view;
	}

	@Override
	protected void initData() {
		list = new ArrayList<Category>();
		adapter = new SortLeftAdapter(getActivity());
		adapter.setList(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		baseLayout.setListener(this);
		// Starts the category load as soon as the views are set up.
		handler.sendEmptyMessage(1);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				RequestHelper.init().executeRequest(SortLeftFragmemt.this, 776, PARENTCATEGORY, SortLeftFragmemt.this);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Posts the chosen category id to subscribers, then moves the highlight to that row.
		EventBus.getDefault().post(list.get(arg2).getCategory_id());
		adapter.setSelect(arg2);
	}

	@Override
	public void onDataSuccess(int action,int from,Object object) {
		switch (action) {
		case 776:
			if (object instanceof List<?>) {
				list.clear();
				list.addAll((Collection<? extends Category>) object);
				if (list.size() > 0) {
					// Posting the first id right away lets subscribers show content without a
					// click.
					EventBus.getDefault().post(list.get(0).getCategory_id());
					adapter.setSelect(0);
					baseLayout.showContent();
				} else {
					baseLayout.showEmpty("暂无分类");
				}
			}else {
				baseLayout.showError();
				ToastUtil.show(getActivity(), object);
			}
			break;
			
		}
	}

	@Override
	public void onDataFailure(int action,String error) {
		// Any failed request shows the error layout, with the same error tip as the cart screen.
		baseLayout.showError();
		ToastUtil.show(getActivity(), getResources().getString(R.string.error_tip));
	}

	/**
	 * @function 点击重新加载
	 */
	@Override
	public void setOnErrorClick() {
		// Retry from the error layout: shows loading, then loads the categories again.
		baseLayout.showLoading();
		handler.sendEmptyMessage(1);

	}
}
