/*
 * Binds contact records to rows of the user's own contacts, showing name, mobile number and
 * avatar, and reports recommend taps to a ContactsAdapterView. Rows are recycled through a holder
 * kept as the view tag, filled by xUtils injection for the avatar and by id lookups for the rest.
 * The avatar loads through the Universal Image Loader singleton, configured in getView before each
 * display call. Records without an image file name get the default avatar instead.
 */
package com.syrirex.miaoxiaokong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.mondel.MyContactsMondel;
import com.syrirex.miaoxiaokong.presenters.viewinface.ContactsAdapterView;
import com.syrirex.miaozhundemo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ContactsMyAdapter extends BaseAdapter {
    private Context c;
    private RequestManager req;
    private List<MyContactsMondel> list;
    /**
     * Receives recommend taps; unlike the recommendation-list adapter, it gets the row position
     * rather than a field of the record.
     */
    private ContactsAdapterView contview;
    public ContactsMyAdapter(Context c,List<MyContactsMondel> list,ContactsAdapterView view){
        this.c=c;
        this.list=list;
        contview= view;
        req= Glide.with(c);
    }
    @Override
    public int getCount() {
        // Taken from the shared list each time, so edits to it need notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactsViewHolder viewHolder;
        final  int index=position;
        // A tagless or null view is replaced by a fresh inflation of the own-contacts layout.
        if(convertView!=null&&convertView.getTag()!=null){
            viewHolder = (ContactsViewHolder) convertView.getTag();
        }else {
            convertView=View.inflate(c, R.layout.item_contacts_my,null);
            viewHolder=new ContactsViewHolder();
            x.view().inject(viewHolder,convertView);
            viewHolder.item_contacts_recommend= (TextView) convertView.findViewById(R.id.item_contacts_recommend);
            viewHolder.item_mycontacts_name= (TextView) convertView.findViewById(R.id.item_mycontacts_name);
            viewHolder.item_mycontacts_mobile= (TextView) convertView.findViewById(R.id.item_mycontacts_mobile);
            viewHolder.item_mycontacts_beizhu= (TextView) convertView.findViewById(R.id.item_mycontacts_beizhu);
            viewHolder.item_mycontacts_beizhued= (EditText) convertView.findViewById(R.id.item_mycontacts_beizhued);
            viewHolder.item_mycontacts_beizhued_bianji= (TextView) convertView.findViewById(R.id.item_mycontacts_beizhued_bianji);
            viewHolder.constacts_imageviewmy= (CircleImageView) convertView.findViewById(R.id.constacts_imageviewmy);
            convertView.setTag(viewHolder);
        }

        // Name and mobile go straight to setText; the image must be non-null because equals is
        // called on it.
        MyContactsMondel bean=list.get(position);

        viewHolder.item_mycontacts_name.setText(bean.getName());
        viewHolder.item_mycontacts_mobile.setText(bean.getMobile());
        // The loader singleton must be initialised before displayImage; this setup caps decoded
        // images at 480x800, runs three threads below normal priority and bounds the disk cache to
        // 52,428,800 bytes and 100 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(c)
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
        // Loading and failed images both fall back to the default avatar, and caching in memory
        // and on disk lets revisited rows reuse earlier downloads.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.touxiang)			// resource or drawable
                .showImageOnFail(R.drawable.touxiang)			// resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // An image is requested only for a non-empty file name, which is appended to the photo
        // path; otherwise a reused row goes back to the default avatar.
        if(!bean.getImage().equals("")){
            ImageLoader.getInstance().displayImage("http://img.app-host.example/upload/photo/"+bean.getImage(), viewHolder.constacts_imageviewmy, options);
        }else {
            // Cancelling stops a pending load for the row's earlier record from overwriting the
            // default avatar set next.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.constacts_imageviewmy);
            viewHolder.constacts_imageviewmy.setImageResource(R.drawable.touxiang);
        }
        viewHolder.item_contacts_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constant 2 fills the slot where the other contacts adapter passes its mode
                // flag, and the position refers to the list given to the constructor.
                contview.recommendOnclick(index,2); //推荐操作
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views; the avatar is the field xUtils fills through its annotation.
     */
    class ContactsViewHolder{
        @ViewInject(R.id.constacts_imageviewmy)
        CircleImageView constacts_imageviewmy;
        TextView item_contacts_recommend ,item_mycontacts_name,item_mycontacts_mobile,item_mycontacts_beizhu,item_mycontacts_beizhued_bianji;
        EditText item_mycontacts_beizhued;
    }
}
