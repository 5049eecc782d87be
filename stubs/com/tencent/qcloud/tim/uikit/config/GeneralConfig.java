// Stand-in for TUIKit (plain views and glue over the IM SDK stand-in): no general options are read.
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
