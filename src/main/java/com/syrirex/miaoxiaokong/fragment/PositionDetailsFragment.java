/*
 * Shows the details of one job posting. initView creates an OpportViewHelper with this fragment as
 * its OpportView callback, and initData asks the helper for the details of context.id. The JSON
 * reply comes back as a string through showPositionDetails, which reads the first entry of its
 * "message" array and fills the injected views. If the reply code is not 1, or any required key is
 * missing, the views are left as they were.
 */
package com.syrirex.miaoxiaokong.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.VRActivity;
import com.syrirex.miaoxiaokong.fragment.base.BasePositionFragment;
import com.syrirex.miaoxiaokong.mondel.OpportunityMondel;
import com.syrirex.miaoxiaokong.presenters.OpportViewHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.OpportView;
import com.syrirex.miaoxiaokong.utils.GlideCircleTransform;
import com.syrirex.miaoxiaokong.utils.PositionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class PositionDetailsFragment extends BasePositionFragment implements OpportView {
    @ViewInject(R.id.position_name)
    private TextView position_nametxt;
    @ViewInject(R.id.position_salary)
    private TextView position_salary;
    @ViewInject(R.id.position_content)
    private TextView position_content;
    @ViewInject(R.id.position_worktime)
    private TextView position_worktime;
    @ViewInject(R.id.position_education)
    private TextView position_education;
    @ViewInject(R.id.position_state)
    private TextView position_state;
    @ViewInject(R.id.position_number)
    private TextView position_number;
    @ViewInject(R.id.position_describe)
    private TextView position_describe;
    @ViewInject(R.id.ent_image)
    private ImageView ent_image;
    @ViewInject(R.id.ent_name)
    private TextView ent_name;
    @ViewInject(R.id.ent_ge)
    private TextView ent_ge;
    @ViewInject(R.id.ent_panorama)
    private TextView ent_panorama;
    @ViewInject(R.id.positiondetails_vr)
    private TextView positiondetails_vr;
    @ViewInject(R.id.positiondetails_renzheng)
    private TextView positiondetails_renzheng;
    @ViewInject(R.id.positiondetails_workcityname)
    private TextView positiondetails_workcityname;
    /**
     * Created in initView and used by initData, so initData depends on initView having run first.
     */
    private OpportViewHelper helper;
    /**
     * Set to true the first time the fragment becomes visible; nothing shown here sets it back to
     * false.
     */
    private boolean isVisible = false;
    @Override
    protected View setLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_positiondetails,null);
    }

    @Override
    protected void initView() {
        // Because this fragment is passed as the OpportView, the helper's replies arrive in
        // showPositionDetails and showOppData.
        helper=new OpportViewHelper(getActivity(),this,1,null);
    }

    @Override
    protected void initData() {
        // Only starts the request; the views are filled later, when the reply reaches
        // showPositionDetails.
        helper.position_details(context.id);
    }

    @Override
    protected void setListener() {

    }

    public void lazyLoad(){

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run on every switch to visible, so lazyLoad may be called more than once.
        if (getUserVisibleHint()) {
            Log.v("**", "commissionFragment");
            isVisible = true;
            lazyLoad();
        }
    }

    @Override
    public void showOppData(List<OpportunityMondel> opps) {

    }

    @Override
    public void showPositionDetails(String msg) {
        try {
            String renzhi;
            String fuli;
            String workcityname;
            JSONObject json=new JSONObject(msg);
            int code=json.getInt("code");
            // Any other code returns without touching the views and without reporting anything.
            if(code==1){
                JSONArray array=json.getJSONArray("message");
                // An empty array (a job that no longer exists) throws JSONException here, which
                // the catch below turns into leaving the views unchanged.
                final JSONObject item=array.getJSONObject(0);
                // isNull is true both for an absent key and for a JSON null, and either one
                // becomes "". Calling getString on a JSON null would return the text "null", which
                // would then show up in position_content.
                if(!item.isNull("JS_RENZHI")){
                    renzhi=item.getString("JS_RENZHI");
                }else{
                    renzhi="";
                }
                String zhize;
                if(!item.isNull("JS_ZHIZE")){
                    zhize=item.getString("JS_ZHIZE");
                }else{
                    zhize="";
                }

                if(!item.isNull("JS_FULI")){
                    fuli=item.getString("JS_FULI");
                }else{
                    fuli="";
                }

                if(!item.isNull("CS_ADDR")){
                    workcityname=item.getString("CS_ADDR");
                }else{
                    workcityname="";
                }

                // required fields; a missing one throws JSONException
                item.getInt("JM_ID");
                String position_name=item.getString("JM_NAME");
                int salary=item.getInt("JM_SALARY");
                item.getString("CITY");
                String workexp=item.getString("JM_WORKEXP");
                // A missing degree maps to 0 before it goes through the PositionUtils lookup, and a
                // missing property maps to -1, which is shown as "无".
                int degree=0;
                if(!item.isNull("JS_DEGREE")){
                    degree=item.getInt("JS_DEGREE");
                }

                int property=-1;
                if(!item.isNull("JS_PROPERTY")){
                    property=item.getInt("JS_PROPERTY");
                }
                String num;
                // A missing head count is shown as "0人" rather than an empty string.
                if(item.isNull("JS_NEEDNUM")){
                    num="0";
                }else{
                    num=item.getString("JS_NEEDNUM");
                }
                String youhuo="";
                if(!item.isNull("JS_YOUHUO")){
                    youhuo=item.getString("JS_YOUHUO");
                }
                String cityname=item.getString("CM_NAME");
                // Glide.with(this) ties the logo load to this fragment's lifecycle.
                RequestManager requestManager = Glide.with(this);
                // A null or empty logo skips the load, so ent_image keeps whatever image it
                // already shows.
                if(!item.isNull("CM_LOGO")&&!item.getString("CM_LOGO").equals("")){
                    String logo=item.getString("CM_LOGO");
                    requestManager.load("http://cdn.example/upload/co/" + logo).transform(new GlideCircleTransform(getActivity()
                            )).into(ent_image);
                }
                // CM_ISTRUE is required. If it is missing, the exception comes after the logo load
                // has already started, so the other views are left unchanged.
                int istrue=item.getInt("CM_ISTRUE");
                // A null CM_VR and an empty CM_VR are handled the same way: the panorama entry,
                // the VR label and the renzheng label are all hidden.
                if(item.isNull("CM_VR")){
                    ent_panorama.setVisibility(View.GONE);
                    positiondetails_vr.setVisibility(View.GONE);
                    positiondetails_renzheng.setVisibility(View.GONE);
                }else{
                    if(item.getString("CM_VR").equals("")){
                        ent_panorama.setVisibility(View.GONE);
                        positiondetails_vr.setVisibility(View.GONE);
                        positiondetails_renzheng.setVisibility(View.GONE);
                    }else{
                        ent_panorama.setVisibility(View.VISIBLE);
                        positiondetails_vr.setVisibility(View.VISIBLE);
                        // The listener keeps the final item and reads CM_VR again on each click,
                        // passing it to VRActivity under the Bundle key "vr".
                        ent_panorama.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle=new Bundle();
                                try {
                                    bundle.putString("vr",item.getString("CM_VR"));
                                    intoActivity(VRActivity.class,bundle);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }
                // This runs after the CM_VR branch, so it has the last word on renzheng. A value
                // of 2 shows it even when CM_VR is empty, 0 and 1 hide it, and any other value
                // leaves it as the CM_VR branch set it.
                if(istrue==0){
                    positiondetails_renzheng.setVisibility(View.GONE);
                }else if(istrue==2){
                    positiondetails_renzheng.setVisibility(View.VISIBLE);
                }else if(istrue==1){
                    positiondetails_renzheng.setVisibility(View.GONE);
                }
                String tc_titlt="";
                // -1 is the value chosen above for a missing JS_PROPERTY, so it never reaches the
                // PositionUtils lookup.
                String propertyName= property==-1 ? "无" : PositionUtils.getInstance().getcsproperty(property);
                if(!item.isNull("TC_TITLT")){
                    tc_titlt=item.getString("TC_TITLT");
                }
                String cs_scale="";
                if(!item.isNull("CS_SCALE")){
                    cs_scale=item.getString("CS_SCALE");
                }
                position_nametxt.setText(position_name);
                position_salary.setText(PositionUtils.getInstance().getsalary(salary));
                position_worktime.setText(workexp);
                position_education.setText( PositionUtils.getInstance().getdegree(degree));
                position_state.setText(PositionUtils.getInstance().getistrue(istrue));
                // For example, JS_NEEDNUM "3" is shown as "3人".
                position_number.setText(num+"人");
                position_describe.setText(youhuo);
                ent_name.setText(cityname);
                // When property, scale and title are all missing, this reads "无 |  | ".
                ent_ge.setText(propertyName+" | "+cs_scale+" | "+tc_titlt);
                // Joins duties, requirements and benefits into labeled blocks separated by blank
                // lines. A missing part leaves its heading with nothing under it.
                position_content.setText("岗位职责:\n" + zhize + "\n\n" + "任职要求:\n" + renzhi + "\n\n" + "福利待遇:\n" + fuli);
                positiondetails_workcityname.setText(workcityname);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
