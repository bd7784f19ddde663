/*
 * Edits one expected-job entry. With no "bundle" extra the screen starts in create mode; otherwise
 * it is in edit mode and fills the form from the ExpectMondel passed as "bean". Salary and city
 * are picked in bottom dialogs: salary by list position, city from province and city lists that
 * two separate POST callbacks fill into shared fields. Submit posts a save or update form and
 * delete posts the entry id, and all three replies reach this activity's own onHttpSuccess, which
 * branches on the state field. Only a successful delete leaves a result bundle that finish returns
 * to the caller.
 */
package com.syrirex.miaoxiaokong.activity;

import android.app.Dialog;
import android.content.Context;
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
import com.syrirex.miaoxiaokong.adapter.OppsalaryAdapter;
import com.syrirex.miaoxiaokong.mondel.CityMondel;
import com.syrirex.miaoxiaokong.mondel.ExpectMondel;
import com.syrirex.miaoxiaokong.mondel.ProvinceMondel;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.VolleyHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.utils.InitDataUtils;
import com.syrirex.miaoxiaokong.widgets.PromptManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 期望工作详情
 * 
 */
public class ExpectWorkDetailsActivity extends BaseActivity implements View.OnClickListener,VolleyView
{
	@ViewInject(R.id.layout_head_bc)
	private ImageButton back;
	@ViewInject(R.id.layout_head_title)
	private TextView title;
	// 跳转到自我评价
	@ViewInject(R.id.expect_context_text)
	private LinearLayout expect_context_text;
	@ViewInject(R.id.expect_submit)
	private Button expect_submit;
	@ViewInject(R.id.expect_delete)
	private Button expect_delete;// 删除
	@ViewInject(R.id.expect_city)
	private TextView expect_city;
	private Dialog dialog;
	@ViewInject(R.id.expect_name)
	private EditText expect_name;
	@ViewInject(R.id.expect_sala)
	private TextView expect_sala;
	@ViewInject(R.id.expect_radiobutton_quan)
	private RadioButton expect_radiobutton_quan;
	@ViewInject(R.id.expect_radiobutton_jian)
	private RadioButton expect_radiobutton_jian;
	/**
	 * Position of the chosen salary in the dialog's list, sent as uosalary. In edit mode it comes
	 * from indexOf on InitDataUtils.initSalary(), which gives -1 when the stored salary text is
	 * not in that list.
	 */
	private int index = 0;
	/**
	 * 0 while expect_radiobutton_quan is checked and 1 for expect_radiobutton_jian. The two
	 * checked-change listeners keep it in sync, and it is sent as uodepttype.
	 */
	private int position_state = 0;// 职业类型
	private List<String> list;// 期望薪资
	private List<ProvinceMondel> list_prov;
	private List<CityMondel> list_citymondel = new ArrayList<CityMondel>();
	private String shuoming = "";// 自我评价
	/**
	 * Set once in initData and switched to 2 only by the delete click. onHttpSuccess reads it to
	 * tell a delete reply from a save or update reply.
	 */
	private int state = 0;// 0保存 1修改 2删除
	/**
	 * Stays "1" until an edit bean or a city pick replaces it. The city reply shows, as the city
	 * label, the name whose ID matches it.
	 */
	private String city_id = "1";// 城市id
	private String id;
	@ViewInject(R.id.expect_layout)
	private LinearLayout expect_layout;
	/**
	 * Province names for the left dialog column, index-aligned with list_prov so a clicked
	 * position can look up the province id.
	 */
	private List<String> list_left = new ArrayList<String>();
	/**
	 * Stays null until the city reply arrives, and initData uses that null to decide whether to
	 * fetch cities.
	 */
	private List<String> list_right;
	/**
	 * Non-null only after a successful delete, so only then does finish report RESULT_OK.
	 */
	Bundle bundle_result;

	@Override
	public void setLayout()
	{
		setContentView(R.layout.expect_add);
	}

	@Override
	public void initView()
	{
		title.setText("期望工作详情");
		expect_radiobutton_quan.setChecked(true);
	}

