/*
 * Binds contact records to recommendation-list rows showing department, salary, name, avatar and,
 * depending on a mode flag, a line naming a shared company; taps on the recommend button go to a
 * ContactsAdapterView. Rows are recycled through a holder kept as the view tag, filled by xUtils
 * injection for the avatar and by id lookups. Avatars go through the Universal Image Loader
 * singleton, which getView configures before each display call. The callback gets the record's own
 * index value and the mode flag, not the row position.
 */
package com.syrirex.miaoxiaokong.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

/**
 *推荐界面 联系人列表
 */
public class ContactsAdapter extends BaseAdapter{
    private Context c;
    private RequestManager req;
    private List<MyContactsMondel> list;
    /**
     * Mode flag: 0 hides the shared-company line, and any other value shows it; the flag is also
     * passed back with each recommend tap.
     */
    private int state;
    private ContactsAdapterView contview;
    public ContactsAdapter(Context c,List<MyContactsMondel> list,ContactsAdapterView view,int state){
        this.c=c;
        this.list=list;
        this.state=state;
        contview= view;
        req= Glide.with(c);
    }
    @Override
    public int getCount() {
        // Read from the shared list on each call, so changes to it need notifyDataSetChanged to
        // show.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactsViewHolder viewHolder;
        final  int index=position;
        // Only a view carrying a holder tag is reused; anything else is inflated fresh.
        if(convertView!=null&&convertView.getTag()!=null){
            viewHolder = (ContactsViewHolder) convertView.getTag();
        }else {
            convertView=View.inflate(c, R.layout.item_contacts,null);
            viewHolder=new ContactsViewHolder();
            // Injection fills the annotated avatar field; the lookups below set the other fields
            // and set the avatar again by id.
            x.view().inject(viewHolder,convertView);
            viewHolder.item_contacts_recommend= (TextView) convertView.findViewById(R.id.item_contacts_recommend);
            viewHolder.item_contacts_hangye= (TextView) convertView.findViewById(R.id.item_contacts_hangye);
            viewHolder.item_contacts_name= (TextView) convertView.findViewById(R.id.item_contacts_name);
            viewHolder.item_contacts_work= (TextView) convertView.findViewById(R.id.item_contacts_work);
            viewHolder.item_contacts_salary= (TextView) convertView.findViewById(R.id.item_contacts_salary);
            viewHolder.constacts_imageview= (CircleImageView) convertView.findViewById(R.id.constacts_imageview);
            convertView.setTag(viewHolder);
        }

        MyContactsMondel bean=list.get(position);
        // Department, salary and image must be non-null, since equals is called on each; an empty
        // department or salary shows "无" so a recycled row never keeps old text.
        if(bean.getDept_name().equals("")){
            viewHolder.item_contacts_hangye.setText("无");
        }else {
            viewHolder.item_contacts_hangye.setText(bean.getDept_name());
        }
        if(bean.getSalary().equals("")){
            viewHolder.item_contacts_salary.setText("无");
        }else {
            viewHolder.item_contacts_salary.setText(bean.getSalary());
        }
        viewHolder.item_contacts_name.setText(bean.getName());
        // Universal Image Loader needs init on its singleton before displayImage. The settings cap
        // decoded sizes at 480x800, use three loader threads and 13% of memory for the cache, and
        // allow a disk cache of 50 * 1024 * 1024 = 52,428,800 bytes across at most 100 files.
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
        // The default avatar fills the view while loading and on failure, and results are cached
        // in memory and on disk so scrolling back to a row reuses them.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.touxiang)			// resource or drawable
                .showImageOnFail(R.drawable.touxiang)			// resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // An image is requested only when the bean has a file name; that name is appended to the
        // photo path. Without one, a reused row goes back to the default avatar.
        if(!bean.getImage().equals("")){
            ImageLoader.getInstance().displayImage("http://img.app-host.example/upload/photo/"+bean.getImage(), viewHolder.constacts_imageview, options);
        }else {
            // Cancelling first stops a load started for the row's previous record from landing on
            // the default avatar afterwards.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.constacts_imageview);
            viewHolder.constacts_imageview.setImageResource(R.drawable.touxiang);
        }
        if(state==0){
            // The text is cleared as well as hidden so a recycled row keeps no company name from
            // the record it showed before.
            viewHolder.item_contacts_work.setText("");
            viewHolder.item_contacts_work.setVisibility(View.GONE);
        }else {
            viewHolder.item_contacts_work.setVisibility(View.VISIBLE);
            viewHolder.item_contacts_work.setText("可能在 "+bean.getCname()+" 共同工作过");
        }
        viewHolder.item_contacts_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("**","conac-adapter---"+list.get(index).getIndex());
                // The record is read from the list at tap time, not bind time. Its index field,
                // not the row position, is what the callback receives, together with the mode
                // flag.
                contview.recommendOnclick(list.get(index).getIndex(),state); //推荐操作
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views; the avatar field is the one xUtils injects through its annotation.
     */
    class ContactsViewHolder{
        @ViewInject(R.id.constacts_imageview)
        CircleImageView constacts_imageview;
        TextView item_contacts_recommend ,item_contacts_hangye,item_contacts_name,item_contacts_work,item_contacts_salary;
    }
}
