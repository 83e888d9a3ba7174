/*
 * Gathers the device's identifiers and sends one login request per identifier through the
 * NetHandler singleton. It keeps each successful answer whose isRemedy field reads "true". The
 * callbacks share dataList and the answered counter; once every identifier has answered, a dialog
 * lists the kept accounts by realaccountname. Picking a row copies that account's token,
 * accountid, session and isbind into NetHandler and hands the whole entry to the constructor's
 * listener. Construction alone starts the requests.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenranex.stat.DeviceInfo;
import com.util.DebugLog;
import com.zenranex.joysdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @item 记录帐号列表
 */
public class JoyTokenLoginDialog {
	Dialog dialog;
	private AccountAdapter mAccountAdapter;
	Activity context;
	NetHandler.OnLogin listener;
	/**
	 * Raw JSON texts of the accounts to offer: login recreates it, the callbacks append to it, and
	 * the adapter reads it by position.
	 */
	List<String> dataList;
	private TransDbHelper mDbHelper;
	private String token;
	/**
	 * Number of login callbacks received so far, failures included; the dialog opens when it
	 * equals the identifier count.
	 */
	private int answered;
	private static final int insertData = 0x1;
	private Handler mHandler=new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case insertData:
				break;
				
			}
		};
	};
	public JoyTokenLoginDialog(Activity context, NetHandler.OnLogin listener )
	{
		this.context=context;
		this.listener=listener;	
		login();
	}
	
	/**
	 * Sizes the window to 70% of the screen each way and the list to half the window height. Each
	 * step divides before it multiplies, so it truncates: a 1080x1920 screen gives 756x1344 and a
	 * list height of 1344/20*10 = 670.
	 */
	private void dialogContent(Context context, Dialog dialog, ListView listView, View menu1, View menu2){
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight=windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width=screenWidth/10*7;
        lp.height=screenHeight/10*7;
        ViewGroup.LayoutParams param= listView.getLayoutParams();
        ViewGroup.LayoutParams param1=menu1.getLayoutParams();
        ViewGroup.LayoutParams param2=menu2.getLayoutParams();
    	param.height=lp.height/20*10;
        listView.setLayoutParams(param);
        dialog.getWindow().setAttributes(lp);
	}
	/*
	 * @Description 机器码获取
	 * @Param Context
	 * @Return List<String>	  
	 */
	public List<String> getDeviceIds(Context context) {
		// Collects up to five identifiers in a fixed order: device id, subscriber id and SIM
		// serial from telephony, then the WLAN MAC and Android ID. Each is skipped when it is
		// null, empty or the text "null" in any case.
		List<String> list = new ArrayList<String>();
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			if(!"".equals(device_id)&&!"null".equalsIgnoreCase(device_id)&&device_id!=null){
				list.add(device_id);
				DebugLog.log("deviceid:"+device_id);
			}
			String imsi = tm.getSubscriberId();
			if(!"".equals(imsi)&&!"null".equalsIgnoreCase(imsi)&&imsi!=null){
				list.add(imsi);
				DebugLog.log(" SubscriberId:"+imsi);
			}
			String iccid = tm.getSimSerialNumber();
			if(!"".equals(iccid)&&!"null".equalsIgnoreCase(iccid)&&iccid!=null){
				list.add(iccid);
				DebugLog.log("SimSerialNumber:"+iccid);
			}
		} catch (Exception e) {
		} finally {
			String mac = DeviceInfo.getWlanMac(context);
			if(mac!=null&&!"".equals(mac)&&!"null".equalsIgnoreCase(mac)){
				list.add(mac);
				DebugLog.log("Mac:"+mac);
			}
			String androidId=DeviceInfo.getAndroidID(context);
			if(androidId!=null&&!"".equals(androidId)&&!"null".equalsIgnoreCase(androidId)){
				list.add(androidId);
				DebugLog.log("androidId:"+androidId);
			}
			DebugLog.log("list:"+list);
		}

		return list;
	}
	public void login(){
		mDbHelper = new TransDbHelper(context);
		List<String> devicelist=getDeviceIds(context);
		dataList=new ArrayList<String>();
		String deviceId = null;
		// the account list is shown when the answers for all ids have arrived
		for(int i=0;i<devicelist.size();i++){
			deviceId =devicelist.get(i);

			NetHandler.getInstance().login(context, deviceId,new NetHandler.OnLogin() {
				@Override
				public void onLogin(boolean success, String data) {

					// An answer is kept only when the request succeeded, the text parses as JSON
					// and isRemedy reads "true"; a missing isRemedy key throws, and the answer is
					// dropped after the stack trace.
					if (success && data != null) {
						try {
							JSONObject object=new JSONObject(data);
							if("true".equals(object.getString("isRemedy")))
								dataList.add(data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					// The dialog opens when every id has answered, whether it succeeded or not.
					if(++answered==devicelist.size()){
						showAccontView(context);
					}
				}
			});
		}
		
	}

	/**
	 * requestWindowFeature has to come before setContentView, and dialogContent runs after the
	 * content is set and before show so the sizes apply. With no kept answers the dialog opens
	 * with an empty list.
	 */
	public void showAccontView(Context context){
		this.dialog = new Dialog(context, R.style.login_dialog);
		View v = View.inflate(context, R.layout.dialog_account_show, null);
		ListView mListView=(ListView) v.findViewById(R.id.lj_linerListView);
		ImageView button = (ImageView) v.findViewById(R.id.lj_back);
		LinearLayout menu1=(LinearLayout) v.findViewById(R.id.lj_linerNote);
		LinearLayout menu2=(LinearLayout) v.findViewById(R.id.lj_accountView);
		mAccountAdapter = new AccountAdapter(context);
		mListView.setAdapter(mAccountAdapter);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(v);
		dialogContent(context, dialog, mListView,menu1,menu2);
		dialog.show();
	}
	/**
	 * Caches a row's two child views on the row through setTag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		TextView text;
		Button button;
	}
	public class AccountAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public AccountAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each bind parses the row's JSON text again; if realaccountname is missing, the exception
		 * is printed and the row comes back without new text or a new click handler.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			try {
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.dialog_account_listview_item, null);
					holder.text = (TextView) convertView.findViewById(R.id.lj_show_account_id);
					holder.button=(Button) convertView.findViewById(R.id.lj_show_account_button);
					convertView.setTag(holder);
				}
				final JSONObject object= new JSONObject(dataList.get(position));
				final String realaccountname = object.getString("realaccountname");
				
				holder.text.setText(realaccountname);
				// optString turns a missing key into an empty string, so the NetHandler fields may
				// be set to empty values; the dialog closes even when no listener was given.
				holder.button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(listener!=null&&dataList!=null)
						{
							NetHandler.getInstance().mToken = object.optString("token");
							NetHandler.getInstance().mUserId = object.optString("accountid");
							NetHandler.getInstance().mSession = object.optString("session");
							NetHandler.getInstance().mIsBind = object.optString("isbind");
							listener.onLogin(true, object.toString());
						}
						dialog.dismiss();
					}
				});

				return convertView;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
}
