/*
 * Wraps a Context to report whether the device has a usable Wi-Fi or mobile connection, so callers
 * can skip opening web content or sending mail when offline.
 */
package com.wordpress.selneto.mashroo3tefl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class checkConnected {
    private Context ctx;

    public checkConnected(Context ctx){
        this.ctx = ctx;
    }

    public boolean isConnected() {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active_network_info = connectivityManager.getActiveNetworkInfo();
        // Returns true only when an active network exists and the Wi-Fi or mobile network is
        // connected or connecting. For example, an active network of some other type with neither
        // of those up gives false.
        if(active_network_info != null && active_network_info.isConnectedOrConnecting()){
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            connected = (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) ||
                    (wifiInfo != null && wifiInfo.isConnectedOrConnecting());
        }
        return connected;
    }
}
