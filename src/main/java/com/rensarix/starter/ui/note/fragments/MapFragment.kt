/*
 * Lets the user pick a place on a Baidu map and publishes it as MapData into the activity-scoped
 * RecordViewModel2. A place can come from three sources: the device's location fix
 * (LocationListener), a tap on the map (reverse geocoding, or a POI detail lookup), or a tapped
 * search suggestion. All three end in showLocation, which updates the info text and the view
 * model. The suggestion click handler and the text watcher share the suppressSuggest flag. The
 * location client starts inside the permission callback and stops itself after the first fix that
 * has an address.
 */
package com.rensarix.starter.ui.note.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchOption
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.rensarix.starter.R

import unnamed.MapData
import unnamed.RecordViewModel2
import unnamed.SuggestionAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AlertDialog

class MapFragment : EditorFragment<String>() {

    /**
     * Nullable because onDestroyView clears it; late callbacks go through ?. and do nothing once
     * the view is gone.
     */
    private var mapView: MapView? = null
    private lateinit var infoTextView: AppCompatTextView
    private var baiduMap: BaiduMap? = null
    private lateinit var locationClient: LocationClient
    /**
     * Last accepted fix; its city scopes suggestion requests, so typing requests nothing until a
     * fix with an address has arrived.
     */
    private var currentLocation: BDLocation? = null
    /**
     * One-shot flag: set just before a programmatic setText so the text watcher skips one
     * suggestion request and then clears it.
     */
    private var suppressSuggest = false

    /**
     * Scoped to the activity, so other fragments of the same activity see the same location value;
     * first access needs the fragment attached because of activity!!.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(activity!!).get(RecordViewModel2::class.java)
    }

    /**
     * Created once when the fragment is constructed and reused by every placeMarker call.
     */
    private val markerIcon = BitmapDescriptorFactory.fromResource(com.rensarix.base_source.R.drawable.icon_map_mark)

    private val locationListener = LocationListener()
    /**
     * Runs when a suggestion is tapped: hides the keyboard, ignores items without a point, then
     * fills the search box, publishes the place, drops a marker and zooms to level 20.
     */
    private val suggestionAdapter = SuggestionAdapter {
        hideSoftInput(activity!!)
        val pt = it.pt ?: return@SuggestionAdapter

        // 不触发下拉框
        suppressSuggest = true
        view?.findViewById<AppCompatEditText>(R.id.map_search_input)?.setText(it.key)
        // The label joins city, district and key with no separator.
        showLocation(pt, it.city + it.district + it.key)
        val newLatLngZoom = MapStatusUpdateFactory.newLatLngZoom(pt, 20f)
        placeMarker(pt)
        baiduMap?.animateMapStatus(newLatLngZoom)
    }
    /**
     * Created in init and given listeners in onCreate; they outlive the view and are destroyed
     * only in onDestroy.
     */
    private val geoCoder: GeoCoder
    private val suggestionSearch: SuggestionSearch
    private val poiSearch: PoiSearch

    private val geoCoderListener = object : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(result: GeoCodeResult?) {
            result.toString()
        }

