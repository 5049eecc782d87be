/*
 * Shows the devices held in GetMyDeviceRunnable's list and lets the user open, add or delete them.
 * initData runs on every resume, so a device added in AddRoomActivity appears on return. initData
 * re-reads the shared list into remoteVideoInfos and builds adapter rows in the same order, so a
 * list position indexes both. A tap opens OperateRoomActivity with that device's fields. A long
 * press offers deletion: a server request that, on success, removes the same position from the
 * shared list and rebuilds the list. A DeviceEvent also triggers a rebuild.
 */
package com.galnefen.msu.operatecenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galnefen.android.components.BottomButtonMenu;
import com.galnefen.android.components.BottomMenuWindow;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.DeviceEvent;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.DeviceBean;
import com.galnefen.msu.service.GetMyDeviceRunnable;
import com.galnefen.msu.ui.biz.BizLogin;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperateCenterActivity extends BaseActivity {
	private static final String TAG = "OperateCenterActivity";

    private ListView listView;
    /**
     * Holds one map per row, keyed by the names that the SimpleAdapter in initData binds to view
     * ids.
     */
    List<Map<String, String>> datalist;
    /**
     * Refreshed by every initData call. Its order matches the adapter rows, which the click,
     * long-click and delete handlers rely on when they index it by position.
     */
    private List<DeviceBean> remoteVideoInfos;
    private boolean firstGetData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_operate_center);
    	KLog.d(TAG, "onCreate()");
    	initView();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	KLog.d(TAG, "onResume()");
    	
    	if (!firstGetData) {
    		initData(true);
    		firstGetData = true;
    	} else {
    		initData(false);
    	}
    }
    
    private void initView(){
    	KLog.i(TAG, "initView");
    	getSkinTitleBar().setTitleVisibility(View.VISIBLE);
    	getSkinTitleBar().enableBack(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        getSkinTitleBar().setRightBtnEnable(true);
        // The right icon opens AddRoomActivity. The new device appears here when onResume rebuilds
        // the list.
        getSkinTitleBar().enableRightIconBtn(R.drawable.add_more_normal,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OperateCenterActivity.this, AddRoomActivity.class);
                startActivity(intent);
            }
        });
    	getSkinTitleBar().setTitle(getString(R.string.remote_video_center));
    	listView = (ListView)findViewById(R.id.operate_room_listview);
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                KLog.d(TAG,"点击 onItemClick i=" + position);
                // The position maps directly into remoteVideoInfos because initData added the rows
                // in the same order.
                DeviceBean bean = remoteVideoInfos.get(position);
                Intent intent = new Intent();
                intent.setClass(OperateCenterActivity.this, OperateRoomActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("nubeNum", bean.getNube());
                bundle.putString("operateRoomName", bean.getName());
                // The hospital name is always sent empty, and the device's remark is passed as the
                // department name.
                bundle.putString("hospitalName", "");
                bundle.putString("departmentName", bean.getRemark());
                intent.putExtras(bundle);
                startActivity(intent);
    		}
    	});

        listView.setLongClickable(true);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				popDeleteDialog(position);
				// Returning true consumes the long press, so the item click does not also fire and
				// open the room.
				return true;
			}
		});
    }
    
    /**
     * The position is captured at long-press time and used later, when the menu button is pressed.
     */
    private void popDeleteDialog(final int position) {
    	
		BottomButtonMenu buttonMenu = new BottomButtonMenu(this);
		buttonMenu.addButtonFirst(new BottomMenuWindow.MenuClickedListener() {

			@Override
			public void onMenuClicked() {
				
				delDevice(position);
			}
		}, "删除");
		buttonMenu.show();
	}
    
    private void delDevice(final int position) {
    	// If there is no device id, the method returns without sending a request or giving the
    	// user any feedback.
    	final DeviceBean bean = remoteVideoInfos.get(position);
    	if (bean == null || TextUtils.isEmpty(bean.getId())) {
    		return;
    	}
    	
        String token = UserData.getInstance().getOauthToken();
        Request request = HttpRequestManager.getInstance().createDeleteDeviceRequest();
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("token", token));
        list.add(new NameValuePair("deviceId", bean.getId()));
        HttpRequestManager.addRequestParams(request, list);
        
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {

			@Override
			public void onStart(int what) {
				// The waiting dialog opened here is closed in onFinish, which runs after both
				// success and failure.
				showWaitingDlg("正在删除服务端设备信息");
			}

			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				
				KLog.i("http request succeed:"+what+"|response="+response);
                BaseRespBean respBean = response.get();
                if (respBean == null) {
                    return;
                }
                KLog.i("respBean.getState()="+respBean.getState());
                // An invalid token closes this screen before the success flag is even checked.
                if(BizLogin.isTokenInvalid(AppApplication.getApp(), respBean.getState())){
                    KLog.d("token失效");
                    finish();
                    return;
                }
                if (respBean.isSuccess()) {
                	ToastUtil.showToast("删除设备成功");
                	// The entry is removed from the shared list by the same position, and then the
                	// rows are rebuilt from that list.
                	GetMyDeviceRunnable.delDevice(position);
                	initData(false);
                } else {
                	ToastUtil.showToast(TextUtils.isEmpty(respBean.getMessage())?"删除设备失败":respBean.getMessage());
                }
			}

			@Override
			public void onFailed(int what, Response<BaseRespBean> response) {
				ToastUtil.showToast("删除设备失败");
			}

			@Override
			public void onFinish(int what) {
				dismissWaitingDlg();
			}
		});
    }


    /**
     * The list is rebuilt from scratch on each call. A null or empty list hides the ListView and
     * shows the empty-state layout instead, without replacing the old adapter.
     */
    private void initData(boolean refresh){
    	KLog.i(TAG, "initData()");
    	
        datalist = new ArrayList<Map<String,String>>();
        remoteVideoInfos = GetMyDeviceRunnable.getMyDeviceList();
        if (remoteVideoInfos == null
        		|| remoteVideoInfos.size() == 0){
            findViewById(R.id.no_room_layout).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            findViewById(R.id.no_room_layout).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);    //显示listview
            for(int i = 0; i < remoteVideoInfos.size(); i ++){
            	DeviceBean bean = remoteVideoInfos.get(i);
                Map<String, String > map = new HashMap<String ,String>();
                map.put("room_name", bean.getName());
                map.put("room_nube", bean.getNube());
                map.put("remark_info", bean.getRemark());
                map.put("device_info", bean.getImei());
                datalist.add(map);
            }

            // The keys and ids pair up in order: room_name to operate_room_name, room_nube to
            // operate_nube, remark_info to remark_info, and device_info (the IMEI) to device_info.
            SimpleAdapter adapter = new SimpleAdapter(this,datalist, R.layout.operate_room_info,
                        new String[]{"room_name","room_nube","remark_info", "device_info"},
                        new int[]{R.id.operate_room_name,R.id.operate_nube,R.id.remark_info, R.id.device_info});

            listView.setAdapter(adapter);
        }
    }
    
    
    /**
     * Rebuilds the list from GetMyDeviceRunnable whenever a DeviceEvent is delivered to this
     * activity.
     */
    public void onEventMainThread(DeviceEvent  event) {
    	initData(false);
	}
}
