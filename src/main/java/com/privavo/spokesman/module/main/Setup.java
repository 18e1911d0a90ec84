/*
 * Loads the type list from UserModule.getFavoritesTypeList and shows it, with a placeholder when
 * it is empty. A row can be deleted after a confirm dialog, or assigned to the entry named by the
 * launching intent's "muid" extra. Each request carries a ResultHandler built with GET_LIST,
 * DELETE or SETUP, and successHandle switches on that code. toClick stores the row index before
 * the delete is sent, and the DELETE reply removes that row. After a delete or an assignment, each
 * endorsement fragment with a non-null static instance reloads its data, and an assignment also
 * closes the screen.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.module.main.adapter.SetupAdapter;
import com.privavo.spokesman.module.main.adapter.SupplyAdapter;
import com.privavo.spokesman.module.main.bean.ClassificationSetBean;
import com.privavo.spokesman.module.main.fragment.FragmentEndorsement;
import com.privavo.spokesman.module.main.fragment.FragmentFourEndorsement;
import com.privavo.spokesman.module.main.fragment.FragmentSecondEndorsement;
import com.privavo.spokesman.module.main.fragment.FragmentThirdEndorsement;

import java.util.ArrayList;
import java.util.List;

public class Setup extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes given to each ResultHandler and matched in successHandle.
     */
    private static final int GET_LIST = 0;
    private static final int DELETE = 2;
    private static final int SETUP = 3;
    /**
     * Set to the newest Setup in onCreate, so other classes can reach the running screen, for
     * example to call initData.
     */
    public static Setup instance = null;
    private RelativeLayout rl_back;
    private RecyclerView recyclerView;
    private SetupAdapter adapter;
    private LinearLayout ll_order_null, ll_add_type;
    /**
     * Replaced by each GET_LIST reply; a row click reads the chosen row's id from here by adapter
     * position.
     */
    private List<ClassificationSetBean> productsList = new ArrayList<>();
    private String mobile;
    /**
     * Row index of the last delete confirmed in toClick. The DELETE result removes this row, so it
     * must be set before that request is sent.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.setup);
        initView();
        // initView must run first, because the GET_LIST reply writes to the views it looks up.
        initData();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setHasFixedSize(true);
        ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);
        ll_add_type = (LinearLayout) findViewById(R.id.ll_add_type);
        ll_add_type.setOnClickListener(this);
    }

    public void initData() {
        // The reply rebuilds the adapter from scratch, so calling this again fully refreshes the
        // list.
        UserModule.getInstance().getFavoritesTypeList(new ResultHandler(GET_LIST));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_add_type:
                // AddType opens on top of this screen, and finish is not called, so this screen
                // stays underneath.
                startActivity(new Intent(Setup.this, AddType.class));
                break;
            default:
        }
    }

    @Override
    protected void successHandle(Object result, int requestCode) throws Exception {
        super.successHandle(result, requestCode);
        switch (requestCode) {
            case GET_LIST:
                // Clears the list the previous adapter holds, then points the field at the reply's
                // list.
                productsList.clear();
                productsList = (ArrayList<ClassificationSetBean>) result;
                // A non-empty result hides the placeholder and shows the list; an empty one does
                // the reverse.
                if (productsList.size() > 0) {
                    ll_order_null.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    ll_order_null.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // A new adapter is built on every reply and attached in refreshViewSetting.
                adapter = new SetupAdapter(productsList, this);
                adapter.setOnItemClickListener(new SupplyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Sends the clicked row's id as the type for the "muid" entry; the SETUP
                        // reply then reloads the fragments and closes the screen.
                        UserModule.getInstance().doSetType(new ResultHandler(SETUP),getIntent().getStringExtra("muid"), productsList.get(position).getId());
                    }
                });
                refreshViewSetting();
                break;
            case DELETE:
                T.showLong(Setup.this, "操作成功");
                // Removes the row at the index toClick stored before the request went out.
                adapter.removeItem(position);
                adapter.notifyDataSetChanged();
                // Fragments whose static instance is null are skipped; the others reload so their
                // data reflects the delete.
                if (FragmentEndorsement.instance != null){
                    FragmentEndorsement.instance.initData();
                }
                if (FragmentThirdEndorsement.instance != null){
                    FragmentThirdEndorsement.instance.initData();
                }
                if (FragmentSecondEndorsement.instance != null){
                    FragmentSecondEndorsement.instance.initData();
                }
                if (FragmentFourEndorsement.instance != null){
                    FragmentFourEndorsement.instance.initData();
                }
                break;

            case SETUP:
                T.showLong(Setup.this, "操作成功");
                if (FragmentEndorsement.instance != null){
                    FragmentEndorsement.instance.initData();
                }
                if (FragmentThirdEndorsement.instance != null){
                    FragmentThirdEndorsement.instance.initData();
                }
                if (FragmentSecondEndorsement.instance != null){
                    FragmentSecondEndorsement.instance.initData();
                }
                if (FragmentFourEndorsement.instance != null){
                    FragmentFourEndorsement.instance.initData();
                }
                // After an assignment the fragments reload first, then the activity closes.
                finish();
                break;
        }
    }

    @Override
    protected void failedHandle(Object errorData, int requestCode) {
        super.failedHandle(errorData, requestCode);
    }

    private void refreshViewSetting() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A fresh LinearLayoutManager is attached along with each new adapter.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    ////删除
    public void toClick(final ClassificationSetBean bean, int position) {
        // Stored before the dialog opens so the DELETE result knows which row to remove.
        this.position = position;
        // The delete request is sent only from okClick; cancel just dismisses the dialog, and
        // position keeps the value already stored.
        new DialogCommon(this).setMessage("确定删除该分类吗?").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialog) {
                UserModule.getInstance().deleteUserFavoritesType(new ResultHandler(DELETE), bean.getId());
                dialog.dismiss();
            }

            @Override
            public void cancelClick(DialogCommon dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    //关联
    public void toAllClick(ClassificationSetBean bean, int position) {
        // Sends "0" as the type id instead of a row id, through the same SETUP path, so the
        // fragments reload and the screen closes; bean and position are not read.
        UserModule.getInstance().doSetType(new ResultHandler(SETUP), getIntent().getStringExtra("muid"), "0");
    }
}
