/*
 * Shows a pageable list of commission records inside a pull-to-refresh scroll view, together with
 * three summary totals, the user's avatar and a filter dialog. Loading goes through
 * CommissionViewHelper, and results come back through the CommissionView callbacks. The shared
 * fields type, start, selectTaWo and selectIndex decide which request is sent and whether a
 * response replaces or extends list_comm. List rows call back through CommAdapterView to open
 * position details, start a withdrawal or attach a photo. A photo is taken, or picked and cropped,
 * into one fixed file on external storage, and onActivityResult uploads that file with the record
 * id that uploadImage stored.
 */
package com.syrirex.miaoxiaokong.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.PositionEntDetailsActivity;
import com.syrirex.miaoxiaokong.activity.ResumesMyinfoActivity;
import com.syrirex.miaoxiaokong.adapter.CommissionAdapter;
import com.syrirex.miaoxiaokong.adapter.OppsalaryAdapter;
import com.syrirex.miaoxiaokong.fragment.base.BaseFragment;
import com.syrirex.miaoxiaokong.mondel.CommissionMondel;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.CommissionViewHelper;
import com.syrirex.miaoxiaokong.presenters.VolleyHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.CommAdapterView;
import com.syrirex.miaoxiaokong.presenters.viewinface.CommissionView;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.utils.CameraUtils;
import com.syrirex.miaoxiaokong.widgets.PromptManager;
import com.syrirex.miaozhundemo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements the callbacks used by both the helper and the list adapter. The SwipeRefreshLayout
 * listener is present, but refreshing here is driven by the PullToRefreshScrollView listener set
 * in initView.
 */
public class CommissionFragment extends BaseFragment implements CommissionView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,CommAdapterView {

    @ViewInject(R.id.commission_scrollview)
    private PullToRefreshScrollView commission_scrollview;
    @ViewInject(R.id.head_commission_listview)
    private ListView head_commission_listview;

    @ViewInject(R.id.commission_select)
    private Button commission_select;

    @ViewInject(R.id.comm_yijiesuan)
    private TextView comm_yijiesuan;
    @ViewInject(R.id.comm_jiesuanzhong)
    private TextView comm_jiesuanzhong;
    @ViewInject(R.id.comm_kejiesuan)
    private TextView comm_kejiesuan;

    @ViewInject(R.id.commission_tuijianta)
    private TextView tuijianta;
    @ViewInject(R.id.commission_tuijianwo)
    private TextView tuijianwo;

    @ViewInject(R.id.commission_listviwloadding_text)
    private TextView commission_listviwloadding_text;

    @ViewInject(R.id.commission_tuijianwoview)
    private TextView tuijianwoview;
    @ViewInject(R.id.commission_tuijiantaview)
    private TextView tuijiantaview;

    @ViewInject(R.id.spiner_layout)
    private LinearLayout spiner_layout;

    @ViewInject(R.id.commission_listviwloadding)
    private RelativeLayout listviewloadding;
    @ViewInject(R.id.commission_loadding)
    private LinearLayout loadding;
    @ViewInject(R.id.notuijian)
    private ImageView notuijian;
    @ViewInject(R.id.nowang)
    private ImageView NoWang;
    @ViewInject(R.id.profile_avatar)
    private CircleImageView profile_avatar;
    @ViewInject(R.id.profile_name)
    private TextView profile_name;

    /**
     * File Uri of the fixed shangchuanrenzheng.jpg, set by the gallery branch of getPicFrom. It
     * must be set before an IMAGE_STORE result arrives, because that branch dereferences it for
     * the crop output.
     */
    private Uri imageUri;
    private long onesta;
    private long ones;
    private View mHeadView;
    private CommissionAdapter adapter;

    private CommissionViewHelper helper;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult. The
     * camera and gallery values also serve as the type argument of getPicFrom.
     */
    private static final int CAPTURE_IMAGE_CAMERA = 100;
    private static final int IMAGE_STORE = 200;
    private static final int CROP_CHOOSE = 10;

