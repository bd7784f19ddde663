/*
 * Shows the user's message tab: a profile header with name and avatar, three counters, and a paged
 * list of recommendation messages inside a pull-to-refresh scroll view. MessageViewHelper does the
 * loading and calls back showMessageUser for the counters, showMessageData for each page and
 * showError on failure. start holds the paging offset, and isshuaxin tells showMessageData whether
 * to replace the list (0) or append to it (1). Pull-down resets both values; pull-up adds 15 to
 * start and switches to append. lazyLoad refreshes the header only after initData has set state to
 * 1 and the tab has become visible, and row clicks come back through DetailsClick.
 */
package com.syrirex.miaoxiaokong.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.MessageDetailsActivity;
import com.syrirex.miaoxiaokong.activity.PositionDetailsActivity;
import com.syrirex.miaoxiaokong.activity.RankingListActivity;
import com.syrirex.miaoxiaokong.adapter.MessageAdapter;
import com.syrirex.miaoxiaokong.fragment.base.BaseFragment;
import com.syrirex.miaoxiaokong.mondel.MessageMondel;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.MessageViewHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.MessageAdapterView;
import com.syrirex.miaoxiaokong.presenters.viewinface.MessageView;
import com.syrirex.miaozhundemo.view.CircleImageView;
import com.syrirex.miaozhundemo.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment implements MessageView, View.OnClickListener, MessageAdapterView {

    @ViewInject(R.id.profile_avatar)
    private CircleImageView profile_avatar;             //头像
    @ViewInject(R.id.profile_name)
    private TextView profile_name;                  //用户名
    @ViewInject(R.id.layout_head_bc)
    private ImageButton back;
    @ViewInject(R.id.layout_head_title)
    private TextView title;
    @ViewInject(R.id.intomessageadfa)
    private ImageView ranking_list;                   //排行榜
    @ViewInject(R.id.ketuijiancount)
    private TextView ketuijiancount;                  //可推简历
    @ViewInject(R.id.chenggongcount)
    private TextView chenggongcount;                  //成功数目
    @ViewInject(R.id.zhengzaicount)
    private TextView zhengzaicount;                   //正在数目
    @ViewInject(R.id.message_recommend)
    private RelativeLayout message_recommend;         //我要推简历
    @ViewInject(R.id.message_heads)
    private RelativeLayout message_heads;
    @ViewInject(R.id.pull_refresh_list_message)
    private MyListView listview;
    @ViewInject(R.id.message_scrollview)
    private PullToRefreshScrollView message_scrollview;
    @ViewInject(R.id.message_message)
    private TextView message_message;
    @ViewInject(R.id.message_loadding)
    private LinearLayout message_loadding;
    @ViewInject(R.id.message_button)
    private Button message_submit;
    @ViewInject(R.id.tuijiannot)
    private RelativeLayout tuijiannot;
    @ViewInject(R.id.nowang)
    private ImageView nowang;
    @ViewInject(R.id.notuijian)
    private ImageView notuijian;

    /**
     * Set to true the first time the tab becomes visible and never reset here. Together with state
     * it gates lazyLoad.
     */
    private boolean isVisible = false;
    private MessageViewHelper messageViewHelper;
    /**
     * 0 until initData has run, then 1. lazyLoad checks it so the header is not touched before the
     * views are set up.
     */
    private int state = 0;
    /**
     * Becomes true after the first page is shown, which stops initData from requesting page 0
     * again.
     */
    private boolean isData = false;
    /**
     * Offset sent to the helper. For example, after two pull-ups start is 30 and the request is
     * getData("30").
     */
    private int start=0;
    /**
     * 0 means the next page replaces the list and 1 means it is appended. Pull-down and pull-up
     * set it.
     */
    private int isshuaxin=0;
    /**
     * After a replace, this points to the same list object that was handed to the adapter. Later
     * pages are added to it before the adapter is notified.
     */
    private List<MessageMondel> list_me=new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    protected View setLayout(LayoutInflater inflater) {
        // Inflated with a null root, so the root's layout params are not resolved against a
        // parent.
        View view = inflater.inflate(R.layout.fragment_message, null);
        return view;
    }

    @Override
    protected void initView() {
        // The helper gets this fragment as its MessageView, so all data comes back through the
        // callbacks below.
        messageViewHelper = new MessageViewHelper(context, this);
        // Hidden because this tab is a top-level screen with nowhere to go back to.
        back.setVisibility(View.GONE);

        // The (true, false) proxy changes only the pull-down header labels.
        ILoadingLayout startLabels = message_scrollview            //下拉刷新
                .getLoadingLayoutProxy(true, false);
        startLabels.setLastUpdatedLabel("下拉刷新");
        startLabels.setPullLabel("");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("放开以刷新");

        // The (false, true) proxy changes only the pull-up footer labels.
        ILoadingLayout endLabels = message_scrollview
                .getLoadingLayoutProxy(false, true);    //上拉加载
        endLabels.setLastUpdatedLabel("上拉加载");
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("放开以加载");



        title.setText("消息");
        ranking_list.setVisibility(View.VISIBLE);

        // The name comes from stored login info and is read again in lazyLoad, so it picks up
        // changes when the tab is revisited.
        profile_name.setText(LoginPreference.getLoginUserInfo(context, "user_name"));
    }

    @Override
    protected void initData() {
        // Counters are requested on every initData, but the first page only while no page has been
        // shown yet.
        messageViewHelper.getMessageUser();
        state = 1;
        if (!isData) {
            messageViewHelper.getData("0");
            initImage();
        }

    }

    public void lazyLoad() {
        // Needs both a visible tab and finished initData. If either is missing, nothing is
        // refreshed.
        if (isVisible && state == 1) {
            Log.v("**", "message - conta");
            profile_name.setText(LoginPreference.getLoginUserInfo(context, "user_name"));
            initImage();
        }
    }

    public void initImage() {
        Glide.with(this);
        String userimageName = LoginPreference.getLoginUserInfo(context, "user_image");
        // The avatar file is named by the stored user_image value and sits in the root of external
        // storage. For example, "a.jpg" resolves to that root + "/a.jpg".
        String f = Environment.getExternalStorageDirectory() + "/" + userimageName;
        File user_file = new File(Environment.getExternalStorageDirectory() + "/" + userimageName);
        boolean fileExists = user_file.exists();
        // A configuration is built on every call, but ImageLoader is a singleton and only its
        // first init takes effect; later inits keep the existing configuration.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).
                //内存缓存图片最大尺寸
                        memoryCacheExtraOptions(480, 800)
                //磁盘缓存图片最大尺寸
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                        //设置线程优先级
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                        //内存缓存占比
                .memoryCacheSizePercentage(13)
                        //磁盘缓存大小
                .diskCacheSize(50 * 1024 * 1024)
                        //磁盘缓存文件数量
                .diskCacheFileCount(100)
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);

        // The touxiang drawable is shown while loading and on failure. Results are cached in
        // memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.touxiang)
                        //加载失败显示图片
                .showImageOnFail(R.drawable.touxiang).cacheInMemory(true)
                        //缓存磁盘
                .cacheOnDisk(true).build();
        if (!fileExists) {
            Log.v("**", "http://img.recruit.example/upload/photo/" + LoginPreference.getLoginUserInfo(context, "user_image"));
            ImageLoader.getInstance().displayImage("http://img.recruit.example/upload/photo/" + LoginPreference.getLoginUserInfo(context, "user_image")
                    , profile_avatar, options);
        } else {
            Log.v("**", f);
            ImageLoader.getInstance().displayImage("file://" + f, profile_avatar, options);
        }

    }

    @Override
    protected void setListener() {
        // These views are routed to onClick, which dispatches on view id.
        message_recommend.setOnClickListener(this);
        ranking_list.setOnClickListener(this);
        message_message.setOnClickListener(this);
        message_submit.setOnClickListener(this);
        message_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads page 0 and the counters, then resets the offset to 0 and the
                // mode to replace.
                messageViewHelper.getData("0");
                messageViewHelper.getMessageUser();
                isshuaxin=0;
                start=0;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A page size of 15 is assumed. For example, start goes 0→15, "15" is requested,
                // and the result is appended.
                start+=15;
                isshuaxin=1;
                messageViewHelper.getData(start+"");
            }
        });
        listview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            }
        });

    }

    @Override
    public void showMessageData(List<MessageMondel> list) {
        // Ends the refresh animation for either pull direction before the data is handled.
        message_scrollview.onRefreshComplete();
        // Replaces the list on pull-down, or whenever no adapter exists yet. That means even a
        // pull-up before the first page arrives ends up replacing.
        if (isshuaxin==0||adapter==null){
            isData = true;
            // Clears the old list object before list_me is pointed at the new one.
            list_me.clear();
            list_me=list;
            message_loadding.setVisibility(View.GONE);
            adapter = new MessageAdapter(context, list,this);
            listview.setAdapter(adapter);
        }else if (isshuaxin==1){
            // Appends the new rows in order, then notifies the adapter so it redraws.
            for (int i=0;i<list.size();i++){
                list_me.add(list.get(i));
            }
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        // Checked against the combined list. With zero rows the submit button is hidden and the
        // empty-state layout is shown.
        if (list_me.size()==0){
            message_submit.setVisibility(View.GONE);
            tuijiannot.setVisibility(View.VISIBLE);
        }else {
            tuijiannot.setVisibility(View.GONE);
            message_submit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_recommend:
                // Switches the hosting activity's view pager to page 0.
                context.viewpager.setCurrentItem(0);
                break;
            case R.id.message_button:
                intoActivity(MessageDetailsActivity.class);
                break;
            case R.id.intomessageadfa:
                intoActivity(RankingListActivity.class);
                break;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            Log.v("**", "message");
            isVisible = true;
            lazyLoad();
        }
    }


    @Override
    public void showMessageUser(String json) {
//json获取
        try {
            // Any non-zero code writes the three counter strings. A code of 0 leaves the previous
            // values on screen.
            JSONObject j = new JSONObject(json);
            int resultCode= j.getInt("code");
            if (resultCode!=0){
                String msgkeyi = j.getString("msgkeyi");
                String msgchenggong = j.getString("msgchenggong");
                String msgzhengzai = j.getString("msgzhengzai");


                ketuijiancount.setText(msgkeyi);
                chenggongcount.setText(msgchenggong);
                zhengzaicount.setText(msgzhengzai);
            }
        } catch (JSONException e) {
            // A parse error is only logged, and the counters keep their old text.
            e.printStackTrace();
        }

    }

    @Override
    public void DetailsClick(String pid, String ureid,String tid) {
        Bundle bundle=new Bundle();
        bundle.putString("type","message");
        bundle.putString("id",pid);
        bundle.putString("tid",tid);
        bundle.putString("ureid",ureid);
        intoActivity(PositionDetailsActivity.class,bundle);
    }

    @Override
    public void showError() {
        // Stops the refresh animation and swaps the empty-state image to the no-network one. Rows
        // already in the list stay as they are.
        message_scrollview.onRefreshComplete();
        nowang.setVisibility(View.VISIBLE);
        notuijian.setVisibility(View.GONE);
        tuijiannot.setVisibility(View.VISIBLE);

    }
}
