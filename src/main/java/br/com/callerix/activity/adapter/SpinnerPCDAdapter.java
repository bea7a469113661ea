/*
 * Fills a spinner from a list of PCD objects with two row styles. The drop-down shows each item's
 * getNome() in upper case, followed by its getInstituicao() object's getNome() in parentheses. The
 * closed spinner shows only the upper-cased getNome() in white bold text. Every row is inflated
 * anew from the Activity's inflater.
 */
package br.com.callerix.activity.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.callerix.activity.R;
import br.com.callerix.activity.models.pcd.PCD;

import java.util.ArrayList;

public class SpinnerPCDAdapter extends ArrayAdapter<PCD> {

    private Activity context;

    public SpinnerPCDAdapter(Activity context, int textViewResourceId, ArrayList<PCD> objects)
    {
        super(context, textViewResourceId, objects);
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent)
    {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(final int position, View convertView, ViewGroup parent)
    {
        View row = context.getLayoutInflater().inflate(R.layout.pcd_spinner_item, parent, false);
        TextView label = row.findViewById(R.id.txtSpinner);
        // Example: an item whose getNome() is "abc" and whose institution's getNome() is "Xyz"
        // shows as "ABC (Xyz)", because only the first part is upper-cased.
        label.setText(getItem(position).getNome().toUpperCase() + " (" + getItem(position).getInstituicao().getNome() + ")");
        return row;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        View row = context.getLayoutInflater().inflate(R.layout.spinner_layout, parent, false);
        try {
            TextView label = row.findViewById(R.id.txtSpinner);
            label.setText(getItem(position).getNome().toUpperCase());
            label.setTextColor(Color.WHITE);
            label.setTypeface(null, Typeface.BOLD);
        } catch (Exception e){
        }
        return row;
    }
}
