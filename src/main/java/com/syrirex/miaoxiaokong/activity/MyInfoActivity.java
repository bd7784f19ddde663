/*
 * Shows and edits the signed-in user's basic profile: name, sex, age, education and a free-text
 * description. initData posts the user id once to load the profile, and onHttpSuccess uses state
 * to decide how to read each reply: it either fills the form and caches fields in LoginPreference,
 * or, after submit has set state to 1, treats the reply as the save result. Age and education are
 * picked from a list dialog built by initDialog, which shares list_str with the adapter and the
 * item listener. The description is edited in SelfEvaluationActivity and comes back through
 * onActivityResult, and finish hands name and sex back to the caller only after a successful save.
 */
package com.syrirex.miaoxiaokong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.VolleyHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.utils.InitDataUtils;
import com.syrirex.miaoxiaokong.utils.PositionUtils;
import com.syrirex.miaoxiaokong.widgets.PromptManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener,VolleyView{
	
	@ViewInject(R.id.layout_head_title)
	private TextView title;
	@ViewInject(R.id.layout_head_bc)
	private ImageButton layout_head_bc;
	/**
	 * Injected from the same view id as layout_head_bc, so both fields refer to one button and
	 * setListener attaches this activity as its listener twice.
	 */
	@ViewInject(R.id.layout_head_bc)
	private ImageButton back;
	@ViewInject(R.id.myinfo_name)
	private EditText myinfo_name;
	@ViewInject(R.id.myinfo_age)
	private TextView myinfo_age;
	@ViewInject(R.id.myinfo_education)
	private TextView myinfo_education;
	@ViewInject(R.id.myinfo_mobile)
	private TextView myinfo_mobile;
	@ViewInject(R.id.myinfo_submit)
	private Button myinfo_submit;
	@ViewInject(R.id.myinfo_checknan)
	private RadioButton myinfo_checknan;
	@ViewInject(R.id.myinfo_checknv)
	private RadioButton myinfo_checknv;
	@ViewInject(R.id.myinfo_miaoshu)
	private LinearLayout myinfo_miaoshu;
	
	private Dialog dialog;
	/**
	 * Choices shown by the open dialog. Each onClick case replaces it before calling initDialog,
	 * and the adapter and MyOnItemClickListener both read it by position, so it must stay
	 * unchanged while a dialog is showing.
	 */
	private List<String> list_str;
	/**
	 * Sent as uidegree on submit. It is loaded from UI_DEGREE, where -1 leaves the education text
	 * empty, and is otherwise the position picked in the education dialog.
	 */
	private int educationIndex = 0;
	/**
	 * 0 for the myinfo_checknan button and 1 for myinfo_checknv. Only the checked-change listeners
	 * set it, so it follows whichever button was last checked.
	 */
	private int sexIndex  = 0;
	private String miaoshu = "";
	/**
	 * 0 means the next reply answers the load request, 1 means it answers a save; submit sets it
	 * to 1 and nothing sets it back.
	 */
	private int state=0;
	private boolean istrue=false;
	/**
	 * Set to 1 only after the server accepts a save, which makes finish return RESULT_OK with the
	 * saved name and sex.
	 */
	private int isfirst = 0;

	@Override
	public void setLayout() {
		setContentView(R.layout.ac_myinfo);
	}

	@Override
	public void initView() {
		title.setText("基本信息");
	}

	@Override
	public void initData() {
	
		// Guards the load so it is sent at most once per activity instance, even if initData runs
		// again.
		if(!istrue){
			isfirst=0;
			Log.v("**","false");
		// 发起网络请求
		Map<String,String> params = new HashMap<String, String>();
		params.put("urid", LoginPreference.getUserId(getApplicationContext()));
		VolleyHelper.getInstance().requestHttpPost(
				"http://api-a.recruit.example/user/findKuserinfobyurid.do",
				params,MyInfoActivity.this);
		istrue=true;}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		PromptManager.closeProgressDialog();
		Toast.makeText(getApplicationContext(), R.string.home_not_network, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onHttpSuccess(String s) {
		PromptManager.closeProgressDialog();
		// A load reply fills the form. With state 1 the same callback instead confirms a save.
		if(state==0){
		try {
			JSONObject json = new JSONObject(s);
			int code = json.getInt("code");
			if(code==1){
				JSONObject msg = json.getJSONObject("msg1");
				String name = msg.getString("UI_NAME");
				int sex = msg.getInt("UI_SEX");
				// Sex 0 checks the first button and any other value the second. setChecked fires
				// the listeners registered in setListener, if they are already attached, and so
				// updates sexIndex.
				if(sex==0){
					myinfo_checknan.setChecked(true);

				}else{
					myinfo_checknv.setChecked(true);
				}
				String age = msg.getString("UI_AGE");
				int xueli = msg.getInt("UI_DEGREE");
				educationIndex = xueli;
				String degree = "";
				// -1 marks no degree, so the text stays empty. Any other code is turned into a
				// label by PositionUtils.
				if(xueli!=-1){
					degree = PositionUtils.getInstance().getdegree(xueli);
				}
				
				miaoshu = msg.getString("UI_ELSE");
				myinfo_name.setText(name);
				myinfo_age.setText(age);
				myinfo_education.setText(degree);
				// The mobile number is read from stored login info, not from this reply.
				myinfo_mobile.setText(LoginPreference.getLoginUserInfo(getApplicationContext(), "user_mobile"));
				LoginPreference.setUserInfo(getApplicationContext(), "user_name",name );
				LoginPreference.setUserInfo(getApplicationContext(), "user_sex", sex+"");
				LoginPreference.setUserInfo(getApplicationContext(), "user_miaoshu", miaoshu);
			} 
		
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}else{
			try{
			JSONObject json = new JSONObject(s);
			int code = json.getInt("code");
			// Code 1 means the save succeeded. The submitted values are cached and isfirst is set
			// before finish, so the caller receives them.
			if(code==1){ 
				 LoginPreference.setUserInfo(getApplicationContext(), "user_name", myinfo_name.getText().toString());
				 LoginPreference.setUserInfo(getApplicationContext(), "user_sex", sexIndex+"");
				 LoginPreference.setUserInfo(getApplicationContext(), "user_miaoshu", miaoshu);
				isfirst=1;
				finish();
			}
			}catch(JSONException e){
			e.printStackTrace();	
			}
		}
		
		
	}
	
	
	@Override
	public void setListener() {
		
		myinfo_age.setOnClickListener(this);
		myinfo_education.setOnClickListener(this);
		layout_head_bc.setOnClickListener(this);
		myinfo_submit.setOnClickListener(this);
		myinfo_miaoshu.setOnClickListener(this);	
		back.setOnClickListener(this);
		myinfo_checknan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {   
            public void onCheckedChanged(CompoundButton buttonView,   
                    boolean isChecked) {   
                    if(isChecked){
                    	sexIndex = 0;                    	
                    } 
            }   
});
		myinfo_checknv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {   
            public void onCheckedChanged(CompoundButton buttonView,   
                    boolean isChecked) {   
                    if(isChecked){
                    	sexIndex = 1;
                     
                    }   
            }   
});
}
	
	@Override
	public void finDestroy() {
		
		
	}
	
	@Override
	public void finish() {
		// Without a successful save no result is set, so a back press or header button leaves the
		// caller's result unchanged.
		if(isfirst==1){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("ok", "myinfo_ok");
		bundle.putString("name", myinfo_name.getText().toString());
		bundle.putString("sex",sexIndex+"");
		intent.putExtra("bundle", bundle);
		setResult(RESULT_OK,intent);
		}
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode alone, so any child result of RESULT_OK is read as the new
		// description. It is only kept locally until the next submit.
		switch (resultCode) {
		case RESULT_OK:
			miaoshu = data.getStringExtra("result");
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfo_education:
			list_str = InitDataUtils.initDegree();
			initDialog(1);
			break;
		case R.id.layout_head_bc:
			finish();
			break;
		case R.id.myinfo_age:
			list_str = new ArrayList<String>();
			// Builds 43 entries, from i = 0 giving "18" to i = 42 giving "60".
			for(int i=0;i<43;i++){
				list_str.add((i+18)+"");
			}
			initDialog(0);
			break;
		// Age is sent as the text currently shown, from the loaded profile or the last pick. Sex
		// and education are sent as their indexes.
		case R.id.myinfo_submit:
			state = 1;
			String name = myinfo_name.getText().toString();
			String age = myinfo_age.getText().toString();
			Map<String,String> params = new HashMap<String, String>();
			params.put("urid", LoginPreference.getUserId(getApplicationContext()));
			params.put("uiname", name);
			params.put("uisex", sexIndex+"");
			params.put("uiage", age);
			params.put("uidegree",educationIndex+"");
			params.put("uielse", miaoshu);
			PromptManager.showProgressDialog(MyInfoActivity.this, "", "正在保存...");
			VolleyHelper.getInstance().requestHttpPost(
					"http://api-a.recruit.example/user/updateKUserInfoByurId.do",params, MyInfoActivity.this);
			break;

		case R.id.myinfo_miaoshu:
			Bundle bundle = new Bundle();
			bundle.putString("index", "work");
			bundle.putString("result", miaoshu);
			intoActivity(SelfEvaluationActivity.class, bundle);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Index 0 opens the age picker and 1 the education picker. The value is passed to
	 * MyOnItemClickListener to choose which field a pick updates.
	 */
	public void initDialog(int index){
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_listview);
		ListView listview = (ListView) dialog.findViewById(R.id.dialog_listview);
		MyinfoDialogAdapter  adapter = new MyinfoDialogAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new MyOnItemClickListener(index));
		Window window = dialog.getWindow();  
        WindowManager.LayoutParams wl = window.getAttributes();  
        wl.x = 0;  
        // Sets y to the full display height, width to match the parent and height to a fixed 400
        // pixels. These attributes are applied through onWindowAttributesChanged before show.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();  
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;  
        wl.height = 400;  
        dialog.onWindowAttributesChanged(wl);
		dialog.show();
	}
	
	class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		
		private int index;
		public MyOnItemClickListener(int ind) {
			index = ind;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch(index){
			case 0:
				myinfo_age.setText(list_str.get(position));
				break;
			case 1:
				myinfo_education.setText(list_str.get(position));
				// The list position is stored directly as the degree code, so the order of
				// InitDataUtils.initDegree must agree with the codes PositionUtils.getdegree turns
				// into labels.
				educationIndex = position;
				break;
			
			}
			dialog.dismiss();
		}
		
	}
	
	class MyinfoDialogAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Returns 0 while list_str is null, so the list shows no rows instead of failing.
			return list_str!=null? list_str.size():0;
		}

		@Override
		public Object getItem(int position) {
			return list_str.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder viewholder;
			// Reuses a recycled row only when it carries a ViewHolder tag. Otherwise it inflates a
			// new row and tags it.
			if (convertView != null && convertView.getTag() != null) {
				view = convertView;
				viewholder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(MyInfoActivity.this,
						R.layout.item_dialog_listview, null);
				viewholder = new ViewHolder();
				viewholder.textview = (TextView) view.findViewById(R.id.item_dialoglistview_text);
				view.setTag(viewholder);
			}
			viewholder.textview.setText(list_str.get(position));
			return view;
		}
		
		class ViewHolder{
			TextView textview;
		}
		
	}
}