    /**
     * Camera output Uri returned by createCoverUri; it is null when a permission had to be
     * requested first.
     */
    private Uri iconUrl;
    private Uri iconCrop;
    /**
     * Result of checkCropPermission, assigned only in initData within this class. While it is
     * false, getPicFrom shows a toast instead of opening the camera or the gallery.
     */
    private boolean bPermission = false;
    /**
     * Set to true the first time the fragment becomes visible and never cleared in this class.
     * lazyLoad uses it to decide whether to request the summary totals.
     */
    private boolean isVisible = false;

    private int state = 0;
    /**
     * Filter position chosen in the dialog, where 0 is the first label. It is passed to every
     * getDataTa or getDataMy call made by refresh, paging, setIndex and the tab switches.
     */
    private int selectIndex = 0;
    private int selectTaWo = 0;//0代表他   1代表 我
    /**
     * 0 means the next list response replaces list_comm and 1 means it is appended. The pull
     * handlers and setIndex set it before each request.
     */
    private int type = 0;
    /**
     * Paging offset, sent as a string. It is reset to 0 on refresh, filter or tab change and
     * raised by 15 per pull-up, so after two pull-ups the request asks for offset 30.
     */
    private int start = 0;
    /**
     * Rows currently shown. Positions from adapter callbacks index straight into it, so it has to
     * stay in the same order as the adapter's data.
     */
    private List<CommissionMondel> list_comm = new ArrayList<CommissionMondel>();


    /**
     * False while a list request started by a pull or a filter change is pending; true once data
     * or an error arrives.
     */
    private boolean isdata = true;

    /**
     * Most recent filter dialog, kept so that a second press of the filter button can dismiss it.
     */
    private Dialog dialog;
    /**
     * Dialog position kept apart from selectIndex. Only a dialog click updates it, and it is the
     * filter passed by the reload after a withdrawal and by the reload for request code 0.
     */
    private int select = 0;
    /**
     * Record id captured by uploadImage and sent with the photo upload. It keeps its value until
     * the upload for another row is started.
     */
    private String ureid = "";
    private static final int REQ_EDIT_NICKNAME = 0x0100;
    private static final int REQ_EDIT_SIGN = 0x0200;

    @Override
    protected View setLayout(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.ac_commission, null);

