/*
 * Binds message records to rows of the same message layout, showing sender name, text, date and
 * avatar, with no click handling. Rows are recycled through a holder stored as the view tag.
 * Avatars of non-system messages load through the Universal Image Loader singleton, configured in
 * getView before each display, with the image string as the address.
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
import com.syrirex.miaozhundemo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MessageDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<MessageMondel> list;
    private int state;
    public MessageDetailsAdapter(Context context,List<MessageMondel> list,int state){
        this.context=context;
        this.list=list;
        this.state=state;
    }
    @Override
    public int getCount() {
        // Read live from the shared list, so the caller must notify after edits.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids do not survive insertions or removals.
        return position;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageViewHolder mViewHolder;
        // Only a tagged view is reused; any other is replaced by a new inflation.
        if(convertView!=null&&convertView.getTag()!=null){
            mViewHolder = (MessageViewHolder) convertView.getTag();
        }else {
            // Inflates the layout MessageAdapter uses, but no listener is ever set on it here.
            convertView= View.inflate(context, R.layout.item_message,null);
            mViewHolder=new MessageViewHolder();
            mViewHolder.item_message_layout= (LinearLayout) convertView.findViewById(R.id.item_message_layout);
            mViewHolder.name= (TextView) convertView.findViewById(R.id.item_message_message);
            mViewHolder.message_xiangqing= (TextView) convertView.findViewById(R.id.message_xiangqing);
            mViewHolder.message_time= (TextView) convertView.findViewById(R.id.message_time);
            mViewHolder.item_message_rela= (RelativeLayout) convertView.findViewById(R.id.item_message_rela);
            mViewHolder._item_message_image= (CircleImageView) convertView.findViewById(R.id._item_message_image);
            convertView.setTag(mViewHolder);
        }
        // The image must be non-null since equals is called on it; the other fields go to setText
        // as they are.
        MessageMondel bean=list.get(position);
        mViewHolder.message_xiangqing.setText(bean.getMessage());
        mViewHolder.message_time.setText(bean.getDate());
        String _id=bean.getId();       //发送对象id
        String pid=bean.getPid();      //系统消息标志 1 系统
        String fasong_id=bean.getId(); //****发送者id
        String bei_id=bean.getBei_id();    //******被接收者id
        String type=bean.getType();    //推荐类型 1推荐 2入职
        mViewHolder.name.setText(bean.getName());
        // The image value "xitong" marks a system message, which shows the default avatar.
        // Any other value is loaded as an address.
        if(!bean.getImage().equals("xitong")){       //系统消息不走imageloader
            // init must precede displayImage on the singleton; decoded images are capped at
            // 480x800, three threads load them, and the disk cache holds up to 52,428,800 bytes in
            // 100 files.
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
            // The default avatar covers loading and failure, and caching in memory and on disk
            // lets revisited rows reuse results.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.touxiang)			// resource or drawable
                    .showImageOnFail(R.drawable.touxiang)			// resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            // The image string is used as the full address, with no path prefix added.
            ImageLoader.getInstance().displayImage(bean.getImage(), mViewHolder._item_message_image, options);
        }else {
            // Cancelling first stops a load begun for the row's previous message from overwriting
            // the default avatar.
            ImageLoader.getInstance().cancelDisplayTask(mViewHolder._item_message_image);
            mViewHolder._item_message_image.setImageResource(R.drawable.touxiang);
        }

        return convertView;
    }

    /**
     * Keeps the row's views so a recycled row skips the lookups.
     */
    class MessageViewHolder{
        LinearLayout item_message_layout;
        TextView message_xiangqing,message_time,item_message_type,message,name;
        RelativeLayout item_message_rela;
        CircleImageView _item_message_image;
    }
}
