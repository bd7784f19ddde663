/*
 * Shows the project-experience header, whose back button closes the screen; initView also inflates
 * the project_add layout into the view field. The nested WrokAdapter recycles item_education rows
 * through a ViewHolder stored as the view tag.
 */
package com.syrirex.miaoxiaokong.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

public class ProjectExerienceActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.layout_head_bc)
    private ImageButton back;
    @ViewInject(R.id.layout_head_title)
    private TextView title;

    private View view;


    @Override
    public void setLayout() {
        setContentView(R.layout.ac_projectexerience);
    }

    @Override
    public void initView() {
        title.setText("项目经验");
        view = View.inflate(getApplicationContext(), R.layout.project_add, null);

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void finDestroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_head_bc:
                finish();
                break;
        }
    }

    class WrokAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A count of zero means a ListView using this adapter requests no rows.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply the row positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // A recycled view is reused only when it carries a tag; otherwise a new row is
            // inflated and tagged, so the else branch can cast getTag to ViewHolder.
            if (convertView == null || convertView.getTag() == null) {
                view = View.inflate(ProjectExerienceActivity.this, R.layout.item_education, null);
                ViewHolder viewHolder = new ViewHolder();

                view.setTag(viewHolder);
            } else {
                view = convertView;
                ViewHolder holder = (ViewHolder) view.getTag();
            }

            return view;
        }

        /**
         * Holds the row widgets of one item_education view; it is attached with setTag when the
         * row is inflated.
         */
        class ViewHolder {
            Button submit;
            Button delete;
            TextView starttime;
            TextView endtime;
        }
    }
}
