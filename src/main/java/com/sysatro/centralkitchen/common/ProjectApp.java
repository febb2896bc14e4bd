/*
 * Holds app-wide state that is created once in onCreate: a Retrofit client with a Gson converter,
 * the logged-in user, a list of registered activities and the image loader setup. onCreate must
 * run before getInstance, getRetrofitApi or any image display is used, because it sets the static
 * instance and initialises ImageLoader. Screens register through addActivity and are closed
 * together by finish. setmUserVO can also store the user's token in preferences under
 * "user_login_token".
 */
package com.sysatro.centralkitchen.common;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.utils.Constants;
import com.sysatro.centralkitchen.utils.SharedPreferenceUtil;
import com.sysatro.centralkitchen.vo.UserVO;

import java.util.ArrayList;
import java.util.List;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * 程序入口：接口访问、登录用户、打开的界面与图片加载
 */
public class ProjectApp extends Application {

    /**
     * Set in onCreate and null until the framework creates the Application.
     */
    private static ProjectApp instance;

    /**
     * 网络图片的显示设置
     */
    public static DisplayImageOptions displayOptions;

    private Retrofit mRetrofit;
    private UserVO mUserVO;
    private final List<Activity> mActivityList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else so that getInstance works for the rest of the process.
        instance = this;
        // 接口地址可由系统属性 api.host 指定
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.host", Constants.API_HOST))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Kept static so other screens can pass the same options. It is also installed below as
        // the loader's default, so displayImage calls without options still get the placeholder
        // and failure images and both memory and disk caching.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_defaultpic)
                .showImageOnFail(R.drawable.icon_failedbitmap)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // ImageLoader must be initialised once before any displayImage call.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(displayOptions)
                .build());
    }

    public static ProjectApp getInstance() {
        return instance;
    }

    /**
     * Each call builds a new proxy for the service interface from the one shared Retrofit
     * instance.
     */
    public <T> T getRetrofitApi(Class<T> service) {
        return mRetrofit.create(service);
    }

    public UserVO getmUserVO() {
        return mUserVO;
    }

    /**
     * @param save 是否保存登录凭证，供每次请求的 token 参数使用
     */
    public void setmUserVO(UserVO userVO, boolean save) {
        mUserVO = userVO;
        // When save is false, the user is kept only in memory and is lost with the process.
        if (save) {
            SharedPreferenceUtil.getInstance(this).saveStringKey("user_login_token", userVO.getToken());
        }
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    /**
     * 关闭所有登记的界面
     */
    public void finish() {
        for (Activity activity : mActivityList) {
            activity.finish();
        }
        // The list is cleared after finishing so the same activities are not finished twice or
        // kept referenced.
        mActivityList.clear();
    }

    /**
     * 网络图片的加载
     */
    public static class MyImageLoaderListener {

        /**
         * 释放已加载到内存的图片
         */
        public static void cleanBitmapList() {
            // Frees only the memory cache; the disk cache configured in onCreate is kept.
            ImageLoader.getInstance().clearMemoryCache();
        }
    }
}
