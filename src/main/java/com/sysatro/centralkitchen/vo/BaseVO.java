/*
 * Base for server replies: Gson fills CODE and MESSAGE, and static helpers build cache paths under
 * the data store directory and read or write objects there with Java serialization. saveVO and
 * saveVOList both delegate to saveObject, and loadVOList is the same reader as loadVO. Failures
 * never reach the caller: loads return null and saves only print a stack trace, so callers must
 * treat null as "no cache".
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;
import com.sysatro.centralkitchen.utils.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 接口返回数据的基类：CODE 为 0 表示成功，9 表示登录已失效，MESSAGE 为服务器的说明。
 * 数据对象可按文件名缓存在本地数据目录中。
 */
public class BaseVO implements Serializable {

  private static final long serialVersionUID = 4130251937419734811L;
  @SerializedName("CODE")
  private int code;
  @SerializedName("MESSAGE")
  private String message;

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  /**
   * 本对象的数据文件名
   */
  public String getDataFileName(String ext) {
    // The name comes from the runtime class, so each subclass gets its own file; for a CompanyVO
    // with ext ".vo" the path ends in "CompanyVO.vo".
    return Constants.CSTR_DATASTOREDIR + Constants.CSTR_DATACACHE_DIR + getClass().getSimpleName() + ext;
  }

  /**
   * 数据文件名，由类的版本号和数据文件版本号组成
   */
  public static String dataFileName(long uid) {
    // The file version constant is part of every name, so changing it makes files written under
    // the previous value unreachable.
    return Constants.CSTR_DATASTOREDIR + Constants.CSTR_DATACACHE_DIR + uid + "_" + Constants.CSTR_DATAFILE_VER + ".vo";
  }

  /**
   * 列表数据文件名
   */
  public static String dataListFileName(long uid) {
    // The "_list_" part keeps a list cache for a uid apart from the single-object file for that
    // same uid.
    return Constants.CSTR_DATASTOREDIR + Constants.CSTR_DATACACHE_DIR + uid + "_list_" + Constants.CSTR_DATAFILE_VER + ".vo";
  }

  /**
   * 读取数据文件，文件不存在或读取失败时返回 null
   */
  public static Object loadVO(String fileName) {
    try {
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));
      try {
        return in.readObject();
      } finally {
        in.close();
      }
    } catch (Exception e) {
      // Any failure returns null, including a missing file or a stored class whose
      // serialVersionUID no longer matches.
      return null;
    }
  }

  public static void saveVO(BaseVO vo, String fileName) {
    saveObject(vo, fileName);
  }

  public static Object loadVOList(String fileName) {
    return loadVO(fileName);
  }

  public static void saveVOList(List<?> list, String fileName) {
    saveObject(list, fileName);
  }

  private static void saveObject(Object object, String fileName) {
    try {
      File file = new File(fileName);
      // Creates the cache directory on the first save so that the FileOutputStream can open the
      // file.
      file.getParentFile().mkdirs();
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
      try {
        out.writeObject(object);
      } finally {
        out.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
