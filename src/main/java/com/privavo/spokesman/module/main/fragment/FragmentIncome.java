/*
 * Hosts two tabs, switched by the tv_wait and tv_ing buttons, each shown by a fragment in the
 * R.id.fl container: FragmentOne under tag "0" and FragmentTwo under tag "1", each given the
 * matching "type" argument. A tab's fragment is created and added on its first selection; later
 * switches hide both and show the chosen one, so neither is rebuilt and each keeps its state.
 * initView first picks up fragments restored by the manager under those tags, so a recreated
 * activity reuses them rather than adding copies. The screen opens on tab 0 and rl_back closes it.
 */
package com.privavo.spokesman.module.main.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseAppCompatActivity;

public class FragmentIncome extends BaseAppCompatActivity implements View.OnClickListener {

    public static FragmentIncome instance;
    private TextView tv_wait;
    private TextView tv_ing;
    /**
     * Support fragment manager, set in initView before setTabSelection first uses it.
     */
    FragmentManager fm;
    private RelativeLayout rl_back;
    private FragmentOne balanceFragment;
    private FragmentTwo frozenFragment;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static reference that other classes can use to reach this activity, cleared at
        // onDestroy.
        instance = this;
        setContentView(R.layout.mine_money_parent);
        initView();
        initData();
    }


    private void initView() {
        tv_wait = (TextView) findViewById(R.id.tv_wait);
        tv_ing = (TextView) findViewById(R.id.tv_ing);
        tv_wait.setOnClickListener(this);
        tv_ing.setOnClickListener(this);
        fm = getSupportFragmentManager();
        // After a recreate the manager has restored the tabs already added; they are reused.
        balanceFragment = (FragmentOne) fm.findFragmentByTag("0");
        frozenFragment = (FragmentTwo) fm.findFragmentByTag("1");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
    }

    private void initData() {
        // Opens on tab 0; button colours are left as the layout sets them, since only onClick
        // restyles them.
        setTabSelection(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points to this activity, so a newer instance set in its
        // onCreate is not wiped.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wait:
                // The chosen button gets the "one" background with main-colour text and the other
                // gets the "two" background with white text; the tv_ing case mirrors this.
                setTabSelection(0);
                tv_wait.setBackgroundResource(R.drawable.left_one);
                tv_wait.setTextColor(getResources().getColor(R.color.project_main_color));
                tv_ing.setBackgroundResource(R.drawable.right_two);
                tv_ing.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_ing:
                setTabSelection(1);
                tv_wait.setBackgroundResource(R.drawable.left_two);
                tv_wait.setTextColor(getResources().getColor(R.color.white));
                tv_ing.setBackgroundResource(R.drawable.right_one);
                tv_ing.setTextColor(getResources().getColor(R.color.project_main_color));
                break;
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }

    }


    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。
     */
    private void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragment(transaction);
        // An index other than 0 or 1 leaves both fragments hidden and adds or shows nothing.
        switch (index) {
            case 0:

                if (balanceFragment == null) {
                    // 如果balanceFragment为空，则创建一个并添加到界面上
                    balanceFragment = new FragmentOne();
                    Bundle args = new Bundle();
                    args.putString("type", "0");
                    balanceFragment.setArguments(args);
                    // Tag "0" is the one initView looks up after a recreate.
                    transaction.add(R.id.fl, balanceFragment, "0");
                } else {
                    // 如果balanceFragment不为空，则直接将它显示出来
                    transaction.show(balanceFragment);
                }
                break;

            case 1:

                if (frozenFragment == null) {
                    // 如果frozenFragment为空，则创建一个并添加到界面上
                    frozenFragment = new FragmentTwo();
                    Bundle args = new Bundle();
                    args.putString("type", "1");
                    frozenFragment.setArguments(args);
                    // Tag "1" is the one initView looks up after a recreate.
                    transaction.add(R.id.fl, frozenFragment, "1");
                }
                transaction.show(frozenFragment);
                break;

            default:
                break;
        }
        // Hides, adds and shows all apply together when this transaction runs.
        transaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Hides only fragments that exist; a tab never opened has nothing to hide.
        if (frozenFragment != null) {
            transaction.hide(frozenFragment);
        }
        if (balanceFragment != null) {
            transaction.hide(balanceFragment);
        }
    }
}
