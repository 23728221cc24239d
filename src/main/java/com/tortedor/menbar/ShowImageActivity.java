/*
 * Loads the image URL of ParentActivity.currentItem into an ImageView with Glide, so currentItem
 * must be set before this activity starts.
 */
package com.tortedor.menbar;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class ShowImageActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        ImageView imageView=findViewById(R.id.imageView);
        Glide.with(getApplicationContext()).load(ParentActivity.currentItem.getImageUrl()).into(imageView);
    }
}
