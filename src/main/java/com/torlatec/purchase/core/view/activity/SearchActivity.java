/*
 * Shows search history for products or shops and passes a chosen keyword on, either by opening
 * ProductActivity or by returning it to the caller as the "keyword" result. History lives in the
 * "search" table, keyed by word and type. initData reads type and isJump from the intent's
 * "bundle" extra, sets up the list and loads history through getSearchKey. Searching from the
 * button or the keyboard records the word with the current time; tapping a history entry reuses it
 * without writing anything.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.SearchAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.SearchKeyBean;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnRecyclerViewItemClickListener, TextView.OnEditorActionListener {

    @Bind(R.id.search_key)ClearEditText search_key;
    @Bind(R.id.recyclerView)RecyclerView recyclerView;
    @Bind(R.id.clean_history)ImageView clean_history;

    private SearchAdapter adapter;
    private List<SearchKeyBean> list;
    /**
     * Also the value stored in, and filtered on, the search table's type column; 0 when the intent
     * has no bundle.
     */
    private int type = 0;//0 搜索商品  1 搜索店铺

    /**
     * True opens ProductActivity with the keyword; false returns it as the result instead. Both
     * paths close this screen.
     */
    private boolean isJump = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initData() {
        if(getIntent().getBundleExtra("bundle") != null){
            type = getIntent().getBundleExtra("bundle").getInt("type",0);
            isJump = getIntent().getBundleExtra("bundle").getBoolean("isJump",false);
        }

        // Any type other than 0 gets the shop hint.
        if(type == 0){
            search_key.setHint(getResources().getString(R.string.search_products_tip));
        } else {
            search_key.setHint(getResources().getString(R.string.search_business_tip));
        }

        search_key.setOnEditorActionListener(this);

        list = new ArrayList<>();
        adapter = new SearchAdapter(this);
        adapter.setList(list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setOnItemClickListener(this);

        getSearchKey();
    }

    /**
     * 搜索历史
     */
    public void getSearchKey(){

        // Rows for the current type, newest time first; list is cleared first so repeated calls do
        // not duplicate entries.
        Cursor cursor = OperateSQLiteHelper.getInstance(this).queryData("search","type",type + "","time desc");
        list.clear();
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            do{
                SearchKeyBean bean = new SearchKeyBean();
                bean.setKey(cursor.getString(cursor.getColumnIndex("word")));

                // Rows with an empty or null word are skipped, so list can be shorter than the
                // cursor.
                if(!TextUtils.isEmpty(bean.getKey())) {
                    list.add(bean);
                }
            }while(cursor.moveToNext());
        }


        if(cursor != null) {
            cursor.close();
        }

        // The clear button is shown only when at least one entry remains.
        if(list.size() > 0){
            clean_history.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }else {
            clean_history.setVisibility(View.GONE);
        }


    }

    @OnClick(R.id.back)void backClick(){
        finish();
    }

    @OnClick(R.id.search)void searchClick(){

        String key = search_key.getText().toString().trim();

        if(!TextUtils.isEmpty(key)){
            if(isJump){

                Bundle bundle = new Bundle();
                bundle.putString("keyword",key);
                ActivityHelper.init(this).startActivity(ProductActivity.class, bundle);
            }
            else {
                Intent data = new Intent();
                data.putExtra("keyword", key);
                setResult(RESULT_OK, data);
            }

            // finish does not end this method, so the history write below still runs.
            finish();

            ContentValues values = new ContentValues();
            values.put("time", System.currentTimeMillis() + "");
            values.put("word", key);
            values.put("type",type);
            // Writes the word, the type and the current time in milliseconds as a string against
            // rows matching both word and type.
            OperateSQLiteHelper.getInstance(this).updateData("search", "word=? and type=?", new String[]{key, type + ""}, values);
        }
    }

    @OnClick(R.id.clean_history)void cleanClick(){

        ToastUtil.show(this,"搜索历史已清除");
        clean_history.setVisibility(View.GONE);
        // Deletes only the current type's history; the other type's entries are kept.
        OperateSQLiteHelper.getInstance(this).deleteData("search","type",type +"");
        list.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // position indexes list, which the adapter also holds, so the tapped entry's key is read
        // directly from it.
        String key = list.get(position).getKey();
        if(isJump){

            Bundle bundle = new Bundle();
            bundle.putString("keyword",key);
            ActivityHelper.init(this).startActivity(ProductActivity.class, bundle);
        }
        else {
            Intent data = new Intent();
            data.putExtra("keyword", key);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions, and the search action with an empty key, return false so the
        // default handling applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){

            String key = search_key.getText().toString().trim();

            if(!TextUtils.isEmpty(key)){
                if(isJump){

                    Bundle bundle = new Bundle();
                    bundle.putString("keyword",key);
                    ActivityHelper.init(this).startActivity(ProductActivity.class, bundle);
                }
                else {
                    Intent data = new Intent();
                    data.putExtra("keyword", key);
                    setResult(RESULT_OK, data);
                }

                finish();

                ContentValues values = new ContentValues();
                values.put("time", System.currentTimeMillis() + "");
                values.put("word", key);
                values.put("type",type);
                OperateSQLiteHelper.getInstance(this).updateData("search", "word=? and type=?", new String[]{key, type + ""}, values);

                return true;
            }

        }
        return false;
    }
}
