/*
 * One chain handler that picks the net_monitor and net_exception entries out of a raw request
 * body, wraps them in an upload parameter, and posts them as encrypted-json to the report path
 * under the given base URL. The ChainResult flag is false when no matching entries were found, so
 * nothing was sent. It is true once a send was attempted, even when execution threw and the
 * response is null.
 */
package com.platform.usercenter.statistic.monitor.chain;

import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.statistic.monitor.BaseCoreDataConvert;
import com.platform.usercenter.statistic.monitor.bean.NetMonitorBean;
import com.platform.usercenter.statistic.monitor.bean.StatUploadMonitorParam;
import com.platform.usercenter.statistic.monitor.bean.StatisticReportBean;
import com.platform.usercenter.tools.datastructure.Lists;
import com.platform.usercenter.tools.json.JsonUtil;
import com.platform.usercenter.tools.log.UCLogUtil;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Keep
public class NetMonitorHandler implements IHandler {
    private static final String TAG = "NetMonitorHandler";
    private static final String REQUEST_PATH = "api/client/account/report";
    /**
     * 数据传输的MediaType，默认为json类型
     */
    private final MediaType mMediaType = MediaType.parse("application/encrypted-json;charset=utf-8");

    /**
     * The raw body that handle parses; it is fixed at construction.
     */
    private final String mOriginBody;

    private final OkHttpClient mOkHttpClient;

    private final String mBaseUrl;

    public NetMonitorHandler(String originBody, OkHttpClient okHttpClient, String baseUrl) {
        mOriginBody = originBody;
        mOkHttpClient = okHttpClient;
        mBaseUrl = baseUrl;
    }

    /**
     * The business name is matched case-insensitively: "NET_EXCEPTION" is kept, while a null bean,
     * a null business or any other business is skipped. genStaticDataNode returns null for a bean
     * that maps to no fields.
     */
    private final BaseCoreDataConvert<NetMonitorBean, StatisticReportBean> mCoreDataConvert = new BaseCoreDataConvert<NetMonitorBean, StatisticReportBean>() {
        @Override
        public boolean checkSkipCondition(NetMonitorBean obj) {
            return obj == null || obj.business == null || (!"net_monitor".equalsIgnoreCase(obj.business)
                    && !"net_exception".equalsIgnoreCase(obj.business));
        }

        @Override
        public StatisticReportBean genStaticDataNode(NetMonitorBean obj) {
            Map<String, Object> tMap = BeanMapUtil.hashJavaBeanToMap(obj);
            if (tMap == null || tMap.size() <= 0) {
                return null;
            }
            StatisticReportBean tChild = new StatisticReportBean();
            tChild.logContext = tMap;
            return tChild;
        }

    };

    @Override
    public ChainResult handle() {
        // Parses the stored body as NetMonitorBean entries and keeps those that pass the filter
        // above.
        List<StatisticReportBean> dataList = mCoreDataConvert.convert(mOriginBody, NetMonitorBean.class);
        if (Lists.isNullOrEmpty(dataList)) {
            UCLogUtil.i(TAG,"bodyData is empty so return");
            return new ChainResult(false, null);
        }

        StatUploadMonitorParam param = new StatUploadMonitorParam(dataList);
        Request.Builder builder = new Request.Builder();

        RequestBody requestBody = RequestBody.create(mMediaType, JsonUtil.toJson(param));
        builder.post(requestBody);
        // Joined with no separator, so mBaseUrl must end with a slash.
        String requestUrl = mBaseUrl + REQUEST_PATH;
        builder.url(requestUrl);

        Response resp = null;

        try {
            Call call = mOkHttpClient.newCall(builder.build());
            // A blocking call on the caller's thread. A thrown exception is logged and leaves resp
            // null, but the result still reports the body as handled.
            resp = call.execute();
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
        return new ChainResult(true, resp);
    }
}
