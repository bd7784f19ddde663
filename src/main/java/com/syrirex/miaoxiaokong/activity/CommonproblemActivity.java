/*
 * Screen listing common questions, each with a title and a message. BaseActivity hook methods
 * split the work: setLayout sets the layout, initView sets the header title, initData loads the
 * list and attaches the adapter, and setListener wires the back button. The inner adapter reads
 * the shared list field and binds each item's title and message to a recycled row view.
 */
package com.syrirex.miaoxiaokong.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.mondel.CommonproblemMondel;
import com.syrirex.miaoxiaokong.utils.CommonpUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CommonproblemActivity extends BaseActivity {

    @ViewInject(R.id.layout_head_title)
    private TextView title;
    @ViewInject(R.id.layout_head_bc)
    private ImageButton back;
    @ViewInject(R.id.commonproblem_listview)
    private ListView commonproblem_listview;
    /**
     * Shared with MyAdapter, which reads it in every getCount, getItem and getView call, so it
     * must be set before the adapter is attached.
     */
    private List<CommonproblemMondel> list;

    @Override
    public void setLayout() {
        setContentView(R.layout.ac_commonproblem);

    }

    @Override
    public void initView() {

        // Relies on title already being injected from R.id.layout_head_title by the time this hook
        // runs.
        title.setText("常见问题");

    }

    @Override
    public void initData() {
        // Assigned before the adapter is created, because setting the adapter makes the list view
        // call getCount right away.
        list=CommonpUtils.getData();
        MyAdapter adapter=new MyAdapter();
        commonproblem_listview.setAdapter(adapter);
    }

    @Override
    public void setListener() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void finDestroy() {

    }

    /**
     * 常见问题 list adapter
     */
    class MyAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            // A null convertView means no recycled row is available. The row is inflated once and
            // its two TextViews are cached in the tag, so recycled rows skip findViewById.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(),
                        R.layout.item_commonproblem, null);
                viewholder.title = (TextView) convertView.findViewById(R.id.commonp_title);
                viewholder.content = (TextView) convertView.findViewById(R.id.commonp_content);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            CommonproblemMondel bean=list.get(position);
            viewholder.title.setText(bean.getTitle());
            viewholder.content.setText(bean.getMessage());
            return convertView;
        }

        /**
         * Holds a row's title and content views so that rebinding only changes their text.
         */
        class ViewHolder {
            TextView title;
            TextView content;
        }
    }





}
