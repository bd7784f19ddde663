/*
 * Edits a free-text description of at most 200 characters. The starting text and an index arrive
 * in a "bundle" extra, and submitting returns the edited text with RESULT_OK.
 */
package com.syrirex.miaoxiaokong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * 个人评价
 * 
 */
public class SelfEvaluationActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.layout_head_bc)
	private ImageButton back;
	@ViewInject(R.id.layout_head_title)
	private TextView title;
	@ViewInject(R.id.self_edit)
	private EditText self_edit;
	@ViewInject(R.id.self_submit)
	private Button self_submit;
	
	private String result="";
	private String index="";
	
	@Override
	public void setLayout() {
		setContentView(R.layout.ac_selfevaluation);
	}

	@Override
	public void initView() {
		title.setText("描述");
	}

	@Override
	public void initData() {
		Bundle bundle=getIntent().getBundleExtra("bundle");
		// Without a bundle the editor starts empty and index stays "".
		if (bundle!=null) {
			index=bundle.getString("index");
			self_edit.setText(bundle.getString("result"));
			result=bundle.getString("result");
		}
	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		self_submit.setOnClickListener(this);
	}

	@Override
	public void finDestroy() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_head_bc:
			finish();
			break;
		case R.id.self_submit:
			Intent intent=new Intent();
			result=self_edit.getText().toString();
			// The limit allows exactly 200 characters; 201 shows the toast and keeps the screen
			// open.
			if (result.length()>200) {
				Toast.makeText(getApplicationContext(), "字数超过限制，长度应小于200", Toast.LENGTH_SHORT).show();
			}else{
				Bundle bundle=new Bundle();
				intent.putExtra("bundle", bundle);
				// The text travels as a direct "result" extra; the "bundle" extra added above is
				// empty.
				intent.putExtra("result", result);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
		

	}
}
