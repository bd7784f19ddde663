/*
 * Lets the user pick a search term and runs a job search for it. The term comes either from
 * tapping one of the fixed tag views or from pressing Enter in the text box. getData posts the
 * term with paging values to the server while a progress dialog shows. A reply whose code is 1 is
 * handed back to the calling screen as the raw JSON string plus the term, and the activity closes.
 * Any other code shows the server's message, and a network error shows a generic toast, leaving
 * the user on this screen to try again.
 */
package com.syrirex.miaoxiaokong.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.presenters.VolleyHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.widgets.PromptManager;
import com.syrirex.miaozhundemo.view.FlowLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索页面
 * 
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener{


	@ViewInject(R.id.search_city)
	private TextView search_city;
	@ViewInject(R.id.search_canel)
	private Button search_canel;

	@ViewInject(R.id.gw)
	private TextView gw;
	@ViewInject(R.id.sczy)
	private TextView sczy;
	@ViewInject(R.id.khjl)
	private TextView khjl;
	@ViewInject(R.id.yyjl)
	private TextView yyjl;
	@ViewInject(R.id.mt)
	private TextView mt;
	@ViewInject(R.id.gl)
	private TextView gl;
	@ViewInject(R.id.xs)
	private TextView xs;
	@ViewInject(R.id.mzw)
	private TextView mzw;
	@ViewInject(R.id.edzx)
	private TextView edzx;
	@ViewInject(R.id.edx)
	private TextView edx;
	@ViewInject(R.id.gjb)
	private TextView gjb;
	@ViewInject(R.id.hxrs)
	private TextView hxrs;
	@ViewInject(R.id.eze)
	private TextView eze;

	@ViewInject(R.id.search_edit)
	private EditText search_edit;
	
	@ViewInject(R.id.ranking_fldowlayout)
	private FlowLayout ranking_fldowlayout;

	@ViewInject(R.id.ranking_flowlayout)
	private FlowLayout ranking_flowlayout;

	@Override
	public void setLayout() {
		setContentView(R.layout.ac_search);
	}
	@Override
	public void initView() {

	}
	@Override
	public void initData() {
		
	}

	@Override
	public void setListener() {
		search_canel.setOnClickListener(this);
		gw.setOnClickListener(this);
		sczy.setOnClickListener(this);
		khjl.setOnClickListener(this);
		yyjl.setOnClickListener(this);
		mt.setOnClickListener(this);
		gl.setOnClickListener(this);
		xs.setOnClickListener(this);
		mzw.setOnClickListener(this);
		edzx.setOnClickListener(this);
		edx.setOnClickListener(this);
		gjb.setOnClickListener(this);
		hxrs.setOnClickListener(this);
		eze.setOnClickListener(this);
		// The city view is wired to the same handler but only answers with a toast.
		search_city.setOnClickListener(this);

		search_edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter (its key down only) sends the current text as the search term. Returning
				// false lets the EditText handle the key as usual.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
					// The text is sent as is, with no trimming and no check for an empty box.
					getData(search_edit.getText().toString());
				}
				return false;
			}
		});
	}

	@Override
	public void finDestroy() {
		
	}

	@Override
	public void onClick(View v) {
		// Each tag view maps to one fixed search string; an id without a case does nothing.
		switch(v.getId()){
		case R.id.search_canel:
			finish();
			break;
		case R.id.search_city:
			Toast.makeText(getApplicationContext(), "其他城市暂未开放!",
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.mzw:
			getData("秒准网");
			break;
		case R.id.edzx:
			getData("一点资讯");
			break;
		case R.id.edx:
			getData("e袋洗");
			break;
		case R.id.gjb:
			getData("管家帮");
			break;
		case R.id.hxrs:
			getData("华夏人寿");
			break;
		case R.id.eze:
			getData("恩卓尔");
			break;
		case R.id.gw:
			getData("顾问");
			break;
		case R.id.sczy:
			getData("市场专员");
			break;
		case R.id.khjl:
			getData("客户经理");
			break;
		case R.id.yyjl:
			getData("运营经理");
			break;
		case R.id.mt:
			getData("媒体");
			break;
		case R.id.gl:
			getData("管理");
			break;
		case R.id.xs:
			getData("销售");
			break;
		}

	}
	/**
	 * name is final because the anonymous callback reads it later to return it with the result.
	 */
	public  void getData(final String name){

		Map<String ,String > params=new HashMap<String ,String>();
		params.put("name", name);
		// Asks for rows from offset 0 with a row count of 15, so only the first page is requested.
		params.put("start","0");
		params.put("rowCount","15");
		// Both callbacks close this dialog first, before parsing the reply or showing any message.
		PromptManager.showProgressDialog(this, "", "正在获取数据...");
		VolleyHelper.getInstance().requestHttpPost(
				"http://api.example/job/findjobbyall.do",
				params, new VolleyView() {
					@Override
					public void onHttpSuccess(String response) {
						PromptManager.closeProgressDialog();
						try {
							JSONObject json=new JSONObject(response);
							// getInt throws JSONException when "code" is missing, and the catch
							// below only prints it, so the screen stays open with no message.
							int code=json.getInt("code");
							if(code==1){
								Intent intent=new Intent();
								intent.putExtra("data", response);
								intent.putExtra("name", name);
								// Result code 200 is what the caller must check for; the "data"
								// extra holds the whole response text, not just the job list.
								setResult(200, intent);
								finish();
							}else{
								// getString also throws if "message" is absent, falling into the
								// same catch.
								Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						PromptManager.closeProgressDialog();
						Toast.makeText(getApplicationContext(), R.string.home_not_network, Toast.LENGTH_SHORT).show();
					}
				});

	}


}