        return view;
    }

    @Override
    protected void initView() {
        // Created first, because the pull handlers, lazyLoad and onDestroy all call into it.
        helper = new CommissionViewHelper(context, this);

        profile_name.setText(LoginPreference.getLoginUserInfo(context, "user_name"));
        // The proxy for (true, false) configures the pull-down header labels, and the proxy for
        // (false, true) configures the pull-up footer labels.
        commission_scrollview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        commission_scrollview.getLoadingLayoutProxy(true, false).setPullLabel("");
        commission_scrollview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        commission_scrollview.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        commission_scrollview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        commission_scrollview.getLoadingLayoutProxy(false, true).setPullLabel("");
        commission_scrollview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        commission_scrollview.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");


        // Each time the list lays out, for example after a new adapter is set or rows are
        // appended, the scroll view is moved back to just above its top.
        head_commission_listview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                commission_scrollview.scrollTo(0, -5);
            }
        });
        commission_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets paging to 0 with a replacing response and asks for the first
                // page of the current tab and filter. It also reloads the summary totals through
                // getYUser.
                type = 0;
                isdata = false;
                spiner_layout.setVisibility(View.GONE);
                PromptManager.showProgressDialog(getActivity(), "", "正在获取数据...");
                if (selectTaWo == 0) {
                    start = 0;
                    helper.getDataTa(0 + "", selectIndex);

                } else if (selectTaWo == 1) {
                    start = 0;
                    helper.getDataMy(0 + "", selectIndex);
                }
                helper.getYUser();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up sets type to 1 so the response is appended, and advances start by 15
                // before the request. The summary totals are not reloaded on this path.
                type = 1;
                isdata = false;
                spiner_layout.setVisibility(View.GONE);
                start += 15;
                PromptManager.showProgressDialog(getActivity(), "", "正在获取数据...");
                if (selectTaWo == 0) {
                    helper.getDataTa(start + "", selectIndex);
                } else if (selectTaWo == 1) {
                    helper.getDataMy(start + "", selectIndex);
                }

            }
        });
    }

    @Override
    protected void initData() {
        // checkCropPermission may start a permission request and return false; the later answer to
        // that request does not change bPermission here.
        bPermission = checkCropPermission();
    }

    @Override
    protected void setListener() {

        // Only the filter button and the two tab labels are routed to onClick.
        commission_select.setOnClickListener(this);
        tuijianta.setOnClickListener(this);
        tuijianwo.setOnClickListener(this);
    }

    /**
     * Sets state to 1, requests the list and loads the avatar. It runs each time
     * setUserVisibleHint reports the fragment as visible.
     */
    public void lazyLoad() {
        state = 1;

        // Uses literal arguments, so this always loads the first page of the first tab with filter
        // 0, whatever selectTaWo and selectIndex hold at the time.
        helper.getDataTa("0", 0);

        Log.v("**","comm - comm");
        Glide.with(this);
       // The stored user_image value is first treated as a path relative to external storage. If
       // no such file exists, the same value forms the remote image path.
       String image_url =   LoginPreference.getLoginUserInfo(context,"user_image");
        String path = Environment.getExternalStorageDirectory() +"/"+ image_url;
        File user_file = new File(Environment.getExternalStorageDirectory() + "/" + image_url);
        boolean fileExists = user_file.exists();

        // Caches hold at most 480x800 decoded images and three loader threads run. The memory
        // cache gets 13 percent of memory, and the disk cache is 50 * 1024 * 1024 = 52,428,800
        // bytes across up to 100 files.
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


//全局初始化此配置
        ImageLoader.getInstance().init(config);
        // The touxiang drawable is shown both while the image loads and when loading fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.touxiang)            //加载图片时的图片
                .showImageOnFail(R.drawable.touxiang)            //加载失败图片
                .cacheInMemory(true)        //加载图片时会在内存中加载缓存
                .cacheOnDisk(true)          //加载图片时会在磁盘中加载缓存
                .build();


        if (!fileExists) {
            //本地不存在
            Log.v("**","http://img.app.example/upload/photo/" + LoginPreference.getLoginUserInfo(context,"user_image"));
            ImageLoader.getInstance().displayImage("http://img.app.example/upload/photo/" + LoginPreference.getLoginUserInfo(context,"user_image"),profile_avatar, options);
        }else {
            //本地存在
            Log.v("**",path);
            ImageLoader.getInstance().displayImage("file://"+path,profile_avatar, options);
        }



// setUserVisibleHint sets isVisible before calling here, so along that path the totals are
// requested every time the fragment becomes visible.
if(isVisible) {
    helper.getYUser();
}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper after the fragment's own teardown has run.
        helper.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs lazyLoad each time the fragment becomes visible, so page 0 of the first tab is
        // requested again on every return to this fragment.
        if (getUserVisibleHint()) {
            Log.v("**","commissionFragment");
            isVisible = true;
            lazyLoad();
        }

    }

    /**
     * Handles one list page. It closes the progress dialog, the pull indicator and both loading
     * views, then replaces or extends list_comm according to type.
     */
    @Override
    public void showCommData(List<CommissionMondel> list) {
        isdata = true;
        PromptManager.closeProgressDialog();
        commission_scrollview.onRefreshComplete();
        listviewloadding.setVisibility(View.GONE);
        loadding.setVisibility(View.GONE);
        if (type == 0) {
            list_comm.clear();
            // After this assignment, list_comm and the list handed to the new adapter are the same
            // object. That is what lets the append branch add rows and then just notify the
            // adapter.
            list_comm = list;
            adapter = new CommissionAdapter(context, list, CommissionFragment.this, selectTaWo);
            head_commission_listview.setAdapter(adapter);
        } else if (type == 1) {
            // Append path: 15 rows already shown plus a 15-row page gives 30 rows. It needs an
            // adapter created by an earlier type 0 response.
            for (int i = 0; i < list.size(); i++) {
                list_comm.add(list.get(i));
            }
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        // An empty list, after either path, shows the empty-state image and keeps the loading
        // overlay visible.
        if (list_comm.size() == 0) {
            notuijian.setVisibility(View.VISIBLE);
            listviewloadding.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same steps as showCommData, in the other callback that CommissionView declares.
     */
    @Override
    public void showCommTaData(List<CommissionMondel> list) {
        PromptManager.closeProgressDialog();
        isdata = true;
        commission_scrollview.onRefreshComplete();
        listviewloadding.setVisibility(View.GONE);
        loadding.setVisibility(View.GONE);
        if (type == 0) {
            list_comm.clear();
            list_comm = list;
            adapter = new CommissionAdapter(context, list, CommissionFragment.this, selectTaWo);
            head_commission_listview.setAdapter(adapter);
        } else if (type == 1) {
            for (int i = 0; i < list.size(); i++) {
                list_comm.add(list.get(i));
            }
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        if (list_comm.size() == 0) {
            notuijian.setVisibility(View.VISIBLE);
            listviewloadding.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCommUserData(String response) {
        try {
            JSONObject j = new JSONObject(response);
            String yijiesuan = j.getString("yijisuan");
            String jiesuanzhong = j.getString("jinxingzhong");
            String kejiesuan = j.getString("kejiesuan");
            comm_yijiesuan.setText(yijiesuan);
            comm_jiesuanzhong.setText(jiesuanzhong);
            comm_kejiesuan.setText(kejiesuan);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by SwipeRefreshLayout.OnRefreshListener; refreshing on this screen comes from the
     * PullToRefreshScrollView listener.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Applies a filter chosen in the dialog. It hides the filter strip, restarts paging at 0 with
     * a replacing response and relabels the filter button with the chosen name.
     */
    public void setIndex(int seleIndex, String seleName) {
        isdata = false;
        type = 0;
        spiner_layout.setVisibility(View.GONE);
        this.selectIndex = seleIndex;
        this.start = 0;
        // Shows the inline loading text rather than the progress dialog that the pull handlers
        // use.
        commission_listviwloadding_text.setText("正在获取数据...");
        //刷新数据
        if (selectTaWo == 0) {
            helper.getDataTa(start + "", selectIndex);
        } else if (selectTaWo == 1) {
            Log.v("**", selectIndex + "---- commfragment-selectIndex");
            helper.getDataMy(start + "", selectIndex);
        }
        commission_select.setText(seleName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commission_select:
                // The filter button toggles spiner_layout and the bottom dialog together. Closing
                // also dismisses the dialog if one has been created.
                if (spiner_layout.getVisibility() == View.GONE) {
                    spiner_layout.setVisibility(View.VISIBLE);
                    initDialog();

                } else if (spiner_layout.getVisibility() == View.VISIBLE) {
                    spiner_layout.setVisibility(View.GONE);
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
                break;
            case R.id.commission_tuijianta:
                // Acts only when the other tab is currently selected. It swaps the two indicator
                // colours, restarts at offset 0, shows the loading views and keeps the current
                // selectIndex filter.
                if (selectTaWo != 0) {
                    tuijianwoview.setBackgroundColor(getResources().getColor(R.color.huise));
                    tuijiantaview.setBackgroundColor(getResources().getColor(R.color.tuijianta_bc));

                    selectTaWo = 0;
                    start = 0;
                    PromptManager.showProgressDialog(getActivity(), "", "正在加载数据...");
                    helper.getDataTa("0", selectIndex);
                    listviewloadding.setVisibility(View.VISIBLE);
                    spiner_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.commission_tuijianwo:
                // Mirror of the other tab, using selectTaWo 1 and getDataMy.
                if (selectTaWo != 1) {

                    tuijianwoview.setBackgroundColor(getResources().getColor(R.color.tuijianta_bc));
                    tuijiantaview.setBackgroundColor(getResources().getColor(R.color.huise));
                    selectTaWo = 1;
                    start = 0;
                    PromptManager.showProgressDialog(getActivity(), "", "正在加载数据...");
                    helper.getDataMy("0", selectIndex);
                    listviewloadding.setVisibility(View.VISIBLE);
                    spiner_layout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Handles a network failure by showing the nowang image and stopping the pull indicator.
     */
    @Override
    public void showError() {
        isdata = true;
        NoWang.setVisibility(View.VISIBLE);
        commission_scrollview.onRefreshComplete();
    }

    /**
     * Builds a new filter dialog on each open. The six labels are added in a fixed order, so the
     * clicked position doubles as the filter index sent to the helper.
     */
    public void initDialog() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_listview);
        ListView listview = (ListView) dialog.findViewById(R.id.dialog_listview);
        final List<String> list_filter = new ArrayList<String>();
        list_filter.add("全部");
        list_filter.add("职位推荐");
        list_filter.add("面试安排");
        list_filter.add("入职审核");
        list_filter.add("客服认证");
        list_filter.add("提现申请");
        OppsalaryAdapter adapter = new OppsalaryAdapter(context, list_filter);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is written to select here and to selectIndex through setIndex, so
                // the two hold the same value after any dialog choice.
                select = position;
                Log.v("**", position + "---- commfragment");
                setIndex(position, list_filter.get(position));
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y offset equal to the display height pushes the window to the bottom edge. The width
        // fills the screen and the height is a fixed 400 pixels.
        wl.y = context.getWindowManager().getDefaultDisplay().getHeight();

        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = 400;
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
    }

    /**
     * Opens position details for a row. The id extra comes from getPid and the ureid extra from
     * getId of the record at that position.
     */
    @Override
    public void intoPositionDetails(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "message");
        bundle.putString("id", list_comm.get(position).getPid());
        bundle.putString("ureid",list_comm.get(position).getId());
        Log.v("**","comm--id-----"+list_comm.get(position).getPid()+ "---UREID--"+list_comm.get(position).getId());
        intoActivity(PositionEntDetailsActivity.class, bundle);
    }

    /**
     * Stores the row's getUreid value for the later upload, then offers the camera and the gallery
     * as sources.
     */
    @Override
    public void uploadImage(int position) {
        ureid = list_comm.get(position).getUreid();
        showPhotoDialog();
    }

    /**
     * 弹出选择照片来源的dialog
     */
    private void showPhotoDialog() {
        // Bottom-aligned chooser as wide as the display. Each choice starts its action and then
        // dismisses the dialog.
        final Dialog pickDialog = new Dialog(context, R.style.floag_dialog);
        pickDialog.setContentView(R.layout.pic_choose);

        // 以下代码为处理Dialog的宽度为全屏
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window dlgwin = pickDialog.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        dlgwin.setGravity(Gravity.BOTTOM);
        lp.width = display.getWidth(); // 设置宽度
        pickDialog.getWindow().setAttributes(lp);
        TextView camera = (TextView) pickDialog.findViewById(R.id.chos_camera);
        TextView picLib = (TextView) pickDialog.findViewById(R.id.pic_lib);
        TextView cancel = (TextView) pickDialog.findViewById(R.id.btn_cancel);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPicFrom(CAPTURE_IMAGE_CAMERA);
                pickDialog.dismiss();
            }
        });

        picLib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPicFrom(IMAGE_STORE);
                pickDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDialog.dismiss();
            }
        });

        pickDialog.show();
    }

    /**
     * type is CAPTURE_IMAGE_CAMERA or IMAGE_STORE; any other value does nothing.
     */
    private void getPicFrom(int type) {
        if (!bPermission) {
            Toast.makeText(context, "权限不足", Toast.LENGTH_SHORT).show();
        } else {
            switch (type) {
                case CAPTURE_IMAGE_CAMERA:
                    Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // createCoverUri also recreates the empty target file that onActivityResult
                    // later reads back for the upload.
                    iconUrl = createCoverUri("_icon");
                    intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, iconUrl);
                    startActivityForResult(intent_photo, CAPTURE_IMAGE_CAMERA);
                    break;
                case IMAGE_STORE:
                    // The gallery branch targets the same file name as the camera branch. imageUri
                    // is kept so the crop step in onActivityResult can write there.
                    File outputImage = new File(Environment.getExternalStorageDirectory(), "shangchuanrenzheng.jpg");
                    imageUri = Uri.fromFile(outputImage);
                    Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                    intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent2, IMAGE_STORE);
                    break;
            }
        }
    }


    //提现
    @Override
    public void tixian(final int position) {

        // A withdrawal first asks the server for the weixin value bound to the user id. The dialog
        // is built only after that reply arrives, and request errors are ignored.
        Map<String, String> params = new HashMap<String, String>();
        params.put("urid", LoginPreference.getUserId(context));
        Log.v("**", "urid --" + LoginPreference.getUserId(context));
        VolleyHelper.getInstance().requestHttpPost("http://api.app.example/refferals/findweixin.do", params, new VolleyView() {

            @Override
            public void onHttpSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);

                    int code = json.getInt("code");
                    String message = json.getString("message");
                    // The row is read when the reply arrives, so position must still point to the
                    // same record at that moment.
                    String referralId = list_comm.get(position).getId();
                    initWeixinDialog(code, message, referralId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


    }

    /**
     * 微信dialog
     */
    Dialog dialog_weixin;

    public void initWeixinDialog(int code, String message, final String referralId) {


        dialog_weixin = new Dialog(context, R.style.dialog);
        dialog_weixin.setContentView(R.layout.dialog_weixin);

        final String weixin = message;
        final EditText dialog_weixin_ed = (EditText) dialog_weixin.findViewById(R.id.dialog_weixin_ed);
        final Button tixian = (Button) dialog_weixin.findViewById(R.id.tixian);

        // code 0 means no value is bound: the field stays empty with a hint and the button is
        // relabelled. Any other code shows the message as the bound value and makes the field
        // non-focusable.
        if (code == 0) {
            dialog_weixin_ed.setHint("请绑定微信号");
            tixian.setText("提交");
        } else {
            dialog_weixin_ed.setText(weixin);
            dialog_weixin_ed.setFocusable(false);
        }

        Button cancel = (Button) dialog_weixin.findViewById(R.id.cancel);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_weixin.dismiss();
            }
        });

        tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String w = dialog_weixin_ed.getText().toString();
                // Empty input is rejected with a toast before any request is made.
                if (w.equals("")) {
                    Toast.makeText(context, "请绑定微信号", Toast.LENGTH_SHORT).show();
                } else {

                    // Sends the user id, the entered weixin value and the record id passed in from
                    // tixian.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("urid", LoginPreference.getUserId(context));
                    map.put("weixin", w);
                    map.put("ureid", referralId);
                    Log.v("**", "urid----weixin" + w + "urdied" + referralId);
                    VolleyHelper.getInstance().requestHttpPost("http://api.app.example/refferals/updategetmoney.do", map, new VolleyView() {
                        @Override
                        public void onHttpSuccess(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                                // Only code 1 reloads the current tab at the current start, using
                                // the dialog's select filter, and closes the dialog. Any other
                                // code leaves the dialog open after the toast.
                                if (json.getInt("code") == 1) {

                                    if (selectTaWo == 0) {
                                        helper.getDataTa(start + "", select);
                                    } else {
                                        helper.getDataMy(start + "", select);
                                    }

                                    dialog_weixin.dismiss();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, R.string.home_not_network, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });


        dialog_weixin.setCancelable(true);
        dialog_weixin.show();

    }

    /**
     * Returns the file Uri only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted. Otherwise
     * it requests the first missing permission, with code 2 or 1, and returns null.
     */
    private Uri createCoverUri(String type) {//生成uri
        Uri imageUri = null;
        File outputImage = new File(Environment.getExternalStorageDirectory(), "shangchuanrenzheng.jpg");
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, 2);
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {

            try {
                // Deleting and then creating the file gives the camera an empty file at the fixed
                // path each time.
                if (outputImage.exists()) {
                    outputImage.delete();
                }
                outputImage.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            imageUri = Uri.fromFile(outputImage);
        }
        return imageUri;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CAPTURE_IMAGE_CAMERA://拍照上传
                // Any result other than RESULT_CANCELED is treated as a photo written to the fixed
                // file.
                if (resultCode != Activity.RESULT_CANCELED) {
                    String f = Environment.getExternalStorageDirectory() + "/shangchuanrenzheng.jpg";
                    // getBitmapOption(4) decodes the file at a quarter of its width and height.
                    Bitmap bitmap = BitmapFactory.decodeFile(f, getBitmapOption(4));

                    Date datef = new Date();
                    // yyyyMMddHHmmss yields a 14-digit stamp, so the uploaded file name changes
                    // every second.
                    SimpleDateFormat smf = new SimpleDateFormat("yyyyMMddHHmmss");
                    String fileNamef = smf.format(datef);

                    int degree = CameraUtils.readPictureDegree(f);
                    // 把图片旋转为正的方向
                    Bitmap newBitmap = CameraUtils.rotateBitMap(bitmap, degree);


                    PromptManager.showProgressDialog(getActivity(), "", "正在上传...");

                    File file = new File(Environment.getExternalStorageDirectory(), "shangchuanrenzheng.jpg");
                    try {

                        // Multipart fields: the user id, the timestamped file name, the file at
                        // the fixed path and the record id stored by uploadImage.
                        AjaxParams params = new AjaxParams();
                        params.put("id", LoginPreference.getUserId(context));
                        params.put("name", "shangchuanrenzheng" + fileNamef + ".jpg");
                        // Putting a File throws FileNotFoundException when the file is absent,
                        // which the catch below handles.
                        params.put("file", file);
                        params.put("ureid", ureid);

                        FinalHttp finalHttp = new FinalHttp();
                        String url = "http://api.app.example/usermoney/updateOfferInfoPhotoById.do";
                        finalHttp.post(url, params, new AjaxCallBack() {

                            @Override
                            public void onLoading(long count, long current) {
                                Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                                PromptManager.closeProgressDialog();
                            }

                            public void onSuccess(String t) {

                            }
                        });
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        FileInputStream fileInputStream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }


                }
                break;
            case IMAGE_STORE://读取相册图片
                // data is null when the pick was cancelled. Otherwise the picked content Uri goes
                // to the system crop activity, which writes into imageUri and returns under
                // CROP_CHOOSE.
                if (data != null) {
                    Intent intent = new Intent("com.android.camera.action.CROP");//裁剪图片意图
                    String scheme = imageUri.toString();
                    intent.setDataAndType(data.getData(), "image/*");

                    intent.putExtra("scale", true);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, CROP_CHOOSE);
                }
                break;
            case CROP_CHOOSE://裁剪完成的操作
                // After cropping, the same fixed file is uploaded with the same fields as in the
                // camera branch.
                if (data != null && resultCode != Activity.RESULT_CANCELED) {
                    String filePath = Environment.getExternalStorageDirectory() + "/shangchuanrenzheng.jpg";
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath, getBitmapOption(4));

                    Date datef = new Date();
                    SimpleDateFormat smf = new SimpleDateFormat("yyyyMMddHHmmss");
                    String fileNamef = smf.format(datef);


                    PromptManager.showProgressDialog(getActivity(), "", "正在上传...");

                    File file = new File(Environment.getExternalStorageDirectory(), "shangchuanrenzheng.jpg");

                    try {

                        AjaxParams params = new AjaxParams();
                        params.put("id", LoginPreference.getUserId(context));
                        params.put("name", "shangchuanrenzheng" + fileNamef + ".jpg");
                        params.put("file", file);
                        params.put("ureid", ureid);

                        FinalHttp finalHttp = new FinalHttp();
                        String url = "http://api.app.example/usermoney/updateOfferInfoPhotoById.do";
                        finalHttp.post(url, params, new AjaxCallBack() {

                            @Override
                            public void onLoading(long count, long current) {
                                Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                                PromptManager.closeProgressDialog();
                            }

                            public void onSuccess(String t) {

                            }
                        });
                    } catch (FileNotFoundException e) {
                        // When the file is missing, the progress dialog is closed and the user is
                        // told.
                        e.printStackTrace();
                        PromptManager.closeProgressDialog();
                        Toast.makeText(context, "未找到文件", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            // Request code 0 reloads the current tab at the current offset, with select as the
            // filter.
            case 0:
                if (selectTaWo == 0) {
                    helper.getDataTa("" + start, select);
                } else {
                    helper.getDataMy("" + start, select);
                }
                break;
        }
    }

    /**
     * Asks for a garbage collection before decoding, then returns options that scale down by
     * inSampleSize. With 4, a 4000x3000 photo decodes to 1000x750, one sixteenth of the pixels.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }


    private boolean checkCropPermission() {
        // Before Android M, permissions are granted at install time, so true is returned at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            // First pass covers CAMERA and READ_PHONE_STATE. If either is missing, they are
            // requested with code 2 and false is returned before storage is checked.
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(context, permissions.toArray(new String[0]), 2);
                return false;
            }

            // Second pass, reached only when the first pass found nothing missing, covers
            // WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE with code 1.
            List<String> permission = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permission.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permission.size() != 0) {
                ActivityCompat.requestPermissions(context, permission.toArray(new String[0]), 1);
                return false;
            }


        }
        return true;
    }

    /**
     * Row callback that opens ResumesMyinfoActivity without extras.
     */
    @Override
    public void kefu() {
        intoActivity(ResumesMyinfoActivity.class);
    }
}
