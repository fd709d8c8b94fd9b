/*
 * Fetches news data from the server and keeps it in the local database that BaseDao wraps.
 * searchNews hands its results straight to a callback without storing them. getNewsList and
 * getNewsContent write the received news, sections and images to the database and only signal a
 * Handler; screens then read the stored rows through query methods such as getNewsPage and
 * getNewsSections. All three network calls post a JSON map whose command field selects the
 * operation, and each treats resultCode -1 as its only server error. Handlers receive what 1 with
 * a Bundle as obj on success, and what 0 on failure.
 */
package com.zaldavan.mobile.sjzsi.service;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zaldavan.mobile.jar.db.BaseDao;
import com.zaldavan.mobile.jar.io.HttpDownloader;
import com.zaldavan.mobile.jar.io.JsonUtils;
import com.zaldavan.mobile.jar.model.JsonMsgIn;
import com.zaldavan.mobile.jar.model.JsonMsgOut;
import com.zaldavan.mobile.jar.ui.ToastManager;
import com.zaldavan.mobile.sjzsi.model.News;
import com.zaldavan.mobile.sjzsi.model.NewsSection;
import com.zaldavan.mobile.sjzsi.model.Resources;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻处理接口
 */
public class NewsService extends BaseDao {

    /**
     * 回调列表
     */
    public interface NewsListCallback {
        /**
         * success false always comes with a null list. On success the list is whatever the parser
         * returned for the reply.
         */
        void onResult(boolean success, List<News> list);
    }

    public NewsService(Context context) {
        super(context);
    }

