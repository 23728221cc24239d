/*
 * Fills each gallery row with the item's image, which Glide loads from its image URL, and with its
 * title decoded from HTML.
 */
package adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortedor.menbar.R;

import java.util.ArrayList;

import model.BookItem;

/**
 * The picture items of a gallery list: each row's image and title.
 */
public class PictureAdapter extends ArrayAdapter<BookItem> {

    public PictureAdapter(ArrayList<BookItem> items, Context context) {
        super(context, R.layout.picture_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views, and both the title and the image are set again for the
        // item now shown.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.picture_item, parent, false);
        BookItem item = getItem(position);
        ((TextView) view.findViewById(R.id.txt_name)).setText(Html.fromHtml(item.getTitle()));
        // Glide ties the load to the ImageView, so loading into a recycled view replaces its
        // earlier request, and ic_picture shows until the new image arrives.
        Glide.with(getContext()).load(item.getImageUrl()).placeholder(R.drawable.ic_picture)
                .into((ImageView) view.findViewById(R.id.img_picture));
        return view;
    }
}
