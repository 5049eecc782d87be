// Stand-in for TUIKit (plain views and glue over the IM SDK stand-in): the stand-in has no custom faces.
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
