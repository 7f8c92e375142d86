/*
 * Shows the current user's account name, user id, registration time and device id. initViews fills
 * in the device id locally and asks the user manager for the user's info. The reply reaches
 * onFinished or onFault, which pass it to the handler so the text views are filled on the
 * handler's thread.
 */
package com.zy.sdk.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.sdk.api.callback.IDispatcherCallback;
import com.zy.sdk.baseview.BaseActivity;
import com.zy.sdk.bean.UserInfoBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.DeviceUtil;
import com.zy.sdk.util.LayoutUtil;
import com.zy.sdk.util.string.LogUtil;
import com.zy.sdk.util.string.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ZUserInfoActivity extends BaseActivity implements IDispatcherCallback {
    public static String TAG = ZUserInfoActivity.class.getName() ;
    /**
     * Set in onCreate and used as the Context for resource lookups and toasts.
     */
    private Activity instance;
    /** 注册日期 */
    TextView registerDate;

    /** 用户账号 */
    TextView userName;

    /** 用户ID */
    TextView userId ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        LayoutUtil.setFullScreen(instance);
        LayoutUtil.setConcentView(instance, "bf_userinfo_activity",
                "bf_userinfo_activity_por");
        // Registered before initViews so the listener is in place when the getUserInfo request
        // that initViews sends completes.
        SDKGamesManager.addSDKListener(this);
        initViews();
        SDKGamesManager.getInstance().dismissFloat();
        LayoutUtil.closeActivity(instance);
        // Points the back control at ZUserCenterActivity, the screen that opened this one and then
        // finished itself.
        LayoutUtil.backLastActivty(instance,ZUserCenterActivity.class);
        LayoutUtil.setTitle(instance, "用户信息");
    }

    @Override
    protected void initViews() {
        UserInfoBean userInfoBean = SDKGamesManager.getInstance().getUserManager().getUserBean() ;
        // 用户账号
        userName = (TextView) findViewById(ResourceUtil.getId(instance, "bf_acc_tx_value"));
        // 用户ID
        userId = (TextView) findViewById(ResourceUtil.getId(instance,
                "bf_userId_tx_value"));

        //注册时间
        registerDate = (TextView) findViewById(ResourceUtil.getId(
                instance, "bf_reg_tx_value"));
        //设备号
        TextView deviceId = (TextView) findViewById(ResourceUtil.getId(
                instance, "bf_divice_tx_value"));
        deviceId.setText(DeviceUtil.getDeviceId(instance));
        // Only the device id is set here; the name, id and registration date keep their layout
        // text until the reply arrives.
        SDKGamesManager.getInstance().getUserManager().getUserInfo(userInfoBean.getUserId());
    }

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // what 0 carries the parsed JSON in obj, and createTime, userId and userName are read
            // from its data object in that order. If a field is missing, the exception is logged
            // and the views after it stay unset.
            switch (msg.what) {
                case 0:
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    try {
                        String date=jsonObj.getJSONObject("data").getString("createTime");
                        registerDate.setText(date);
                        userId.setText(jsonObj.getJSONObject("data").getString("userId"));
                        userName.setText(jsonObj.getJSONObject("data").getString("userName"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    Toast.makeText(instance, "获取用户数据失败！", Toast.LENGTH_SHORT).show();
                    break;
                // Any other what, as sent by onFault, shows the network-not-connected text and
                // ignores arg1.
                default:
                    Toast.makeText(instance,
                            instance.getString(ResourceUtil.getStringId(instance,
                                    "error_net_not_connected")), Toast.LENGTH_SHORT).show();
                    break;
            }
        };
    };

    @Override
    public void onFinished(int type, String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            LogUtil.d(TAG , jsonObj.toString());
            if (jsonObj.getInt("code") == 200) {
                Message message = new Message();
                message.what = 0;
                message.obj = jsonObj;
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onFault(int type, int data) {
        // 请求失败，提示用户网络未连接
        Message message = new Message();
        message.what = 2;
        message.arg1 = data;
        handler.sendMessage(message);
    }
}
