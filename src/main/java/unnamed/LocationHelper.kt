/*
 * Requests the device location from the Baidu location SDK and reports the first fix that carries
 * an address. The constructor builds, configures and starts a LocationClient only when fine
 * location permission is already granted; otherwise client stays null and nothing is ever
 * reported. The inner listener stops the client after the first addressed result and passes a
 * MapData built from it to the listener. stop() halts the client and unregisters the inner
 * listener.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

class LocationHelper(
    context: Context,
    private val listener: Listener
) {
    /**
     * Null when permission was missing at construction, so later uses go through safe calls.
     */
    private var client: LocationClient? = null
    private val locationListener = BaiduLocationListener()

    init {
        if (hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            client = LocationClient(context)
            val option = LocationClientOption()
            option.setOpenGps(true)
            option.setCoorType("bd09ll") //设置坐标类型
            option.setScanSpan(10000) //设置发起定位请求的间隔时间为10000ms
            option.setIsNeedAddress(true) //设置需要地址信息
            option.setIsNeedLocationDescribe(true) //可选，设置是否需要地址描述
            option.setLocationNotify(false) //可选，设置是否当GPS有效时按固定频率输出GPS结果
            option.setNeedDeviceDirect(true) //可选，设置是否需要设备方向
            option.setOpenAutoNotifyMode(10000, 10, 2)
            client?.locOption = option
            client?.registerLocationListener(locationListener)
            client!!.start()
        }
    }

    /**
     * Does nothing when the client was never created, since both calls are null-safe; stopping
     * comes before unregistering the listener.
     */
    fun stop() {
        client?.stop()
        client?.unRegisterLocationListener(locationListener)
    }

    // 监听器
    inner class BaiduLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null) {
                return
            }
            // Results without an address string are dropped and the client keeps requesting.
            if (location.addrStr.isNullOrEmpty()) {
                return
            }
            // Stopping the client here ends the periodic requests, so one addressed fix reaches
            // the listener per start.
            client?.stop()
            val data = MapData(location.addrStr, location.latitude, location.longitude)
            listener.onEvent(data)
        }
    }

    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
