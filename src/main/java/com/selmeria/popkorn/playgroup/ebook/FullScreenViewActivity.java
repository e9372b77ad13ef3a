/*
 * Opens the PDF named by the MEDIA_PATH extra with PdfRenderer and lists its pages, rendering each
 * page to a bitmap when the list asks for that row. One renderer lives from onCreate to onDestroy
 * and serves every row. If the file can't be opened, a toast shows and the activity finishes
 * before any adapter is set.
 */
package com.selmeria.popkorn.playgroup.ebook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.selmeria.popkorn.playgroup.AppConstant;
import com.selmeria.popkorn.playgroup.R;

import java.io.File;
import java.io.IOException;

/**
 * Shows every page of the PDF at the MEDIA_PATH extra, one under another, at the list's width.
 */
public class FullScreenViewActivity extends Activity {

    /**
     * Stays null when opening fails, which onDestroy checks for.
     */
    private PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view);
        File file = new File(getIntent().getStringExtra(AppConstant.AppExtra.MEDIA_PATH));
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException e) {
            Toast.makeText(this, "This book can't be opened", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        ((ListView) findViewById(R.id.listPages)).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return renderer.getPageCount();
            }

            @Override
            public Object getItem(int position) {
                // Items are only page indexes; the page itself is opened in getView.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row can be cast back safely because every row this adapter creates is
                // an ImageView.
                ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(FullScreenViewActivity.this);
                // PdfRenderer allows one open page at a time, so each page is closed right after
                // rendering and before another row opens its page.
                PdfRenderer.Page page = renderer.openPage(position);
                int width = parent.getWidth();
                // The height keeps the page's aspect ratio at the list's width. A 612 by 792 page
                // in a 1080-pixel list gives 1080 * 792 / 612 = 1397 pixels, since integer
                // division rounds down.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                imageView.setImageBitmap(bitmap);
                return imageView;
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (renderer != null) {
            // Closed here rather than after each page because the adapter keeps rendering rows
            // while the list is shown.
            renderer.close();
        }
        super.onDestroy();
    }
}
