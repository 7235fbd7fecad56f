/*
 * Shows one image full screen in a zoomable view, using the path taken from the "itemVisualPath"
 * intent extra. The image is loaded as a Bitmap into a custom target that puts it into the touch
 * image view, or shows a placeholder drawable if loading fails. Tapping the close view finishes
 * the activity.
 */
package com.aldatix.shared.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.aldatix.base.BaseActivity;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.ImageLoader;
import com.ortiz.touchview.TouchImageView;

public class ImageViewerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);
        String itemVisualPath = getIntent().getStringExtra("itemVisualPath");

        TouchImageView imageView = findViewById(R.id.imageView);

        // The target writes to imageView directly. onLoadCleared is left empty, so clearing the
        // request leaves the view as it is.
        ImageLoader.loadImageIntoTarget(this, new CustomTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        }, itemVisualPath);

        ImageView close = findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
