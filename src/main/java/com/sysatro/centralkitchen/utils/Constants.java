package com.sysatro.centralkitchen.utils;

import android.os.Environment;

import java.io.File;

/*************************************************
 * 程序常用变量
 *************************************************/
public class Constants {

    /**
     * APP数据存储主目录
     */
    public static final String CSTR_DATASTOREDIR = Environment
            .getExternalStorageDirectory() + File.separator + "Centralkitchen"
            + File.separator;
    /**
     * 录音文件存储目录
     */
    public static final String CSTR_RECORDING = "recording" + File.separator;


    /**
     * 系统的图片缓存文件夹
     */
    public static final String CSTR_IMAGECACHEDIR = ".images" + File.separator;


    /**
     * 下载大图缓存存放
     */

    public static final String CSTR_DOWNLOADPIC_DIR = "centralkitchen_down_pic"
            + File.separator;
    /**
     * 附件下载存放文件夹
     */
    public static final String CSTR_DOWNLOADFILE_DIR = "download_file" + File.separator;
    /**
     * 系统的数据缓存文件夹
     */
    public static final String CSTR_DATACACHE_DIR = "data" + File.separator;
    // 数据文件版本号
    public static final String CSTR_DATAFILE_VER = "1";

    /* 消息信息编辑页面下拉列表能编辑的单位 */
    public static final String CINT_KEY_PUBMESSAGEUNIT = "CINT_KEY_PUBMESSAGEUNIT";
    /* 消息信息编辑页面下拉列表能编辑的组织 */
    public static final String CINT_KEY_PUBMESSAGEDEPARTMENT = "CINT_KEY_PUBMESSAGEDEPARTMENT";

    /* 记住用户名密码 */
    public static final String CBOOLEAN_KEY_REMEMBERPASSWORD = "CBOOLEAN_KEY_REMEMBERUSERNAME";
    /* 登录用户名 */
    public static final String CSTRING_KEY_LOGINUSERNAME = "CSTRING_KEY_LOGINUSERNAME";
    /* 登录密码 */
    public static final String CSTRING_KEY_LOGINPASSWORD = "CSTRING_KEY_LOGINPASSWORD";

    /* 菜单列表返回数据存放 */
    public static final String CSTRING_KEY_MENULISTVO = "CSTRING_KEY_MENULISTVO";
    /* 公共图库返回列表数据存放 */
    public static final String CSTRING_KEY_LIBLISTVO = "CSTRING_KEY_LIBLISTVO";
    /* 公共图库分类数据存放 */
    public static final String CSTRING_KEY_LIBRARYCOUNTVO = "CSTRING_KEY_LIBRARYCOUNTVO";

    /*****************************************
     * URL常量设置
     *****************************************/
    /* 接口访问地址 */
    public static final String API_HOST = "http://api.example:8090/news_api/api/rest/"; // 正式


    /*****************************************
     * 键常量设置
     *****************************************/
    /* 当前登录用户账号 */
    public static final String CSTRING_KEY_USERACCOUNT = "CSTRING_KEY_USERACCOUNT";
    /* 用户信息VO类数据存放 */
    public static final String CSTRING_KEY_USERVO = "CSTRING_KEY_USERVO";
    /* 公司信息VO类数据存放 */
    public static final String CSTRING_KEY_COMPANYVO = "CSTRING_KEY_COMPANYVO";
    /* 部门信息VO类数据存放 */
    public static final String CSTRING_KEY_DEPARTMENTVO = "CSTRING_KEY_DEPARTMENTVO";
    /* 消息列表数据存放 */
    public static final String CSTRING_KEY_NOTICELISTVO = "CSTRING_KEY_NOTICELISTVO";

    /************************************************
     * 稿件相关常量
     ***********************************/
    /*
     * 稿件是否操作过
     */
    public static final String MANUSCRIPT_ISEDIT = "manuscript_isedit";
    /*
     * 图片存放完整路径*/
    public static final String UPLOAD_PATH = "upload_path";
    /*
     * 图片文件说明 */
    public static final String UPLOAD_CAPTION = "upload_caption";
    /*
     * 当前文件位置
     */
    public static final String FILE_POSITION = "file_position";
    /**
     * 获取稿件id*/
    public static final String ARTICLE_ID = "article_id";
    /**
     * 获取batch_id*/
    public static final String BATCH_ID = "batch_id";
    /**
     * 获取稿件token*/
    public static final String BATCH_TOKEN = "batch_token";
    /*
     * 获取batch_id判断是否已经获取过了
     */
    public static final String GET_BATCH_ID = "get_batch_id";
    /*
     * 图片上传返回结果
     */
    public static final String UPLOAD_RESULT = "upload_result";
    /*
     * 图片上传完成
     */
    public static final String UPLOAD_COMPLETED = "upload_completed";

}
