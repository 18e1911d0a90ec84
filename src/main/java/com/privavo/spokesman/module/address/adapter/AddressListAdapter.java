/*
 * Binds saved addresses to rows that show a name, a phone number and the full address, with edit,
 * delete and set-default controls. The owning screen supplies the list and a Handler through
 * setList, and the delete and set-default requests go out with that Handler. delPosition records
 * which row was tapped so code outside the adapter can act on it. Deleting asks for confirmation
 * first. Editing hands the bean to the AddressList activity, which must be the adapter's context.
 */
package com.privavo.spokesman.module.address.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.module.address.AddressList;
import com.privavo.spokesman.module.address.bean.AddressListBean;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter<T> extends BaseAdapter{
    private Context context;
    private Handler handler;
    public List<AddressListBean> list = new ArrayList<>();
    /**
     * This is the row last tapped for delete or set-default, written before the request is sent.
     */
    public int delPosition;

    /**
     * These point at the views of the row being bound. getView overwrites them on every call, so
     * they only match that row during that call.
     */
    private TextView tv_default;
    private TextView tv_select;

    public AddressListAdapter(Context context){
        this.context = context;
    }

    /**
     * This keeps the caller's list object. Delete and default taps pass whatever handler was last
     * given here.
     */
    public void setList(List<AddressListBean> list,Handler handler){
        this.handler = handler;
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return (list == null)?0:list.size();
    }

    @Override
    public AddressListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AddressListBean bean = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.address_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.write = (TextView) convertView.findViewById(R.id.tv_write);
            holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.addressType = (ImageView) convertView.findViewById(R.id.iv_addressType);
            holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
            holder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);

            // The holder is stored as the tag so a recycled row skips the lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        tv_default = holder.tv_default;
        tv_select = holder.tv_select;

        holder.name.setText(bean.getName());
        holder.phone.setText(bean.getMobile());
        // The parts are joined with no separator, and a null part shows as the text null.
        holder.address.setText(bean.getProvince()+bean.getCity()+bean.getCounty()+bean.getArea()+bean.getAddress());
        // Listeners are attached again on each bind so a recycled row acts on its current bean and
        // position.
        holder.write.setOnClickListener(new EditAddressListener(bean));

        // With isDefault 0, tv_default shows; with 1, tv_select shows instead. Any other value
        // keeps the visibility the recycled row had before.
        if ("0".equals(bean.getIsDefault())){
            tv_default.setVisibility(View.VISIBLE);
            tv_select.setVisibility(View.GONE);
        } else if ("1".equals(bean.getIsDefault())){
            tv_select.setVisibility(View.VISIBLE);
            tv_default.setVisibility(View.GONE);
        }

        /**
         * 删除地址  记录 需要刷新的条目删除用于地址刷新
         */
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delPosition = position;
                deleteDialog(bean.getId());
            }
        });

        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tv_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delPosition = position;
                    UserModule.getInstance().setAddressDefault(handler,bean.getId());
            }
        });

        return convertView;
    }
        private void deleteDialog(final String id){
            // The request is sent and the id recorded only on confirm; cancel just closes the
            // dialog.
            new DialogCommon(context).setMessage("您确定要删除地址吗?")
                    .setDialogClick("删除", "取消", new DialogCommon.DialogClick() {
                        @Override
                        public void okClick(DialogCommon dialog) {
                            UserModule.getInstance().deleteAddress(handler,id);
                            // AddressList.instance must be set when this runs. The id is added
                            // right after the request is sent, without waiting for its result.
                            AddressList.instance.deleteList.add(id);
                            dialog.dismiss();
                        }

                        @Override
                        public void cancelClick(DialogCommon dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }



    private class ViewHolder {
        public TextView name;
        TextView tv_default;
        TextView tv_select;
        public TextView phone;
        public TextView address;
        public TextView delete;
        public ImageView addressType;
        public TextView write;
    }

    /**
     * 点击修改地址
     */
    private class EditAddressListener implements View.OnClickListener{
        private AddressListBean bean;
        public EditAddressListener(AddressListBean bean){
            this.bean = bean;
        }
        /**
         * The cast needs the adapter to have been built with an AddressList activity; any other
         * context throws ClassCastException on tap.
         */
        @Override
        public void onClick(View v) {
            ((AddressList) context).editAddress(bean);
        }
    }
}
