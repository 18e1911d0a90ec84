/*
 * An activity that shows a paged list of TopicBean items for the topic id passed in its intent,
 * with refresh, load-more, like and comment actions. Requests go through UserModule with a
 * ResultHandler built from one of the int codes, and successHandle and failedHandle switch on that
 * code to update the adapter and the swipe layout. love and write record the tapped row in
 * loveBean and lovePosition. The send button copies them, so the reply updates the row that was
 * current when the comment was sent. write also opens the input bar and keyboard, and the keyboard
 * listener hides the bar again.
 */
package com.privavo.spokesman.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.mode.intercepter.UserHougePrivacy;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.KeyboardUtils;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.MoreWrite;
import com.privavo.spokesman.module.main.adapter.TopicAdapter;
import com.privavo.spokesman.module.main.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

public class FragmentTopic extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {


    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private TopicAdapter adapter;
    private LinearLayout ll_order_null;
    /**
     * Set in onCreate; refers to the last created instance.
     */
    public static FragmentTopic instance;
    private List<TopicBean> topicList = new ArrayList<>();
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    private static final int DELETE = 2;
    private static final int LOVE = 3;
    private static final int WRITE = 4;
    /**
     * Loaded once in initView; its id and nickname are put on rows after a like or a comment
     * succeeds.
     */
    private UserHougePrivacy userPrivacy;
    /**
     * pageNum is raised before each load-more and reset to 1 on refresh; pageCount is sent as the
     * page size.
     */
    int pageNum = 1;
    int pageCount = 10;
    /**
     * lovePosition and loveBean hold the row of the last love or write tap.
     */
    private int deletePosition,lovePosition,position;
    /**
     * Topic id a sent comment is posted to; only write sets it, so sending expects write to have
     * opened the bar first.
     */
    private String id;
    private TopicBean loveBean;
    // The row and the text of the comment last sent, for its reply.
    private TopicBean writeBean;
    private int writePosition;
    private String writeText;
    private EditText et_text;
    private TextView tv_send;
    private LinearLayout ll_to_edit;
    private RelativeLayout rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Views are found before the first request so successHandle can use them.
        setContentView(R.layout.notice);
        initView();
        initData();
    }

    public void initData() {
        pageNum = 1;
        // Asks for page 1 of the topic named by the intent's "id" extra.
        UserModule.getInstance().topicList(new BaseActivity.ResultHandler(GET_LIST), getIntent().getStringExtra("id"), pageNum, pageCount);
    }


    private void initView() {
        userPrivacy = new UserPrivacyHougeModule(new Handler()).load();
        ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setHasFixedSize(true);
        ll_to_edit = (LinearLayout) findViewById(R.id.ll_to_edit);
        // The comment bar stays hidden until write shows it.
        ll_to_edit.setVisibility(View.GONE);
        et_text = (EditText) findViewById(R.id.et_text);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the current row, so a tap on another row before the reply arrives does
                // not move the comment onto it.
                writeBean = loveBean;
                writePosition = lovePosition;
                writeText = et_text.getText().toString().trim();
                // The trimmed text is sent for the topic id chosen by write.
                UserModule.getInstance().topicEvaAdd(new ResultHandler(WRITE), id, writeText);
                KeyboardUtils.hideKeyboard(et_text);

            }
        });
        rl_back= (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void successHandle(Object result, int what) throws Exception {
        super.successHandle(result, what);
        switch (what) {
            case GET_LIST:
                swipeToLoadLayout.setRefreshing(false);
                topicList.clear();
                // The result replaces the list, a new adapter is built and attached, and either
                // the empty view or the list is shown depending on the size.
                topicList = (ArrayList<TopicBean>) result;
                adapter = new TopicAdapter(topicList, FragmentTopic.this);
                refreshViewSetting();
               if(topicList.size()>0){
                   ll_order_null.setVisibility(View.GONE);
                   swipeToLoadLayout.setVisibility(View.VISIBLE);
               }else{
                   ll_order_null.setVisibility(View.VISIBLE);
                   swipeToLoadLayout.setVisibility(View.GONE);
               }
                break;
            case GET_LIST_MORE:
                swipeToLoadLayout.setLoadingMore(false);
                ArrayList<TopicBean> list = (ArrayList<TopicBean>) result;
                // Appends the page without an end check, so a short or empty page still leaves
                // load-more open.
                adapter.addData(list);
                break;
            case DELETE:
                T.showShort(FragmentTopic.this, "删除成功");
                adapter.removeItem(deletePosition);
                break;
            case LOVE:
                T.showShort(FragmentTopic.this, "操作成功");
                // Updates the liked row in place with the current user's id and nickname instead
                // of reloading.
                adapter.setLove(loveBean,lovePosition,userPrivacy.getId(),userPrivacy.getNickName());
                break;
            case WRITE:
                T.showShort(FragmentTopic.this, "操作成功");
                // The row and the text are those kept when the comment was sent. The box is cleared
                // afterwards.
                adapter.setWrite(writeBean,writePosition,userPrivacy.getNickName(),writeText,userPrivacy.getId());
                et_text.setText("");
                break;
        }
    }


    @Override
    protected void failedHandle(Object result, int what) {
        super.failedHandle(result, what);
        // A failed load-more gives its page back, so the next one asks for it again.
        if (what == GET_LIST_MORE) {
            pageNum--;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Runs after each full load: sets a fresh layout manager and the new adapter, and registers
     * this activity for refresh and load-more.
     */
    private void refreshViewSetting() {
        LinearLayoutManager manager = new LinearLayoutManager(FragmentTopic.this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When a scroll stops and the list cannot move further down, the layout is put
                // into its load-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    // load more
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    public void onFresh() {
        pageNum = 1;
        UserModule.getInstance().topicList(new ResultHandler(GET_LIST), getIntent().getStringExtra("id"), pageNum, pageCount);
    }

    private void onLoad() {
        // pageNum 1 becomes 2 and page 2 is asked for; if that fails, failedHandle takes it back
        // to 1, so the next load asks for 2 again.
        pageNum++;
        UserModule.getInstance().topicList(new ResultHandler(GET_LIST_MORE),  getIntent().getStringExtra("id"), pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        onLoad();
    }

    @Override
    public void onRefresh() {
        onFresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running indicator when the activity pauses, so it is not left showing.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * Only the hide event changes the screen by closing the comment bar; the show event just logs
     * the height.
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            System.out.println("键盘显示 高度 : " + height);
        }

        @Override
        public void keyBoardHide(int height) {
            System.out.println("键盘隐藏 高度 : " + height);
            ll_to_edit.setVisibility(View.GONE);
        }
    };

    /**
     * Opens MoreWrite for the topic's id.
     */
    public void modify(TopicBean bean, int position) {
        Intent intent =new Intent(this,MoreWrite.class);
        intent.putExtra("id",bean.getId());
        startActivity(intent);
    }

    public void delete(TopicBean bean, int position) {
        adapter.setItem(position);
    }

    /**
     * The row is recorded before the request so the LOVE reply knows which row to update.
     */
    public void love(TopicBean bean, int position) {
        loveBean=bean;
        this.lovePosition=position;
        adapter.setItem(position);
        UserModule.getInstance().topicLoveDoClick(new ResultHandler(LOVE), bean.getId());
    }

    /**
     * Keeps the row and its id for the send button, shows the bar and keyboard, and registers the
     * keyboard listener again on each call.
     */
    public void write(TopicBean bean, int position) {
        this.loveBean=bean;
        this.lovePosition=position;
        id=bean.getId();
        adapter.setItem(position);
        ll_to_edit.setVisibility(View.VISIBLE);
        KeyboardUtils.showKeyboard(et_text);
        SoftKeyBoardListener.setListener(this, onSoftKeyBoardChangeListener);
    }
}
