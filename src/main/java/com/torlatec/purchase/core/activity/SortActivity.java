/*
 * Shows the category screen with its title and opens the product search screen when the search
 * control is tapped.
 */
package com.torlatec.purchase.core.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.utils.ActivityHelper;

@ContentView(R.layout.activity_sort)
public class SortActivity extends BaseActivity {
    @ViewInject(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(this);
    }

    @Override
    protected void initData() {
        title.setText("分类");
    }

    @OnClick(R.id.search)
    public void searchClick(View view) {
        // SearchActivity receives the hint text "tip" plus "type" and "is_back", all passed as
        // strings.
        Bundle bundle = new Bundle();
        bundle.putString("tip", "按关键字搜索产品");
        bundle.putString("type", "2");
        bundle.putString("is_back", "1");
        ActivityHelper.init(this).startActivity(SearchActivity.class, bundle);
    }
}
