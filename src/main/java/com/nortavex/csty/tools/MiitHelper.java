/*
 * Asks the MSA device identifier SDK for the OAID, VAID and AAID and hands them to the
 * AppIdsUpdater given by the caller. getDeviceIds starts the SDK through CallFromReflect, which
 * registers this object as the listener, and then logs the SDK's return code. The identifiers
 * arrive later in OnSupport, possibly on a worker thread, so the caller cannot expect them by the
 * time getDeviceIds returns.
 */
package com.nortavex.csty.tools;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.nortavex.csty.Constants;

public class MiitHelper implements IIdentifierListener {
    private static final String TAG = "MiitHelper";
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        long timeStart = System.currentTimeMillis();
        int nres = CallFromReflect(cxt);
        long timeCost = System.currentTimeMillis() - timeStart;
        // Each recognised return code is only logged; any other code falls through without a
        // message.
        if (nres == 1008612) {
            Constants.GameLog("MiitHelper不支持的设备");
        } else if (nres == 1008613) {
            Constants.GameLog("MiitHelper加载配置文件出错");
        } else if (nres == 1008611) {
            Constants.GameLog("MiitHelper不支持的设备厂商");
        } else if (nres == 1008614) {
            Constants.GameLog("MiitHelper获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (nres == 1008615) {
            Constants.GameLog("MiitHelper反射调用出错");
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // Without a supplier there are no identifiers, so the updater is never called and never
        // learns that the request failed.
        if (_supplier == null) {
            return;
        }

        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();

        if (_listener != null) {
            _listener.OnIdsAvalid(oaid, vaid, aaid);
        }
    }

    /**
     * Implemented by the caller to receive the three identifier strings once the SDK reports them.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid, String vaid, String aaid);
    }

    public int CallFromReflect(Context cxt) {
        // The SDK's status code returned here is what getDeviceIds compares against its known
        // codes.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }
}
