/*
 * Activity form for creating or editing one address: name, an 11-character mobile,
 * province/city/county from SelectRegional, a map area from MapSelectAddress and a detail line. An
 * address bean in the intent sets the edit title and prefills the fields, region codes and
 * coordinates. Otherwise the coordinates start from the App's location values. onActivityResult
 * fills the region and map state. saveAddress validates and sends everything through
 * UserModule.addAddressZy, with an empty id unless modify is MODIFY_ADDRESS. The commit button is
 * disabled during a save and re-enabled on validation failure or on a response.
 */
package com.privavo.spokesman.module.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.module.address.bean.AddressListBean;
import com.privavo.spokesman.module.address.bean.RegionBean;
import com.privavo.spokesman.module.main.address.MapSelectAddress;
import com.privavo.spokesman.module.main.address.PassAddressBean;

public class AddressModify extends BaseActivity implements View.OnClickListener{
    public static final int MODIFY_ADDRESS = 1;
    private EditText name, mobile, addressDetail;
    //上面的省市区控件在一起
    private LinearLayout select_address,ll_map_select;
    private Button addressCommit;
    private RelativeLayout rl_back;
    private TextView tv_title,tv_address_pros,tv_address_map;
    /**
     * Value of the modify extra, -1 when absent; only MODIFY_ADDRESS makes saveAddress send the
     * bean's id.
     */
    private int modify;
    /**
     * Result bean reused by setMyAddressBean and created the first time it is needed.
     */
    private AddressListBean listBean;
    private String addressId;
    private AddressListBean transmitBean;
    private PassAddressBean mapBean;
    /**
     * Value of the from extra, -1 when absent; 1 makes a successful save return the entered data
     * as an AddressListBean.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_flash_address_modify_zy);
        initView();
        // Extras are read after initView, so the location-based lat/lng are already set before
        // initViewsData can overwrite them with the bean's values.
        modify = getIntent().getIntExtra("modify", -1);
        from = getIntent().getIntExtra("from", -1);
        transmitBean = (AddressListBean) getIntent().getSerializableExtra("address");
        if(transmitBean!=null){
            tv_title.setText("编辑地址");
            initViewsData();
        }else{
            tv_title.setText("新增地址");
        }
    }

    private void initView() {
        addressCommit = (Button) findViewById(R.id.bt_address_commit);
        addressCommit.setOnClickListener(this);
        select_address= (LinearLayout) findViewById(R.id.ll_to_select);
        select_address.setOnClickListener(this);
        name = (EditText) findViewById(R.id.et_name);
        mobile = (EditText) findViewById(R.id.et_mobile);
        addressDetail = (EditText) findViewById(R.id.et_detail_address);
        tv_address_pros = (TextView) findViewById(R.id.tv_address_pros);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_map_select= (LinearLayout) findViewById(R.id.ll_map_select);
        ll_map_select.setOnClickListener(this);
        tv_address_map = (TextView) findViewById(R.id.tv_address_map);
        // The map text and coordinates start from the App's values, so a new address already has
        // an area without opening the map.
        tv_address_map.setText(App.getInstance().getLocationAddress());
        lat = App.getInstance().getLat();
        lng = App.getInstance().getLng();
    }
    private void initViewsData() {
        // modifyLat and countryCode keep the bean's original latitude and county code; saveAddress
        // compares against them to catch a changed county with unchanged coordinates.
        modifyLat = transmitBean.getLat();
        countryCode = transmitBean.getCountyCode();
        name.setText(transmitBean.getName());
        mobile.setText(transmitBean.getMobile());
        addressDetail.setText(transmitBean.getAddress());
        provinceId = transmitBean.getProvinceCode();
        cityId = transmitBean.getCityCode();
        countryId = transmitBean.getCountyCode();

        lat = transmitBean.getLat();
        lng = transmitBean.getLng();
        // The RegionBean fields are filled too, so saving without a new region pick sends the
        // bean's own names and codes.
        nation.setAdCode(transmitBean.getProvinceCode());
        nation.setName(transmitBean.getProvince());
        city.setAdCode(transmitBean.getCityCode());
        city.setName(transmitBean.getCity());
        country.setAdCode(transmitBean.getCountyCode());
        country.setName(transmitBean.getCounty());
        tv_address_pros.setText(transmitBean.getProvince()+transmitBean.getCity()+transmitBean.getCounty());
        // A non-empty address_top unlocks the map picker and is compared against later region
        // picks.
        address_top = tv_address_pros.getText().toString();
        tv_address_map.setText(transmitBean.getArea());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId() ){
            case R.id.ll_to_select:
                startActivityForResult(new Intent(this,SelectRegional.class), SELECTCITY);
                break;
            case R.id.ll_map_select:
                // address_top is filled by a region pick or by the edited address, so the map picker
                // stays locked until there is a region.
                if (address_top.length()==0){
                    T.showLong(this,"请选择省市区");
                }else {
                    // type 1 when an area is already shown, 2 when the area field is empty; the
                    // chosen county name is passed either way.
                    if (tv_address_map.getText().toString().trim().length()>0){
                        startActivityForResult(new Intent(this, MapSelectAddress.class).putExtra("type", 1).putExtra("country", country.getName()), SELECTCITY_TWO);
                    }else {
                        startActivityForResult(new Intent(this, MapSelectAddress.class).putExtra("type", 2).putExtra("country", country.getName()), SELECTCITY_TWO);
                    }
                }
                break;
            case R.id.bt_address_commit:
                // Disabled before saving so repeated taps cannot start a second save. Each early
                // return below, successHandle and failedHandle turn it back on.
                addressCommit.setClickable(false);
                addressCommit.setFocusable(false);
                saveAddress();
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * lat/lng hold the coordinates to send, and the three ids hold the region codes. All start as
     * empty strings, so calls such as lat.equals have a non-null receiver before any pick.
     */
    private String provinceId = "",cityId = "",countryId = "",lat = "",lng = "";
    private String countryCode = "",modifyLat = "";
    private void saveAddress() {
        if (validateParams()==false){
            addressCommit.setClickable(true);
            addressCommit.setFocusable(true);
            return;
        }
        if (modify == MODIFY_ADDRESS){
            if(addressId==null){
                addressId = transmitBean.getId();
            }
            // Stops an edit whose county code differs from the original while lat still equals the
            // original latitude. Example: original county A with lat 30.1; the user picks county
            // B, whose name matches App.getInstance().getCountry(), so lat is not cleared and the
            // save ends with a prompt.
            if (country!=null&&country.getAdCode()!=null&&country.getAdCode().length()>0
                    &&country.getAdCode().equals(countryCode)==false&&lat.equals(modifyLat)){
                T.showLong(this,"选择省市区后重新选区域");
                addressCommit.setClickable(true);
                addressCommit.setFocusable(true);
            }else{
                // Edit: sends the original bean id with the current region names and codes, the
                // map text and the coordinates.
                UserModule.getInstance().addAddressZy(new ResultHandler(MODIFY_ADDRESS),transmitBean.getId(),mobile.getText().toString().trim(),name.getText().toString().trim(),addressDetail.getText().toString().trim(),nation.getName(),city.getName(),country.getName(),provinceId,cityId,countryId,tv_address_map.getText().toString().trim(),lat,lng);
            }
        }else {
            // New address: the id argument is empty and everything else comes from the current
            // form state.
            UserModule.getInstance().addAddressZy(new ResultHandler(MODIFY_ADDRESS), "", mobile.getText().toString().trim(), name.getText().toString().trim(), addressDetail.getText().toString().trim() ,nation.getName(),city.getName(),country.getName(),provinceId,cityId,countryId,tv_address_map.getText().toString().trim(),lat,lng);
        }
    }

