/*
 * Activity that lists the addresses fetched from UserModule, fetching them again on every resume,
 * and opens AddressModify to add or edit one. Each fetch replaces the backing list and installs a
 * fresh AddressListAdapter. When the list is empty, the no-data layout is shown instead of the
 * scroll view. Tapping a row returns that address and the row count as the activity result, unless
 * the launching intent has ifAddress set to 1. The adapter is given the local Handler, which
 * reloads the list, reports a VolleyError or confirms a new default address.
 */
package com.privavo.spokesman.module.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.data.volley.VolleyError;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.module.address.adapter.AddressListAdapter;
import com.privavo.spokesman.module.address.bean.AddressListBean;

import java.util.ArrayList;
import java.util.List;

public class AddressList extends BaseActivity implements View.OnClickListener {
    /**
     * Codes shared by the Handler, successHandle and startActivityForResult. EXPRESS_EVENT_ADD and
     * ADDRESS_SET are Handler cases. TO_MODIFY_ADDRESS is both the Handler's error case and the
     * request code for AddressModify. ADDRESS tags the list request.
     */
    public static final int EXPRESS_EVENT_ADD = 0x001;
    public static final int ADDRESS_SET = 0x005;
    public static final int TO_MODIFY_ADDRESS = 0x002;
    public static final int ADDRESS = 0;
    public static final int ADDRESS_SET_FAIELD = 0x004;

    private ListView listView;
    private AddressListAdapter<AddressListBean> adapter;
    /**
     * Replaced rather than refilled on each successful fetch, so item clicks read whichever list
     * the latest response delivered.
     */
    private List<AddressListBean> addressListBeanList = new ArrayList<>();
    private Button addAddress;
    private ScrollView sv_wuliu;
    private LinearLayout ll_no_treasure;

    /**
     * Static reference to the latest created instance; it is set in onCreate and cleared nowhere
     * in this class.
     */
    public static AddressList instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.send_flash_address_list);
        initContext();


    }

    private void initContext() {
        setTitleImg(R.drawable.back_button, "我的地址", 0);
        addAddress = (Button) findViewById(R.id.bt_add_address);
        addAddress.setOnClickListener(this);
        addAddress.setText("新增地址");
        sv_wuliu = (ScrollView) findViewById(R.id.sv_wuliu);
        ll_no_treasure = (LinearLayout) findViewById(R.id.ll_no_treasure);
        listView = (ListView) findViewById(R.id.alv_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ifAddress defaults to -1 when absent, so a tap returns a result in every case
                // except an explicit 1, where tapping a row does nothing here.
                if (getIntent().getIntExtra("ifAddress", -1) != 1) {
                    Intent intent = new Intent();
                    intent.putExtra("address", addressListBeanList.get(position));
                    // status carries the adapter's row count at the moment of selection.
                    intent.putExtra("status", adapter.getCount());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        for (int i = 0; i < deleteList.size(); i++) {

        }
        this.finish();

    }

    @Override
    protected void back() {
        super.back();
        for (int i = 0; i < deleteList.size(); i++) {

        }
        this.finish();
    }


    public List<String> deleteList = new ArrayList<>();


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from AddressModify or from any other
        // screen.
        initData();
    }

    private void initData() {
        // ResultHandler is tagged ADDRESS, the same code that successHandle switches on for the
        // list response.
        UserModule.getInstance().addressList(new ResultHandler(ADDRESS));
    }

    @Override
    protected void successHandle(Object data, int msg) {
        switch (msg) {
            case ADDRESS:
                addressListBeanList.clear();
                // data must be a List of AddressListBean; the generic cast is unchecked, so a
                // wrong element type shows up only when an item is read.
                addressListBeanList = (List<AddressListBean>) data;
                // A non-empty list shows the scroll view and hides the no-data layout; an empty
                // one does the reverse.
                if (addressListBeanList.size() > 0) {
                    ll_no_treasure.setVisibility(View.GONE);
                    sv_wuliu.setVisibility(View.VISIBLE);
                } else {
                    ll_no_treasure.setVisibility(View.VISIBLE);
                    sv_wuliu.setVisibility(View.GONE);
                }
                // A new adapter is created for each response instead of updating the old one.
                // setList runs after setAdapter and hands the adapter both the list and the
                // Handler.
                adapter = new AddressListAdapter<AddressListBean>(this);
                listView.setAdapter(adapter);
                adapter.setList(addressListBeanList, handler);
                break;
            // A success tagged EXPRESS_EVENT_ADD closes the screen, while the Handler treats the
            // same code as a request to reload.
            case EXPRESS_EVENT_ADD:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Created while the activity is constructed, so the no-argument constructor binds it to that
     * thread's Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case EXPRESS_EVENT_ADD:
                    initData();
                    break;
                // Here TO_MODIFY_ADDRESS means an error: msg.obj must be a VolleyError, which is
                // passed to checkError.
                case TO_MODIFY_ADDRESS:
                    VolleyError error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
                case ADDRESS_SET:
                    T.showLong(AddressList.this, "设置默认地址成功");
                    // The same request as initData, made after the toast, so the list is rebuilt.
                    UserModule.getInstance().addressList(new ResultHandler(ADDRESS));
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_address:
                // modify 0 opens AddressModify as a new entry, since MODIFY_ADDRESS is 1. from and
                // mid are forwarded unchanged, with from defaulting to -1.
                startActivityForResult(new Intent(this, AddressModify.class).putExtra("modify", 0)
                    .putExtra("type", 2).putExtra("from", getIntent().getIntExtra("from", -1))
                    .putExtra("mid", getIntent().getStringExtra("mid")), TO_MODIFY_ADDRESS);

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from AddressModify reloads; a cancelled edit keeps the current
        // list.
        if (requestCode == TO_MODIFY_ADDRESS && resultCode == RESULT_OK) {
            initData();
        }
    }

    /**
     * Opens AddressModify for editing: the non-null address extra makes it prefill from the bean,
     * and modify set to MODIFY_ADDRESS makes its save send the existing id.
     */
    public void editAddress(AddressListBean bean) {
        Intent intent = new Intent(this, AddressModify.class);
        intent.putExtra("address", bean);
        intent.putExtra("id", bean.getId());
        intent.putExtra("modify", AddressModify.MODIFY_ADDRESS);
        intent.putExtra("mid", getIntent().getStringExtra("mid"));
        intent.putExtra("from", getIntent().getIntExtra("from", -1));
        startActivityForResult(intent, TO_MODIFY_ADDRESS);
    }

}
