package com.talvaro.rent_funmiao.common.model.bean;

/**
 * All fields are strings except classify. state_id and result_status share the -1/2 codes, but
 * result_auth uses 0/1, so don't mix them.
 */
public class PersonInfoScan {
    public String start_card;//签发日期
    public String ret_msg;//身份证扫描结果信息
    public String id_name;//姓名
    public String be_idcard;//被取证人身份证号码
    public String date_birthday;//出生日期,日期格式：YYYYMMDD
    public String id_no;//身份证号
    public String flag_sex;//性别
    public String addr_card;//住址
    public String url_backcard;//背面照
    public String url_frontcard;//正面照
    public String ret_code;//返回码
    public String branch_issued;//签发机关名称
    public String state_id;//验证结果状态值(-1:识别失败，2:识别成功)
    public String result_status;//识别状态描述:(-1:识别失败，2:识别成功)
    public String result_auth;//认证结果状态值(0：认证通过，1：认证失败 )
    public String url_photoget;//1500比特自拍照片
    public String url_photoliving;//视频照片
    public int classify;//0表示正面，1表示反面

}
