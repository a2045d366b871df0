package com.calvonex.sens8.model;

/**
 * 说明：告警类型
 */

/**
 * 事件类型: <br/>
 * 0---无事件<br/>
 * 1---温度过高事件<br/>
 * 2---运动事件<br/>
 * 4---噪音事件<br/>
 * 3---湿度过高事件<br/>
 * 5---湿度过低事件<br/>
 * 6---光线打开事件<br/>
 * 7---光线常灭事件<br/>
 * 8---温度过低事件<br/>
 * 9---温度过低报警<br/>
 * 161---MicroSD卡初始化<br/>
 * 162---MicroSD卡功能升级<br/>
 * 163---MicroSD卡存储空间不足<br/>
 * 164---MicroSD卡无效<br/>
 * 165---MicroSD卡无空间<br/>
 * 255---设备断电离线<br/>
 * 32---通知设备复位
 */
enum SENS8EventType {

    /**
     * 0---无事件
     */
    NoneEvent(0x00),

    /**
     * 1---温度过高事件
     */
    AbnormalTemperature_Height(0x01),

    /**
     * 2---运动事件
     */
    ActivityDetected(0x02),

    /**
     * 4---噪音事件
     */
    LoudSound(0x04),

    /**
     * 3---湿度过高事件
     */
    AbnormalHumidity_Height(0x03),

    /**
     * 5---湿度过低事件
     */
    AbnormalHumidity_Low(0x05),

    /**
     * 6---光线打开事件
     */
    AbnormalLight_TurnOn(0x06),

    /**
     * 7---光线常灭事件
     */
    AbnormalLight_AwaysTurnOff(0x07),

    /**
     * 8---温度过低事件
     */
    AbnormalTemperature_Low(0x08),

    /**
     * 9---温度过低报警
     */
    AbnormalTemperature_9(0x09),

    /**
     * 161---MicroSD卡初始化
     */
    MicroSDCardNotice_161(0xA1),

    /**
     * 162---MicroSD卡功能升级
     */
    MicroSDCardNotice_162(0xA2),

    /**
     * 163---MicroSD卡存储空间不足
     */
    MicroSDCardNotice_163(0xA3),

    /**
     * 164---MicroSD卡无效
     */
    MicroSDCardNotice_164(0xA4),

    /**
     * 165---MicroSD卡无空间
     */
    MicroSDCardNotice_165(0xA5),

    /**
     * 32---通知设备复位
     */
    AbnormalTemperature_32(0x20),

    /**
     * 255---设备断电离线
     */
    DeviceOffline(0xFF);

    /**
     * Declaration order differs from numeric order (LoudSound 4 comes before
     * AbnormalHumidity_Height 3). Use value() for the wire number and never ordinal().
     */
    private int value;

    SENS8EventType(int value) {
        this.value = value;
    }

    /**
     * Returns the decimal code rather than the constant name, e.g. MicroSDCardNotice_161 gives
     * "161" and DeviceOffline gives "255". Use name() when the identifier is needed.
     */
    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    public int value() {
        return value;
    }

}
