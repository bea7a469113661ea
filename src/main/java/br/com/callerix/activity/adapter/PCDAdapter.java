/*
 * Shows an array of strings as a RecyclerView list in which one row is highlighted grey and the
 * rest are white. Binding paints each row from selectedPosition and isFirstLoad. Each row's click
 * handler records its position, reports it to the Listener and rebinds every row so the highlight
 * moves.
 */
package br.com.callerix.activity.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.callerix.activity.R;

public class PCDAdapter extends RecyclerView.Adapter<PCDAdapter.ViewHolder> {

    private final String[] options;
    /**
     * -1 matches no row, so before the first click only the isFirstLoad rule can give a row the
     * grey colour.
     */
    private int selectedPosition = -1;
    /**
     * Stays true until the first row is bound, so that row is painted grey although nothing is
     * selected yet.
     */
    private boolean isFirstLoad = true;
    private Listener listener;

    public interface Listener {
        void onItemClick(final int position);
    }

    public PCDAdapter(final String[] options, final Listener listener) {
        this.options = options;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pcd_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String value = this.options[position];
        holder.title.setText(value);
        // Example: with selectedPosition -1, binding position 0 takes the else branch because
        // isFirstLoad is true, so it turns grey and clears the flag. Position 1 is then white.
        // After a click on 3, only row 3 is grey.
        if (this.selectedPosition != position && !isFirstLoad) {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#dedede"));
            isFirstLoad = false;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                selectedPosition = position;
                listener.onItemClick(position);
                // Rebinding every row is what repaints the previously selected row white.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array yields an empty list instead of an exception.
        return this.options != null ? this.options.length : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ViewHolder(final View view) {
            super(view);
            this.title = view.findViewById(R.id.text_item);

        }
    }
}
