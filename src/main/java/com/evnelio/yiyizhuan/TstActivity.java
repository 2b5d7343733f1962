/*
 * A deprecated test screen that sends AlarmClock intents to the system clock app. set asks for two
 * weekday alarms, and close opens the clock app's alarm list.
 */
package com.evnelio.yiyizhuan;

import android.content.Intent;
import android.net.Uri;
import android.provider.AlarmClock;
import android.view.View;

import com.evnelio.yiyizhuan.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 测试类
 */
@Deprecated
public class TstActivity extends BaseActivity {
	

	@Override
	public int layoutResId() {
		return R.layout.zztst_activitiy;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		
	}
	
	/**
	 * Creates alarms at 10:41 and 10:45 under two labels, both with id 0.
	 */
	public void set(View v){
		create("转发1",10,41,0);
		create("转发2",10,45,0);
	}
	
	public void close(View v){
		Intent iToAlarm = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        if (iToAlarm.resolveActivity(getPackageManager()) != null) {
        	startActivity(iToAlarm);
        }
	}
	
	/**
	 * Repeats Monday to Friday and vibrates; EXTRA_SKIP_UI asks the clock app to create the alarm
	 * without showing its own screen.
	 */
	private void create(String s1,int h,int m,int id){
		ArrayList<Integer> list = new ArrayList<>();
	    list.add(Calendar.MONDAY);
	    list.add(Calendar.TUESDAY);
	    list.add(Calendar.WEDNESDAY);
	    list.add(Calendar.THURSDAY);
	    list.add(Calendar.FRIDAY);
	    
	    final Uri ringtoneUri = Uri.parse("android.resource://" + getApplication().getPackageName() + "/" + id);
	    Intent iCreate = new Intent(AlarmClock.ACTION_SET_ALARM);
	    iCreate.putExtra(AlarmClock.EXTRA_HOUR, h);
	    iCreate.putExtra(AlarmClock.EXTRA_MINUTES, m);
		iCreate.putExtra(AlarmClock.EXTRA_MESSAGE, s1);
		iCreate.putExtra(AlarmClock.EXTRA_VIBRATE, true);
	    iCreate.putExtra(AlarmClock.EXTRA_DAYS, list);
	    iCreate.putExtra(AlarmClock.EXTRA_SKIP_UI,true);
        // resolveActivity returns null when no app handles the action; the check avoids
        // ActivityNotFoundException.
        if (iCreate.resolveActivity(getPackageManager()) != null) {
        	startActivity(iCreate);
        }
	}
	

}