	@Override
	public void initData()
	{
		// When editing, the caller passes an ExpectMondel under "bean" inside a "bundle" extra.
		// Its absence means a new entry, so the delete button is hidden.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null)
		{
			expect_delete.setVisibility(View.GONE);
			state = 0;
		}
		else
		{
			state = 1;
			ExpectMondel bean = (ExpectMondel) bundle.get("bean");
			id = bean.getId();
			String exname = bean.getDept_name();
			String deptType = bean.getDept_type();
			String salary = bean.getSalary();
			String desc = bean.getDesc();
			shuoming = desc;
			city_id = bean.getCity();
			// Submit reads index and position_state rather than the widgets, so the stored salary
			// and job type are copied into those fields here as well as shown.
			index = InitDataUtils.initSalary().indexOf(salary);
			expect_name.setText(exname);
			expect_sala.setText(salary);
			if (deptType.equals("0"))
			{
				expect_radiobutton_quan.setChecked(true);
			}
			else
			{
				expect_radiobutton_jian.setChecked(true);
				position_state = 1;
			}
		}
		// Both lists are filled only by network callbacks, so on this first pass list_left is
		// empty, list_right is null and both requests go out. They run independently and either
		// may finish first.
		if (list_left == null || list_left.size() == 0)
		{
			initProvince();
		}
		if (list_right == null)
		{
			initCity();
		}
	}

