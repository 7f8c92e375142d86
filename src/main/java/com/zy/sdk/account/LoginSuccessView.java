/*
 * Shows a small banner with the current user's name in its own window at the top of the screen,
 * slides it down, holds it, then slides it back up and hides it. The constructor adds the view to
 * the WindowManager once, invisible, so show() can be called for each login. show() resets the
 * position and counters and starts a runnable that ticks the handler every refreshTime ms while
 * the view is visible. The handler moves params.y and flips tag from sliding in to sliding out,
 * and hiding the view ends the loop.
 */
package com.zy.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zy.sdk.bean.UserInfoBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.string.ResourceUtil;

public class LoginSuccessView {
	
	private Activity instance;
	
	/** 
     * 屏幕的高度   
     */ 
    private static int displayHeight; 
    /** 
     * 布局的参数  
     */ 
    private WindowManager.LayoutParams params; 
    /** 
     * 用于控制布局的显示 
     */ 
    private WindowManager winManager; 
    /** 
     * 悬浮条布局 
     */ 
    private View layout; 
    /** 
     * 需要滑动的Y轴长度 
     */ 
    private int moveLength; 
    /** 
     * 滑动耗时控制，单位为毫秒，数字越小耗时越短。不过对于滑动效果来说，数字越小效果可能会越差。 
     */ 
    private int moveTime = 300; 
    /** 
     * 布局每隔多少毫秒刷新一次位置，数字越小效果越好 
     */ 
    private int refreshTime = 10; 
    /** 
     * 布局停留多少毫秒之后回自动滑出屏外 
     */ 
    private int pauseTime = 800; 
    /** 
     * 耗时计算，计算当前滑动时间
     */ 
    private int currentTime = 0; 
    /**
     * 是否已进入滑出阶段的标志 
     */ 
    private boolean tag = false; 
	private TextView nameView;
	private String userName;
    
	public LoginSuccessView(Activity context){
		instance = context;
		winManager = (WindowManager) context.getApplicationContext().
				getSystemService(Context.WINDOW_SERVICE);
		// The screen height must be read before initView, which derives moveLength from it.
		displayHeight = context.getResources().getDisplayMetrics().heightPixels; 
		initView();
        //添加显示布局
		winManager.addView(layout, params); 
		// Steps are integer math: with a 1920-pixel screen moveLength is 96, so each 10 ms tick
		// moves 96*10/300 = 3 pixels, about 90 pixels over the 30 ticks of sliding in.
		handler = new Handler() { 
			 @Override 
             public void handleMessage(Message msg) { 
                 if (tag) { 
                     // 记录当前滑出时间 
                     currentTime -= refreshTime; 
                     if (currentTime <= moveTime) { 
                         // 如果已经超出移出动画的时间，则将布局设为不可见 
                         if (currentTime < 0) { 
                             layout.setVisibility(View.INVISIBLE); 
                         } else { 
                             // 实时更新布局的位置，造成移动的效果 
                             params.y -= moveLength * refreshTime / moveTime; 
                             winManager.updateViewLayout(layout, params); 
                         } 
                     } 
                 } else { 
                     // 记录当前滑入时间 
                     currentTime += refreshTime; 
                     // tag flips when the counter reaches 1100 (300 + 800); sliding out then
                     // counts down from there and moves only once the counter is back at 300 or
                     // below, hiding the view when it drops under 0.
                     if (currentTime >= moveTime + pauseTime) { 
                         // 如果已经超出了滑入加滞留时间的总和，就等待移出动画开始 
                         tag = true; 
                     } else if (currentTime <= moveTime) { 
                         // 实时更新布局的位置，造成移动的效果 
                         params.y += moveLength * refreshTime / moveTime; 
                         winManager.updateViewLayout(layout, params); 
                     } 
                     } 
             } 
         }; 
	}

	private void initView() {
		if (layout == null) {
			layout = LayoutInflater.from(instance).inflate(
					ResourceUtil.getLayoutId(instance, "bf_login_success"),
					null);
			nameView = (TextView) layout.findViewById(ResourceUtil.getId(instance,
					"text_name"));
		}
		if (params == null) {
			params = new WindowManager.LayoutParams();
			// Gravity top with y measured from there, so larger y moves the banner down; the flags
			// keep it from taking focus or touches from the game.
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
			params.format = PixelFormat.RGBA_8888; 
			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL 
                                 | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; 
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT; 
			params.height = WindowManager.LayoutParams.WRAP_CONTENT; 
			params.x = 0;
			params.y = 0;
		}
		moveLength = displayHeight / 20; 
		layout.setVisibility(View.INVISIBLE);
	}
	
	Handler handler;

	/**
	 * Needs the constructor to have run, since it relies on the handler, params and the added
	 * view.
	 */
	public void show() {
		params.x = 0; 
        params.y = 0; 
        currentTime = 0; 
        tag = false; 
        UserInfoBean bean = SDKGamesManager.getInstance().getUserManager().getUserBean();
        if(bean!=null){
        	nameView.setText(bean.getUserName());
        }
		layout.setVisibility(View.VISIBLE);
		 // The loop keeps itself alive by reposting while the view is visible; once the handler
		 // sets it invisible, the next run stops posting.
		 handler.postDelayed(new Runnable() { 
             @Override 
             public void run() { 
                 if (layout.getVisibility() == View.VISIBLE) { 
                     // 在层可见的情况下才循环发送信息， 
                     handler.sendEmptyMessage(0); 
                     handler.postDelayed(this, refreshTime); 
                 } else { 
                     // 布局不可见时移除Handler的回调 
                     handler.removeCallbacks(this); 
                 } 
             } 
         }, refreshTime); 
	}
	
}
