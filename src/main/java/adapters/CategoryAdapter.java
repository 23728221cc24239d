/*
 * A ListView adapter that shows each CategoryItem's name in a list_item row.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortedor.menbar.R;

import java.util.ArrayList;

import model.CategoryItem;

/**
 * The book categories of one level, one name a row.
 */
public class CategoryAdapter extends ArrayAdapter<CategoryItem> {

    public CategoryAdapter(ArrayList<CategoryItem> categories, Context context) {
        super(context, R.layout.list_item, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is reset, so a row is inflated only when the
        // list hands over no spare one.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
        ((TextView) view.findViewById(R.id.txt_name)).setText(getItem(position).getName());
        return view;
    }
}
