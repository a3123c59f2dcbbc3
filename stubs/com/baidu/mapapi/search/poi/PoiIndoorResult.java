// Stand-in for the Baidu search SDK (com.baidu.lbsyun BaiduMapSDK_Search), which is not served here and
// needs Baidu's map server: it answers from the place set in the system property standin.location.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
