/*
 * Builds its only view in code and loads the address from the launching intent with Glide, tied to
 * this activity's lifecycle.
 */
package com.telvoto.baselibrary.widget.image;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/** One picture (extra "image": its address) on a black screen; a tap closes it. */
public class BigImageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        // FIT_CENTER shows the whole picture scaled to fit, leaving black bars where the shapes
        // differ.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> finish());
        setContentView(image);
        Glide.with(this).load(getIntent().getStringExtra("image")).into(image);
    }
}
