/*
 * Holds a year, month and day as three ints and persists them as one "year-month-day" string under
 * a caller-chosen key in the "time_cfg" preferences file. load fills the fields from storage and
 * save writes the current fields back, so the setters must run before save for new values to be
 * stored.
 */
package com.zenranex.stat;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigTool {
	private final String TIME_CFG = "time_cfg";
	private final String YEAR = "year";
	private final String MONTH = "month";
	private final String DAY = "day";
	
	private  int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	
	
	public int getDay() {
		return mDay;
	}
	public int getMonth() {
		return mMonth;
	}
	public int getYear() {
		return mYear;
	}
	
	/**
	 * A missing key yields the default "0-0-0". A stored value with fewer than three parts or a
	 * non-number throws, and the catch resets all three fields to 0. For example, "2020-5" first
	 * sets year 2020 and month 5, then fails on the third part and ends as 0-0-0.
	 */
	public void load(Context context , String key){
		try {
			SharedPreferences preferences = context.getSharedPreferences(TIME_CFG, Context.MODE_PRIVATE);
			String time = preferences.getString(key, "0-0-0");
			String[] date = time.split("-");
			mYear = Integer.parseInt(date[0]);
			mMonth = Integer.parseInt(date[1]);
			mDay = Integer.parseInt(date[2]);
			
		} catch (Exception e) {
			e.printStackTrace();
			mYear = 0;
			mMonth = 0;
			mDay = 0;
		}
		
	}
	
	/**
	 * commit writes synchronously, so the value is on disk when save returns. The dash format
	 * matches what load splits on.
	 */
	public void save(Context context, String key){
		SharedPreferences preferences = context.getSharedPreferences(TIME_CFG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key , mYear + "-" + mMonth + "-" + mDay);
		editor.commit();
	}
	
	public void setDay(int day) {
		mDay = day;
	}
	public void setMonty(int month) {
		mMonth = month;
	}
	public void setYear(int year) {
		mYear = year;
	}
}
