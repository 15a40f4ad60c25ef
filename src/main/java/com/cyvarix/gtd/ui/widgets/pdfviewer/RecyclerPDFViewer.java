/*
 * Shows a PDF as a scrolling list of page images. loadPdf opens the file read-only, wraps it in a
 * PdfRenderer and installs a fresh PageAdapter; each bind then renders its page into a new bitmap,
 * with no caching between binds. The renderer and descriptor belong to this view. close() releases
 * them and runs both before each load and when the view leaves its window, so a reattached viewer
 * is empty until loadPdf is called again.
 */
package com.cyvarix.gtd.ui.widgets.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;

/**
 * Shows a PDF file as a vertical list of pages, each rendered to a bitmap as wide as the view.
 */
public class RecyclerPDFViewer extends RecyclerView {

    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;

    public RecyclerPDFViewer(Context context) {
        super(context);
        init(context);
    }

    public RecyclerPDFViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecyclerPDFViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Opens the file and shows its pages, replacing any file shown before.
     *
     * @throws IOException when the file cannot be opened or is not a PDF
     */
    public void loadPdf(File file) throws IOException {
        close();
        // The descriptor is stored before the renderer is built so the failure path below can
        // close it.
        descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            // This closes the descriptor opened just above before the error propagates, so a file
            // that is not a PDF leaves nothing open.
            close();
            throw e;
        }
        // A new adapter makes the list read the page count of the file just opened.
        setAdapter(new PageAdapter());
    }

    /**
     * Number of pages of the open file, 0 when none is open.
     */
    public int getPageCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    private void close() {
        // The adapter is dropped first so the list cannot bind a page against a renderer that is
        // about to close.
        setAdapter(null);
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
            descriptor = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        close();
    }

    private Bitmap renderPage(int index) {
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            // The bitmap matches the content width, so the page fills the row between the
            // paddings.
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            if (width <= 0) {
                // Before the first layout the width is still 0, so the screen width stands in.
                width = getResources().getDisplayMetrics().widthPixels;
            }
            // Height keeps the page's aspect ratio; for example, width 1080 and a 612 by 792 page
            // give 1080 × 792 / 612 ≈ 1397.6, rounded to 1398. The inner max guards against a zero
            // page width.
            int height = Math.max(1, Math.round((float) width * page.getHeight() / Math.max(1, page.getWidth())));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Pages are transparent where nothing is printed: paper is white.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            // PdfRenderer allows only one open page at a time, so the page is closed even if
            // rendering throws.
            page.close();
        }
    }

    private static final class PageHolder extends ViewHolder {
        final ImageView image;

        PageHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    private final class PageAdapter extends Adapter<PageHolder> {

        @Override
        public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // LayoutParams here is RecyclerView's own. Wrap-content height with adjusted bounds
            // lets each row take its bitmap's height.
            image.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            image.setAdjustViewBounds(true);
            // An 8 dp gap, half above and half below each page, so neighbouring pages sit 8 dp
            // apart; at density 2 that is 8 px on each side.
            int gap = Math.round(8 * parent.getResources().getDisplayMetrics().density);
            image.setPadding(0, gap / 2, 0, gap / 2);
            return new PageHolder(image);
        }

        @Override
        public void onBindViewHolder(PageHolder holder, int position) {
            if (renderer == null) {
                holder.image.setImageBitmap(null);
                return;
            }
            holder.image.setImageBitmap(renderPage(position));
        }

        @Override
        public int getItemCount() {
            // The count comes from the open renderer, so it drops to 0 after close().
            return getPageCount();
        }
    }
}
