/*
 * Stands in for PdfRenderer and its Page. The renderer's constructor loads the file into one
 * PDFBox document, and pages opened from the renderer find that document through the renderer's
 * shadow. render draws into the caller's bitmap. The document must stay open while any page is in
 * use: closing the renderer closes it, while closing a page does nothing.
 */
package com.ixdatix.PDMalaviyaCollege;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/**
 * The host's PdfRenderer for the tests and the start: Robolectric has no PDF engine, so this
 * shadow (registered in robolectric.properties) hands the document to PDFBox, which gives the
 * page count, each page's size in points and its pixels.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    /**
     * The renderer this shadow stands for, passed to each page so that the page can reach back to
     * this document.
     */
    @RealObject
    private PdfRenderer realRenderer;
    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        document = Loader.loadPDF(new RandomAccessReadBuffer(new FileInputStream(input.getFileDescriptor())));
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Calls Page's own constructor, which ShadowPage's __constructor__ replaces, so the new
        // page gets this renderer and its index.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, from(PdfRenderer.class, realRenderer), from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        private PDDocument document;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.document = ((ShadowPdfRenderer) Shadow.extract(renderer)).document;
            this.index = index;
        }

        @Implementation
        protected int getWidth() {
            // Media box sizes are in points and are truncated to whole numbers, e.g. 595.28 gives
            // 595.
            return (int) document.getPage(index).getMediaBox().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) document.getPage(index).getMediaBox().getHeight();
        }

        /** Draws the whole page scaled to the bitmap's width. */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
            // The scale is the bitmap width over the page width, so a 1190-pixel bitmap over a
            // 595-point page renders at 2.0. destClip, transform and renderMode are ignored.
            BufferedImage image = new PDFRenderer(document).renderImage(index, destination.getWidth() / (float) getWidth());
            // Both sizes are clamped to the bitmap, so setPixels never writes past it when the
            // rendered image comes out larger than the bitmap.
            int width = Math.min(image.getWidth(), destination.getWidth());
            int height = Math.min(image.getHeight(), destination.getHeight());
            destination.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
        }

        /**
         * There is nothing to free here, because the document belongs to the renderer.
         */
        @Implementation
        protected void close() {
        }
    }
}
