/*
 * A demo host screen that drives each ZYSDK entry point from a button: account switch, login,
 * payment, role data submission, like, share and invite, with most results shown as toasts.
 * onCreate builds the views before calling ZYSDK.initSDK. The lifecycle methods forward resume,
 * pause, destroy and activity results to ZYSDK. The Back key goes to ZYSDK.exit, and only its
 * didExit callback calls ZYSDK.onBackPressed.
 */
package com.landeza.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.landeza.integrate.ZYSDK;
import com.landeza.integrate.bean.InviteParams;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.PariseParams;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.ShareParams;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.callback.GameExitCallBack;
import com.landeza.integrate.callback.GameInitCallBack;
import com.landeza.integrate.callback.GameInviteCallBack;
import com.landeza.integrate.callback.GameLoginCallBack;
import com.landeza.integrate.callback.GameNewPayCallBack;
import com.landeza.integrate.callback.GamePariseCallBack;
import com.landeza.integrate.callback.GameSetDataBack;
import com.landeza.integrate.callback.GameShareCallBack;

/**
 * 这是SDK的整合测试Activity
 *
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getResources().getIdentifier("cg_test_activity",
				"layout", getPackageName()));
		// initView runs first, so every button already has its listener by the time SDK
		// initialization reports back.
		initView();
		initSDK();
	}

	/**
	 * 初始化SDK,回调获取SDK初始化结果
	 */
	private void initSDK() {

		// The second argument is passed empty. Each result is posted with runOnUiThread, so the
		// toast is shown on the UI thread whichever thread calls back.
		ZYSDK.initSDK(MainActivity.this, "", new GameInitCallBack() {
			@Override
			public void initSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MainActivity.this, "初始化成功！",
								Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void initFail() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MainActivity.this, "初始化失败！",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/*
	 * 初始化界面信息
	 */
	public void initView() {
		// All seven ids must exist in the cg_test_activity layout, because each button is used
		// below without a null check.
		Button showLoginbtn = ((Button) findViewById(getResources()
				.getIdentifier("login_view_btn", "id", getPackageName())));
		Button autoLoginBtn = ((Button) findViewById(getResources()
				.getIdentifier("login_btn", "id", getPackageName())));
		Button payBtn = ((Button) findViewById(getResources().getIdentifier(
				"pay_btn", "id", getPackageName())));
		Button bindBtn = ((Button) findViewById(getResources().getIdentifier(
				"bind_zone", "id", getPackageName())));

		Button pariseBtn = ((Button) findViewById(getResources().getIdentifier(
				"parise", "id", getPackageName())));
		
		Button shareBtn = ((Button) findViewById(getResources().getIdentifier(
				"share", "id", getPackageName())));
		
		Button inviteBtn= ((Button) findViewById(getResources().getIdentifier(
				"invite", "id", getPackageName())));

		// Switching account goes through ZYSDK.changeAccount; on success the token and sub-channel
		// are printed to standard output.
		showLoginbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZYSDK.changeAccount(MainActivity.this, new GameLoginCallBack() {
					@Override
					public void loginSuccess(LoginResult loginResult) {
						Toast("切换账号成功！");
						System.out.println("token  ::::::: "+loginResult.getToken()+"subChannel :::::"+loginResult.getSubChannel());

					}

					@Override
					public void loginFail() {
						Toast("切换账号失败！");
					}

					@Override
					public void loginCancel() {
						Toast("login cancel");
					}
				});
			}
		});

		autoLoginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login passes an empty second argument, and a cancelled login is ignored here,
				// unlike in the account-switch flow.
				ZYSDK.login(MainActivity.this,"", new GameLoginCallBack() {
					@Override
					public void loginSuccess(LoginResult loginResult) {
						Toast("账号登录成功！");
					}

					@Override
					public void loginFail() {
						Toast("账号登录失败！");
					}

					@Override
					public void loginCancel() {
					}
				});
			}
		});

		payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tap builds fresh PayParams. The order id is the text of Math.random(), for
				// example "0.7312...", so every tap makes a new id. Money is given as the string
				// "6", with a count of 1.
				PayParams param = new PayParams();
				param.setOrderId("" + Math.random());
				param.setServerId("3");
				param.setRoleId("1100");
				param.setRoleLevel("99");
				param.setRoleName("oppoRoleName");
				param.setMoney("6");
				param.setCoinType("人民币");
				param.setProductId("1033");
				param.setProductName("大礼包");
				param.setProductDesc("");
				param.setoExInfo("");
				param.setCount(1);

				ZYSDK.startPay(MainActivity.this, param,
						new GameNewPayCallBack() {
							@Override
							public void paySuccess() {
								Toast("支付成功！");
							}

							@Override
							public void payFail() {
								Toast("支付失败！");
							}

							@Override
							public void payCancel() {
								Toast("取消支付！");
							}

							// The transaction id callback is left empty, so the id is not kept.
							@Override
							public void payTransactionId(String transactionId) {

							}
						});

			}
		});
		
		bindBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Submits fixed role data with submit type 3. Both result callbacks are empty, so
				// the outcome is never shown.
				SubmitExtraDataParams params = new SubmitExtraDataParams();
				params.setRoleLevel("99");
				params.setRoleId("lyss");
				params.setServerName("天涯过客");
				params.setRoleName("ss");
				params.setSubmitType(3);
				params.setRoleVIPLevel("34");
				params.setrExInfo("");
				ZYSDK.setData(MainActivity.this, params,
						new GameSetDataBack() {

							@Override
							public void setDataSuccess() {

							}

							@Override
							public void setDataFail() {

							}
						});
			}
		});
		
		pariseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PariseParams param = new PariseParams();
				// Only the main page URL is set on the like request.
				param.setMainFaceUrl("https://fanpage.example/demo-game");
				
				ZYSDK.parise(MainActivity.this, param,
						new GamePariseCallBack() {
							@Override
							public void pariseSuccess() {
								Toast("点赞成功！");
							}

							@Override
							public void pariseFail() {
								Toast("点赞失败！");
							}

							@Override
							public void pariseCancel() {
								Toast("取消点赞！");
							}

						});
			}
		});
		
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareParams param =new ShareParams();
				// The drawable named "logo" is looked up by name, decoded to a Bitmap and passed
				// to the share request with channel 1.
				Bitmap bitmap= BitmapFactory.   
				decodeResource(  
					getResources(),  
				    getResources().getIdentifier(  
						"logo",   
						"drawable",   
				  		getPackageName()));  
				param.setShareBitmap(bitmap);  
				param.setShareChannel(1);
				
				ZYSDK.share(MainActivity.this, param, new GameShareCallBack() {
					
					@Override
					public void shareSuccess() {
						Toast("分享成功！");
					}
					
					@Override
					public void shareFail() {
						Toast("分享失败！");
					}
					
					@Override
					public void shareCancel() {
						Toast("取消分享！");
					}
				});
			}
		});
		
		
		inviteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InviteParams param = new InviteParams();
				// The invite uses channel 1 with an image URL and an app link URL, and each
				// outcome is reported by toast.
				param.setInviteChannel(1);
				param.setInviteImageUrl("http://i2.tietuku.com/7f22c5643f755944.png");
				param.setInviteUrl("https://fb.me/YOUR_APP_LINK_ID");

				ZYSDK.invite(MainActivity.this, param,
						new GameInviteCallBack() {
							@Override
							public void inviteSuccess() {
								Toast("邀请好友成功！");
							}

							@Override
							public void inviteFail() {
								Toast("邀请好友失败");
							}

							@Override
							public void inviteCancel() {
								Toast("取消邀请好友！");
							}

						});

		}
		});
	}

	/**
	 * ZYSDK decides whether the app leaves. Only didExit calls ZYSDK.onBackPressed, while
	 * cancelExit keeps the activity open.
	 */
	private void exit() {
		ZYSDK.exit(MainActivity.this, new GameExitCallBack() {

			@Override
			public void didExit() {
				ZYSDK.onBackPressed();
			}

			@Override
			public void cancelExit() {
			}
		});
	}

	/**
	 * 测试代码
	 */
	public void Toast(final String str) {
		// Posts to the UI thread so the method can be called from SDK callbacks on any thread; the
		// string is final so the Runnable can capture it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, str, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZYSDK.onResume();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result reaches ZYSDK, whatever its request code.
		ZYSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ZYSDK.onPause();
	}

	@Override
	protected void onDestroy() {
		// ZYSDK is torn down before super.onDestroy, the reverse of the order used in onResume and
		// onPause.
		ZYSDK.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event of a press opens the exit flow. Repeat events from holding the
		// key, and all other keys, take the default path. Returning true stops the system from
		// finishing the activity by itself.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