	@Override
	public void setListener()
	{
		expect_sala.setOnClickListener(this);
		expect_context_text.setOnClickListener(this);
		expect_submit.setOnClickListener(this);
		expect_delete.setOnClickListener(this);
		expect_city.setOnClickListener(this);
		back.setOnClickListener(this);
		expect_radiobutton_quan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					position_state = 0;
				}
			}
		});
		expect_radiobutton_jian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					position_state = 1;
				}
			}
		});
	}

	@Override
	public void finDestroy()
	{
	}

	public void initDialog()
	{
		// Each click builds a new dialog and overwrites the shared dialog field, which the item
		// listener then dismisses.
		dialog = new Dialog(ExpectWorkDetailsActivity.this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_listview);
		ListView listview = (ListView) dialog.findViewById(R.id.dialog_listview);
		// These positions define the uosalary codes: picking "6K-8K" at position 2 sends "2".
		list = new ArrayList<String>();
		list.add("0-4k");
		list.add("4K-6K");
		list.add("6K-8K");
		list.add("8k-10k");
		list.add("10k-15k");
		list.add("15+");
		OppsalaryAdapter adapter = new OppsalaryAdapter(getApplicationContext(), list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				index = position;
				expect_sala.setText(list.get(position));
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y equal to the screen height, with full width and a 400 px height, places the dialog
		// at the bottom edge. initCityDialog uses the same settings.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = 400;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		dialog.show();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.layout_head_bc:
			finish();
			break;
		case R.id.expect_city:
			initCityDialog(expect_city);
			break;
		case R.id.expect_sala:
			initDialog();
			break;
		case R.id.expect_context_text:
			Bundle bundle = new Bundle();
			bundle.putString("index", "exwork");
			bundle.putString("result", shuoming);
			intoActivity(SelfEvaluationActivity.class, bundle);
			break;
		// 保存
		case R.id.expect_submit:
			String expectname = expect_name.getText().toString();
			String sala = expect_sala.getText().toString();
			// Create and edit modes share the same required-field check on the name, city label
			// and salary label.
			if (state == 0)
			{
				Log.v("**", expectname.length() + "----"
						+ expect_city.getText().toString().length() + "-----"
						+ expect_sala.getText().toString().length() + "");
				if (expectname.length() == 0
						|| expect_city.getText().toString().length() == 0
						|| expect_sala.getText().toString().length() == 0)
				{
					Toast.makeText(getApplicationContext(), "必填选项不能为空!", Toast.LENGTH_SHORT)
							.show();
				}
				else
				{
					// 保存
					Map<String, String> map = new HashMap<String, String>();
					// Create mode keys the request by the logged-in user id, while the edit branch
					// below sends the entry's uoid instead.
					map.put("id", LoginPreference.getUserId(getApplicationContext()));
					map.put("uodeptname", expectname);
					map.put("uodepttype", position_state + "");
					map.put("city", city_id);
					map.put("uosalary", index + "");
					map.put("uodesc", shuoming);
					PromptManager.showProgressDialog(this, "", "正在保存...");
					VolleyHelper.getInstance().requestHttpPost(
							"http://service.example/user/saveKUserWorkById.do", map,
							ExpectWorkDetailsActivity.this);
				}

			}
			// 修改保存
			else if (state == 1)
			{
				if (expectname.length() == 0
						|| expect_city.getText().toString().length() == 0
						|| expect_sala.getText().toString().length() == 0)
				{
					Toast.makeText(getApplicationContext(), "必填选项不能为空!", Toast.LENGTH_SHORT)
							.show();
				}
				else
				{
					// 保存
					Map<String, String> map = new HashMap<String, String>();
					map.put("uoid", id);
					map.put("uodeptname", expectname);
					map.put("uodepttype", position_state + "");
					map.put("city", city_id);
					map.put("uosalary", index + "");
					map.put("uodesc", shuoming);
					PromptManager.showProgressDialog(this, "", "正在修改...");
					VolleyHelper.getInstance().requestHttpPost(
							"http://service.example/user/updateKUserWorkByworkuoId.do", map,
							ExpectWorkDetailsActivity.this);
				}
			}
			break;
		 //删除
		case R.id.expect_delete:
			 // The state must change before the request is sent so that the reply in onHttpSuccess
			 // is handled as a delete.
			 state = 2;
			 PromptManager.showProgressDialog(this, "", "正在删除...");
			 Map<String,String>map=new HashMap<String, String>();
			 map.put("uoid", id);
			 VolleyHelper.getInstance().requestHttpPost("http://service.example/user/deleteKUserWorkByworkuoId.do", map, this);
			 break;
		}
	}
	
    /**
     * Reuses the two-column dialog layout but hides its title, divider view and submit button, so
     * a tap on a city alone closes it.
     */
    public void initCityDialog(final TextView v)
    {
    	dialog = new Dialog(this,R.style.dialog);
    	dialog.setContentView(R.layout.dialog_time_listview);
    	ListView leftlistview=(ListView) dialog.findViewById(R.id.dialogtime_leftlistview);
    	final ListView rightlistview=(ListView) dialog.findViewById(R.id.dialogtime_rightlistview);
    	TextView dialogtime_title=(TextView) dialog.findViewById(R.id.dialogtime_title);
    	View view=dialog.findViewById(R.id.selft_view);
    	view.setVisibility(View.GONE);
    	Button submit=(Button) dialog.findViewById(R.id.self_submit);
    	submit.setVisibility(View.GONE);
    	dialogtime_title.setVisibility(View.GONE);
    	//左边
    	if (list_left!=null)
    	{
    	  // list_left starts as an empty list, so before the province reply arrives the left
    	  // column shows nothing. The reply replaces the list object, and a dialog opened after
    	  // that picks up the new one.
    	  OppsalaryAdapter leftadapter=new OppsalaryAdapter(this, list_left);
          leftlistview.setAdapter(leftadapter);	
		}
    	leftlistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id)
    		{
    			// The right column always wraps the whole city list. The adapter hides rows whose
    			// PID differs from the clicked province's id, so row positions stay equal to
    			// indexes in list_citymondel.
    			CityAdapter adapter=new CityAdapter(ExpectWorkDetailsActivity.this,list_citymondel, 
    					list_prov.get(position).getId());
    			rightlistview.setAdapter(adapter);
    		}
    	});
    	//右边
        rightlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Because rows are positions in the full list, the clicked position indexes
				// list_citymondel directly. The picked id replaces city_id for the next submit.
				v.setText(list_citymondel.get(position).getName());
				city_id=list_citymondel.get(position).getId();
				dialog.dismiss();
			}
		});
    	submit.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				
			}
		});
    	Window window = dialog.getWindow();
    	WindowManager.LayoutParams wl = window.getAttributes();
    	wl.x = 0;
    	wl.y = getWindowManager().getDefaultDisplay().getHeight();
    	wl.width = WindowManager.LayoutParams.MATCH_PARENT;
    	wl.height = 400;
    	//设置显示位置
    	dialog.onWindowAttributesChanged(wl);
    	dialog.show();
    }
    /**
     * Lists every city but shows only those whose PID equals the province id given to the
     * constructor.
     */
    public class CityAdapter extends BaseAdapter
    {
    	private Context c;
    	private List<CityMondel> list;
    	private String pid;
    	public CityAdapter(Context c,List<CityMondel>list,String pid)
    	{
    		this.c=c;
    		this.list=list;
    		this.pid=pid;
    	}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			// A recycled view without a holder tag is inflated fresh; otherwise its holder is
			// reused.
			if (convertView==null||convertView.getTag()==null)
			{
				convertView=View.inflate(c, R.layout.item_dialog_listview,null);
				viewholder=new ViewHolder();
				viewholder.name=(TextView) convertView.findViewById(R.id.item_dialoglistview_text);
				convertView.setTag(viewholder);
			}
			else
			{
				viewholder=(ViewHolder) convertView.getTag();
			}
			CityMondel bean=list.get(position);
			// Visibility is set in both branches because a recycled view keeps the visibility of
			// the row it last showed.
			if (bean.getPid().equals(pid))
			{
				viewholder.name.setText(list.get(position).getName());
				viewholder.name.setVisibility(View.VISIBLE);
			}else
			{
				viewholder.name.setVisibility(View.GONE);
			}
			return convertView;
		}
		class ViewHolder
		  {
		    TextView name;  
		  }
    	
    }	
	
    public void initProvince()
	{
	  // Sent with a null form and its own callback object, so the reply does not reach the
	  // activity's onHttpSuccess, which expects the code/message shape.
	  VolleyHelper.getInstance().requestHttpPost("http://service.example/xml/ReadProvincesxml.do",null ,new getprVolleyView());	
	}
	
	class getprVolleyView implements VolleyView
	{
		@Override
		public void onHttpSuccess(String response)
		{
			// Both lists are replaced before parsing, so a malformed reply leaves them holding
			// only the records parsed before the exception.
			list_left = new ArrayList<String>();
			list_prov=new ArrayList<ProvinceMondel>();
			try
			{
				JSONObject json=new JSONObject(response);
				JSONArray array = json.getJSONArray("msg");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject o = array.optJSONObject(i);
					ProvinceMondel bean=new ProvinceMondel();
					bean.setId(o.getString("ID"));
					String name = o.getString("VALUE");
					bean.setName(o.getString("VALUE"));
					list_left.add(name);
					list_prov.add(bean);
					
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onErrorResponse(VolleyError error)
		{
		}
	}
	
	public void initCity()
	{
	  VolleyHelper.getInstance().requestHttpPost("http://service.example/xml/ReadCitiesxml.do", null, new getcityVolleyView());
	}
	class getcityVolleyView implements VolleyView
	{
	   @Override
	   public void onHttpSuccess(String response)
	   {
		try
		{
			JSONObject json=new JSONObject(response);
			// Created only after the outer JSON parses. Each record keeps ID, VALUE and PID, and
			// PID links the city to a province id from the other reply.
			list_right = new ArrayList<String>();
			list_citymondel= new ArrayList<CityMondel>();
			JSONArray array = json.getJSONArray("msg");
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject o = array.optJSONObject(i);
				CityMondel city=new CityMondel();
				String name= o.getString("VALUE");
				city.setId(o.getString("ID"));
				city.setName(name);
                city.setPid(o.getString("PID"));
                // In edit mode this sets the city label from the stored city id. In create mode it
                // matches the default "1".
                if (city_id.equals(o.get("ID")))
				{
					expect_city.setText(name);
				}
                list_citymondel.add(city);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	   }

	   @Override
	   public void onErrorResponse(VolleyError error)
	   {
	   }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code only, so any child that returns RESULT_OK with a "result"
		// extra replaces the self-evaluation text sent with the next submit.
		switch (resultCode)
		{
		case RESULT_OK:
			shuoming = data.getStringExtra("result");
			break;

		}
	}

	@Override
	public void finish()
	{
		Intent data = new Intent();
		//设置回调
		if (bundle_result != null)
		{
			// Without a successful delete no result is set here, so the caller does not receive
			// RESULT_OK from this screen.
			data.putExtra("bundle", bundle_result);
			setResult(RESULT_OK, data);
		}
		super.finish();
	}
	

	@Override
	public void onHttpSuccess(String response)
	{
		// Handles replies to save, update and delete. The reply is expected to carry an integer
		// code, with 1 meaning success, and a message string.
		PromptManager.closeProgressDialog();
		try
		{
			JSONObject json=new JSONObject(response);
			int code = json.getInt("code");
			String message = json.getString("message");
			//删除之后回调该页刷新界面
			if (state==2&&code==1)
			{
				// The "ok" entry must be stored before finish so that the override above returns
				// it to the caller, which can then refresh its list.
				bundle_result=new Bundle();
				bundle_result.putString("ok","ok");
				Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
				finish();
			}else if (state==2&&code!=1)
			{
				Toast.makeText(getApplicationContext(), "删除失败!", Toast.LENGTH_SHORT).show();
			}else if (state!=2&&code==1)
			{
				finish();
			}
			// This toast runs in every branch that parses, so the server message appears in
			// addition to the delete toasts.
			Toast.makeText(getApplicationContext(),json.getString("message"), Toast.LENGTH_SHORT).show();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		// Only the save, update and delete requests report failures here, since the province and
		// city callbacks ignore errors.
		PromptManager.closeProgressDialog();
		Toast.makeText(getApplicationContext(), R.string.home_not_network, Toast.LENGTH_SHORT).show();
	}
	
}
