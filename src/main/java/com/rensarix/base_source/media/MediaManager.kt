/*
 * Runs MediaStore queries for registered MediaAction instances in the order they were added, each
 * against the external video or image collection chosen from its mimeType. Rows are passed to the
 * action one at a time and the cursor is closed afterwards. Results are read back later through
 * each action's getResult.
 */
package com.rensarix.base_source.media

import android.content.Context
import android.provider.MediaStore

class MediaManager constructor(val context: Context){

    private var mediaTypes = ArrayList<MediaAction<*>>()

    fun addMediaType(mediaType: MediaAction<*>):MediaManager{
        this.mediaTypes.add(mediaType)
        return this
    }

    fun query(){
        for (action in mediaTypes) {
            innerQuery(action)
        }

    }

    private fun innerQuery(action: MediaAction<*>){
        val projections = action.projections()
        // Any type other than VIDEO, IMAGE included, queries the image collection.
        val uri = if(action.mimeType() == VIDEO){
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }else{
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val cursor = context.contentResolver.query(uri,projections,null,null,null)
        try {
            while (cursor?.moveToNext() == true){
                action.convert(cursor,context)
            }
        } finally {
            cursor?.close()
        }

        // A null cursor means the resolver returned nothing to read; the action is told only after
        // the finally block, where close is skipped for null.
        if(cursor == null){
            action.onFail()
        }
    }

    companion object{
        val IMAGE = "IMAGE"
        val VIDEO = "VIDEO"
    }

}
