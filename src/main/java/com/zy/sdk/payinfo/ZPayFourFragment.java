package com.zy.sdk.payinfo;

import android.support.v4.app.Fragment;

// 第四种支付方式（暂未开放，支付中心没有入口）
public class ZPayFourFragment extends Fragment {
}
