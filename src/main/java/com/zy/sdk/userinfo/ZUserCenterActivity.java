/*
 * Shows the signed-in user's account center and lets a guest account be upgraded by binding an
 * account name and password. onCreate reads the shared game properties and current user from
 * SDKGamesManager, builds the views, and registers the activity as an SDK listener. The bind
 * button validates the input and calls the user manager's bindAccount. The outcome comes back
 * through onFinished or onFault, which update the shared user bean and local database and then
 * post a Message to the handler, so views and toasts change on the handler's thread. The other
 * rows open sibling screens and finish this one.
 */
package com.zy.sdk.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zy.sdk.api.callback.IDispatcherCallback;
import com.zy.sdk.baseview.BaseActivity;
import com.zy.sdk.bean.PropertiesBean;
import com.zy.sdk.bean.UserInfoBean;
import com.zy.sdk.bean.UserMsgBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.CommonUtil;
import com.zy.sdk.util.DateUtil;
import com.zy.sdk.util.LayoutUtil;
import com.zy.sdk.util.encrypt.CryptogramUtil;
import com.zy.sdk.util.string.LogUtil;
import com.zy.sdk.util.string.ResourceUtil;
import com.zy.sdk.util.string.StringUtil;
import com.zy.sdk.widget.EditTextWithDel;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ZUserCenterActivity extends BaseActivity implements IDispatcherCallback {

    /**
     * Log tag used when printing raw server responses in onFinished.
     */
    public static String TAG = ZUserCenterActivity.class.getName();
    /**
     * Set to this in onCreate and used as the Context for toasts, resource lookups and intents,
     * including inside the anonymous listeners.
     */
    private Activity instance;
    LinearLayout normalLL;
    LinearLayout guestLl;
    TextView userTx;
    private PropertiesBean gameBean;
    /**
     * Current user read in onCreate; bindAccount takes its user id, and the handler shows its name
     * after a successful bind.
     */
    private UserInfoBean userBean;

    /**
     * Bind form fields. onFinished reads them again after the request returns, so the saved name
     * and password are whatever the fields hold at that moment.
     */
    private EditTextWithDel bindAcc;
    private EditTextWithDel bindPwd;
    private EditTextWithDel bindRePwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        LayoutUtil.setFullScreen(instance);
        LayoutUtil.setConcentView(instance, "bf_account_manager_activity",
                "bf_account_manager_activity_por");
        // Both beans must be loaded before initViews, which reads userBean at once for the name
        // and the user type.
        gameBean = SDKGamesManager.getInstance().getPropertiesBean();
        userBean = SDKGamesManager.getInstance().getUserManager().getUserBean();
        initViews();
        // Hides the floating bar while the account center is open; onBackPressed shows the game
        // bar again.
        SDKGamesManager.getInstance().dismissFloat();
        // Registers this activity so the bindAccount result is delivered to onFinished or onFault.
        SDKGamesManager.addSDKListener(this);
    }

    @Override
    protected void initViews() {
        // 各种按钮点击事件
        LayoutUtil.setTitle(instance, "个人中心");// 设置标题
        LayoutUtil.closeActivity(instance); // 取消按钮，关闭当前页面
        LayoutUtil.hideBackButtn(instance);
        LayoutUtil.backLastActivty(instance, instance.getClass());
        CommonUtil.callCustomer(instance);
        userTx = (TextView) findViewById(ResourceUtil.getId(instance, "ui_bf_acc_value"));
        userTx.setText(userBean.getUserName());
        normalLL = (LinearLayout) findViewById(ResourceUtil.getId(instance, "bf_user_center_ll"));
        guestLl = (LinearLayout) findViewById(ResourceUtil.getId(instance, "guest_ll"));

        TextView customerPh = (TextView) findViewById(ResourceUtil.getId(instance, "txt_customer"));
        // The customer phone is set only when a config manager exists; otherwise the view keeps
        // its layout text.
        if ( SDKGamesManager.getInstance().getConfigManager()!=null) {
            customerPh.setText(SDKGamesManager.getInstance().getConfigManager().getCustomerPhone());
        }
        // User type 0 is treated as a guest; only the non-guest branch hides the guest bind panel.
        if (userBean.getUserType() == 0) { // 游客登录
            normalLL.setVisibility(View.VISIBLE);
        } else {//账号系登录
            normalLL.setVisibility(View.VISIBLE);
            guestLl.setVisibility(View.GONE);
        }

        Button changeAcc = (Button) findViewById(ResourceUtil.getId(instance, "bf_change_acc"));
        // Switching account notifies the game through the init callback, marks the game bar as
        // logged out, and closes this screen.
        changeAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换账号，重新登录
                SDKGamesManager.getInstance().getSdkManager().getInitCallBack().switchAccount();
                SDKGamesManager.getInstance().getGameBarManager().setLogin(false);
                finish();
            }
        });

        // Each of the following rows starts another user screen and finishes this one, so this
        // activity is not left behind it.
        TableRow tableRow = (TableRow) findViewById(ResourceUtil.getId(instance, "bf_bind_acc"));
        tableRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instance.startActivity(new Intent(instance, ZBindUserActivity.class));
                finish();
            }
        });
        TableRow rechargeHisTb = (TableRow) findViewById(ResourceUtil.getId(instance, "bf_user_recharge"));
        rechargeHisTb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instance.startActivity(new Intent(instance, ZRechargeHistoryActivity.class));
                finish();
            }
        });
        TableRow userinfoTb = (TableRow) findViewById(ResourceUtil.getId(instance, "bf_user_notify"));
        userinfoTb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instance.startActivity(new Intent(instance, ZUserInfoActivity.class));
                finish();
            }
        });
        TableRow modifyPwd = (TableRow) findViewById(ResourceUtil.getId(instance, "bf_tr_modify_pass"));
        modifyPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instance.startActivity(new Intent(instance, ZModifyPwdActivity.class));
                finish();
            }
        });

        bindAcc = (EditTextWithDel) findViewById(ResourceUtil.getId(instance, "bind_name_et"));
        bindPwd = (EditTextWithDel) findViewById(ResourceUtil.getId(instance, "bind_pwd_et"));
        bindRePwd = (EditTextWithDel) findViewById(ResourceUtil.getId(instance, "bind_confirmpwd_et"));
        Button confirmButton=(Button) findViewById(ResourceUtil.getId(instance, "bf_bindaccount_btn"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inputs are trimmed, so leading or trailing spaces neither count toward the
                // length rules nor reach the server.
                String bindAccount = bindAcc.getText().toString().trim();
                String passWord = bindPwd.getText().toString().trim();
                String bindCongfirmPwd = bindRePwd.getText().toString().trim();
                int userId = userBean.getUserId();
                // Checks run in order and only the first failure is shown: empty account, account
                // under 4 characters, empty password, password under 6, the same two checks on the
                // confirmation, then a mismatch. For example, account "abcd" with password "12345"
                // passes the account checks and stops at the password-length toast.
                if (bindAccount.equals("")) {
                    Toast.makeText(instance,
                            ResourceUtil.getStringId(instance, "error_002_account_empty"), Toast.LENGTH_SHORT).show();
                } else if (bindAccount.length() < 4) {
                    Toast.makeText(
                            instance,
                            ResourceUtil.getStringId(instance,
                                    "error_004_account_length"),
                            Toast.LENGTH_SHORT).show();
                } else if (passWord.equals("")) {
                    Toast.makeText(
                            instance,
                            ResourceUtil.getStringId(instance,
                                    "error_003_password_empty"),
                            Toast.LENGTH_SHORT).show();
                } else if (passWord.length() < 6) {
                    Toast.makeText(
                            instance,
                            ResourceUtil.getStringId(instance,
                                    "error_005_password_length"),
                            Toast.LENGTH_SHORT).show();
                } else if (bindCongfirmPwd.equals("")) {
                    Toast.makeText(
                            instance,
                            ResourceUtil.getStringId(instance,
                                    "error_003_password_empty"),
                            Toast.LENGTH_SHORT).show();
                } else if (bindCongfirmPwd.length() < 6) {
                    Toast.makeText(
                            instance,
                            ResourceUtil.getStringId(instance,
                                    "error_005_password_length"),
                            Toast.LENGTH_SHORT).show();
                } else if (!passWord.equals(bindCongfirmPwd)) {
                    Toast.makeText(
                            instance,
                            ResourceUtil.getStringId(instance,
                                    "error_006_two_password_unlike"),
                            Toast.LENGTH_SHORT).show();
                }  else {
                    // Shows the progress dialog that the handler dismisses on every message. The
                    // password is sent as the MD5 of the confirmation field, which at this point
                    // equals the password field.
                    showMPdDialog();
                    SDKGamesManager
                            .getInstance()
                            .getUserManager()
                            .bindAccount(userId, bindAcc.getText().toString().trim(),
                                    CryptogramUtil.encryptMD5(bindRePwd.getText().toString().trim()), "");
                }
            }
        });

    }

    /**
     * Created with the activity, so it runs on that thread whichever thread calls onFinished or
     * onFault. what 0 means success, 1 means the server refused, and any other value is a request
     * fault whose arg1 is shown.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            dismissMPdDialog();
            switch (msg.what) {
                case 0:
                    // arg1 is 1 when the bound name matches the email format; then the panels and
                    // name are left as they are and only the toast is shown.
                    if ( msg.arg1==0){
                        normalLL.setVisibility(View.VISIBLE);
                        guestLl.setVisibility(View.GONE);
                        userTx.setText(userBean.getUserName());
                    }
                    Toast.makeText(instance, "游客账号升级成功，请您记住您的账号", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(instance, "游客账号升级失败。", Toast.LENGTH_LONG).show();
                    break;
                default:
                    // Toast.makeText with an int treats arg1 as a string resource id, here the
                    // data value passed through from onFault.
                    Toast.makeText(instance, msg.arg1, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onFinished(int type, String data) {
        LogUtil.d(TAG, data);
        try {
            Gson gson = new Gson();
            JSONObject jsonObj = new JSONObject(data);
            Message message = new Message();
            if (jsonObj.getInt("code") == 200) {
                if (type == 4) {
                    message.what = 0;
                    message.arg1=0;
                    // Example: a bound name that passes StringUtil.emailFormat sets arg1 to 1, so
                    // the handler shows only the success toast.
                    if ( StringUtil.emailFormat(bindAcc.getText().toString())){
                        message.arg1=1;
                    }
                    // Builds a new record for the local database from the response data and the
                    // form fields, stamped with the current local time as yyyy-MM-dd HH:mm:ss.
                    UserMsgBean userMsgBean = gson.fromJson(jsonObj.toString(), UserMsgBean.class);
                    UserInfoBean user = new UserInfoBean();
                    user.setAppKey(gameBean.getAppKey());
                    user.setUserId(userMsgBean.getData().getUserId());
                    user.setUserName(bindAcc.getText().toString());
                    user.setUserPassword(bindRePwd.getText().toString().trim());
                    user.setUserType(userMsgBean.getData().getUserType());
                    user.setAccountType(userMsgBean.getData().getAccountType());
                    user.setEmail(userMsgBean.getData().getEmail());
                    user.setClientDate(DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    // Also updates the user bean held by the user manager and sets it to user type
                    // 1, no longer the guest type 0 that initViews checks.
                    SDKGamesManager.getInstance().getUserManager().getUserBean().setUserPassword(bindRePwd.getText().toString().trim());
                    SDKGamesManager.getInstance().getUserManager().getUserBean().setUserName (userMsgBean.getData().getUserName());
                    SDKGamesManager.getInstance().getUserManager().getUserBean().setUserType(1);
                    // Saves the record, then marks the game bar as no longer a visitor and as
                    // needing an update before the handler refreshes the views.
                    SDKGamesManager.getInstance().getDbHelper().insertOrUpdate(user,true);
                    SDKGamesManager.getInstance().getGameBarManager().setVistor(false);
                    SDKGamesManager.getInstance().getGameBarManager().setUpdate(true);
                    handler.sendMessage(message);
                }
            } else {
                message.what = 1;
                // The error key defaults to the email-binding failure text and becomes the
                // already-bound text for type 4; case 1 of the handler shows its own fixed text.
                String errorKey = "hint_bind_email_fail";
                if (type == 4) {
                    errorKey = "error_108_account_already_is_bound";
                }
                message.arg1 = ResourceUtil.getStringId(instance, errorKey);
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFault(int type, int data) {
        // 请求失败，交给handler提示用户
        Message message = new Message();
        // what 2 falls into the handler's default case, which shows data as a string resource.
        message.what = 2;
        message.arg1 = data;
        handler.sendMessage(message);
    }

    @Override
    public void onBackPressed() {
        // Shows again the game bar hidden in onCreate before the normal back handling finishes the
        // activity.
        SDKGamesManager.getInstance().getGameBarManager().show();
        super.onBackPressed();
    }

}
