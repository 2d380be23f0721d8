/*
 * Shows a grid of device images and styles a send button for a selected count. A loader callback
 * queries MediaStore images newest first. When a load finishes it turns each row id into a content
 * URI and hands the whole list to the adapter. An Observer<Int> restyles the send button from a
 * count. Touch interception gives the image list priority while it can scroll, and removing any
 * child view destroys the image loader.
 */
package app.renratec.bind.framework.video

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader

import f2.PickPickBinding

import log.LogManager

import y5.PickAdapter

import java.util.ArrayList

class PickPickContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Must be assigned before a load finishes. onLoadFinished would throw on an unassigned
     * adapter, while onDetachedFromWindow swallows that error.
     */
    private lateinit var mAdapter: PickAdapter

    private val binding = PickPickBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Serves as the loader id. onCreateLoader compares against it and onViewRemoved destroys the
     * loader under it.
     */
    private val limit = 0x14

    /**
     * The cast needs a FragmentActivity context. Any other context throws ClassCastException while
     * the view is being constructed.
     */
    private val loaderManager: LoaderManager = LoaderManager.getInstance(context as FragmentActivity)

    private val loaderCallbacks: LoaderManager.LoaderCallbacks<Cursor?> = object :
        LoaderManager.LoaderCallbacks<Cursor?> {
        // Whatever the id, the loader selects only the _ID column of external images, sorted by
        // DATE_ADDED descending.
        override fun onCreateLoader(id: Int, bundle: Bundle?): Loader<Cursor?> {
            if (id == limit)
                return CursorLoader(
                    context,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(
                        MediaStore.Images.Media._ID
                    ),
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
                )
            else
                return CursorLoader(
                    context,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(
                        MediaStore.Images.Media._ID
                    ),
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
                )
        }

        @SuppressLint("SuspiciousIndentation", "NotifyDataSetChanged")
        override fun onLoadFinished(loader: Loader<Cursor?>, cursor: Cursor?) {
            // A null cursor leaves the adapter's current list untouched.
            if (cursor != null) {
                val uris = ArrayList<Uri>()
                while (cursor.moveToNext()) {
                    val pathId: String? = cursor.getString(0)
                    val uri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        pathId
                    )
                    uris.add(uri)
                }

                // The list is replaced as a whole, so a full notifyDataSetChanged is used instead
                // of ranged updates.
                mAdapter.setList(uris)
                mAdapter.notifyDataSetChanged()
            }
        }

        override fun onLoaderReset(loader: Loader<Cursor?>) {

        }
    }

    /**
     * A count above zero puts the number in parentheses in the label, with white text and a
     * highlight colour. Zero or a negative count restores the plain label, grey text and a light
     * colour. The colours go through shapeBuilder only when it is non-null.
     */
    private val countObserver = Observer<Int> {
        if (it > 0) {
            binding.sendButton.apply {
                text = "发送 ($it)"
                setTextColor(Color.parseColor("#FFFFFFFF"))
                shapeBuilder?.let { builder ->
                    builder.C(Color.parseColor("#FF00CEFF"))
                    builder.e(this)
                }
            }
        } else {
            binding.sendButton.apply {
                text = "发送"
                setTextColor(Color.parseColor("#FFC1C1C1"))
                shapeBuilder?.let { builder ->
                    builder.C(Color.parseColor("#FFF9FAF9"))
                    builder.e(this)
                }
            }
        }
    }

    init {
        isNestedScrollingEnabled = true
    }

    override fun onAttachedToWindow() {
        LogManager.getInstance().debug("onAttachedToWindow")
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        LogManager.getInstance().debug("onDetachedFromWindow")
        super.onDetachedFromWindow()
        // Any failure here is swallowed, including an adapter that was never assigned or has
        // nothing selected.
        try {
            val name = mAdapter.getCurrentSelectedVideo().name
            mAdapter.removeViewCache(name)
        } catch (t: Throwable) {

        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // If the list can scroll either way, ancestors are told not to intercept and this view
        // returns false, so the list gets the gesture. Otherwise interception is allowed again and
        // the FrameLayout default decides.
        val can = binding.imageList.canScrollVertically(1) || binding.imageList.canScrollVertically(-1)
        LogManager.getInstance().debug("onInterceptTouchEvent can:$can")
        if (can) {
            requestDisallowInterceptTouchEvent(true)
        } else {
            requestDisallowInterceptTouchEvent(false)
            return super.onInterceptTouchEvent(ev)
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        LogManager.getInstance().debug("onTouchEvent")
        return super.onTouchEvent(event)
    }

    override fun onViewAdded(child: View?) {
        LogManager.getInstance().debug("onViewAdded")
        super.onViewAdded(child)

    }

    override fun onViewRemoved(child: View?) {
        LogManager.getInstance().debug("onViewRemoved")
        super.onViewRemoved(child)
        // This runs for every removed child, so removing any child tears down the image loader.
        loaderManager.destroyLoader(limit)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        LogManager.getInstance().debug("onVisibilityChanged->$visibility")
        super.onVisibilityChanged(changedView, visibility)
    }
}
