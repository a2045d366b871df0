package com.calvonex.sens8.http.model;

import java.io.Serializable;

/**
 * Firmware check of one device: needUpgrade is 1 when firmwareBean is newer than the device's.
 */
public class FirmwareBeanResponse implements Serializable {

    private int needUpgrade;
    private FirmwareBean firmwareBean;

    public int getNeedUpgrade() {
        return needUpgrade;
    }

    public FirmwareBean getFirmwareBean() {
        return firmwareBean;
    }

    /**
     * The firmware image offered to the device.
     */
    public static class FirmwareBean implements Serializable {

        private String version;
        private long fileSize;
        private String md5;
        private String downloadUrl;
        private int upgradeType;

        public String getVersion() {
            return version;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getMd5() {
            return md5;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public int getUpgradeType() {
            return upgradeType;
        }
    }
}
