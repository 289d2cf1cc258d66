/*
 * Shows one chat thread with a factory, loads its history in pages through ChatDetailPresenter,
 * and sends, deletes and receives messages. Requests go out through the presenter, and their
 * results come back through onDataSuccess or onDataFailure, where the action code picks the
 * branch. isRefresh is set just before every history request and tells that branch whether to
 * replace the list or prepend an older page. Between onStart and onStop, a ChatUIReceiver passes
 * pushed messages to onNewMessage. That method either appends the message to the open thread or
 * shows a timed banner for another factory, and tapping the banner switches the thread to that
 * factory.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ChatDetailedAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.base.BaseApplication;
import com.torlatec.purchase.bean.ChatBean;
import com.torlatec.purchase.bean.ChatDetailBean;
import com.torlatec.purchase.bean.ChatMessageBean;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.common.Config;
import com.torlatec.purchase.core.presenter.ChatDetailPresenter;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;
import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshListener;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.json.PushSerialize;
import com.torlatec.purchase.receiver.ChatUIReceiver;
import com.torlatec.purchase.receiver.PushReceiver;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

/**
 * 聊天详情
 */
@RequiresPresenter(ChatDetailPresenter.class)
public class ChatDetailActivity extends BaseActivity<ChatDetailPresenter> implements ResponseCallBack, MultiStateView.OnStatusListener, ChatUIReceiver.setOnNewMessageListener, View.OnLongClickListener {
    @Bind(R.id.refreshView)
    MaterialRefreshLayout refreshView;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.msg)
    EditText msg;
    @Bind(R.id.message_tip)
    TextView message_tip;

    /**
     * Shared with the adapter, so every change must be followed by notifyDataSetChanged. Older
     * pages are inserted at the front, and new or sent messages are appended at the back.
     */
    private List<ChatDetailBean> list;
    private ChatDetailedAdapter adapter;
    /**
     * True for a full reload that replaces the list, false for a pull-down that prepends an older
     * page. onDataSuccess and onDataFailure read it when the result arrives.
     */
    private boolean isRefresh;
    private ToolbarHelper helper;
    /**
     * Taken from the launching bundle. A value of 1 makes onBackClick open ChatActivity instead of
     * only returning a result.
     */
    private int type = 0;
    /**
     * Holds the trimmed text of the last send, because the success branch builds the local row
     * from it rather than from the response.
     */
    private String chatMessage;
    /**
     * Name of the factory in the latest banner, used as the title if the banner is tapped.
     */
    private String factory_name;
    /**
     * Row index chosen for deletion. It is kept until the delete result arrives, so the same row
     * is removed.
     */
    private int curr_position;
    /**
     * Identifies the open thread. It comes from the bundle or from a banner tap, and each pushed
     * message is compared against it.
     */
    private String factory_id = "";

    /**
     * A new receiver is created and registered in each onStart and unregistered in onStop, so each
     * start is paired with one stop.
     */
    private ChatUIReceiver receiver;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat_detailed;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The factory is wrapped rather than replaced. The base factory still builds the
        // presenter, but takeView on this activity is called before the presenter is returned.
        final PresenterFactory<ChatDetailPresenter> superFactory = super.getPresenterFactory();
        this.setPresenterFactory(new PresenterFactory<ChatDetailPresenter>() {
            @Override
            public ChatDetailPresenter createPresenter() {
                ChatDetailPresenter presenter = superFactory.createPresenter();
                presenter.takeView(ChatDetailActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        helper = builder.setIsBack(true).setTitle("消息").build();

        // The bundle is optional. Without it, the default title stays, factory_id keeps its
        // initial value and type stays 0.
        if (getIntent().getBundleExtra("bundle") != null) {
            helper.changeTitle(getIntent().getBundleExtra("bundle").getString("factory_name"));
            factory_id = getIntent().getBundleExtra("bundle").getString("factory_id");
            type = getIntent().getBundleExtra("bundle").getInt("type", 0);
        }

        stateLayout.setOnStatusListener(this);

        isRefresh = true;
        list = new ArrayList<>();
        adapter = new ChatDetailedAdapter(this);
        adapter.setList(list);
        adapter.setLongClickListener(this);
        listView.setAdapter(adapter);

        refreshView.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pulling down asks for an older page. With isRefresh false, the result is
                // prepended instead of replacing the list.
                isRefresh = false;
                getPresenter().requsetChatDetail(factory_id, isRefresh);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        receiver = new ChatUIReceiver(this);
        IntentFilter filter = new IntentFilter(Config.CHATDETAILED_ACTIVITY_ACTION);
        registerReceiver(receiver, filter);
        // Sets the application-wide isChatDetailed flag for as long as the screen is started and
        // zeroes PushReceiver's mNewNum counter.
        BaseApplication.getInstance().isChatDetailed = true;
        PushReceiver.mNewNum = 0;

        // Requests a full reload. The fetch repeats on every onStart,
        // not only on first launch.
        isRefresh = true;
        getPresenter().requsetChatDetail(factory_id, isRefresh);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart: the receiver from this start is unregistered and the flag goes back to
        // false.
        unregisterReceiver(receiver);
        BaseApplication.getInstance().isChatDetailed = false;
    }

    @Override
    public void onBackClick() {
        // The activity finishes either way. RESULT_OK is set only when type is not 1.
        if (type == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            ActivityHelper.init(this).startActivity(ChatActivity.class, bundle);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    @OnClick(R.id.message_tip)
    void tipClick() {
        // The banner's tag holds the factory id stored by onNewMessage, so a tap switches the
        // thread to that factory and reloads it from scratch.
        factory_id = message_tip.getTag().toString();
        helper.changeTitle(factory_name);
        // Dropping the pending hide message and the animation keeps the delayed hide from running
        // on a banner that is already gone.
        handler.removeMessages(MESSAGE);
        message_tip.clearAnimation();
        message_tip.setVisibility(View.GONE);

        isRefresh = true;
        getPresenter().requsetChatDetail(factory_id, isRefresh);
    }

    @OnClick(R.id.send)
    void sendClick() {
        // Empty or whitespace-only text is refused. The 300-character cap is tested on the
        // untrimmed text, so 299 letters plus two trailing spaces are rejected even though the
        // trimmed message would fit.
        if (TextUtils.isEmpty(msg.getText().toString().trim())) {
            ToastUtil.show(this, "消息不能为空");
        } else if (msg.getText().toString().length() > 300) {
            ToastUtil.show(this, "字符超出限制，最多" + 300 + "个字符");
        } else {
            chatMessage = msg.getText().toString().trim();
            Map<String, String> map = new HashMap<>();
            map.put("factory_id", factory_id);
            map.put("message", chatMessage);
            // The input box is cleared only in the success branch, so a failed send keeps the
            // typed text.
            getPresenter().sendChat(map);
        }
    }

    @Override
    public boolean onLongClick(final View view) {
        new MaterialDialog.Builder(this)
                .content("删除该条信息？")
                .positiveText("确定")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        materialDialog.cancel();
                        // The view's tag is parsed as the row's position in list only when the
                        // user confirms. curr_position keeps it for the delete result.
                        curr_position = Integer.parseInt(view.getTag().toString());
                        Map<String, String> map = new HashMap<>();
                        map.put("chat_id", list.get(curr_position).getChat_id());
                        getPresenter().requsetDeleteSingleChat(map);
                        // The shared progress dialog stays up until a delete result or a failure
                        // cancels it.
                        dialog.setContent("正在删除...");
                        dialog.show();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.cancel();
                    }
                }).negativeText("取消").show();
        return true;
    }

    //接收推送消息
    @Override
    public void onNewMessage(String message) {

        ChatBean chat = PushSerialize.deserialize(message);

        // Messages for the open factory are appended as type "1" rows, while sent messages get
        // "0".
        if (chat.getFactory_id().equals(factory_id)) {

            ChatDetailBean detailed = new ChatDetailBean();
            detailed.setChat_id(chat.getChat_id());
            detailed.setLogo(chat.getFactory_logo());
            detailed.setCreate_time(chat.getTime());
            detailed.setMessage(chat.getMessage());
            detailed.setName(chat.getFactory_name());
            detailed.setType("1");
            list.add(detailed);
            adapter.notifyDataSetChanged();

            listView.clearFocus();
            // Selection is posted so it runs after the adapter change has been laid out. Otherwise
            // the list may not yet hold the new last row.
            listView.post(new Runnable() {

                @Override
                public void run() {
                    listView.setSelection(list.size() - 1);
                }
            });

        } else {
            // A message for any other factory goes to the banner instead of into this thread, and
            // the tag keeps its id for tipClick.
            factory_name = chat.getFactory_name();
            message_tip.setTag(chat.getFactory_id());
            message_tip.setText(chat.getFactory_name() + ":" + chat.getMessage());
            message_tip.setVisibility(View.VISIBLE);
            message_tip.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.message_in_anim);
            message_tip.startAnimation(animation);
            // Restarting the delayed message keeps the banner up for a full 2000 ms after each new
            // push.
            handler.removeMessages(MESSAGE);
            handler.sendEmptyMessageDelayed(MESSAGE, 2000);
        }
    }

    private static final int MESSAGE = 1;
    /**
     * Hides the banner by playing the exit animation, then sets the view GONE 500 ms later so the
     * animation has time to play.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE:

                    message_tip.clearAnimation();
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.message_out_anim);
                    message_tip.startAnimation(animation);
                    message_tip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            message_tip.setVisibility(View.GONE);
                        }
                    }, 500);

                    break;
            }
        }
    };

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            case 321:
                // A List result is a history page. Reversing it first makes the page's last
                // element the top row: an existing [d, e] plus a page [c, b, a] becomes [a, b, c,
                // d, e]. With isRefresh set, the list is cleared beforehand, so the page replaces
                // it.
                if (object instanceof List) {
                    refreshView.finishRefresh();
                    if (object instanceof List) {
                        if (isRefresh) {
                            list.clear();
                        } else if (((List) object).size() < 1) {
                            ToastUtil.show(this, "暂无更多数据");
                        }
                        List<ChatDetailBean> tmp = (List<ChatDetailBean>) object;
                        Collections.reverse(tmp);  //将集合元素反序排列
                        list.addAll(0, tmp);
                        if (list.size() > 0) {
                            adapter.notifyDataSetChanged();
                            if (isRefresh) {
                                // A full reload jumps to the newest row, at the end of the list.
                                listView.setSelection(list.size() - 1);
                            } else {
                                // After prepending an older page, this selects the first
                                // previously shown row. For example, 10 loaded rows select position 10.
                                listView.setSelection(tmp.size());
                            }
                        }
                        stateLayout.showContent();
                    }
                } else {
                    // Any non-list result is treated as an error message to show.
                    stateLayout.showError();
                    ToastUtil.show(this, object);
                }
                break;
            case 322:
                // The new row uses the response's id, logo and time plus the remembered
                // chatMessage. The input is then cleared and the list scrolls to the row.
                if (object instanceof ChatMessageBean) {
                    ChatDetailBean bean = new ChatDetailBean();
                    bean.setChat_id(((ChatMessageBean) object).getChat_id());
                    bean.setLogo(((ChatMessageBean) object).getLogo());
                    bean.setCreate_time(((ChatMessageBean) object).getCreate_time());
                    bean.setMessage(chatMessage);
                    bean.setType("0");
                    list.add(bean);
                    adapter.notifyDataSetChanged();
                    msg.setText("");
                    listView.setSelection(list.size() - 1);
                } else {
                    ToastUtil.show(this, object);
                }
                break;
            case 256:
                // Closes the deleting dialog whatever the outcome. Only a PostBean result removes
                // the row at curr_position.
                dialog.cancel();
                if (object instanceof PostBean) {
                    list.remove(curr_position);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(this, object);
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        // Shared by all requests, so it closes the dialog and stops the refresh spinner every
        // time. Only a failed full reload shows the error state, so a failed older-page load keeps
        // the rows already shown.
        dialog.cancel();
        refreshView.finishRefresh();
        if (isRefresh && action == 321) {
            stateLayout.showError();
        }
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Retry from the error state shows the waiting view and reloads the whole thread.
        stateLayout.showWaiting();
        isRefresh = true;
        getPresenter().requsetChatDetail(factory_id, isRefresh);
    }
}
