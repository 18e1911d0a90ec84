/*
 * Shows a list of ClassificationSetBean rows in a RecyclerView and lets the user switch between
 * two tabs, delete a row, or open AddClassification to add or edit one. initData sends a list
 * request tagged GET_LIST, and its reply reaches successHandle, which replaces the list, builds a
 * fresh adapter and switches between the list and the empty-state layout. The tab choice is kept
 * in type and forwarded as the "type" extra to AddClassification. deleteData records the row
 * position in delposition before sending the delete request, so the DELETE reply can remove that
 * row from the adapter.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.ProgressDialogUtil;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.module.main.adapter.ClassificationSetAdapter;
import com.privavo.spokesman.module.main.bean.ClassificationSetBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面描述：对分类进行设置
 */
public class ClassificationSet extends BaseActivity implements View.OnClickListener
{

    /**
     * Assigned in onCreate so the running screen can be reached through the class.
     */
    public static ClassificationSet instance = null;

    //初始化控件
    private LinearLayout ll_title_left;
    /**
     * Empty-state layout, shown instead of the list when a GET_LIST reply has zero rows.
     */
    private LinearLayout ll_order_null;

    private RecyclerView recyclerView;

    private ClassificationSetAdapter adapter;
    /**
     * Replaced as a whole by each GET_LIST reply rather than appended to, and the adapter is
     * rebuilt around the new list.
     */
    private List<ClassificationSetBean> homeMallList = new ArrayList<>();
    /**
     * Request ids given to ResultHandler; successHandle switches on them to tell a list reply from
     * a delete reply.
     */
    private static final int GET_LIST = 0;
    private static final int DELETE = 1;

    private EditText edit_address;
    private TextView tv_select;

    /**
     * Adapter position of the row being deleted. It is written when the dialog is confirmed and
     * read when the DELETE reply arrives, and each confirmation overwrites it.
     */
    private int delposition;

    //1.左右两侧切换
    private LinearLayout root_layout;

    private TextView tv_left;
    private TextView tv_right;

    private TextView tv_storeroom_search;

    /**
     * Current tab: "0" for the left tab, which is the default, and "1" for the right tab. It is
     * sent as the "type" extra whenever AddClassification is opened.
     */
    public String type = "0"; //默认水站

