/*
 * Keeps one fragment per NoteMode and gives subclasses helpers that request location, camera or
 * storage permissions before running a callback. Each helper passes a permission array and a
 * handler block to askPermissions from PermissionActivity: a refusal dialog, the approve callback,
 * and an explanation dialog as the grant way. The fragments are created once in init, and
 * getFragment and fillRecord read them from the shared pages map. fillRecord expects the
 * calculator and calendar entries to still be the fragment types that init stored.
 */
package com.rensarix.starter.ui.note

import android.Manifest
import androidx.fragment.app.Fragment
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.starter.ui.PermissionActivity
import com.rensarix.starter.ui.note.fragments.CaculaterFragment
import com.rensarix.starter.ui.note.fragments.CalanderFragment
import com.rensarix.starter.ui.note.fragments.ImagesFragment
import com.rensarix.starter.ui.note.fragments.MapFragment
import com.rensarix.starter.ui.note.fragments.TextFragment
import java.sql.Date
import java.util.EnumMap
import unnamed.NoteMode
import androidx.appcompat.app.AlertDialog

abstract class EditorAbstructActivity : PermissionActivity() {

    /**
     * EnumMap keeps its keys in NoteMode declaration order. The map is public and mutable, so
     * fillRecord's casts rely on callers not replacing these entries with other types.
     */
    val pages = EnumMap<NoteMode, Fragment>(NoteMode::class.java)

    /**
     * Explanation dialog passed to grantWay. It ignores the permission array and reports the
     * user's choice through process: true for the positive button and false for cancel, each only
     * after the dialog is dismissed.
     */
    private val cameraPermissionRequester : (Array<String>, (Boolean)->Unit) -> Unit = {_, process ->
        AlertDialog.Builder(this).run {
            setMessage("该功能需要获取相机和存储权限，用于给账单添加照片")
            setPositiveButton("权限申请") { dialog, which ->
                dialog.dismiss()
                process(true)
            }
            setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
                process(false)
            }
            show()
        }
    }

    private val locationPermissionRequester : (Array<String>, (Boolean)->Unit) -> Unit = {_, process ->
        AlertDialog.Builder(this).run {
            setMessage("该功能需要获取定位权限，用于给账单添加位置")
            setPositiveButton("权限申请") { dialog, which ->
                dialog.dismiss()
                process(true)
            }
            setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
                process(false)
            }
            show()
        }
    }

    /**
     * 申请[Manifest.permission.ACCESS_FINE_LOCATION] & [Manifest.permission.ACCESS_COARSE_LOCATION]权限
     */
    fun requireLocationPermission(process:()->Unit){
        // Each call registers three handlers: reject shows a notice pointing to manual permission
        // settings, approve runs the caller's process, and grantWay supplies the explanation
        // dialog.
        askPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ){
            reject {
                AlertDialog.Builder(this@EditorAbstructActivity).run {
                    setMessage("无法获取gps权限，可在权限管理页面手动开启")
                    setPositiveButton("确定") { dialog, _ ->
                        dialog.dismiss()
                    }
                    show()
                }
            }
            approve { process() }
            grantWay(locationPermissionRequester)
        }
    }

    /**
     * 申请[Manifest.permission.CAMERA]权限
     */
    fun requireCameraPermission(process:()->Unit){
        askPermissions(arrayOf(Manifest.permission.CAMERA,Manifest.permission.CAMERA)){
            reject {
                AlertDialog.Builder(this@EditorAbstructActivity).run {
                    setMessage("无法获取相机权限，可在权限管理页面手动开启")
                    setPositiveButton("确定") { dialog, _ ->
                        dialog.dismiss()
                    }
                    show()
                }
            }
            approve { process() }
            grantWay(cameraPermissionRequester)
        }
    }

    /**
     * 申请[Manifest.permission.WRITE_EXTERNAL_STORAGE] & [Manifest.permission.READ_EXTERNAL_STORAGE]权限
     */
    fun requireStoragePermission(process:()->Unit){
        askPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)){
            reject {
                AlertDialog.Builder(this@EditorAbstructActivity).run {
                    setMessage("无法获取媒体文件读取权限，可在权限管理页面手动开启")
                    setPositiveButton("确定") { dialog, _ ->
                        dialog.dismiss()
                    }
                    show()
                }
            }
            approve { process() }
            // The storage request uses the camera explanation dialog.
            grantWay(cameraPermissionRequester)
        }
    }

    /**
     * Runs while the activity is constructed, so every listed mode has a fragment before any
     * method can read pages.
     */
    init {
        pages[NoteMode.CALCULATOR] = CaculaterFragment()
        pages[NoteMode.TEXT] = TextFragment()
        pages[NoteMode.CALENDAR] = CalanderFragment()
        pages[NoteMode.PHOTO] = ImagesFragment()
        pages[NoteMode.MAP] = MapFragment()
    }

    /**
     * The !! throws NullPointerException for a NoteMode that init did not register.
     */
    fun getFragment(editor: NoteMode): Fragment = pages[editor]!!

    /**
     * java.sql.Date takes milliseconds, so record.date is multiplied by 1000, treating it as
     * seconds; for example, 60 becomes 60000 ms. The casts throw ClassCastException if those map
     * entries were replaced with other fragment types.
     */
    fun fillRecord(record: ResponseRecords) {
        (pages[NoteMode.CALCULATOR] as CaculaterFragment).expression = record.amount
        (pages[NoteMode.CALENDAR] as CalanderFragment).selectedDate = Date(record.date*1000)
    }
}
