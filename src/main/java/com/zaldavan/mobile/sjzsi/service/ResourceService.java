/*
 * Reads stored image records from the local database through BaseDao; NewsService.saveResources is
 * one place that writes them.
 */
package com.zaldavan.mobile.sjzsi.service;

import android.content.ContentValues;
import android.content.Context;

import com.zaldavan.mobile.jar.db.BaseDao;
import com.zaldavan.mobile.sjzsi.model.Resources;

/**
 * 图片服务类
 */
public class ResourceService extends BaseDao {

    public ResourceService(Context context) {
        super(context);
    }

    /**
     * 根据图片md5获取图片信息
     *
     * @param md5
     * @return
     */
    public Resources getResourceByMd5(String md5) {
        // Matches on the md5 column and returns the single row that querySingle finds.
        ContentValues values = new ContentValues();
        values.put("md5", md5);
        return (Resources) querySingle(Resources.class, values);
    }
}
