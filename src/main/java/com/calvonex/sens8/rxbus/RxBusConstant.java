/*
 * Holds only string tag constants, with no methods or state; each value is a fixed key that other
 * code can use to label and match messages. The constant names do not always agree with their
 * values (BUS_ versus bug_ prefixes, different wording), so when tracing who uses a tag, search by
 * its value as well as its name.
 */
package com.calvonex.sens8.rxbus;

/**
 * Every field is public static final and set from a string literal, so each is a compile-time
 * constant that Java copies into any class reading it; after changing a value, recompile those
 * classes as well.
 */
public class RxBusConstant {
    public static final String BUS_TAG_WIFI = "bus_tag_wifi";                                                       //密码错误
    public static final String BUS_TAG_CONNECT_DEVICES_WIFI = "bus_tag_connect_devices_wifi";                       //连接设备错误
    public static final String BUS_TAG_DEVICE_NAME_UPDATE = "bus_tag_devicename_update";                             //修改设备名称成功
    public static final String BUS_TAG_DEVICE_OFFLINE = "bus_tag_device_offline";                                    //设备下线
    public static final String BUS_TAG_POST_INVITE = "bus_tag_post_invite";                                          //接受或者拒绝邀请
    /**
     * The value starts with bug_tag although the name starts with BUS_TAG, so a search by value
     * prefix groups it with the BUG_ constants.
     */
    public static final String BUS_TAG_DEIVCE_UPDATE_ONLINE = "bug_tag_device_update_online";                           //修改设备在线状态
    /**
     * Holds exactly the same string as BUS_TAG_SYNC_DEVICE, so any code comparing tag values
     * cannot tell these two apart; changing one value without the other separates them.
     */
    public static final String BUS_TAG_UPDATE_HOME_ADAPTER = "bus_tag_sync_device";                          //更改设备状态后刷新列表
    /**
     * The value is the sync-device tag with an _end suffix and does not follow this constant's
     * name.
     */
    public static final String BUS_TAG_CHECK_AUTO = "bus_tag_sync_device_end";                               //同步设备结束
    public static final String BUS_TAG_ARMED = "bus_tag_armed";                                                   //布防
    public static final String BUS_TAG_DISARMED = "bus_tag_disarmed";                                               //撤防
    public static final String BUS_TAG_UPDATE_VERSION = "bus_update_version";                                       //更新版本号
    /**
     * This and the gender tag carry a BUG_ name but a bus_tag value.
     */
    public static final String BUG_TAG_USER_NICKNAME_UPDATE = "bus_tag_user_nickname_update";                       //修改用户呢称名成功
    public static final String BUG_TAG_USER_GENDER_UPDATE = "bus_tag_user_gender_update";                           //修改用户性别成功
    public static final String BUS_TAG_USER_PHOTO_UPDATE = "bus_tag_user_photo_update";                             //修改用户头像成功
    public static final String BUG_TAG_HW = "bug_tag_hw";                                                          //硬件检测
    public static final String BUG_TAG_MODE_ERROR = "bug_tag_mode_error";
    public static final String BUG_TAG_SET_LIGHT_ERROR = "bug_tag_set_light_error";


    public static final String BUS_TAG_SYNC_DEVICE = "bus_tag_sync_device";                                         //更新列表排序状态
    public static final String BUG_TAG_EVENTS_REFRESH = "bug_tag_events_refresh";                                   //立即更新事件列表
    public static final String BUG_TAG_SET_LIGHT = "bug_tag_set_light";                                             //设备正常更新开关灯
    public static final String BUG_TAG_MOTION_ZONE = "bug_tag_motion_zone";                                         //设备正常更新活动区域
    public static final String BUG_TAG_ENVIRONMENT_SET = "bug_tag_environment_set";                                 //智能规则设置成功
    public static final String BUS_TAG_SAVE_RULE_SETTING_SUCCESS_UPDATE = "bus_tag_save_rule_setting_success_update";//保存设置成功刷新高度和方向，提醒
    public static final String BUS_TAG_CLOUD_STORAGE = "bus_tag_cloud_storage";                                      //设置是否存储在云端成功
    public static final String BUS_TAG_BUZZER = "bus_tag_buzzer";                                                    //设置蜂鸣器成功
    public static final String BUS_TAG_BUZZER_SOUND = "bus_tag_buzzer_sound";                                        //设置蜂鸣器铃声成功
    public static final String BUS_TAG_CAMERA_SNAP = "bus_tag_camera_snap";
    public static final String BUS_TAG_MODE = "bus_tag_mode";                                                        //模式设置
    public static final String BUS_TAG_MODE_MAP_AUTO = "bus_tag_mode_map_auto";                                       //模式选择成功
    public static final String BUS_TAG_MOTION = "bus_tag_motion";                                                     //动作设置成功

    public static final String BUS_TAG_CAMRA_EVENT_LIST = "bus_tag_camra_event_list";                                 //查询事件消息刷新
}
