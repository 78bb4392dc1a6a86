package com.wellebex.multimedia.contants;

public class MultimediaEventContants {

    /**
     * Event ids form one shared set, so a new id must not reuse an existing number.
     */
    public static final int CUSTOM_EVENT_8200 = 8200;

    //文诊模块和音视频 互相通信消息 【IM--模块开始】
    /**1000 业务变更*/
    public static final int CUSTOM_EVENT_1000=1000;
    /**1001 多媒体 传递 BaseCustomMessageEntity 数据*/
    public static final int CUSTOM_EVENT_1001=1001;

    /**2100 最近联系人列表刷新*/
    public static final int CUSTOM_EVENT_2100=2100;


    //文诊模块和其他模块 互相通信消息 【其他模块--模块开始】
    /**隐藏图片呼出面板*/
    public static final int CUSTOM_EVENT_110=110;
    /**选择背景图片*/
    public static final int CUSTOM_EVENT_111=111;
    /**设置选择背景图片*/
    public static final int CUSTOM_EVENT_112=112;

    /**约诊申请视频面板自动关闭*/
    public static final int CUSTOM_EVENT_150=150;

    /**播放系统提示音*/
    public static final int CUSTOM_EVENT_170=170;

    /**继续会话*/
    public static final int CUSTOM_EVENT_180=180;

    /**结束会话*/
    public static final int CUSTOM_EVENT_190=190;



    //文诊拉起多媒体通话及 多媒体通话包含页面 生命周期  202-209   icu 文诊是时间分支模块之间的数据总线和 方式一样
    /**打开即拉起*/
    public static final int CUSTOM_EVENT_20001=20001;
    /**在线拉起*/
    public static final int CUSTOM_EVENT_20002=20002;
    /**时间到下线*/
    public static final int CUSTOM_EVENT_20003=20003;
    /**时间到通知——离线*/
    public static final int CUSTOM_EVENT_20004=20004;
    /**打开历史会话*/
    public static final int CUSTOM_EVENT_20005=20005;

    //文诊拉起多媒体通话及 多媒体通话包含页面 生命周期  202-209  非是时间分支模块之间的数据总线和 方式一样
    /**
     * 音视频data通信 使用总线，页面生命周期 EventBus
     * 含：
     *      初始化
     *      带图文通信设备参数
     */
    /**请求挂断*/
    public static final int CUSTOM_EVENT_204=204;
    /**发视频请求*/
    public static final int CUSTOM_EVENT_205=205;
    /**拨打语音发给医生*/
    public static final int CUSTOM_EVENT_206=206;
    /**
     * -1: 未知;
     * 0: 撤销呼叫;通知看到通知的那个医生就行（只有未接听时有此状态）;
     * 1: 主动挂断;
     * 2: 被动挂断;
     * 4: 用户拒绝;
     * 6: 网络断开;
     * 7: 拒绝忙线
     * 8: 对方未接听
     */
    public static final int CUSTOM_EVENT_207=207;


    //文诊拉起多媒体通话及 多媒体通话包含页面 生命周期  202-209  非时间 分支模块之间的数据总线和 方式二
    /**初始化音视频 开始*/
    public static final int CUSTOM_EVENT_208=208;
    /**初始化音视频 结束*/
    public static final int CUSTOM_EVENT_209=209;
    /**发起多媒体通话图文处理*/
    public static final int CUSTOM_EVENT_210=210;
    /**打开某个页面*/
    public static final int CUSTOM_EVENT_211=211;
    /**退出某个页面*/
    public static final int CUSTOM_EVENT_212=212;



    //多媒体模块----其他模块传递消息
    /**通话是医生还是患者*/
    public static final int CUSTOM_EVENT_301=301;


    //文诊模块----多媒体模块传递消息---通过总线或回调传递消息  400-499
    /**设备页面打开提示关闭*/
    public static final int CUSTOM_EVENT_401=401;
    /**发图文*/
    public static final int CUSTOM_EVENT_402=402;


    //其他模块----文诊模块传递消息---通过总线传递消息  不同模块之间 5000-5500
    /**移除关闭 模块消息 独立已读*/
    public static final int CUSTOM_EVENT_5001=5001;
    /**激活关联消息 模块消息 独立已读*/
    public static final int CUSTOM_EVENT_5002=5002;
    /**刷新唯一模块独立消息*/
    public static final int CUSTOM_EVENT_5003=5003;
    /**取消退出程序时移除关闭 模块消息 独立已读*/
    public static final int CUSTOM_EVENT_5005=5005;
    /**取消关联消息 模块消息 独立已读*/
    public static final int CUSTOM_EVENT_5006=5006;
    /**移除最后一条关系消息*/
    public static final int CUSTOM_EVENT_5007=5007;
    /**通知会诊（生成会诊系统消息和会诊单 暂时写在设备的页面中）*/
    public static final int CUSTOM_EVENT_5010=5010;
    /**其他模块（暂时是处方iCU 和 处方） 修改文诊模块外 的消息状态 根据orderId确定哪一条关联消息*/
    public static final int CUSTOM_EVENT_5011=5011;

    //IM与DCB  6001 DCB与IM文诊
    /**
     * dcb - im全量通知
     */
    public static final int CUSTOM_EVENT_6001=6001;
    /**
     * dcb - im模块,im断开再连接，拉取历史消息消息
     */
    public static final int CUSTOM_EVENT_6006=6006;

    /**
     * dcb - im模块消息
     */
    public static final int CUSTOM_EVENT_6007=6007;

    //线上一级问诊
    //我的小决拒绝可见
    public static final int CUSTOM_EVENT_700=700;

    /**
     * This id has no description here; check where it is used before changing it.
     */
    public static final int CUSTOM_EVENT_800=800;


    //个人信息更改
    public static final int CUSTOM_EVENT_7001=7001;
    //科主任拒绝
    public static final int CUSTOM_EVENT_7002=7002;
    //科室版问诊结束
    public static final int CUSTOM_EVENT_7003=7003;
    //接受未完善资料患者转诊
    public static final int CUSTOM_EVENT_7004=7004;
    //不接受转诊接诊其他患者
    public static final int CUSTOM_EVENT_7005=7005;

    //取消会诊推出
    public static final int CUSTOM_EVENT_7101=7101;
    //开方推出
    public static final int CUSTOM_EVENT_750=750;
    //撤销处方请求
    public static final int CUSTOM_EVENT_751=751;
    //同意撤销处方
    public static final int CUSTOM_EVENT_752=752;
    //追加处方
    public static final int CUSTOM_EVENT_753=753;
    //发起用药审核流程
    public static final int CUSTOM_EVENT_754=754;
    //显示与会诊处方相关的处方列表弹窗
    public static final int CUSTOM_EVENT_755=755;
}
