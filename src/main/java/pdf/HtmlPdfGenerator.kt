package pdf

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeoutException

/**
 * Renders an HTML page to a PDF file: a WebView loads the page, and once it has finished loading
 * its print adapter lays the page out on A4 and writes it to the file. Must be called on the main
 * thread. The callback is called exactly once, on the main thread: onSuccess with the written file,
 * or onFailure when the page cannot be loaded, laid out or written (also when no WebView renderer
 * answers within [TIMEOUT_MS], as on a machine without one).
 */
object HtmlPdfGenerator {

    const val TIMEOUT_MS: Long = 20_000L

    interface Callback {
        fun onSuccess(file: File)
        fun onFailure(e: Exception)
    }

    @JvmStatic
    fun generate(context: Context, file: File, baseUrl: String?, htmlContent: String, callback: Callback) {
        Job(context, file, baseUrl, htmlContent, callback).start()
    }

    private class Job(
        private val context: Context,
        private val file: File,
        private val baseUrl: String?,
        private val htmlContent: String,
        private val callback: Callback
    ) {
        private val handler = Handler(Looper.getMainLooper())
        private var webView: WebView? = null
        private var output: ParcelFileDescriptor? = null
        private var done = false
        private val timeout = Runnable { fail(TimeoutException("The page was not rendered within $TIMEOUT_MS ms")) }

        fun start() {
            try {
                val view = WebView(context)
                webView = view
                view.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String?) {
                        // A page can report finished more than once; only the first one prints.
                        if (!done && output == null) {
                            print(view)
                        }
                    }
                }
                handler.postDelayed(timeout, TIMEOUT_MS)
                view.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "UTF-8", null)
            } catch (e: Exception) {
                fail(e)
            }
        }

        private fun print(view: WebView) {
            try {
                val adapter = view.createPrintDocumentAdapter(file.nameWithoutExtension)
                val attributes = PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build()
                adapter.onStart()
                adapter.onLayout(null, attributes, CancellationSignal(), object : PrintDocumentAdapter.LayoutResultCallback() {
                    override fun onLayoutFinished(info: PrintDocumentInfo?, changed: Boolean) {
                        write(adapter)
                    }

                    override fun onLayoutFailed(error: CharSequence?) {
                        adapter.onFinish()
                        fail(IOException("Layout failed: $error"))
                    }

                    override fun onLayoutCancelled() {
                        adapter.onFinish()
                        fail(IOException("Layout cancelled"))
                    }
                }, Bundle())
            } catch (e: Exception) {
                fail(e)
            }
        }

        private fun write(adapter: PrintDocumentAdapter) {
            try {
                file.parentFile?.mkdirs()
                val descriptor = ParcelFileDescriptor.open(
                    file,
                    ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE or ParcelFileDescriptor.MODE_READ_WRITE
                )
                output = descriptor
                adapter.onWrite(arrayOf(PageRange.ALL_PAGES), descriptor, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
                    override fun onWriteFinished(pages: Array<out PageRange>?) {
                        adapter.onFinish()
                        closeOutput()
                        if (file.length() > 0) {
                            succeed()
                        } else {
                            fail(IOException("Nothing was written to $file"))
                        }
                    }

                    override fun onWriteFailed(error: CharSequence?) {
                        adapter.onFinish()
                        fail(IOException("Write failed: $error"))
                    }

                    override fun onWriteCancelled() {
                        adapter.onFinish()
                        fail(IOException("Write cancelled"))
                    }
                })
            } catch (e: Exception) {
                fail(e)
            }
        }

        private fun closeOutput() {
            try {
                output?.close()
            } catch (ignored: IOException) {
                // the file is checked by its length
            }
        }

        private fun succeed() {
            if (finish()) {
                callback.onSuccess(file)
            }
        }

        private fun fail(e: Exception) {
            if (finish()) {
                // A partly written file is not kept.
                if (file.exists()) {
                    file.delete()
                }
                callback.onFailure(e)
            }
        }

        /** Marks the job done and releases it; false when it was already done. */
        private fun finish(): Boolean {
            if (done) {
                return false
            }
            done = true
            handler.removeCallbacks(timeout)
            closeOutput()
            val view = webView
            webView = null
            if (view != null) {
                // destroy() is posted, so a WebView is not torn down from inside its own callback
                handler.post {
                    try {
                        view.destroy()
                    } catch (ignored: Exception) {
                        // nothing more to release
                    }
                }
            }
            return true
        }
    }
}
