// Stand-in for TUIKit (plain views and glue over the IM SDK stand-in).
package com.tencent.qcloud.tim.uikit.base;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
