/*
 * Binds message records to rows showing sender name, text, date and avatar. A tap goes to a
 * MessageAdapterView only when the message is not a system message and its receiver id equals the
 * logged-in user's id from LoginPreference. Rows are recycled through a holder stored as the view
 * tag. Avatars of other messages load through the Universal Image Loader singleton, configured in
 * getView before each display. The tap callback receives the message's pid, id and type strings.
 */
package com.syrirex.miaoxiaokong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.mondel.MessageMondel;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.viewinface.MessageAdapterView;
import com.syrirex.miaozhundemo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * List adapter for message rows.
 */
public class MessageAdapter extends BaseAdapter{

    private Context context;
    private List<MessageMondel> list;
    /**
     * Receives DetailsClick for qualifying rows, the only callback this adapter makes.
     */
    private MessageAdapterView adapterview;
    public MessageAdapter(Context context,List<MessageMondel> list,MessageAdapterView adapterview){
        this.context=context;
        this.list=list;
        this.adapterview=adapterview;
    }
    @Override
    public int getCount() {
        // Mirrors the shared list on each call, so the caller must notify after changing it.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageViewHolder mViewHolder;
        // Reuses a view only when it carries a holder tag; otherwise the message layout is
        // inflated fresh.
        if(convertView!=null&&convertView.getTag()!=null){
            mViewHolder = (MessageViewHolder) convertView.getTag();
        }else {
            convertView= View.inflate(context, R.layout.item_message,null);
            mViewHolder=new MessageViewHolder();
            mViewHolder.item_message_layout= (LinearLayout) convertView.findViewById(R.id.item_message_layout);
            mViewHolder.message_xiangqing= (TextView) convertView.findViewById(R.id.message_xiangqing);
            mViewHolder.message_time= (TextView) convertView.findViewById(R.id.message_time);
            mViewHolder.item_message_rela= (RelativeLayout) convertView.findViewById(R.id.item_message_rela);
            mViewHolder._item_message_image= (CircleImageView) convertView.findViewById(R.id._item_message_image);
            mViewHolder.name= (TextView) convertView.findViewById(R.id.item_message_message);
            convertView.setTag(mViewHolder);
        }
        // final so the listener can read it; the listener holds the record itself, so a later
        // change to the list does not change which message a tap reports.
        final MessageMondel bean=list.get(position);


        mViewHolder.message_xiangqing.setText(bean.getMessage());
        mViewHolder.message_time.setText(bean.getDate());
        mViewHolder.name.setText(bean.getName());
        String _id=bean.getId();       //发送对象id
        String pid=bean.getPid();      //系统消息标志 1 系统
        String fasong_id=bean.getId(); //****发送者id
        String bei_id=bean.getBei_id();    //******被接收者id
        String type=bean.getType();    //推荐类型 1推荐 2入职
        // The image string "xitong" marks a system message, which skips the loader and shows the
        // default avatar. Other values are used directly as the image address.
        if(!bean.getImage().equals("xitong")){    //系统消息不走imageloader
            // The singleton needs init before displayImage; limits are 480x800 decoded images,
            // three threads, 13% of memory and a 52,428,800-byte disk cache of at most 100 files.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .memoryCacheExtraOptions(480, 800)
                    .diskCacheExtraOptions(480, 800, null)
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCacheSizePercentage(13)
                    .diskCacheSize(50 * 1024 * 1024)
                    .diskCacheFileCount(100)
                    .writeDebugLogs()
                    .build();

            ImageLoader.getInstance().init(config);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.touxiang)			// resource or drawable
                    .showImageOnFail(R.drawable.touxiang)			// resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            // The image string is the full address here, unlike the contacts adapters, which
            // append a file name to a fixed photo path.
            ImageLoader.getInstance().displayImage(bean.getImage(), mViewHolder._item_message_image, options);
        }else {
            // Cancelling first keeps a load begun for the row's previous message from replacing
            // the default avatar.
            ImageLoader.getInstance().cancelDisplayTask(mViewHolder._item_message_image);
            mViewHolder._item_message_image.setImageResource(R.drawable.touxiang);
        }
        // 推荐我的消息点开职位详情（接受/拒绝推荐），系统消息和我推荐的不跳转
        boolean tuijianwo=!bean.getImage().equals("xitong")&&bei_id.equals(LoginPreference.getUserId(context));
        // Passing null on non-matching rows removes a listener a recycled row may still carry from
        // a matching message.
        mViewHolder.item_message_layout.setOnClickListener(!tuijianwo ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterview.DetailsClick(bean.getPid(), bean.getId(), bean.getType());
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so recycling skips repeated lookups.
     */
    class MessageViewHolder{
        LinearLayout item_message_layout;
        TextView message_xiangqing,message_time,item_message_type,message,name;
        RelativeLayout item_message_rela;
        CircleImageView _item_message_image;
    }
}
