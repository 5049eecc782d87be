package com.galnefen.msu.creditstask;

/**
 * 任务类型
 */
public enum TaskType {
    /**
     * Constant names are matched in showCreditsAddTips to choose a toast label; open_client,
     * ding_tie, submit_policies and submit_helps have no label there.
     */
    open_client,                        //打开客户端
    watch_information,                  //浏览咨询
    share_content,                      //分享内容
    comments,                           //评论
    collect_program,                    //收藏/预约
    watch_program,                      //浏览节目
    interactive,                        //互动
    ding_tie,                           //顶贴
    sign,                               //签到
    watch_scoop,                        //浏览分享爆料
    watch_dynamic,                      //浏览看点
    create_scoop,                       //发表分享爆料
    submit_policies,                    //提交政策意见
    submit_helps,                       //提交政策配套
    create_dynamic,                     //发表看点
    subscribe_channel,                  //订阅通道
    praise,                             //点赞
    band_phone,                         //绑定手机号
    upload_head,                        //上传头像
    band_webchat,                       //绑定微信
    band_qq,                            //绑定qq
    band_weibo                          //绑定微博
}
