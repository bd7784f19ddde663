/*
 * Resume menu screen: it sets the head title, sends each of six section rows to its own activity
 * through intoActivity, and lets the head back button close the screen. setListener registers the
 * activity itself for all seven views, so onClick must dispatch on the view id.
 */
package com.syrirex.miaoxiaokong.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * Holds no data of its own; each row only leads to another screen.
 */
public class ResumesActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.layout_head_bc)
	private ImageButton back;		//返回
	@ViewInject(R.id.layout_head_title)
	private TextView title;			//标题
	@ViewInject(R.id.resumes_myinfo)
	private LinearLayout resumes_myinfo; //个人基本信息
	@ViewInject(R.id.resumes_expectwork)
	private LinearLayout resumes_expectwork; //期望工作
	@ViewInject(R.id.resumes_self)
	private LinearLayout resumes_self; //自我评价
	@ViewInject(R.id.resumes_projectexperience)
	private LinearLayout resumes_projectexperience; //项目经验
	@ViewInject(R.id.resumes_education)
	private LinearLayout resumes_education; //教育经历
	@ViewInject(R.id.resumes_work)
	private LinearLayout resumes_work; //工作经验
	@Override
	public void setLayout() {
		setContentView(R.layout.ac_resumes);

	}

	@Override
	public void initView() {
		// Sets the shared head title to the resume label.
		title.setText("简历");
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {
		//个人基本信息按钮
		resumes_myinfo.setOnClickListener(this);
		//项目经验按钮
		resumes_projectexperience.setOnClickListener(this);	
		//返回按钮
		back.setOnClickListener(this);
		//工作经验
		resumes_work.setOnClickListener(this);
		//教育经历
		resumes_education.setOnClickListener(this);
		//期望工作
		resumes_expectwork.setOnClickListener(this);
		//自我评价
		resumes_self.setOnClickListener(this);
	}

	@Override
	public void finDestroy() {

	}

	/**
	 * Maps each id to one screen: myinfo to MyInfoActivity, work to WorkExperienceActivity,
	 * education to EducationDetailsActivity, expectwork to ExpectWorkActivity, projectexperience
	 * to ProjectExerienceActivity and self to SelfEvaluationActivity. Any other id falls to
	 * default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resumes_myinfo:
			//进入个人基本信息
			intoActivity(MyInfoActivity.class);
			break;
		case R.id.layout_head_bc://结束自己页面
			finish();
			break;
		case R.id.resumes_work:
			intoActivity(WorkExperienceActivity.class);
			break;
		case R.id.resumes_education:
			intoActivity(EducationDetailsActivity.class);
			break;
		case R.id.resumes_expectwork:
			intoActivity(ExpectWorkActivity.class);
			break;
		case R.id.resumes_projectexperience:
			intoActivity(ProjectExerienceActivity.class);
			break;
		case R.id.resumes_self:
			intoActivity(SelfEvaluationActivity.class);
			break;
		default:
			break;
		}
	}

}
