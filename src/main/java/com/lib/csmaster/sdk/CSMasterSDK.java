/*
 * Adapts the CSMaster base SDK to the ZYSDK channel by overriding each base hook and forwarding it
 * to the matching ZYSDK call. Login, account change and payment all share one shape: ZYSDK reports
 * a result, the base helpers onGotUserInfo or onGotOrderInfo turn it into CSMaster data, and the
 * outcome goes to the inherited loginCallBack or payCallBack or to the stored switchCallBack.
 * Account switches reach the game only through switchCallBack, so it must be registered before a
 * switch can be reported. Payments need pidInfo, which initGameActivity loads, so that call has to
 * come before any purchase.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.lib.csmaster.utils.ProductUtil;
import com.landeza.integrate.ZYSDK;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.callback.GameAntiAddictionCallBack;
import com.landeza.integrate.callback.GameExitCallBack;
import com.landeza.integrate.callback.GameInitCallBack;
import com.landeza.integrate.callback.GameLoginCallBack;
import com.landeza.integrate.callback.GameNewPayCallBack;
import com.landeza.integrate.callback.GameSetDataBack;
import com.landeza.integrate.callback.SDKChangeAccCallBack;

import java.util.HashMap;
import java.util.Map;

public class CSMasterSDK extends CSMasterBaseSDK {

    /**
     * Lazily created singleton behind getInstance; the public constructor still allows other
     * instances.
     */
    private static CSMasterSDK masterSDk;
    /**
     * Product-id table text loaded once in initGameActivity; doPayBySDK fails every order while it
     * is empty or null.
     */
    private String pidInfo;
    /**
     * Set only by setFloatViewSwitchAccountListener and null until then, which is why every use is
     * guarded.
     */
    CSMasterCallBack<CSMasterGotUserInfo> switchCallBack;
    private final String CHANNEL_NAME;

    public CSMasterSDK() {
        CHANNEL_NAME = "zhangyu";
    }

    /**
     * The null check is repeated inside the lock so that two threads that both saw null create
     * only one instance.
     */
    public static CSMasterSDK getInstance() {
        if (masterSDk == null) {
            synchronized (CSMasterSDK.class) {
                if (masterSDk == null)
                    masterSDk = new CSMasterSDK();
            }
        }
        return masterSDk;
    }

    @Override
    public void initGameActivity(Activity gameActivity) {
        super.initGameActivity(gameActivity);
        // Loaded after the base activity setup, from the given activity.
        pidInfo = ProductUtil.loadPidFile(gameActivity);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // The switch listener is registered only when ZYSDK reports a successful init, so after
        // initFail no doSwitch event ever reaches switchCallBack.
        ZYSDK.initSDK(mActivity, new GameInitCallBack() {
            @Override
            public void initSuccess() {
                addSwitchListener();
            }

            @Override
            public void initFail() {

            }
        });

        // Forwards the create step with a null first argument and the base mActivity as the
        // activity.
        ZYSDK.onCreate(null,mActivity);

        // All three anti-addiction outcomes are ignored, so login and payment do not wait on this
        // check.
        ZYSDK.antiAddiction(mActivity, new GameAntiAddictionCallBack() {
            @Override
            public void onVerifiedSucc() { //过审后调用这个回调
            }

            @Override
            public void onFail() {
            }

            @Override
            public void doAntiAddiction() {
            }
        });
    }

    /**
     * A ZYSDK-driven account switch is reported to the game as a failure with the user-expired
     * error, which tells it the current user is no longer valid.
     */
    private void addSwitchListener() {
        ZYSDK.sdkChangeAccListener(mActivity, new SDKChangeAccCallBack() {
            @Override
            public void doSwitch() {
                if (switchCallBack != null){
                    switchCallBack.onFailed(new CSMasterErrorInfo(-1000103, "用户失效"));
                }
            }
        });
    }

    @Override
    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        // Results go to the inherited loginCallBack, not straight to the callBack parameter.
        super.login(context, callBack);
        ZYSDK.login(mActivity, "", new GameLoginCallBack() {
            @Override
            public void loginSuccess(LoginResult loginResult) {
                // The channel token is the only field passed on; onGotUserInfo turns it into a
                // CSMasterGotUserInfo.
                Map<String ,String> loginmap = new HashMap<>();
                loginmap.put("token",loginResult.getToken());

                // onGotUserInfo runs on the UI thread, whichever thread ZYSDK used for
                // loginSuccess.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onGotUserInfo(mActivity, getChannelName(), loginmap, new CSMasterCallBack<CSMasterGotUserInfo>() {
                            @Override
                            public void onSuccess(CSMasterGotUserInfo masterGotUserInfo) {
                                loginCallBack.onSuccess(masterGotUserInfo);
                            }

                            @Override
                            public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                                loginCallBack.onFailed(masterErrorInfo);
                            }
                        });
                    }
                });
            }

            @Override
            public void loginFail() {
                // Failure and cancel share code -100103 and differ only in message text, so
                // callers can tell them apart only by the message.
                loginCallBack.onFailed(new CSMasterErrorInfo(-100103,"登录失败"));
            }

            @Override
            public void loginCancel() {
                loginCallBack.onFailed(new CSMasterErrorInfo(-100103,"登陆取消"));
            }
        });
    }

    /**
     * Implemented as a ZYSDK account change; the new account is delivered through switchCallBack
     * and logoutCallBack is never called.
     */
    @Override
    public void logout(Context context, final CSMasterCallBack<String> logoutCallBack) {
        ZYSDK.changeAccount(mActivity, new GameLoginCallBack() {
            @Override
            public void loginSuccess(LoginResult loginResult) {
                // Same token-to-user path as login, but the result goes to the switch listener.
                Map<String ,String> loginmap = new HashMap<>();
                loginmap.put("token",loginResult.getToken());

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onGotUserInfo(mActivity, getChannelName(), loginmap, new CSMasterCallBack<CSMasterGotUserInfo>() {
                            @Override
                            public void onSuccess(CSMasterGotUserInfo masterGotUserInfo) {
                                if (switchCallBack != null){
                                    switchCallBack.onSuccess(masterGotUserInfo);
                                }
                            }

                            @Override
                            public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                                // The original error is replaced with the same user-expired error
                                // that doSwitch sends.
                                if (switchCallBack != null){
                                    switchCallBack.onFailed(new CSMasterErrorInfo(-1000103, "用户失效"));
                                }
                            }
                        });
                    }
                });
            }

            // A failed or cancelled account change calls nothing, so the game gets no event.
            @Override
            public void loginFail() {
            }

            @Override
            public void loginCancel() {
            }
        });
    }

    @Override
    public void doPayBySDK(Context context, final CSMasterCpPayInfo masterCpPayInfo, CSMasterCallBack<Bundle> masterPayCallBack) {
        super.doPayBySDK(context, masterCpPayInfo, masterPayCallBack);

        // When the base timeOut check on startTime fails, the request is dropped after a log line
        // and no pay callback fires.
        if (!timeOut(startTime)) {
            Log.e("libMaster", "支付操作频繁");
            return;
        }

        if (TextUtils.isEmpty(pidInfo)) {
            payCallBack.onFailed(new CSMasterErrorInfo(-100204, "生成订单失败"));
            return;
        }

        // Passed to onGotOrderInfo empty; no channel-specific order fields are added.
        Map<String, Object> paymap = new HashMap<>();
        onGotOrderInfo(mActivity, getChannelName(), masterCpPayInfo, paymap, new CSMasterCallBack<CSMasterGotPayInfo>() {
            @Override
            public void onSuccess(final CSMasterGotPayInfo masterGotPayInfo) {
                PayParams param = new PayParams();
                param.setOrderId(masterGotPayInfo.getOrderId());
                param.setServerId(masterCpPayInfo.getZoneId());
                param.setRoleId(masterCpPayInfo.getCpUserInfo().getRoleId());
                param.setRoleLevel(masterCpPayInfo.getCpUserInfo().getGameLevel());
                param.setRoleName(masterCpPayInfo.getCpUserInfo().getRoleName());
                // Exchange rate, party name and currency are fixed values, not taken from the
                // order.
                param.setExchangeRate("10");
                param.setRoleBalance(masterCpPayInfo.getCpUserInfo().getBalance());
                param.setRoleVIPLevel(masterCpPayInfo.getCpUserInfo().getVipLevel());
                param.setRoleParty("无");
                // Money comes from the order the server returned, while the product id below is
                // looked up from the game's requested amount.
                param.setMoney(masterGotPayInfo.getAmount());
                param.setCoinType("CNY");
                // Looks up the product id for the requested amount in the pidInfo table; an empty
                // result fails the order with the same code as a missing table.
                String pid = ProductUtil.getProductId(pidInfo , masterCpPayInfo.getAmount());
                if (TextUtils.isEmpty(pid)){
                    payCallBack.onFailed(new CSMasterErrorInfo(-100204, "生成订单失败"));
                    return;
                }
                param.setProductId(pid);
                // Name without count goes to the product name and the full name to the
                // description.
                param.setProductName(masterCpPayInfo.getProductNameNoCount());
                param.setProductDesc(masterCpPayInfo.getProductName());
                //调用支付
                ZYSDK.startPay(mActivity, param, new GameNewPayCallBack() {
                    @Override
                    public void paySuccess() {
                        Bundle bundle = new Bundle();
                        // Success returns only the server order id, under key_order_id.
                        bundle.putString("key_order_id", masterGotPayInfo.getOrderId());
                        payCallBack.onSuccess(bundle);
                    }

                    @Override
                    public void payFail() {
                        payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                    }

                    @Override
                    public void payCancel() {
                        payCallBack.onFailed(new CSMasterErrorInfo(-100200, "支付取消"));
                    }

                    // The channel transaction id is ignored and not passed to the game.
                    @Override
                    public void payTransactionId(String tranId) {
                    }
                });
            }

            @Override
            public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                payCallBack.onFailed(masterErrorInfo);
            }
        });
    }

    @Override
    public void submitUserInfo(Context context, CSMasterGameAction action, CSMasterPlatformSubUserInfo masterPlatformSubUserInfo) {
        super.submitUserInfo(context, action, masterPlatformSubUserInfo);
        // Role fields are copied first, then the action picks the submit type.
        SubmitExtraDataParams params = new SubmitExtraDataParams();
        params.setRoleLevel(masterPlatformSubUserInfo.getGameLevel());
        params.setRoleId(masterPlatformSubUserInfo.getRoleId());
        params.setRoleName(masterPlatformSubUserInfo.getRoleName());
        params.setRoleVIPLevel(masterPlatformSubUserInfo.getVipLevel());
        params.setRoleBalance(masterPlatformSubUserInfo.getBalance());

        // For example, LEVEL_UP sets type 3; actions not listed hit default and leave the submit
        // type unset, but the data is still sent.
        switch (action) {
            case ENTER_SERVER:
                params.setSubmitType(1);
                break;
            case CREATE_ROLE:
                params.setSubmitType(2);
                break;
            case LEVEL_UP:
                params.setSubmitType(3);
                break;
            case ROLE_LOGOUT:
                params.setSubmitType(4);
                break;
            default:
                break;
        }
        params.setServerName(masterPlatformSubUserInfo.getZoneName());
        params.setServerId(masterPlatformSubUserInfo.getZoneId());
        params.setSociety(masterPlatformSubUserInfo.getGuildName());
        // String concatenation turns the role creation time into text for the extra-info field.
        params.setrExInfo("" + masterPlatformSubUserInfo.getRoleCTime());

        // Success and failure are both ignored, so submitUserInfo never tells the caller whether
        // the data was accepted.
        ZYSDK.setData(mActivity, params, new GameSetDataBack() {
            @Override
            public void setDataSuccess() {

            }

            @Override
            public void setDataFail() {

            }
        });
    }

    @Override
    public void quit(Context context, final CSMasterQuitCallBack quitCallBack) {
        // ZYSDK shows its own exit flow, matching hadPlatformQuitUI returning true; the game only
        // quits in didExit.
        ZYSDK.exit(mActivity, new GameExitCallBack() {
            @Override
            public void didExit() { //SDK退出
                //执行你们的退出游戏
                quitCallBack.quit();
            }

            @Override
            public void cancelExit() { //SDK取消退出 （游戏）
                quitCallBack.cancel();
            }
        });
    }

    @Override
    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> switchCallBack) {
        super.setFloatViewSwitchAccountListener(context, switchCallBack);
        // Kept after the base call so that doSwitch and logout can report account changes.
        this.switchCallBack = switchCallBack;
    }

    @Override
    public void destroySDK(Context context) {
        // Only the base teardown runs; nothing is forwarded to ZYSDK here.
        super.destroySDK(context);
    }

    /**
     * Each lifecycle hook below runs the base handling first and then forwards the same event to
     * ZYSDK.
     */
    @Override
    public void onResume(Context context) {
        super.onResume(context);
        ZYSDK.onResume();
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
        ZYSDK.onRestart();
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        ZYSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        ZYSDK.onPause();
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
        ZYSDK.onStop();
    }

    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
        ZYSDK.onDestroy();
    }


    @Override
    public void onNewIntent(Context context, Intent intent) {
        super.onNewIntent(context, intent);
        ZYSDK.onNewIntent(intent);
    }

    @Override
    public boolean hadPlatformQuitUI() {
        // True tells the base layer that ZYSDK supplies the quit UI, so quit delegates to
        // ZYSDK.exit.
        return true;
    }

    @Override
    public String[] getConfigKeys() {
        // An empty array means this channel asks for no config keys.
        return new String[0];
    }

    @Override
    public String getChannelName() {
        // Returns a literal that matches CHANNEL_NAME; it is also the channel passed to
        // onGotUserInfo and onGotOrderInfo.
        return "zhangyu";
    }

    @Override
    public String getPlatformVersion() {
        return "1.0";
    }
}
