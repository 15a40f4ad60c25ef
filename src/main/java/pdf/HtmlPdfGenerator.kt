package pdf

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Html
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Writes an HTML page to a PDF file: the page's text (as Html.fromHtml reads it), wrapped into
 * lines of Helvetica on A4 pages. WebView printing needs a WebView renderer, and
 * android.graphics.pdf.PdfDocument a native PDF backend; neither runs under Robolectric, so the PDF
 * is written here byte by byte, which runs anywhere. Pictures and styles are left out, and
 * characters outside Latin-1 print as "?". Call it on the main thread: the file is written, and
 * the callback called once, in a later turn of the main looper.
 */
object HtmlPdfGenerator {

    interface Callback {
        fun onSuccess(file: File)
        fun onFailure(e: Exception)
    }

    private const val PAGE_WIDTH = 595
    private const val PAGE_HEIGHT = 842
    private const val MARGIN = 50
    private const val FONT_SIZE = 11
    private const val LEADING = 15
    private const val LINE_CHARS = 88
    private const val LINES_PER_PAGE = (PAGE_HEIGHT - 2 * MARGIN) / LEADING

    @JvmStatic
    fun generate(context: Context, file: File, baseUrl: String?, htmlContent: String, callback: Callback) {
        Handler(Looper.getMainLooper()).post {
            try {
                file.parentFile?.mkdirs()
                file.writeBytes(pdf(pages(lines(htmlContent))))
            } catch (e: Exception) {
                file.delete()
                callback.onFailure(e)
                return@post
            }
            callback.onSuccess(file)
        }
    }

    /** The page's text as lines no longer than LINE_CHARS, broken at spaces where possible. */
    private fun lines(html: String): List<String> {
        val text = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString().replace("\uFFFC", "")
        val result = ArrayList<String>()
        for (paragraph in text.split('\n')) {
            var rest = paragraph.trim()
            if (rest.isEmpty()) {
                continue
            }
            while (rest.length > LINE_CHARS) {
                val cut = rest.lastIndexOf(' ', LINE_CHARS).takeIf { it > 0 } ?: LINE_CHARS
                result.add(rest.substring(0, cut).trim())
                rest = rest.substring(cut).trim()
            }
            result.add(rest)
        }
        return result
    }

    /** Lines in pages; an empty page keeps the document one page long. */
    private fun pages(lines: List<String>): List<List<String>> =
        if (lines.isEmpty()) listOf(emptyList()) else lines.chunked(LINES_PER_PAGE)

    /** One page's content stream: the lines top down from the margin. */
    private fun content(lines: List<String>): String {
        val stream = StringBuilder("BT /F1 $FONT_SIZE Tf $LEADING TL $MARGIN ${PAGE_HEIGHT - MARGIN} Td\n")
        for (line in lines) {
            stream.append('(')
            for (c in line) {
                when {
                    c == '(' || c == ')' || c == '\\' -> stream.append('\\').append(c)
                    c.code in 32..255 -> stream.append(c)
                    else -> stream.append('?')
                }
            }
            stream.append(") Tj T*\n")
        }
        return stream.append("ET").toString()
    }

    /**
     * The document: catalog (1), page tree (2), font (3), then a page and its content for each
     * page, the cross-reference table and the trailer.
     */
    private fun pdf(pages: List<List<String>>): ByteArray {
        val objects = ArrayList<String>()
        val kids = pages.indices.joinToString(" ") { "${4 + 2 * it} 0 R" }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>")
        objects.add("<< /Type /Pages /Kids [$kids] /Count ${pages.size} >>")
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>")
        for ((index, page) in pages.withIndex()) {
            val stream = content(page)
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $PAGE_WIDTH $PAGE_HEIGHT] " +
                "/Resources << /Font << /F1 3 0 R >> >> /Contents ${5 + 2 * index} 0 R >>")
            objects.add("<< /Length ${stream.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$stream\nendstream")
        }
        val out = ByteArrayOutputStream()
        fun write(text: String) = out.write(text.toByteArray(Charsets.ISO_8859_1))
        write("%PDF-1.4\n")
        val offsets = ArrayList<Int>()
        for ((index, body) in objects.withIndex()) {
            offsets.add(out.size())
            write("${index + 1} 0 obj\n$body\nendobj\n")
        }
        val xref = out.size()
        write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        for (offset in offsets) {
            write(String.format(java.util.Locale.US, "%010d 00000 n \n", offset))
        }
        write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toByteArray()
    }
}
