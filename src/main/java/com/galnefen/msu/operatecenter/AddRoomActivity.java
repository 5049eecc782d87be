/*
 * Lets the user register a remote video device by its 8-character number and an optional remark.
 * As the number is typed, a length of 8 starts a background account lookup; its name is shown only
 * if the field still holds that same number. The button is enabled at length 8 and disabled at any
 * other length. On press, addDevice runs local checks and then posts the token, number and remark
 * to the server. On success the parsed device gets the remark, is added to GetMyDeviceRunnable's
 * list, and the screen closes.
 */
package com.galnefen.msu.operatecenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvolor.ulsd.AccountManager;
import cn.obvolor.ulsd.util.CommonUtil;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.DeviceBean;
import com.galnefen.msu.service.GetMyDeviceRunnable;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class AddRoomActivity extends BaseActivity {
    protected final String TAG = getClass().getName();

    private Button sureBtn;
    private EditText enterNubeNum;
    private EditText enterRemark;
    private TextView roomName;        //根据牛币自动查询名称
    /**
     * Written on the UI thread when a lookup for the number currently entered has finished.
     */
    private String operateRoomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views with
        // findViewById.
        setContentView(R.layout.activity_add_room);
        getSkinTitleBar().setTitleVisibility(View.VISIBLE);
        getSkinTitleBar().enableBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSkinTitleBar().setTitle(getString(R.string.add_remote_video_device));
        initView();
    }
    private void initView(){
        sureBtn  = (Button) findViewById(R.id.btn_addroom);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDevice();
            }
        });
        roomName = (TextView) findViewById(R.id.operate_room_name);
        enterRemark = (EditText) findViewById(R.id.enter_remark);
        enterNubeNum = (EditText) findViewById(R.id.enter_nubenum);
        enterNubeNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                KLog.d(TAG,"onTextChanged length=" + enterNubeNum.length());
                // Each time the text reaches length 8, a new lookup thread starts. Earlier threads
                // are not cancelled, so the check below on the UI thread is what keeps stale
                // results off the screen.
                if (enterNubeNum.length() == 8){
                    final String nubenum = enterNubeNum.getText().toString();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The lookup is synchronous, so it runs here on a worker thread rather
                            // than on the UI thread.
                            final String name = AccountManager.searchAccountSync(nubenum);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Discards stale results. For example, the user types 12345678
                                    // and lookup A starts, then edits it to 12345679 and lookup B
                                    // starts. When A returns, the field no longer equals its
                                    // number, so A's name is dropped.
                                    if (nubenum.equals(enterNubeNum.getText().toString())) {
                                        operateRoomName = name;
                                        roomName.setText(operateRoomName);
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    // Clearing the name for any other length makes addDevice refuse to submit
                    // until a lookup for a complete number has filled the name again.
                    roomName.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s!=null){
                    if (s.toString().length()==8){
                        sureBtn.setEnabled(true);
                    }else{
                        sureBtn.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * The checks run in order and each one stops at the first failure: empty number, wrong length,
     * no looked-up name, fast double click, then a number already in GetMyDeviceRunnable's list.
     */
    public void addDevice(){
        final String nubenum = enterNubeNum.getText().toString();
        if (TextUtils.isEmpty(nubenum)){
        	ToastUtil.showToast(getString(R.string.nube_number_cannot_empty));
            return;
        }
        if(nubenum.length() != 8){
        	ToastUtil.showToast(getString(R.string.nube_number_error));
            return;
        }
        // The displayed name stands in for "the lookup succeeded". It is empty while the length is
        // not 8, while a lookup is still running, or when the lookup returned nothing.
        String name = roomName.getText().toString();
        if (TextUtils.isEmpty(name)){
        	ToastUtil.showToast(getString(R.string.querry_device_name_failed));
            return;
        }
        if (CommonUtil.isFastDoubleClick()) {
        	return;
        }
        if (GetMyDeviceRunnable.isExist(nubenum)){
        	ToastUtil.showToast("该设备已经保存过");
        	return;
        }
        final String remark = enterRemark.getText().toString();
        addDeviceToService(nubenum, remark);
    }
    
    /**
     * The remark is trimmed only in the request, and it is left out entirely when empty. The
     * untrimmed value is what gets stored locally: a remark of "  ward 3 " is sent as "ward 3" but
     * saved as "  ward 3 ".
     */
    public void addDeviceToService(final String nube, final String remark){
        Request request = HttpRequestManager.getInstance().createAddDeviceRequest();
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        String token = UserData.getInstance().getOauthToken();
        list.add(new NameValuePair("token", token));
        list.add(new NameValuePair("nube", nube));
        if (!TextUtils.isEmpty(remark)) {
            list.add(new NameValuePair("remark", remark.trim()));
        }
        HttpRequestManager.addUserRequestParams(request, list);
        
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
			
			@Override
			public void onStart(int what) {
				KLog.i("start http request:"+what);
			}
			
			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				KLog.i("接口调用成功 <<<<<<< http request succeed:"+"what="+what);
				BaseRespBean respBean = response.get();
                // With no parsed body, nothing is shown and the screen stays open.
                if (respBean == null) {
                    KLog.d("respBean == null");
                    return;
                }
                KLog.d("接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage() + " |data: " + respBean.getData());
                if (respBean.isSuccess()) {
                	ToastUtil.showToast("设备添加成功");
                	// The remark is set from the local input rather than from the server data,
                	// then the device is added to the shared list that OperateCenterActivity reads
                	// when it resumes.
                	DeviceBean bean = respBean.parseData(DeviceBean.class);
                	bean.setRemark(remark);
                	GetMyDeviceRunnable.addDevice(bean);
                	
                    finish();
                } else {
                	ToastUtil.showToast("设备添加失败：" + respBean.getMessage());
                }
			}
			
			@Override
			public void onFailed(int what, Response<BaseRespBean> response) {
				// This handles failures at the request level. A response that arrives but is
				// unsuccessful is handled in onSucceed instead.
				KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
				ToastUtil.showToast("设备添加失败：接口响应异常");
			}
			
			@Override
			public void onFinish(int what) {
				KLog.i("finish http request:" + what);
			}
		});
	}
}
