/*
 * Binds each commission record from the constructor's list to a row showing user, company,
 * position, mobile number, time and current state, and turns taps into calls on a CommAdapterView.
 * getView recycles rows through a holder kept as the view tag and fills the text fields. It then
 * picks the state button's listener from the record's state string and the adapter's type.
 * Callbacks receive the row position, so the caller resolves it against the same list it handed
 * in.
 */
package com.syrirex.miaoxiaokong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.mondel.CommissionMondel;
import com.syrirex.miaoxiaokong.presenters.viewinface.CommAdapterView;

import java.util.List;

public class CommissionAdapter extends BaseAdapter{
    private Context context;
    private List<CommissionMondel> list;
    private CommAdapterView commview;
    /**
     * Mode flag fixed at construction: 1 enables the full set of state-driven actions in getView,
     * and any other value leaves only the withdrawal action for the "认证通过" and "驳回提现" states.
     */
    private int type;
    public CommissionAdapter(Context c ,List<CommissionMondel> list,CommAdapterView commview,int type){
        this.context=c;
        this.list=list;
        this.commview=commview;
        this.type=type;
    }
    @Override
    public int getCount() {
        // The size is read from the shared list on each call, so after changing that list the
        // caller must call notifyDataSetChanged for the view to match.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable once rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommissionViewHolder viewholder=null;
        // A missing tag means the view was not built here, so a fresh row is inflated instead of
        // casting an unknown tag.
        if(convertView==null||convertView.getTag()==null){
            convertView=View.inflate(context, R.layout.item_commission,null);
            viewholder=new CommissionViewHolder();
            viewholder.name = (TextView) convertView.findViewById(R.id.item_comm_name);
            viewholder.ename = (TextView) convertView.findViewById(R.id.item_comm_entname);
            viewholder.pname = (TextView) convertView.findViewById(R.id.item_comm_positionname);
            viewholder.mobile = (TextView) convertView.findViewById(R.id.item_comm_mobile);
            viewholder.time = (TextView) convertView.findViewById(R.id.item_comm_time);
            viewholder.state = (Button) convertView.findViewById(R.id.item_comm_state);
            viewholder.commission_kefu= (TextView) convertView.findViewById(R.id.commission_kefu);
            convertView.setTag(viewholder);
        }else {
            viewholder= (CommissionViewHolder) convertView.getTag();
        }
        final  int index=position;
        CommissionMondel bean=list.get(position);
        viewholder.name.setText(bean.getUsername());
        viewholder.mobile.setText(bean.getMobile());
        viewholder.pname.setText(bean.getPositionname());
        viewholder.ename.setText(bean.getCname());
        viewholder.time.setText(bean.getTime());
        viewholder.commission_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //联系客服
                commview.kefu();
            }
        });
        // The button always shows the state text; only the listener depends on the state and
        // `type`, so a reused row first drops the listener of the row it showed before.
        viewholder.state.setText("当前状态: "+bean.getState());
        viewholder.state.setOnClickListener(null);
        // The state must be non-null, since equals is called on it for every branch below.
        String state=bean.getState();
        // Under type 1 the if/else chain and the separate if after it test disjoint states, so at
        // most one listener is attached; a state matching none of them leaves the button inert.
        if(type==1){
            if(state.equals("未处理")){
                viewholder.state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {   //未处理：进入详情
                        commview.intoPositionDetails(index);
                    }
                });

            }else if(state.equals("入职成功")||state.equals("认证驳回")){
                viewholder.state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {   //入职成功或认证驳回：上传图片
                        commview.uploadImage(index);
                    }
                });
            }else if(state.equals("申请提现")){
                viewholder.state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {   //申请提现：提现
                        commview.tixian(index);
                    }
                });

            }
            if(state.equals("认证通过")||state.equals("驳回提现")){
                viewholder.state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {   //认证通过：提现
                        commview.tixian(index);
                    }
                });
            }
        }else {
            // Outside type 1 only these two states get an action; every other state shows its text
            // with no listener.
            if(state.equals("认证通过")||state.equals("驳回提现")){
                viewholder.state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {   //认证通过：提现
                        commview.tixian(index);
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Keeps the row's child views so a recycled row skips the findViewById lookups.
     */
    class CommissionViewHolder{
        TextView name,ename,pname,mobile,time,commission_kefu;
        Button state;
    }
}
