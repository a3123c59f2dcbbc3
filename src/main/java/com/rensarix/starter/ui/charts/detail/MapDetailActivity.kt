/*
 * Shows the map-chart records for one year or month as a list and as markers on a Baidu map. The
 * period comes from the intent extras "year", "month" and "isYear". onCreate sets the header and
 * asks ChartViewModel for the records. On success it copies them into chartList, fills the list
 * and drops one marker for each record that has a location. Each marker carries its record's index
 * in a Bundle, so the marker click listener can look the name up in chartList, and the activity
 * forwards its resume, pause and destroy callbacks to the MapView.
 */
package com.rensarix.starter.ui.charts.detail

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.rensarix.base_source.net.response.entity.ResponseMapChart
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import unnamed.ChartViewModel
import unnamed.MapChartAdapter as MapListAdapter

class MapDetailActivity : BaseActivity() {

    private val viewModel: ChartViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ChartViewModel::class.java)
    }

    private var baiduMap: BaiduMap? = null

    /**
     * Holds the last successful response so that marker clicks, which only know an index, can read
     * the matching record; each success replaces its contents in full.
     */
    private val chartList = arrayListOf<ResponseMapChart>()

    /**
     * One icon shared by every marker, loaded once when the activity is constructed.
     */
    private val markerIcon: BitmapDescriptor =
        BitmapDescriptorFactory.fromResource(com.rensarix.base_source.R.drawable.icon_map_mark)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chart_map_detail)

        findViewById<AppCompatImageView>(R.id.detail_close).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)

        val intent = intent
        val year = intent.getStringExtra("year") ?: "2020"
        val month = intent.getStringExtra("month") ?: "01"
        // Only the exact string "1" selects year mode; a missing extra or any other value means
        // month mode.
        val isYear = intent.getStringExtra("isYear") == "1"

        if (isYear) {
            findViewById<AppCompatTextView>(R.id.detail_time).text = year
        } else {
            findViewById<AppCompatTextView>(R.id.detail_time).text = "$year - $month"
        }

        viewModel.loadMapChart(year, month, isYear)
            .observe(this, Observer { result ->
                result.setSuccess { mapRecords ->
                    if (mapRecords == null) return@setSuccess
                    // Clearing before adding keeps the indexes stored in new markers lined up with
                    // this list rather than with an earlier response.
                    chartList.clear()
                    chartList.addAll(mapRecords!!)
                    findViewById<RecyclerView>(R.id.list).adapter = MapListAdapter(mapRecords)

                    var center: LatLng? = null

                    // Each marker remembers its position in chartList for the info window
                    mapRecords.forEachIndexed { index, map ->
                        val location = map.location
                        // Records without a location get no marker but still use up their index,
                        // so marker indexes can skip numbers.
                        if (location != null) {
                            // center ends up as the last record that has a location: with
                            // locations at indexes 0 and 2, the camera centers on record 2.
                            center = LatLng(location.latitude.toDouble(), location.longitude.toDouble())
                            addMarker(center!!, index)
                        }
                    }

                    // Runs only when at least one record had a location; both the my-location
                    // point and a zoom-19 animation go to that point.
                    center?.let {
                        val data = MyLocationData.Builder()
                            .latitude(it.latitude)
                            .longitude(it.longitude).build()
                        val msu = MapStatusUpdateFactory.newLatLngZoom(it, 19f)
                        baiduMap?.setMyLocationData(data)
                        baiduMap?.animateMapStatus(msu)
                    }
                }
            })

        findViewById<MapView>(R.id.mapView).showZoomControls(false)
        findViewById<MapView>(R.id.mapView).showScaleControl(false)
        // baiduMap stays null until here, which is why the success callback and addMarker reach it
        // through safe calls.
        baiduMap = findViewById<MapView>(R.id.mapView).map

        baiduMap!!.setOnMarkerClickListener { marker ->
            val index = marker.extraInfo.getInt("index", 0)
            val infoView = layoutInflater.inflate(R.layout.layout_map_info_view, null)
            val tv: AppCompatTextView = infoView.findViewById(R.id.map_info)
            tv.text = chartList[index].location?.name
            val mInfoWindow = InfoWindow(infoView, marker.position, -100)
            baiduMap!!.showInfoWindow(mInfoWindow)
            // Returning true marks the click as handled.
            true
        }
    }

    override fun onDestroy() {
        // Each lifecycle override here forwards to the MapView first and then calls super.
        findViewById<MapView>(R.id.mapView)?.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        findViewById<MapView>(R.id.mapView)?.onPause()
        super.onPause()
    }

    override fun onResume() {
        findViewById<MapView>(R.id.mapView)?.onResume()
        super.onResume()
    }

    private fun addMarker(latLng: LatLng, index: Int) {
        val extraInfo = Bundle().apply {
            putInt("index", index)
        }
        baiduMap?.addOverlay(
            MarkerOptions()
                .position(latLng)
                .extraInfo(extraInfo)
                .icon(markerIcon)
        )
    }
}
