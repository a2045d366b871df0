/*
 * Package-private enum that pairs each push notification kind with an integer code written in hex.
 * value() returns the raw int, and toString returns the same code in decimal, so ModeChanged
 * prints "2000".
 */
package com.calvonex.sens8.model;

/**
 * 说明：消息推送业务类型
 */
enum SENS8NotificationType {

    /**
     * 0 ---无
     */
    NoneNotification(0x00),

    /**
     * 6000 ---布防和撤防
     */
    ArmOrDisarm_6000(0x1770),

    /**
     * 2000 ---定制化码盘数据
     */
    ModeChanged(0x07D0),

    /**
     * 1006 ---设备被所有者删除
     */
    DeletedByOwner(0x03EE),

    /**
     * 1002 ---好友被所有者删除
     */
    DeletedFriendByOwner(0x03EA),

    /**
     * 1003 ---启用好友被所有者
     */
    EnableFriendByOwner(0x03EB),

    /**
     * 1004 ---禁用好友被所有者
     */
    DisableFriendByOwner(0x03EC),

    /**
     * 4000 ---邀请好友
     */
    InviteFriendByOwner(0x0FA0),

    /**
     * 497 ---设备升级完成
     */
    ArmOrDisarm_497(0x01F1),

    /**
     * 498 ---设备升级指令1成功
     */
    Command_1_SuccessOfDropboxSetting(0x01F2),

    /**
     * 500 ---设备升级指令3成功
     */
    Command_3_SuccessOfDropboxSetting(0x01F4),

    /**
     * 499 ---设备升级指令1失败
     */
    Command_1_FailureOfDropboxSetting(0x01F3),

    /**
     * 4002
     */
    ForcedLogout(0x0FA2);

    /**
     * Constants are declared out of numeric order, so ordinal() does not follow these codes;
     * compare value() instead.
     */
    private int value;

    SENS8NotificationType(int value) {
        this.value = value;
    }

    /**
     * Overridden, so toString gives the code rather than the constant's identifier; use name() for
     * the identifier. For example, ForcedLogout (0x0FA2) prints "4002".
     */
    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    public int value() {
        return value;
    }
}