    private boolean validateParams() {
        // Checks run in form order and stop at the first empty field, so only one prompt is shown.
        if(TextUtils.isEmpty(tv_address_pros.getText().toString().trim())){
            T.showLong(this, "请选择省市区");
            return false;
        }else if(TextUtils.isEmpty(tv_address_map.getText().toString().trim())){
            T.showLong(this,"请选择区域");
            return false;
        }else if(TextUtils.isEmpty(addressDetail.getText().toString().trim())){
            T.showLong(this, "请填写详细地址");
            return false;
        }else if(TextUtils.isEmpty(name.getText().toString().trim())){
            T.showLong(this, "请填写收货人");
            return false;
        }else if(TextUtils.isEmpty(mobile.getText().toString().trim())){
            T.showLong(this, "请填写手机号码");
            return false;
        }else
        if(mobile.getText().toString().length()!=11) {
            T.showLong(this, "手机号码格式不正确");
            return false;
        }
        return true;
    }

    @Override
    protected void successHandle(Object data, int msg) throws Exception {
        super.successHandle(data, msg);
        // Only the save request is handled here. Callers with from 1 get a bean with name, mobile,
        // province code and detail address; all other callers get RESULT_OK alone.
        if(msg == MODIFY_ADDRESS){
            if (from == 1) {
                AddressListBean bean = setMyAddressBean();
                Intent intent = new Intent();
                intent.putExtra("address", bean);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
            // finish() only schedules the close, so these calls still run.
            addressCommit.setClickable(true);
            addressCommit.setFocusable(true);
        }
    }

    @Override
    protected void failedHandle(Object data, int msg) {
        super.failedHandle(data, msg);
        if(msg == MODIFY_ADDRESS){
            addressCommit.setClickable(true);
            addressCommit.setFocusable(true);
        }
    }
    /**
     * Fills only name, mobile, province code and detail address; city, county, coordinates and
     * area are not copied, and the id stays whatever listBean already holds.
     */
    private AddressListBean setMyAddressBean() {
        if (listBean == null)
            listBean = new AddressListBean();
        listBean.setName(name.getText().toString().trim());
        listBean.setMobile(mobile.getText().toString().trim());
        listBean.setId(listBean.getId());
        listBean.setProvinceCode(provinceId);
        listBean.setAddress(addressDetail.getText().toString().trim());
        return listBean;
    }
    /**
     * Request codes for the region picker and the map picker, matched in onActivityResult.
     */
    private static final int SELECTCITY = 0;
    private static final int SELECTCITY_TWO = 2;
    /**
     * Current region selections: they start as empty RegionBean objects, are prefilled in edit
     * mode and are replaced by picker results.
     */
    RegionBean nation = new RegionBean();
    RegionBean city = new RegionBean();
    RegionBean country = new RegionBean();
    /**
     * Province, city and county names joined without a separator; it stays empty until a region
     * exists, and while empty the map picker is blocked.
     */
    private String address_top = "";
    private String address_detail = "";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker changes nothing.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case SELECTCITY:
                // Each level is replaced only when its extra is present, so a missing one keeps
                // the previous selection.
                if(data.getSerializableExtra("nation")!=null){
                    nation = (RegionBean) data.getSerializableExtra("nation");
                }
                if(data.getSerializableExtra("city")!=null){
                    city = (RegionBean) data.getSerializableExtra("city");
                }
                if(data.getSerializableExtra("country")!=null){
                    country = (RegionBean) data.getSerializableExtra("country");
                }
                // The map area and coordinates are cleared only when the new county differs from
                // the App's county and the region text changed. Example: previous text ABC and a
                // new pick ABD in another county clears them, so validation fails until a new map
                // area is picked.
                if (App.getInstance().getCountry().equals(country.getName())==false){
                    if (address_top.equals(nation.getName()+city.getName()+country.getName())==false){
                        tv_address_map.setText("");
                        lat = "";
                        lng = "";
                    }
                }
                tv_address_pros.setText(nation.getName()+city.getName()+country.getName());
                address_top = nation.getName()+city.getName()+country.getName();
                provinceId = nation.getAdCode();  //省市区ID
                cityId = city.getAdCode();
                countryId = country.getAdCode();
                break;
            case SELECTCITY_TWO:
                if (data.getSerializableExtra("bean")!=null)
                mapBean = (PassAddressBean) data.getSerializableExtra("bean");
                // The area text is the picked place's getTitile() and getName() joined with no
                // separator; lat/lng become their String.valueOf forms.
                tv_address_map.setText(mapBean.getTitile()+mapBean.getName());
                lat = String.valueOf(mapBean.getLat());
                lng = String.valueOf(mapBean.getLng());
                break;
        }
    }

}