    //2.新建分类或者其他
    private TextView tv_add;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = ClassificationSet.this;
        setContentView(R.layout.classification_set);
        // initView must run after setContentView so findViewById can find the views; initData then
        // starts the first list load.
        initView();
        initData();
    }


    /**
     * 初始化控制控件
     */
    private void initView()
    {
        //1.左右两侧切换
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        tv_storeroom_search = (TextView) findViewById(R.id.tv_storeroom_search);
        tv_storeroom_search.setOnClickListener(this);
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        ll_title_left.setOnClickListener(this);
        ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);


        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);


        // Lets RecyclerView skip re-measuring itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);

        edit_address = (EditText) findViewById(R.id.edit_address);
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_select.setOnClickListener(this);

        //2.新增获取其他的
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);


        try
        {
            // Touching the root layout hides the soft keyboard of the focused view. The listener
            // returns true only when the keyboard was actually hidden; otherwise the touch passes
            // on to other handlers.
            root_layout.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    //强制隐藏Android输入法窗口
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null)
                    {
                        // Both checks avoid asking for a window token when nothing has focus.
                        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
                        {
                            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e)
        {
        }

    }

    /**
     * 初始化RecyclerView数据
     */
    private void refreshViewSetting()
    {

        /**
         * create the layout manager
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        /**
         * set the layout manager
         */
        recyclerView.setLayoutManager(linearLayoutManager);


        // Called on every GET_LIST reply with a newly built adapter, so each call replaces the
        // previous adapter and layout manager.
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void onPause()
    {
        super.onPause();

    }


    @Override
    public void onClick(View v)
    {
        // tv_select reloads the list. Each tab handler swaps the colours and backgrounds of
        // tv_left and tv_right, stores the new type, reloads, and relabels the add button and the
        // search label.
        switch (v.getId())
        {
            case R.id.ll_title_left:
                finish();
                break;
            case R.id.tv_select:
                initData();
                break;

            case R.id.tv_add:
                // Unlike modifyData, no "bean" extra is sent here, only the type and a title.
                startActivity(new Intent(ClassificationSet.this,AddClassification.class).putExtra("type",type).putExtra("title","添加管理员"));
                break;
            //选择页面
            case R.id.tv_left: //左侧水站
                tv_left.setTextColor(getResources().getColor(R.color.project_main_color));
                tv_left.setBackgroundResource(R.drawable.solid_left);
                tv_right.setTextColor(getResources().getColor(R.color.white));
                tv_right.setBackgroundResource(R.drawable.frame_right);
                type = "0";
                initData();
                tv_add.setText("＋  新增管理员");
                tv_storeroom_search.setText("全部水站");
                break;
            case R.id.tv_right: //右侧库房
                tv_left.setTextColor(getResources().getColor(R.color.white));
                tv_left.setBackgroundResource(R.drawable.frame_left);
                tv_right.setTextColor(getResources().getColor(R.color.project_main_color));
                tv_right.setBackgroundResource(R.drawable.solid_right);
                type = "1";
                initData();
                tv_add.setText("＋  新增送货员");
                tv_storeroom_search.setText("全部库房");
                break;

        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }


    //获取数据
    @Override
    protected void successHandle(Object data, int requestId) throws Exception
    {

        super.successHandle(data, requestId);

        switch (requestId)
        {
            case GET_LIST:
                ProgressDialogUtil.dismiss(this);
                homeMallList.clear();
                // The cast expects an ArrayList of ClassificationSetBean. A null reply skips the
                // block below, so the previous adapter and views stay as they were.
                homeMallList = (ArrayList<ClassificationSetBean>) data;
                if (homeMallList != null)
                {
                    adapter = new ClassificationSetAdapter(homeMallList, ClassificationSet.this);

                    refreshViewSetting();

                    adapter.setOnItemClickListener(new ClassificationSetAdapter.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(View view, int postion)
                        {
                        }
                    });

                    // Example: a reply with 3 rows hides ll_order_null and shows the list; an
                    // empty reply shows ll_order_null and hides the list.
                    if (homeMallList.size() > 0)
                    {
                        ll_order_null.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else
                    {
                        ll_order_null.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                break;
            case DELETE:
                T.showLong(this, "删除成功");
                // Removes the row at the position stored in okClick from the adapter built by the
                // last GET_LIST reply.
                adapter.removeItem(delposition);
                break;
        }
    }

    //错误处理
    @Override
    protected void failedHandle(Object data, int requestId)
    {
        super.failedHandle(data, requestId);
    }

    public void initData()
    {
        UserModule.getInstance().getFavoritesTypeList(new ResultHandler(GET_LIST));
    }

    /**
     * 删除一条数据
     *
     * @param bean
     */
    public void deleteData(final ClassificationSetBean bean, final int position)
    {
        // Asks for confirmation first. Only okClick sends the request, and it stores the position
        // beforehand so the DELETE reply knows which row to remove; cancel just closes the dialog.
        new DialogCommon(this).setMessage("确定要删除吗?").setDialogClick("确定", "取消", new DialogCommon.DialogClick()
        {
            @Override
            public void okClick(DialogCommon dialogCommon)
            {
                delposition = position;
                UserModule.getInstance().deleteProductType(new ResultHandler(DELETE), bean.getId());
                dialogCommon.dismiss();
            }

            @Override
            public void cancelClick(DialogCommon dialogCommon)
            {
                dialogCommon.dismiss();
            }
        }).show();

    }

    /**
     * 修改一条数据
     *
     * @param bean
     */
    public void modifyData(ClassificationSetBean bean, int position)
    {
        Intent intent = new Intent(this, AddClassification.class);
        Bundle bundle = new Bundle();
        // The whole bean travels as a Serializable extra under "bean", together with the current
        // type and a title.
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        intent.putExtra("type",type);
        intent.putExtra("title","修改分类");

        startActivity(intent);
    }

}
