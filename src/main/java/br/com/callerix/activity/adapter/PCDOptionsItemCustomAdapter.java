/*
 * Supplies the rows of a spinner that holds plain strings, using spinner_layout and its txtSpinner
 * label for both the closed spinner and its drop-down. Each call inflates a new row instead of
 * reusing convertView, and the MapActivity given to the constructor provides the inflater.
 */
package br.com.callerix.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.callerix.activity.MapActivity;
import br.com.callerix.activity.R;

public class PCDOptionsItemCustomAdapter extends ArrayAdapter<String> {

    private MapActivity context;

    public PCDOptionsItemCustomAdapter(MapActivity context, int textViewResourceId, String[] objects)
    {
        // ArrayAdapter keeps the array and serves getItem. The two view methods here inflate their
        // own layout and do not use textViewResourceId.
        super(context, textViewResourceId, objects);
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent)
    {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = context.getLayoutInflater();
        View row = inflater.inflate(R.layout.spinner_layout, parent, false);
        TextView label = row.findViewById(R.id.txtSpinner);
        label.setText(getItem(position));
        return row;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        LayoutInflater inflater = context.getLayoutInflater();
        View row = inflater.inflate(R.layout.spinner_layout, parent, false);
        try {
            TextView label = row.findViewById(R.id.txtSpinner);
            label.setText(getItem(position));
        } catch (Exception e){
        }
        return row;
    }
}
