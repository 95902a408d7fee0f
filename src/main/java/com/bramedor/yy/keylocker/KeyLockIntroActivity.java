/*
 * Intro screen: slides an image down from above, then reveals a light background when the slide
 * ends. "Set now" opens KeyLockSettingActivity with from_intro and finishes this activity. "Set
 * later" sends targetIntent, redirected to MainActivity, through ActivityNavigator. onResume fills
 * targetIntent with the launch extras, and onCreate picks a large or small layout from the screen
 * height compared with 500.
 */
package com.bramedor.yy.keylocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bramedor.res.R;
import com.bramedor.yy.menu.ActivityNavigator;
import com.bramedor.yy.novel.ui.FirstLaunchActivity;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.DisplayHelper;

public class KeyLockIntroActivity extends Activity implements View.OnClickListener, Animation.AnimationListener{
    
    private Intent targetIntent;
    
    private View lightBackground;
    
    /**
     * Converts the display's pixel height with DisplayHelper.pxToDp; onCreate uses the small
     * layout when the result is below 500.
     */
    private int getScaledHeight() {
        Display dis = getWindowManager().getDefaultDisplay(); 
        return DisplayHelper.getInstance(this).pxToDp(dis.getHeight());  
    }
    
    
    private void initViews() {
        lightBackground = findViewById(R.id.light_bg);
        ImageView contentIv = (ImageView)findViewById(R.id.content_iv);
        // X stays fixed while Y starts one full parent height above (-1.0 of parent) and ends at
        // its own position; it accelerates over 500 ms.
        TranslateAnimation slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT,
                -1.0f, Animation.RELATIVE_TO_SELF, 0);
        slideAnimation.setInterpolator(new AccelerateInterpolator());
        slideAnimation.setDuration(500);
        // This listener is what makes lightBackground visible, and only once the slide has
        // finished.
        slideAnimation.setAnimationListener(this);
        contentIv.startAnimation(slideAnimation);
        
        findViewById(R.id.set_now_btn).setOnClickListener(this);
        findViewById(R.id.set_later_btn).setOnClickListener(this);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        lightBackground.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }

    @Override
    public void onAnimationStart(Animation animation) {
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.set_now_btn:
            Intent setNowIntent = new Intent(this, KeyLockSettingActivity.class);
            setNowIntent.putExtra("from_intro", true);
            startActivity(setNowIntent);
            finish();
            break;
        case R.id.set_later_btn:
            // targetIntent normally comes from onResume and carries the launch extras; the else
            // branch covers a click before any resume.
            if ( targetIntent != null ){
                targetIntent.setClass(this, MainActivity.class);
            }else {
                targetIntent = new Intent(this, MainActivity.class);
            }
            ActivityNavigator.launchMainAfterUpdateCheck(this, targetIntent);
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getScaledHeight() >= 500 ? R.layout.key_lock_intro: R.layout.key_lock_intro_small);
        initViews();
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // Sends empty message 0 to FirstLaunchActivity's static handler on every resume, not only
        // the first.
        FirstLaunchActivity.handler.sendEmptyMessage(0);
        
        // Only the first resume captures the launch extras; later resumes keep the existing
        // targetIntent and any class already set on it.
        if (targetIntent == null){
            
            // 保留启动时传入的参数
            targetIntent = new Intent();

            if (getIntent()!=null){
                Bundle bundle = getIntent().getExtras();
                if (bundle != null){
                    targetIntent.putExtras(bundle);
                }
            }
        }

    }

}