        // Answers the reverse geocode started by a blank-map tap; results without a location are
        // dropped, otherwise the address becomes the label.
        override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
            if (result == null) return
            if (result.location == null) return
            val latLng = result.location
            val address = result.address
            showLocation(latLng, address)
        }
    }

    private val poiSearchListener = object : OnGetPoiSearchResultListener {
        override fun onGetPoiDetailResult(result: PoiDetailResult?) {
            if (result == null) return
            "2+${result.address}"
        }

        override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {
            "4+${result}"
        }

        override fun onGetPoiResult(result: PoiResult?) {
            "3+${result}"
        }

        // Answers the detail search started by a POI tap; only the first entry is used, labelled
        // as "address-name".
        override fun onGetPoiDetailResult(result: PoiDetailSearchResult?) {
            if (result == null) return
            "1+${result.poiDetailInfoList}"

            result.poiDetailInfoList?.takeIf { it.isNotEmpty() }?.let { lst ->
                val poiDetailInfo = result.poiDetailInfoList[0]
                val location = poiDetailInfo.location
                showLocation(
                    location, poiDetailInfo.address + "-" + poiDetailInfo.name
                )
            }

        }
    }

    /**
     * The marker is placed at once, and the label arrives later through the geocoder or POI
     * listener.
     */
    private val mapClickListener = object : BaiduMap.OnMapClickListener {
        override fun onMapClick(latLng: LatLng?) {
            if (latLng == null) return
            placeMarker(latLng)
            geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(latLng))
        }

        override fun onMapPoiClick(mapPoi: MapPoi?) {
            if (mapPoi == null) return
            val latLng = mapPoi.position
            placeMarker(latLng)
            poiSearch.searchPoiDetail(PoiDetailSearchOption().poiUids(mapPoi.uid))

        }
    }

    /**
     * Shows a dialog with the string resource message; the negative button reports false and the
     * positive button reports true to the callback.
     */
    private val permissionRequester: (Array<String>, (Boolean) -> Unit) -> Unit = { perms, call ->
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(resources.getString(R.string.key_and))
        builder.setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
            call(false)
            dialog.dismiss()
        })
        builder.setPositiveButton("申请权限", DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            call(true)
        })
        builder.show()
    }

    /**
     * Hands the dialog-based requester to EditorFragment.
     */
    override val permissionRequestHandler: ((Array<String>, ((Boolean) -> Unit)) -> Unit)?
        get() = permissionRequester

    init {
        geoCoder = GeoCoder.newInstance()
        suggestionSearch = SuggestionSearch.newInstance()
        poiSearch = PoiSearch.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener)
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener)
        // A null suggestion list is replaced by an empty one, which clears the list on screen.
        suggestionSearch.setOnGetSuggestionResultListener(object : OnGetSuggestionResultListener {
            override fun onGetSuggestionResult(result: SuggestionResult?) {

                result!!.allSuggestions?.let {
                    suggestionAdapter.replaceItems(it)
                } ?: suggestionAdapter.replaceItems(emptyList())
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_map, container, false)

        val searchInput = view.findViewById<AppCompatEditText>(R.id.map_search_input)
        infoTextView = view.findViewById(R.id.map_location_text)
        view.findViewById<RecyclerView>(R.id.map_suggestion_recyclerview)
            .layoutManager = LinearLayoutManager(view.context)
        view.findViewById<RecyclerView>(R.id.map_suggestion_recyclerview).adapter =
            suggestionAdapter
        view.findViewById<AppCompatEditText>(R.id.map_search_input)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Skips exactly one change after a programmatic setText. Otherwise it requests
                // suggestions only when the text is non-empty and a city is known, and leaves the
                // current list untouched in every other case.
                override fun afterTextChanged(editable: Editable?) {
                    if (suppressSuggest) {
                        suppressSuggest = false
                        return
                    }

                    val text = editable.toString()
                    val city = currentLocation?.city
                    if (text.isNotEmpty() && city != null) {
                        val option = SuggestionSearchOption().apply {
                            if (text.isNotEmpty()) {
                                keyword(text)
                            }
                            city(city)
                        }
                        suggestionSearch.requestSuggestion(option)
                    } else {
                        return
                    }
                }
            })
        // 去除控件
        mapView = view.findViewById<MapView>(R.id.map)
        mapView!!.showScaleControl(false) // 比例尺
        mapView!!.showZoomControls(false) // 缩放控件
        // 能否显示定位
        mapView!!.map.isMyLocationEnabled = true

        mapView!!.map.setOnMapClickListener(mapClickListener)
        baiduMap = mapView!!.map

        // 定位服务
        locationClient = LocationClient(view.context)
        val locationOption = LocationClientOption().apply {
            this.setOpenGps(true)
            this.coorType = "bd09ll"
            // Asks for a fix every 10000 ms, with address and location description included in
            // each result.
            this.setScanSpan(10000)
            this.setIsNeedAddress(true)
            this.setIsNeedLocationDescribe(true)
            this.setLocationNotify(false)
            this.setNeedDeviceDirect(true)
            this.setOpenAutoNotifyMode(10000, 10, 2)
        }
        locationClient.locOption = locationOption

        locationClient.registerLocationListener(locationListener)

        // The client starts only from inside the permission callback, not directly here.
        requestPermissions(*arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationClient.start()
        }

        return view
    }

    /**
     * Releases the map and stops location updates. The search objects are kept for a later view
     * and are destroyed in onDestroy.
     */
    override fun onDestroyView() {
        mapView?.onDestroy()
        mapView = null
        baiduMap = null
        locationClient.stop()
        locationClient.unRegisterLocationListener(locationListener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        mapView?.onDestroy()
        locationClient.stop()
        locationClient.unRegisterLocationListener(locationListener)
        geoCoder.destroy()
        suggestionSearch.destroy()
        poiSearch.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mapView?.onResume()
        super.onResume()
    }

    /**
     * Example: s = "A" at 30.5, 114.3 shows "A\n30.5,114.3" and posts MapData("A", 30.5, 114.3).
     */
    private fun showLocation(lng: LatLng, s: String) {
        infoTextView.text = "${s}\n${lng.latitude},${lng.longitude}"

        viewModel.location.value = MapData(s, lng.latitude, lng.longitude)
    }

    inner class LocationListener : BDAbstractLocationListener() {
        /**
         * Ignores fixes that come after the view is gone or that have an empty address. An
         * accepted fix is stored, published, drawn as the location dot and zoomed to level 19. The
         * client then stops, so each start yields one accepted fix.
         */
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null || baiduMap == null) return

            val str = location.addrStr
            if (str == null || str.isEmpty()) return

            val locationData = MyLocationData.Builder().accuracy(location.radius)
                .direction(location.direction) // 旋转角度
                .latitude(location.latitude).longitude(location.longitude).build()

            currentLocation = location

            showLocation(LatLng(location.latitude, location.longitude), str)
            val update = MapStatusUpdateFactory.newLatLngZoom(
                LatLng(location.latitude, location.longitude), 19f
            )
            baiduMap?.setMyLocationData(locationData)
            baiduMap?.animateMapStatus(update)
            locationClient.stop()
        }

    }

    /**
     * Uses the window token of the activity's decor view, so this works whichever view has focus.
     */
    fun hideSoftInput(context: Activity) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(context.window.decorView.windowToken, 0)
    }

    /**
     * Clears every overlay first, so at most one marker is on the map at any time.
     */
    private fun placeMarker(latLng: LatLng) {
        baiduMap?.clear()
        baiduMap?.addOverlay(MarkerOptions().position(latLng).icon(markerIcon))
    }
}
