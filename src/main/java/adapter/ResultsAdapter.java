/*
 * Shows BookItem titles, decoded from HTML, as list_item rows in a RecyclerView and reports a
 * tapped row's position to the ProgressListener. It works on the caller's list directly: clear
 * empties that same list, and refresh redraws after the caller has changed it.
 */
package adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortedor.menbar.R;

import java.util.ArrayList;

import app.util.ProgressListener;
import model.BookItem;

/**
 * The items of a category feed or of the favourites; a tap hands the item's position to the
 * listener.
 */
public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.Holder> {

    private final ArrayList<BookItem> items;
    private final ProgressListener listener;

    public ResultsAdapter(ArrayList<BookItem> items, ProgressListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.title.setText(Html.fromHtml(items.get(position).getTitle()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empties the caller's list as well, since the constructor keeps that list rather than a copy,
     * then redraws to show no rows.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_name);
            // The position is read at tap time, so it matches the row's current place rather than
            // the place where it was bound.
            view.setOnClickListener(v -> listener.onProgress(getAdapterPosition()));
        }
    }
}
