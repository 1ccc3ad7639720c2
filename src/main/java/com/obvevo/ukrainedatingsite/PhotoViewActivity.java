/*
 * Shows one image downloaded from the image_url extra; the view is built in code and given
 * R.id.imageView so it can be found by that id.
 */
package com.obvevo.ukrainedatingsite;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;

public class PhotoViewActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setId(R.id.imageView);
        setContentView(imageView);
        APIHelper.showImage(getIntent().getStringExtra("image_url"), imageView);
    }
}
