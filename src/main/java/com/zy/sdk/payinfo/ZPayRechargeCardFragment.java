package com.zy.sdk.payinfo;

import android.support.v4.app.Fragment;

// 充值卡支付（暂未开放，支付中心没有入口）
public class ZPayRechargeCardFragment extends Fragment {
}
