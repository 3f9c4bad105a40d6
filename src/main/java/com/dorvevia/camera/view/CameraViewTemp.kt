/*
 * Holds one android.hardware.Camera for the time the view is attached and shows its preview on the
 * SurfaceView once the surface exists. A photo goes through the camera's JPEG callback. A video
 * unlocks the camera to a MediaRecorder until the button is released. recorder, videoFile and
 * recordStart are set together in startRecording and cleared together in stopRecording, and the
 * touch handler reads recorder to decide whether a release ends a recording. Files go to the app's
 * external Pictures or Movies folder, or to its internal files folder when that is unavailable.
 */
package com.dorvevia.camera.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.hardware.Camera
import android.media.MediaRecorder
import android.os.Environment
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dorvevia.camera.listener.OnBackClickListener
import com.dorvevia.camera.listener.RetPathListener
import com.miritix.skdy.android.base.model.ImgModel
import wseemann.media.FFmpegMediaMetadataRetriever
import java.io.File

/**
 * Camera screen body: the device camera's preview, a capture button (a tap takes a photo, press and
 * hold records a video), a back button, the last capture as a thumbnail and the capture counter.
 * Each capture goes to [retPathListener].
 */
@Suppress("DEPRECATION")
class CameraViewTemp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    companion object {
        /** A recording released sooner than this is dropped as too short. */
        const val MIN_VIDEO_MS = 1500L
    }

    private var backClickListener: OnBackClickListener? = null
    private var retPathListener: RetPathListener? = null

    private val preview = SurfaceView(context)
    private val thumb = ImageView(context)
    private val takeText = TextView(context)
    private val back = Button(context)
    private val capture = Button(context)

    /**
     * Null before attach and after detach; every use goes through a null check, so calls made then
     * do nothing.
     */
    private var camera: Camera? = null
    /**
     * Non-null only while a recording runs.
     */
    private var recorder: MediaRecorder? = null
    private var videoFile: File? = null
    /**
     * Uptime at which recording began; stopRecording subtracts it from the release time to apply
     * MIN_VIDEO_MS.
     */
    private var recordStart = 0L

    init {
        setBackgroundColor(Color.BLACK)
        addView(preview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        preview.holder.addCallback(this)
        thumb.scaleType = ImageView.ScaleType.CENTER_CROP
        // The thumbnail is 160 raw pixels, not dp; firstFrame's grey fallback bitmap uses the same
        // size.
        addView(thumb, LayoutParams(160, 160, Gravity.BOTTOM or Gravity.START))
        takeText.setTextColor(Color.WHITE)
        addView(takeText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        back.text = "返回"
        back.setOnClickListener { backClickListener?.onBackClick() }
        addView(back, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        capture.text = "拍摄"
        capture.setOnClickListener { takePhoto() }
        // Returning true consumes the long press, so releasing the button does not also fire the
        // click and take a photo.
        capture.setOnLongClickListener { startRecording(); true }
        // Returns false so the button still receives the touch for its click and long-click
        // handling; the recorder check makes the release of a plain tap do nothing here.
        capture.setOnTouchListener { _, event ->
            if (recorder != null && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)) stopRecording()
            false
        }
        addView(capture, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    fun setOnBackClickListener(listener: OnBackClickListener) {
        backClickListener = listener
    }

    fun setOnRetPathListener(listener: RetPathListener) {
        retPathListener = listener
    }

    /**
     * A null path, or a file that cannot be decoded, clears the thumbnail.
     */
    fun setOnChangeTakeText(text: String, path: String?) {
        takeText.text = text
        thumb.setImageBitmap(path?.let { BitmapFactory.decodeFile(it) })
    }

    fun setOnChangeVideoText(text: String, bitmap: Bitmap) {
        takeText.text = text
        thumb.setImageBitmap(bitmap)
    }

    /**
     * Opening here and releasing in onDetachedFromWindow ties the camera to the view's time in a
     * window; surfaceCreated needs it already open to start the preview.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        camera = Camera.open()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The recorder is released first because it was handed the unlocked camera in
        // startRecording.
        recorder?.release()
        recorder = null
        camera?.release()
        camera = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        camera?.run {
            setPreviewDisplay(holder)
            startPreview()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    /**
     * Only the preview stops; the camera stays open until detach, so a recreated surface restarts
     * the preview in surfaceCreated.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.stopPreview()
    }

    /** A new empty file in the app's folder of that kind (pictures, movies). */
    private fun newFile(type: String, prefix: String, suffix: String): File =
        File.createTempFile(prefix, suffix, context.getExternalFilesDir(type) ?: context.filesDir)

    private fun takePhoto() {
        // Only the JPEG callback is given. It writes the bytes to a new file, restarts the preview
        // and reports the path with type 1.
        camera?.takePicture(null, null) { data, cam ->
            val file = newFile(Environment.DIRECTORY_PICTURES, "IMG_", ".jpg")
            file.writeBytes(data)
            // The preview stops with each picture taken.
            cam.startPreview()
            retPathListener?.retImgPath(ImgModel(file.path, 1))
        }
    }

    private fun startRecording() {
        // Without an open camera there is no recording, and the long press does nothing.
        val cam = camera ?: return
        val file = newFile(Environment.DIRECTORY_MOVIES, "VID_", ".mp4")
        // unlock() must come before setCamera so the recorder can use the camera; stopRecording
        // locks it again.
        cam.unlock()
        // The calls follow MediaRecorder's required order: sources, then output format, then
        // encoders and output file, then prepare and start.
        recorder = MediaRecorder().apply {
            setCamera(cam)
            setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            setVideoSource(MediaRecorder.VideoSource.CAMERA)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            setOutputFile(file.path)
            setPreviewDisplay(preview.holder.surface)
            prepare()
            start()
        }
        videoFile = file
        // Set after start() so setup time is not counted in the recording's length.
        recordStart = SystemClock.uptimeMillis()
        capture.text = "录制中"
    }

    private fun stopRecording() {
        // Returns at once unless a recording was started; videoFile is cleared below, so a
        // repeated call does nothing.
        val file = videoFile ?: return
        try {
            recorder?.stop()
        } catch (e: RuntimeException) {
            // stop() right after start() has nothing to write; the file is dropped below
        }
        recorder?.release()
        recorder = null
        videoFile = null
        // Takes the camera back from the recorder so photos and preview work again.
        camera?.lock()
        capture.text = "拍摄"
        // Example: a release 1200 ms after start gives 1200 < 1500, so the file is deleted and
        // recordVideoShort fires; at 2000 ms the path is reported with type 2 and the first frame.
        if (SystemClock.uptimeMillis() - recordStart < MIN_VIDEO_MS) {
            file.delete()
            retPathListener?.recordVideoShort()
        } else {
            retPathListener?.retVideoPath(ImgModel(file.path, 2), firstFrame(file))
        }
    }

    /** The video's first frame, or a plain grey bitmap where none can be read. */
    private fun firstFrame(file: File): Bitmap {
        // Any failure to open or read the file yields null, and the retriever is released either
        // way.
        val mmr = FFmpegMediaMetadataRetriever()
        val frame = try {
            mmr.setDataSource(file.path)
            mmr.frameAtTime
        } catch (e: Exception) {
            null
        } finally {
            mmr.release()
        }
        return frame ?: Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) }
    }
}