    /**
     * 根据标题查询新闻
     *
     * @param title
     * @param page
     * @param pagesize
     * @param callback
     */
    public void searchNews(final Activity activity, String title, String page,
                           String pagesize, final NewsListCallback callback) {
        // Page and size pass through as strings; the page number goes under the key pagecount.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("command", "searchNews");
        paramsMap.put("title", title);
        paramsMap.put("pagecount", page);
        paramsMap.put("pagesize", pagesize);
        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = JsonUtils.toJson(paramsMap);

        HttpDownloader.postForMessage(activity, jsonMsgIn, "http://203.0.113.4:7001/SIAPPServer/getDataUpdate.do", false,
                new HttpDownloader.JsonCallback() {

                    @Override
                    public void onSuccess(JsonMsgOut jsonMsgOut) {
                        // Any resultCode other than -1 is taken as success, and obj is parsed as a
                        // JSON array of News.
                        if (jsonMsgOut.resultCode == -1) {
                            ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonMsgOut));
                            if (callback != null) {
                                callback.onResult(false, null);
                            }

                        } else {
                            List<News> newsList = JsonUtils.fromJsonList(jsonMsgOut.obj.toString(), News.class);

                            if (callback != null) {
                                callback.onResult(true, newsList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error,
                                          String content) {
                        ToastManager.getInstance().showText(activity, content);
                        if (callback != null) {
                            callback.onResult(false, null);
                        }
                    }
                });
    }

    /**
     * 读取新闻列表
     *
     * @param activity
     * @param catid
     * @param md5
     * @param start
     * @param pagesize
     * @param handler
     */
    public void getNewsList(final Activity activity, final String catid, String md5,
                            String start, String pagesize, final Handler handler) {
        // The request names the channel by catalogcode and forwards md5, start and pagesize
        // unchanged.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("command", "getNewsList");
        paramsMap.put("catalogcode", catid);
        paramsMap.put("md5", md5);
        paramsMap.put("start", start);
        paramsMap.put("pagesize", pagesize);
        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = JsonUtils.toJson(paramsMap);

        HttpDownloader.postForMessage(activity, jsonMsgIn, "http://203.0.113.4:7001/SIAPPServer/getDataUpdate.do", false,
                new HttpDownloader.JsonCallback() {

                    @Override
                    public void onSuccess(JsonMsgOut jsonMsgOut) {
                        if (jsonMsgOut.resultCode == -1) {
                            ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonMsgOut));
                            if (handler != null) {
                                handler.sendEmptyMessage(0);
                            }

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("catalogcode", catid);

                            Map<String, Object> map = JsonUtils.fromJson(jsonMsgOut.obj.toString(), HashMap.class);
                            // A null or empty map means nothing changed: isReturnData is false and
                            // no rows are touched.
                            if ((map != null) && (!map.isEmpty())) {
                                // A non-empty map must contain delNews, news and resources; a
                                // missing key makes toString throw a NullPointerException.
                                List<HashMap> delNews = JsonUtils.fromJsonList(map.get("delNews").toString(), HashMap.class);
                                List<News> news = JsonUtils.fromJsonList(map.get("news").toString(), News.class);
                                // Deletions run before saves, so an md5 listed in both delNews and
                                // news ends up stored.
                                List<Resources> resources = JsonUtils.fromJsonList(map.get("resources").toString(), Resources.class);

                                // 删除下线新闻
                                deleteNews(delNews);
                                // 保存新闻列表
                                saveNews(news);
                                // 保存图片列表
                                saveResources(resources);

                                // isReturnData is true only when news was added or removed; new
                                // resources alone do not set it. For example, 0 news and 2
                                // deletions gives true, while 0 news, 0 deletions and 5 images
                                // gives false.
                                if (((news != null) && (news.size() > 0)) || ((delNews != null) && (delNews.size() > 0))) {
                                    bundle.putBoolean("isReturnData", true);
                                } else {
                                    bundle.putBoolean("isReturnData", false);
                                }

                            } else {
                                bundle.putBoolean("isReturnData", false);
                            }

                            if (handler != null) {
                                // obtainMessage(1, bundle) sets what to 1 and obj to the bundle;
                                // the receiver reads catalogcode and isReturnData from it.
                                Message message = handler.obtainMessage(1, bundle);
                                handler.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error,
                                          String content) {
                        ToastManager.getInstance().showText(activity, content);
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    /**
     * 查询新闻内容
     *
     * @param activity
     * @param md5
     * @param handler
     */
    public void getNewsContent(final Activity activity, final String md5, final Handler handler,
                               boolean showProgress) {
        // Unlike the other calls in this class, this one uses handler without a null check, so a
        // caller must always pass one.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("command", "getNewsContent");
        paramsMap.put("md5", md5);
        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = JsonUtils.toJson(paramsMap);

        HttpDownloader.postForMessage(activity, jsonMsgIn, "http://203.0.113.4:7001/SIAPPServer/getDataUpdate.do", showProgress,
                new HttpDownloader.JsonCallback() {

                    @Override
                    public void onSuccess(JsonMsgOut jsonMsgOut) {
                        if (jsonMsgOut.resultCode == -1) {
                            ToastManager.getInstance().showText(activity, HttpDownloader.getErrorMessage(jsonMsgOut));
                            handler.sendEmptyMessage(0);

                        } else {
                            // The reply map must hold newssection and resources. Both are saved
                            // before the Handler is told, so the receiver can read them from the
                            // database at once.
                            Map<String, Object> map = JsonUtils.fromJson(jsonMsgOut.obj.toString(), HashMap.class);

                            List<NewsSection> section = JsonUtils.fromJsonList(map.get("newssection").toString(), NewsSection.class);
                            saveNewsSections(section);

                            List<Resources> resources = JsonUtils.fromJsonList(map.get("resources").toString(), Resources.class);
                            saveResources(resources);

                            Bundle bundle = new Bundle();
                            // The bundle carries the requested md5 under newsid, so the receiver
                            // knows which item's sections were stored.
                            bundle.putString("newsid", md5);
                            Message message = handler.obtainMessage(1, bundle);
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error,
                                          String content) {
                        ToastManager.getInstance().showText(activity, content);
                        handler.sendEmptyMessage(0);
                    }
                });
    }

    /**
     * 根据新闻id查询新闻段落
     *
     * @param md5
     * @return
     */
    public List<NewsSection> getNewsSections(String md5) {
        // Returns the sections of one news item ordered by sectionno ascending, so they come back
        // in reading order.
        ContentValues values = new ContentValues();
        values.put("md5", md5);
        return (List<NewsSection>) queryList(NewsSection.class, values, null,
                "sectionno ASC");
    }

    /**
     * 根据频道id查询新闻列表
     *
     * @param catid
     * @return
     */
    public List<News> getNewsPage(String catid, int page, int pagesize) {
        ContentValues values = new ContentValues();
        values.put("catalogcode", catid);
        // The ordering string ends in a SQL limit offset,count clause built from page-1 and
        // pagesize. For page 3 and pagesize 10 it becomes "limit 2,10": skip 2 rows, return at
        // most 10.
        return (List<News>) queryList(News.class, values, null,
                "publishtime DESC limit " + (page - 1) + "," + pagesize);
    }

    /**
     * 根据频道id查询新闻列表
     *
     * @param catid
     * @return
     */
    public List<News> getBigImageNewsPage(String catid, int page, int pagesize) {
        // 转义单引号，防止拼接到SQL条件中被注入
        return (List<News>) queryList(News.class, "catalogcode='" + String.valueOf(catid).replace("'", "''") + "'" + " and bigimage <> 0", null,
                "publishtime DESC limit " + (page - 1) + "," + pagesize);
    }

    /**
     * 根据新闻频道id查询最近的新闻ID
     *
     * @param catid
     * @return
     */
    public String getLatestNewsMd5(String catid) {
        // Loads every stored news row of the channel, newest first, and keeps only the first one.
        ContentValues values = new ContentValues();
        values.put("catalogcode", catid);
        List<News> list = (List<News>) queryList(News.class, values, null,
                "publishtime DESC");

        if ((list != null) && (list.size() > 0)) {
            return list.get(0).getMd5();
        }

        // An empty string means the channel has no stored news.
        return "";
    }

    /**
     * 根据新闻ID和频道id在第几位
     *
     * @param catid
     * @return
     */
    public String getNewsMd5AtIndex(String catid, String index) {
        ContentValues values = new ContentValues();
        values.put("catalogcode", catid);
        // index is spliced into the limit clause as the offset, so "0" picks the newest row and
        // "2" the third newest. It must be a numeric string.
        News news = (News) queryFirst(News.class, values, null,
                "publishtime DESC limit " + index + ",1");
        // A missing row, a null md5 and an empty md5 all return "".
        if ((news != null) && (news.getMd5() != null) && (!"".equals(news.getMd5()))) {
            return news.getMd5();
        }

        return "";
    }

    /**
     * 根据ID查询新闻
     *
     * @param id
     * @return
     */
    public News getNewsById(String id) {
        // Looks the item up by the _id column, not by md5.
        ContentValues values = new ContentValues();
        values.put("_id", id);
        return (News) querySingle(News.class, values);
    }

    /**
     * 删除下线新闻及阅读记录
     *
     * @param list
     */
    private void deleteNews(List<HashMap> list) {
        // Every entry must hold an md5; for each one, only News rows with that md5 are deleted.
        if ((list == null) || (list.isEmpty())) {
            return;
        }
        ContentValues values;

        for (Map<String, Object> map : list) {
            values = new ContentValues();
            values.put("md5", map.get("md5").toString());

            delete(News.class, values);
        }
    }


    /**
     * 保存新闻列表
     *
     * @param list
     */
    public void saveNews(List<News> list) {
        // For every incoming item, the News and NewsSection rows with the same md5 are deleted
        // first, and then the whole list is inserted. Receiving an item again therefore replaces
        // it and drops its stored sections until getNewsContent stores them again.
        if ((list != null) && (list.size() > 0)) {
            for (News news : list) {
                ContentValues where = new ContentValues();
                where.put("md5", news.getMd5());
                // 如果已经存在新闻则先删除新闻所有的信息
                delete(news.getClass(), where);
                delete(NewsSection.class,
                        where);
            }

            // 重新添加新闻列表
            saveAll(list);
        }
    }

    /**
     * 保存图片列表
     *
     * @param list
     */
    public void saveResources(List<Resources> list) {
        // Nothing is written for a null or empty list, and, unlike saveNews, no earlier rows are
        // deleted first.
        if ((list != null) && (list.size() > 0)) {
            saveAll(list);
        }
    }

    /**
     * 保存新闻段落
     *
     * @param list
     */
    public void saveNewsSections(List<NewsSection> list) {
        // Uses the same guard as saveResources: sections are passed to saveAll as given, and no
        // earlier rows are deleted here.
        if ((list != null) && (list.size() > 0)) {
            saveAll(list);
        }
    }
}
