/*
 * Hosts the category screen. initData sets the header icon and then places the parent-category
 * fragment and the child-category fragment into two containers; those two fragments exchange the
 * selected category id over the event bus. The options button opens chat when isLogin returns
 * false, and the search button opens the search screen. The inflated view is cached and reused
 * across onCreateView calls.
 */
package com.torlatec.purchase.core.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseFragment;
import com.torlatec.purchase.core.view.activity.ChatActivity;
import com.torlatec.purchase.core.view.activity.SearchActivity;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;

/**
 * 分类界面 Fragment
 */
public class SortFragment extends BaseFragment {

    @Bind(R.id.options_text)
    TextView options_text;

    private View view;
    private FragmentManager manager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept. On later calls it is detached from its old parent
        // first, because a view can have only one parent and adding it again would throw.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sort, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    protected void initData() {
        builder.build();
        options_text.setBackgroundResource(R.mipmap.btn_chat_icon);
        // Each replace swaps out whatever is already in the container, so running initData again
        // does not stack duplicate fragments.
        manager = getActivity().getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.leftcontent, new SortLeftFragmemt()).commit();
        manager.beginTransaction().replace(R.id.rightcontent, new SortRightFragmemt()).commit();
    }

    @OnClick(R.id.options)
    void optionsClick() {
        if (!CommonHelper.with().isLogin(getActivity())) {
            ActivityHelper.init(getActivity()).startActivity(ChatActivity.class);
        }
    }

    @OnClick(R.id.search)
    void searchClick() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isJump", true);
        ActivityHelper.init(getActivity()).startActivity(SearchActivity.class, bundle);
    }

    /**
     * This fragment makes no requests of its own, so both data callbacks are empty.
     */
    @Override
    public void onDataSuccess(int action, int from, Object object) {

    }

    @Override
    public void onDataFailure(int action, String error) {

    }
}
