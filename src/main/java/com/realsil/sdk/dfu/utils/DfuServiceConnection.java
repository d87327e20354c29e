/*
 * Binds the proxy to the remote DFU service: on connect it stores the service interface and
 * registers the proxy's message callback under "DfuAdapter", moving to state 2 on success; on a
 * failed registration it unbinds, and on a null interface or a disconnect it clears the state to 0
 * and rebinds.
 */
package com.realsil.sdk.dfu.utils;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;

import remote.IDfuService;
import sdk.common.core.log.logger.Logger;

public class DfuServiceConnection extends DfuServiceProxy.ServiceConnectionBase {

    public final DfuServiceProxy proxy;

    public DfuServiceConnection(DfuServiceProxy proxy) {
        // Qualified super call: ServiceConnectionBase is an inner class of DfuServiceProxy, so the
        // given proxy becomes its enclosing instance.
        proxy.super(null);
        this.proxy = proxy;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Logger.verbose("onServiceConnected: className=" + className.getClassName() + ", packageName=" + className.getPackageName());
        DfuServiceProxy.setService(this.proxy, IDfuService.Stub.asInterface(service));
        if (DfuServiceProxy.getService(this.proxy) != null) {
            try {
                // A false return and a RemoteException are handled the same way: both unbind
                // instead of rebinding.
                if (DfuServiceProxy.getService(this.proxy).registerCallback("DfuAdapter", DfuServiceProxy.getMessageCallback(this.proxy))) {
                    this.proxy.setState(2);
                } else {
                    Logger.debug("registerCallback failed, need to unbind");
                    DfuServiceProxy.unbind(this.proxy);
                }
            } catch (RemoteException e) {
                Logger.error(e.toString());
                DfuServiceProxy.unbind(this.proxy);
            }
        } else {
            this.proxy.setState(0);
            Logger.debug("rebind DfuService...");
            DfuServiceProxy.rebind(this.proxy);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        Logger.debug("Proxy object disconnected with an extreme situations");
        try {
            if (DfuServiceProxy.getService(this.proxy) != null) {
                DfuServiceProxy.getService(this.proxy).unregisterCallback("DfuAdapter", DfuServiceProxy.getMessageCallback(this.proxy));
            }
        } catch (RemoteException e) {
            Logger.error(e.toString());
        }
        DfuServiceProxy.setService(this.proxy, null);
        this.proxy.setState(0);
        DfuServiceProxy.rebind(this.proxy);
    }
}
