/*
 * Decides at launch between a short splash image and a swipeable guide, based on
 * LoginPreference.getIsFirstLogin. In the splash branch a Handler posts RedirectMainActivity after
 * 1500 ms. In the guide branch FirstPageAdapter feeds three full-screen ImageViews to the
 * ViewPager, ViewpagePageChangeListener recolours the indicator images as pages change, and a tap
 * on the last page calls RedirectMainActivity. That method picks MainActivity or LoginActivity
 * from LoginPreference.isLogin and finishes this activity, so Back does not return to it.
 */
package com.syrirex.miaoxiaokong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends FragmentActivity {
    private ViewPager lsvp_welcome_use;
    private RelativeLayout lsrl_welcome_panel;
 private ImageView lsrl_welcome_image;

 private ImageView lsiv_welcome_logo1,lsiv_welcome_logo2,lsiv_welcome_logo3,lsiv_welcome_logo4;
    /**
     * pageAdapter serves its fragments from this list by index.
     */
    private List<Fragment> list_view = new ArrayList<Fragment>();
 @Override
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     // requestWindowFeature must run before setContentView; the framework throws if a window
     // feature is requested after content is set.
     requestWindowFeature(Window.FEATURE_NO_TITLE);
   setContentView(R.layout.ac_splash);
   lsvp_welcome_use = (ViewPager) findViewById(R.id.lsvp_welcome_use);
   lsrl_welcome_panel = (RelativeLayout) findViewById(R.id.lsrl_welcome_panel);
     lsrl_welcome_image = (ImageView) findViewById(R.id.lsrl_welcome_image);
     lsiv_welcome_logo1 = (ImageView) findViewById(R.id.lsiv_welcome_logo1);
     lsiv_welcome_logo2 = (ImageView) findViewById(R.id.lsiv_welcome_logo2);
     lsiv_welcome_logo3 = (ImageView) findViewById(R.id.lsiv_welcome_logo3);
     lsiv_welcome_logo4 = (ImageView) findViewById(R.id.lsiv_welcome_logo4);
   // The flag is read before setFirstLogin runs below, so the branch taken depends on the value
   // stored before this launch.
   boolean isFirst = LoginPreference.getIsFirstLogin(getApplicationContext());
   if (isFirst)
   {
    lsrl_welcome_image.setVisibility(View.VISIBLE);

    // The Handler is created on the main thread, so the redirect runs on the UI thread and the
    // splash image stays visible for 1500 ms.
    new Handler().postDelayed(new Runnable() {
     public void run() {
      RedirectMainActivity();
     }
    }, 1500);

   } else
   {
    // Only one of the two panels is made visible here; the other keeps the visibility the
    // ac_splash layout gives it.
    lsrl_welcome_panel.setVisibility(View.VISIBLE);
    FirstPageAdapter firstAdapter = new FirstPageAdapter();
    lsvp_welcome_use.setAdapter(firstAdapter);
    // setOnPageChangeListener holds a single listener and replaces any set earlier.
    lsvp_welcome_use.setOnPageChangeListener(new ViewpagePageChangeListener());
    // Records the flag through LoginPreference once the guide is set up; the next launch reads it
    // at the check above.
    LoginPreference.setFirstLogin(getApplicationContext());
   }
  }



     /**
      * Chooses the next screen from the stored login state: MainActivity when isLogin is true,
      * LoginActivity otherwise. finish() takes the splash off the back stack, so Back from the
      * next screen does not return here.
      */
     private void RedirectMainActivity(){
       Intent i = new Intent();
       if(LoginPreference.isLogin(getApplicationContext())){
      i.setClass(SplashActivity.this, MainActivity.class);
       }else{
        i.setClass(SplashActivity.this, LoginActivity.class);
       }
      startActivity(i);
      finish();
    }



  /**
   * FragmentPagerAdapter serving fragments from list_view by position; getCount returns 0 if the
   * list is null.
   */
  class pageAdapter extends FragmentPagerAdapter
    {
		
		public pageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int location) {
			return list_view.get(location);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return list_view != null?list_view.size():0;
		}
    }


    /**
     * Builds three ImageViews once in the constructor and adds them to the pager or removes them
     * as pages come and go, so each page view is created once and reused.
     */
    class FirstPageAdapter extends PagerAdapter
    {
        private List<ImageView> guides;
        @SuppressLint("ResourceAsColor")
		public FirstPageAdapter() {


            setResAndColor(R.color.splash, R.drawable.yindao1);
            setResAndColor(R.color.splash, R.drawable.yindao2);
            setResAndColor(R.color.splash, R.drawable.yindao3);


        }
        /**
         * Creates the guides list on first call, then appends one ImageView that fills its parent,
         * is stretched with FIT_XY and has the given colour behind the image. Call order sets page
         * order: yindao1 becomes page 0, yindao3 page 2.
         */
        private void setResAndColor(int ColorId, int ResId) {
            if (guides == null)
            {
                guides = new ArrayList<ImageView>();
            }
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            ImageView imageObj = new ImageView(SplashActivity.this);
            imageObj.setLayoutParams(mParams);
            imageObj.setScaleType(ImageView.ScaleType.FIT_XY);//充满整个屏幕
            imageObj.setBackgroundColor(getResources().getColor(ColorId));
            imageObj.setImageResource(ResId);
            guides.add(imageObj);
        }
        @Override
        public int getCount() {

            return guides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key object, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the stored view rather than the passed object; they are the same instance,
            // because instantiateItem returns the view.
            container.removeView(guides.get(position));

        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The same ImageView is added again when its page returns; that works because
            // destroyItem removed it from the container first.
            View imageView = guides.get(position);
            container.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With three guides only position 2 redirects; taps on pages 0 and 1 do
                    // nothing, so the user must swipe to the end.
                    if(position == guides.size() - 1){
                        RedirectMainActivity();
                    }
                }
            });
            return imageView;
        }
    }

   /**
    * Gives the selected page's indicator the write drawable and the others huise, for positions 0,
    * 1 and 2.
    */
   class ViewpagePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // onPageSelected is not fired for the initial page 0, so until the first swipe the
            // indicators keep the backgrounds the layout assigns.
            if (position == 0) {

                lsiv_welcome_logo1.setBackgroundResource(R.drawable.write);
                lsiv_welcome_logo2.setBackgroundResource(R.drawable.huise);
                lsiv_welcome_logo3.setBackgroundResource(R.drawable.huise);
                lsiv_welcome_logo4.setBackgroundResource(R.drawable.huise);

            } else if (position == 1) {

                lsiv_welcome_logo1.setBackgroundResource(R.drawable.huise);
                lsiv_welcome_logo2.setBackgroundResource(R.drawable.write);
                lsiv_welcome_logo3.setBackgroundResource(R.drawable.huise);
                lsiv_welcome_logo4.setBackgroundResource(R.drawable.huise);
            } else if (position == 2) {

                lsiv_welcome_logo1.setBackgroundResource(R.drawable.huise);
                lsiv_welcome_logo2.setBackgroundResource(R.drawable.huise);
                lsiv_welcome_logo3.setBackgroundResource(R.drawable.write);
                lsiv_welcome_logo4.setBackgroundResource(R.drawable.huise);
            }

        }

    }
}
