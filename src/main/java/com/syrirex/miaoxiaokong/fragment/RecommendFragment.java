/*
 * Holds two child pages, ContactsFragment and CommissionFragment, in a MyViewPager. The pages are
 * built only the first time this fragment becomes visible. Two radio buttons switch between the
 * pages, and a page-change listener keeps index and the button styling in step with the page
 * actually shown, whether it was reached by a tap or a swipe. Both paths apply the same colors and
 * backgrounds for a given page, so they must be changed together.
 */
package com.syrirex.miaoxiaokong.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.fragment.base.BaseFragment;
import com.syrirex.miaozhundemo.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class RecommendFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 0 until lazyLoad has built the pages and 1 afterward, which stops later visibility changes
     * from adding the two fragments again.
     */
    private int state = 0;
    private boolean isVisible = false;
    /**
     * Filled only by lazyLoad and read by pageAdapter; until then the pager has no adapter at all.
     */
    private List<BaseFragment> list_fragment=new ArrayList<>();
    @ViewInject(R.id.recommend_viewpager)
    private MyViewPager recommend_viewpager;
    @ViewInject(R.id.home_message_radiobutton)
    private RadioButton home_message_radiobutton;
    @ViewInject(R.id.home_helpwanted_radiobutton)
    private RadioButton home_helpwanted_radiobutton;
    /**
     * onClick compares against this value and onPageSelected overwrites it, so it tracks the
     * current page.
     */
    private int index=0; // 0是帮忙，1是消息

    @Override
    protected View setLayout(LayoutInflater inflater) {
        return  inflater.inflate(R.layout.fragment_recommend,null);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // No-scroll starts as true and is switched to false only once lazyLoad has attached the
        // adapter.
        recommend_viewpager.setNoScroll(true);
        recommend_viewpager.setOnPageChangeListener(new MyViewpagerListener());
    }

    public void lazyLoad(){
        // Needs both a visible hint and an unbuilt pager. For example, the first visible hint sets
        // isVisible and builds the pages, and a second one finds state 1 and does nothing.
        if (isVisible&&state == 0) {
            state = 1;
            list_fragment.add(new ContactsFragment());
            list_fragment.add(new CommissionFragment());
            // The adapter uses the child fragment manager, so the pages belong to this fragment.
            pageAdapter pageadapter=new pageAdapter(getChildFragmentManager());
            recommend_viewpager.setAdapter(pageadapter);
            recommend_viewpager.setNoScroll(false);
            Log.v("**", "tuijian ");
            Log.v("**", "comm - comm");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
       // Every switch to visible calls lazyLoad, and the state flag there makes all calls after
       // the first do nothing.
       if (getUserVisibleHint()) {
           Log.v("**", "commissionFragment");
           isVisible = true;
           lazyLoad();
       }
    }

    @Override
    protected void setListener() {
        home_message_radiobutton.setOnClickListener(this);
        home_helpwanted_radiobutton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch acts only when the tapped tab is not already current, so tapping the current
        // tab again changes nothing.
        switch (v.getId()) {
            case R.id.home_helpwanted_radiobutton:
                if(index==1){
                    index=0;
                    home_message_radiobutton.setTextColor(getResources().getColor(R.color.white));
                    home_helpwanted_radiobutton.setTextColor(getResources().getColor(R.color.head_title_color));
                    home_message_radiobutton.setBackgroundResource(R.drawable.tr_blue);
                    home_helpwanted_radiobutton.setBackgroundResource(R.drawable.tr_write);
                    recommend_viewpager.setCurrentItem(0);
                }
                break;
            case R.id.home_message_radiobutton:
                if(index==0){
                    index=1;
                    home_message_radiobutton.setTextColor(getResources().getColor(R.color.head_title_color));
                    home_helpwanted_radiobutton.setTextColor(getResources().getColor(R.color.white));
                    home_message_radiobutton.setBackgroundResource(R.drawable.ty_write);
                    home_helpwanted_radiobutton.setBackgroundResource(R.drawable.ty_blue);
                    recommend_viewpager.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Serves the instances stored in list_fragment by position.
     */
    class pageAdapter extends FragmentPagerAdapter{

        public pageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int location) {
            return list_fragment.get(location);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // The count follows list_fragment, which holds two pages once lazyLoad has run.
            return list_fragment!=null?list_fragment.size():0;
        }
    }



 /**
  * Registered in initData. It updates index on swipes so that the next tap in onClick compares
  * against the right page.
  */
 class  MyViewpagerListener implements ViewPager.OnPageChangeListener {

     @Override
     public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

     }

     /**
      * This keeps the radio button styling and index in sync when the page changes.
      */
     @Override
     public void onPageSelected(int position) {
         // With the two pages added in lazyLoad, position is only ever 0 or 1.
         index = position;
         switch (position) {
             case 0:
                 home_message_radiobutton.setTextColor(getResources().getColor(R.color.white));
                 home_helpwanted_radiobutton.setTextColor(getResources().getColor(R.color.head_title_color));
                 home_message_radiobutton.setBackgroundResource(R.drawable.tr_blue);
                 home_helpwanted_radiobutton.setBackgroundResource(R.drawable.tr_write);
                 break;

             case 1:
                 home_message_radiobutton.setTextColor(getResources().getColor(R.color.head_title_color));
                 home_helpwanted_radiobutton.setTextColor(getResources().getColor(R.color.white));
                 home_message_radiobutton.setBackgroundResource(R.drawable.ty_write);
                 home_helpwanted_radiobutton.setBackgroundResource(R.drawable.ty_blue);
                 break;
         }
     }
     @Override
     public void onPageScrollStateChanged(int state) {

     }
 }
}
