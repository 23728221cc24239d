/*
 * Lists CategoryItem names in a RecyclerView, one list_item row each, and turns a tap on a row
 * into a ProgressListener.onProgress call with that row's position. The adapter reads the caller's
 * own list, so after the caller changes it, refresh must be called for the rows to redraw.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortedor.menbar.R;

import java.util.ArrayList;

import app.util.ProgressListener;
import model.CategoryItem;

/**
 * The categories of one level of the tree; a tap hands the row's position to the listener.
 */
public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.Holder> {

    private final ArrayList<CategoryItem> items;
    private final ProgressListener listener;

    /** level is the tree level the list shows (1 to 5). */
    public CategoryAdapter2(ArrayList<CategoryItem> items, ProgressListener listener, int level) {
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
        holder.name.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Inner rather than static, so that the click lambda can reach the adapter's listener field.
     */
    class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_name);
            // The position is read when the tap comes, not when the row was bound, so it matches
            // the row's current place in the list.
            view.setOnClickListener(v -> listener.onProgress(getAdapterPosition()));
        }
    }
}
