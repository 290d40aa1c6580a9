/*
 * Plain data holder for version details: name, version strings, changelog, install URL and build
 * number.
 */
package com.talvaro.rent_funmiao.common.model.response;

public class ResponseVersionInfo {

    public String name;
    public String version;
    public String changelog;
    public String versionShort;
    public String installUrl;
    public int build;

}
