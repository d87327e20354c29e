// Stand-in for com.heytap.nearx.taphttp.core.HeyCenter, the core of the platform's network library
// (not in the tree, served by no registry): holds the components and services, the DNS interceptor
// chain and the header chains. lookup runs a host through the DNS interceptors in the order they
// were added; the last link answers with the local resolver.
package com.heytap.nearx.taphttp.core;

import android.content.Context;

import com.heytap.common.Logger;
import com.heytap.common.bean.DnsRequest;
import com.heytap.common.bean.DnsResponse;
import com.heytap.common.iinterface.IReqHeaderChain;
import com.heytap.common.iinterface.IRspHeaderChain;
import com.heytap.common.interceptor.ICommonInterceptor;
import com.heytap.common.interceptor.IDnsInterceptor;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function1;
import okhttp3.httpdns.IpInfo;

public class HeyCenter {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static volatile ExecutorService ioExecutor;

    private final Context context;
    private final Logger logger;
    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();
    private final List<IDnsInterceptor> dnsInterceptors = new CopyOnWriteArrayList<>();
    private final List<IReqHeaderChain> requestHeaderChains = new CopyOnWriteArrayList<>();
    private final List<IRspHeaderChain> responseHeaderChains = new CopyOnWriteArrayList<>();

    public HeyCenter(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }

    public Context getContext() {
        return context;
    }

    public Logger getLogger() {
        return logger;
    }

    public <T> void regComponent(Class<T> type, T component) {
        components.put(type, component);
    }

    @SuppressWarnings("unchecked")
    public <T> T getComponent(Class<T> type) {
        return (T) components.get(type);
    }

    public static <T> void addService(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return (T) SERVICES.get(type);
    }

    public static ExecutorService ioExecutor() {
        if (ioExecutor == null) {
            synchronized (HeyCenter.class) {
                if (ioExecutor == null) {
                    ioExecutor = Executors.newCachedThreadPool();
                }
            }
        }
        return ioExecutor;
    }

    public void addInterceptor(IDnsInterceptor interceptor) {
        dnsInterceptors.add(interceptor);
    }

    public void addRequestHeaderChain(IReqHeaderChain chain) {
        requestHeaderChains.add(chain);
    }

    public void addResponseHeaderChain(IRspHeaderChain chain) {
        responseHeaderChains.add(chain);
    }

    /** The addresses of host: the DNS interceptors' answer, else localDns's. */
    public List<IpInfo> lookup(String host, int port, boolean traceEnabled, String url,
                               Function1<String, List<IpInfo>> localDns) {
        URL target;
        try {
            target = url == null || url.isEmpty() ? new URL("http", host, port, "/") : new URL(url);
        } catch (MalformedURLException e) {
            return localDns.invoke(host);
        }
        DnsResponse response = new RealChain(0, new DnsRequest(target, null, false), localDns).proceed(null);
        return response.getIpList();
    }

    private final class RealChain implements ICommonInterceptor.Chain {
        private final int index;
        private final DnsRequest request;
        private final Function1<String, List<IpInfo>> localDns;

        RealChain(int index, DnsRequest request, Function1<String, List<IpInfo>> localDns) {
            this.index = index;
            this.request = request;
            this.localDns = localDns;
        }

        @Override
        public DnsRequest request() {
            return request;
        }

        @Override
        public DnsResponse proceed(DnsRequest next) {
            DnsRequest current = next == null ? request : next;
            if (index < dnsInterceptors.size()) {
                return dnsInterceptors.get(index).intercept(new RealChain(index + 1, current, localDns));
            }
            List<IpInfo> local = localDns.invoke(current.getUrl().getHost());
            return new DnsResponse.Builder(current).ipList(new ArrayList<>(local)).build();
        }
    }
}
