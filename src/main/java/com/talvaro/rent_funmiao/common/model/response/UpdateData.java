/*
 * Update-check payload pairing app details with the latest published version, where checkVersion
 * reports whether that version is newer than this build.
 */
package com.talvaro.rent_funmiao.common.model.response;

public class UpdateData{
    public UpdateAppInfo app;
    public UpdateVersionInfo version;
    public boolean checkVersion(){
        // Missing app or version yields false. For example, versionCode 44 returns true, while 43
        // or lower returns false.
        if (app!=null&&version!=null){
            //43为当前安装包的版本号
            return version.versionCode>43;
        }
        return false;
    }
    public class UpdateVersionInfo{
        public String versionStr;
        public int versionCode;
        public String downloadUrl;
    }
    public class UpdateAppInfo{
        public String appName;
        public String shortUrl;
        public String releaseVersionId;
        public int currentVersion;
    }
}
