/*
 * Shows the list of conversations, one ChatBean per factory id, and keeps it current. onStart
 * registers a ChatUIReceiver, marks chat as open on the application, clears the pushed-message
 * counter and loads the first page; onStop unregisters the receiver and clears the flag. Pull-down
 * and pull-up on the refresh layout ask the presenter for the first or the next page, and
 * isRefresh tells onDataSuccess whether to replace or append. Pushed messages reach addChat
 * through onNewMessage, item taps open ChatDetailActivity, and the delete button asks the
 * presenter to remove a conversation.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ChatAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.base.BaseApplication;
import com.torlatec.purchase.bean.ChatBean;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.common.Config;
import com.torlatec.purchase.core.presenter.ChatPresenter;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshListener;
import com.torlatec.purchase.interfaces.OnRecyclerViewItemClickListener;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.json.PushSerialize;
import com.torlatec.purchase.receiver.ChatUIReceiver;
import com.torlatec.purchase.receiver.PushReceiver;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ChatPresenter.class)
public class ChatActivity extends BaseActivity<ChatPresenter> implements ResponseCallBack ,MultiStateView.OnStatusListener,
        OnRecyclerViewItemClickListener,View.OnClickListener,ChatUIReceiver.setOnNewMessageListener{

    @Bind(R.id.refreshView)
    MaterialRefreshLayout refreshView;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private ChatAdapter adapter;

    private List<ChatBean> list;

    /**
     * True while the pending list request is a first-page load. It decides between clearing and
     * appending the list, and whether a failure shows the error state.
     */
    private boolean isRefresh;

    /**
     * Index tapped for deletion. It is read again when the delete reply arrives, so it refers to
     * the list as it was at the moment of the tap.
     */
    private int delete_position;

    private int type = 0;//1：返回时跳转主页

    private ChatUIReceiver receiver;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<ChatPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<ChatPresenter>() {
            @Override
            public ChatPresenter createPresenter() {
                ChatPresenter presenter = superFactory.createPresenter();
                presenter.takeView(ChatActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setIsBack(true).setTitle("消息").build();
        if(getIntent().getBundleExtra("bundle")!= null){
            type = getIntent().getBundleExtra("bundle").getInt("type",0);
        }

        stateLayout.setOnStatusListener(this);

        // Created once here. Every later change edits this list in place and then notifies the
        // adapter.
        list = new ArrayList<>();

        adapter = new ChatAdapter(this);
        adapter.setList(list);
        adapter.setOnItemClickListener(this);
        adapter.setListener(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshView.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = true;
                getPresenter().requsetChat();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = false;
                getPresenter().requsetNext();
            }
        });


    }

    /**
     * Puts the new chat at the top, then looks for an existing entry with the same factory id. On
     * a match, the new chat takes that entry's place with the count incremented, and the copy at
     * the top is dropped. Example: list [A(f1), B(f2, num 3)] and new C(f2) becomes [C, A, B],
     * then [C, A, C], then [A, C], with C's num set to 4. Each num must hold a decimal integer, or
     * parseInt throws.
     */
    public void addChat(ChatBean chat){
        list.add(0,chat);
        for(int i = 1; i < list.size(); i++){
            if(list.get(i).getFactory_id().equals(chat.getFactory_id())){
                chat.setNum(""+(Integer.parseInt(list.get(i).getNum()) + 1));
                list.remove(i);
                list.add(i,chat);
                list.remove(0);
            }
        }
        adapter.notifyDataSetChanged();
        stateLayout.showContent();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start creates and registers a fresh receiver, which onStop unregisters. New-message
        // callbacks therefore reach the list only between these two calls.
        receiver = new ChatUIReceiver(this);
        IntentFilter filter = new IntentFilter(Config.CHATDETAILED_ACTIVITY_ACTION);
        registerReceiver(receiver,filter);

        BaseApplication.getInstance().isChat = true;
        PushReceiver.mNewNum = 0;
        // isRefresh is set before the request so that the reply replaces the list rather than
        // appending to it.
        isRefresh = true;
        getPresenter().requsetChat();
    }


    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
        BaseApplication.getInstance().isChat = false;
    }



    @Override
    public void onBackClick() {
        if(type == 1){
            ActivityHelper.init(this).startActivity(MainActivity.class);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.delete:
                // The cast requires the tag to be an Integer position; a view without one fails
                // here.
                delete_position = (int) view.getTag();
                Map<String,String> map = new HashMap<>();
                map.put("factory_id",list.get(delete_position).getFactory_id());
                getPresenter().deltetChat(map);
                dialog.setContent("正在删除...");
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle chatBundle = new Bundle();
        chatBundle.putString("factory_id",list.get(position).getFactory_id());
        chatBundle.putString("factory_name",list.get(position).getFactory_name());
        // Request code 257 is matched in onActivityResult, where RESULT_OK triggers a full reload.
        ActivityHelper.init(this).startActivityForResult(ChatDetailActivity.class,chatBundle,257);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 257:
                    setOnErrorClick();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action){
            // Branch 256 handles the delete reply. A PostBean removes the remembered row, and a
            // list left empty switches to the empty state instead of being redrawn.
            case 256:
                dialog.cancel();
                if(object instanceof PostBean){
                    ToastUtil.show(this,"删除成功");
                    list.remove(delete_position);
                    if(list.size()> 0){
                        adapter.notifyDataSetChanged();
                    }else{
                        stateLayout.showEmpty();
                    }
                }else{
                    ToastUtil.show(this,object);
                }
                break;
            case 320:
                // Branch 320 handles list pages. Both refresh indicators are stopped because the
                // reply may answer either a pull-down or a load-more.
                if(object instanceof List){
                    refreshView.finishRefresh();
                    refreshView.finishRefreshLoadMore();
                    if(object instanceof List){
                        if(isRefresh){
                            list.clear();
                        }else{
                            // On load-more, an empty page only produces a toast, and the existing
                            // rows stay.
                            if(((List)object).size() < 1){
                                ToastUtil.show(this,"暂无更多数据");
                            }
                        }
                        list.addAll((List)object);
                        if(list.size() > 0){
                            adapter.notifyDataSetChanged();
                            stateLayout.showContent();
                        }else{
                            stateLayout.showEmpty();
                        }

                    }

                }else{
                    // A reply that is not a list is shown as an error message.
                    stateLayout.showError();
                    ToastUtil.show(this,object);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        dialog.cancel();
        refreshView.finishRefresh();
        refreshView.finishRefreshLoadMore();
        // Only a failed first-page load replaces the content with the error view. A failed
        // load-more or delete leaves the current rows visible.
        if(isRefresh && action == 320){
            stateLayout.showError();
        }
        ToastUtil.show(this,getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Also serves as the reload after ChatDetailActivity returns RESULT_OK. It shows the
        // waiting state and asks the refresh layout to start a refresh.
        stateLayout.showWaiting();
        refreshView.autoRefresh();
    }

    @Override
    public void onNewMessage(String message) {
        // Messages that PushSerialize cannot turn into a ChatBean are ignored.
        ChatBean chat = PushSerialize.deserialize(message);
        if(chat != null){
            addChat(chat);
        }
    }
}
