package com.altevia.starcredit.global;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.altevia.starcredit.util.ToastUtils;

import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Application subclass that keeps the single app instance and a stack of open activities, so the
 * whole app can be closed in one call.
 */
public class App extends MultiDexApplication {

	/**实例对象*/
	private static App instance;

	/**Activity栈,用于关闭所有Activity*/
	private static Stack<Activity> activityStack = new Stack<>();

	/**返回点击暂存*/
	private static Boolean exitPending = false;

	/**调试标记*/
	public static boolean debugEnabled = false;

    /**渠道名称*/
    public static String channelName = "unknown";

	/**字体*/
	public static Typeface iconFont;

	/**添加Activity*/
	public void pushActivity(Activity activity){
		// Null and duplicates are ignored, so pushing the same activity twice leaves a single
		// entry.
		if(activity != null && !activityStack.contains(activity)){
			activityStack.add(activity);
		}
	}

	/**移除Activity*/
	public void popActivity(Activity activity){
		if(activity != null){
			activityStack.remove(activity);
			// This also finishes the activity, not just removes it from the stack.
			activity.finish();
		}
	}

	/**退出所有Activity*/
	public void finishAllActivities(){
		for(int i = 0;i<activityStack.size();i++){
			if(activityStack.get(i) != null){
				activityStack.get(i).finish();
			}
		}
		// Cleared only after every activity is finished, so later pushes start from an empty
		// stack.
		activityStack.clear();
	}

	/**退出整个应用*/
	public void exitApp(Context context){
		try {
			finishAllActivities();
            com.b.a.b_2.c(this);
			ActivityManager activityMgr = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			activityMgr.killBackgroundProcesses(context.getPackageName());
			// The process ends here, so nothing placed after this call would run.
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用于从根Activity退出程序
	 */
	public boolean handleBackExit(Activity context){
		boolean handled = false;
		// The first back press arms a 2000 ms window and shows a hint; a second press inside it
		// exits. Returns true only when exit was started.
		if(!exitPending){
			exitPending = true;
			ToastUtils.show(context, "再按一次退出程序");
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the timer's own thread and disarms the window after 2 seconds; the
					// thread then ends.
					exitPending = false;
					timer.cancel();
				}
			}, 2000);
		}else{
			handled = true;
			exitApp(context);
		}
		return handled;
	}

	/**
	 * 获取整个应用的上下文
	 */
	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here, so getInstance() returns null before onCreate runs.
		instance = this;
		iconFont = Typeface.createFromAsset(getAssets(),"iconfont/iconfont.ttf");
		// This build leaves out Fresco's native parts, so its pipeline pools Java memory and transcodes in Java.
		Fresco.initialize(getApplicationContext(), com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(this)
				.setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY)
				.setImageTranscoderType(com.facebook.imagepipeline.core.ImageTranscoderType.JAVA_TRANSCODER).build());
		com.b.a.b_2.a(false);
        channelName = com.a.a.a.a_2.a(this, "dev");
        com.b.a.a_2.a(channelName);
	}

	/**Login flag; cleared when the session ends or the token expires.*/
	public static boolean isLogin = false;

	/**
	 * Ends the session: clears the cached user and apply progress, as the logout in MyFragment does.
	 */
	public void logout(){
		com.altevia.starcredit.entities.UserInfo.setUserInfo(null);
		com.altevia.starcredit.entities.ApplyProgressInfo.setApplyProgressInfo(null);
	}
}
