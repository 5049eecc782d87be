/*
 * Dispatches startup commands by integer id, handing each recognized id to BackgroudTaskManager as
 * its matching runnable and returning at once. Ids without a case, including
 * COMMAND_UPLOAD_CONTRACT_INFO (4) and COMMAND_INIT_SYSTEMPARAMS callers' unknown values, are only
 * logged and do nothing else.
 */
package com.galnefen.msu.service;

import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.library.tools.ToolPhoneInfo;

public class YangFanAppManager {
    public static final int COMMAND_INIT_SYSTEMPARAMS      = 1;
    public static final int COMMAND_INIT_COLUMNDATA        = 2;
    public static final int COMMAND_UPLOAD_CONTRACT_INFO   = 4;
    public static final int COMMAND_GET_LATEST_USERINFO    = 5;
    public static final int COMMAND_INIT_POPULARSEARCH_DATA  = 9;
    public static final int COMMAND_DOWNLOAD_BOOT_ADS        = 10;

    /**
     * Returns without waiting, since each command only queues its runnable; callers cannot tell
     * when or whether the work finished.
     */
    public static void startCommend(int commendId){
        KLog.d(commendId);
        switch (commendId){
            case COMMAND_INIT_SYSTEMPARAMS:
                KLog.i("初始化系统参数");
                // The phone info is printed on the calling thread right after queuing, so it does
                // not wait for the system-params task to finish.
                BackgroudTaskManager.getInstance().execute(new InitSystemParamsRunnable());
                //打印手机型号、系统名称和系统版本之类的信息，检测问题方便
                ToolPhoneInfo.printPhoneInfo();
                break;
            case COMMAND_INIT_COLUMNDATA:
                KLog.i("初始化栏目数据");
                BackgroudTaskManager.getInstance().execute(new InitColumnsDataRunnable());
                break;
            case COMMAND_GET_LATEST_USERINFO:
                KLog.i("获取最新用户信息");
                BackgroudTaskManager.getInstance().execute(new GetLatestUserInfoRunnable());
                break;
            case COMMAND_INIT_POPULARSEARCH_DATA:
                KLog.i("初始化热门搜索信息");
                BackgroudTaskManager.getInstance().execute(new InitPopularSearchDataRunnable());
                break;
            case COMMAND_DOWNLOAD_BOOT_ADS:
                KLog.i("初始化启动广告信息");
                BackgroudTaskManager.getInstance().execute(new InitBootAdsDataRunnable());
                break;
        }
    }
}
