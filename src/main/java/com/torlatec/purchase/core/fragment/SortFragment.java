/*
 * Category screen: on first creation it sets the title, shows the cached cart badge and puts the
 * two category panes into the left and right containers; the search button opens SearchActivity.
 * The inflated view is kept in a field and reused on later onCreateView calls, so initData and the
 * pane transactions run only once for each instance.
 */
package com.torlatec.purchase.core.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.activity.MainActivity;
import com.torlatec.purchase.core.activity.SearchActivity;
import com.torlatec.purchase.utils.ActivityHelper;

/**
 * <p>
 * 分类
 * 
 */
public class SortFragment extends BaseFragment{
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.back)
	LinearLayout back;
	
	/**
	 * The activity's support fragment manager, so the two panes are committed there rather than in
	 * a child manager.
	 */
	private FragmentManager manager;
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view =  inflater.inflate(R.layout.fragment_sort, container,false);
			initData(this, view);
		}
		// A view can have only one parent, so the kept view is detached from its old container
		// before being returned again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void initData() {
		title.setText("分类");
		back.setVisibility(View.INVISIBLE);
		// Same cached-count badge logic as the cart screen: shown when above 0, "99+" above 99.
		String cart_num=PreferencesHelper.getInstance(getActivity()).getParam("User", "cart_num", "").toString();
		if (!TextUtils.isEmpty(cart_num)&&Integer.parseInt(cart_num)>0) {
			((MainActivity)getActivity()).badge.show();
			((MainActivity)getActivity()).badge.setText(Integer.parseInt(cart_num)>99?"99+":cart_num);
		}
		manager=getActivity().getSupportFragmentManager();
		manager.beginTransaction().replace(R.id.leftcontent, new SortLeftFragmemt()).commit();
		manager.beginTransaction().replace(R.id.rightcontent, new SortRightFragmemt()).commit();
	}
	
	/**
	 * 搜索
	 * 
	 * @param v
	 */
	@OnClick(R.id.search)
	public void searchClick(View v) {
		// Extras read by SearchActivity: the hint text, a type of "2" and is_back "1".
		Bundle bundle = new Bundle();
		bundle.putString("tip", "按关键字搜索产品");
		bundle.putString("type", "2");
		bundle.putString("is_back", "1");
		ActivityHelper.init(getActivity()).startActivity(SearchActivity.class, bundle);
	}
}
