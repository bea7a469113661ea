/*
 * Shows a horizontal list of daily tides for the selected city inside a host section, and drives
 * that section's share button, options button and progress indicators. onCreateView binds the
 * views, requests tide data through TidesService and wires the section's buttons. The response
 * callback then hides the whole section, shows an error message, or builds the RecyclerView.
 * RVAdapter binds one day per item through ItemHolder, and setValues parses that day's JSON array
 * of tides into up to four hour, height and image slots. The section field must be assigned before
 * the view is created, because onCreateView wires its buttons.
 */
package br.com.callerix.activity.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.callerix.activity.MainActivity;
import br.com.callerix.activity.R;
import br.com.callerix.activity.helper.DateHelper;
import br.com.callerix.activity.helper.ImageHelper;
import br.com.callerix.activity.helper.ShareHelper;
import br.com.callerix.activity.helper.SharedPrefHelper;
import br.com.callerix.activity.models.Tides;
import br.com.callerix.activity.service.TidesService;
import br.com.callerix.activity.util.StrUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TidesFragment extends Fragment {

    /**
     * Host section that owns the share and options buttons, the progress indicators and the root
     * view that is hidden when no day has tides; onCreateView reads it, so it has to be set before
     * then.
     */
    public SectionFragment section;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tides_msg)
    TextView textView;

    @BindView(R.id.txtHarborName)
    TextView txtHarbor;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tides, container, false);
        // Binding happens before any bound field is used, and the returned unbinder is kept so
        // onDestroyView can release the bound views.
        this.unbinder = ButterKnife.bind(this, view);

        // The first entry of the selected-city list is taken as the city code passed to the tide
        // request.
        String cityCode = SharedPrefHelper.getCitySelected(getActivity()).get(0);
        getTidesData(cityCode);
        setupShareButton();
        setupMenu();

        // The general font pass runs first and the message view gets the thin face afterwards, so
        // the later call wins for that view.
        StrUtil.overrideFonts(getContext(), view, null);
        Typeface custom_font = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Thin.ttf");
        textView.setTypeface(custom_font);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are cleared, which is why both response handlers check
        // getView before touching them.
        this.unbinder.unbind();
    }

    private void setupShareButton(){
        section.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the whole section view, not only this fragment's view.
                ShareHelper.shareView(getActivity(), section.getView(), 6);
            }
        });
    }

    private void setupMenu(){
        section.btnOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getContext(), section.btnOptions);
                final MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_tides, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    // The clicked item is not inspected, so every entry in this menu leads to the
                    // same store page.
                    public boolean onMenuItemClick(MenuItem item) {
                        // open the tides app page in the store
                        Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                        try {
                            // The market scheme targets an installed store app; if no activity
                            // handles it, the same id is opened as a web page instead.
                            shareIntent.setData(Uri.parse("market://details?id=" + "br.com.callerix.maresluas"));
                            startActivity(shareIntent);
                        } catch (ActivityNotFoundException e) {
                            shareIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + "br.com.callerix.maresluas"));
                            startActivity(shareIntent);
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * Calling this again sends a new request and, on success, replaces the list with a new
     * adapter.
     */
    public void getTidesData(String city) {
        this.requestData(city);
    }

    public void requestData(final String city) {
        TidesService.getTidesData((MainActivity) getActivity(), city, new TidesService.Callback() {
            @Override
            public void onResponse(ArrayList<Tides> list) {
                // An answer that arrives after the view is gone is dropped.
                if (getView() == null)
                    return;
                // has becomes true if at least one day's tides string differs from an empty JSON
                // array; an empty list leaves it false. Example: days holding [], [] and one real
                // entry give true.
                Boolean has = false;
                for (int i=0;i<list.size();i++) {
                    if (!list.get(i).getTides().equals("[]")){
                        has = true;
                    }
                }

                // With no tides at all the entire host section is hidden, not only this fragment's
                // views.
                if(!has)
                    section.getView().setVisibility(View.GONE);
                else {

                    section.getView().setVisibility(View.VISIBLE);

                    // The error message may still be showing from an earlier failed request, so it
                    // is cleared and hidden before the list appears.
                    textView.setText("");
                    textView.setVisibility(View.GONE);

                    txtHarbor.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);

                    buildRecyclerView(list);
                }
            }

            @Override
            public void onError(String error) {
                if (getView() == null)
                    return;
                // Any failure, whatever the error text, gets the same fixed message and hides the
                // list.
                addInfoView();
            }
        });
    }

    private void addInfoView() {
        this.section.progressRound.setVisibility(View.GONE);
        textView.setText("Não foi possível carregar os dados");
        textView.setVisibility(View.VISIBLE);

        txtHarbor.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        section.progressLine.setVisibility(View.GONE);
    }

    public void buildRecyclerView(ArrayList<Tides> tides) {
        section.progressRound.setVisibility(View.GONE);
        section.progressLine.setVisibility(View.GONE);

        // The harbor name comes from the first day only; when called from requestData the list is
        // non-empty, because at least one day had tides.
        txtHarbor.setText(tides.get(0).getHarborName());

        // Days are laid out side by side and scroll horizontally, in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);

        final RVAdapter rvAdapter = new RVAdapter(tides);
        recyclerView.setAdapter(rvAdapter);
    }

    public class RVAdapter extends RecyclerView.Adapter<ItemHolder> {

        private final List<Tides> list;

        /**
         * Keeps the given list by reference; getItemCount reports 0 for a null list.
         */
        public RVAdapter(ArrayList<Tides> list) {
            this.list = list;
        }

        @Override
        public ItemHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View viewItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_tides_data, parent, false);
            return new ItemHolder(viewItem);
        }

        @Override
        public void onBindViewHolder(final ItemHolder item, final int position) {
            Tides model = this.list.get(position);

            String dia = DateHelper.getDefaultTitleSmallFormat(model.getDate());

            item.txtDate.setText(dia);
            setValues(item, model);
        }

        @Override
        public int getItemCount() {
            return this.list != null ? this.list.size() : 0;
        }
    }

    /**
     * Four slots of hour, height and image per day, matched by index to the first four entries of
     * that day's tides array.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        public TextView txtDate;
        public TextView txtHour1;
        public TextView txtHour2;
        public TextView txtHour3;
        public TextView txtHour4;
        public TextView txtHeight1;
        public TextView txtHeight2;
        public TextView txtHeight3;
        public TextView txtHeight4;
        public ImageView imgTide1;
        public ImageView imgTide2;
        public ImageView imgTide3;
        public ImageView imgTide4;

        public ItemHolder(View view) {
            super(view);

            txtDate = view.findViewById(R.id.txtTideDayDate);
            txtHour1 = view.findViewById(R.id.txtTideDayHora1);
            txtHour2 = view.findViewById(R.id.txtTideDayHora2);
            txtHour3 = view.findViewById(R.id.txtTideDayHora3);
            txtHour4 = view.findViewById(R.id.txtTideDayHora4);
            txtHeight1 = view.findViewById(R.id.txtTideDayAltura1);
            txtHeight2 = view.findViewById(R.id.txtTideDayAltura2);
            txtHeight3 = view.findViewById(R.id.txtTideDayAltura3);
            txtHeight4 = view.findViewById(R.id.txtTideDayAltura4);
            imgTide1 = view.findViewById(R.id.imgTideDayMare1);
            imgTide2 = view.findViewById(R.id.imgTideDayMare2);
            imgTide3 = view.findViewById(R.id.imgTideDayMare3);
            imgTide4 = view.findViewById(R.id.imgTideDayMare4);
        }
    }

    /**
     * If the day's tides string is not a JSON array, the method returns before the reset below and
     * the holder keeps whatever it showed before.
     */
    private void setValues(ItemHolder item, Tides model) {
        JSONArray arrayJson;

        try {
            arrayJson = new JSONArray(model.getTides());
        } catch (JSONException e) {
            return;
        }

        // A day may have fewer than four tides, or none. Every slot is reset first so a recycled
        // holder does not keep the previous day's tides.
        item.txtHeight1.setText("-");
        item.txtHour1.setText("-");
        item.imgTide1.setImageResource(0);
        item.txtHeight2.setText("-");
        item.txtHour2.setText("-");
        item.imgTide2.setImageResource(0);
        item.txtHeight3.setText("-");
        item.txtHour3.setText("-");
        item.imgTide3.setImageResource(0);
        item.txtHeight4.setText("-");
        item.txtHour4.setText("-");
        item.imgTide4.setImageResource(0);

        // Each entry is read for its value and hour keys; a missing key leaves the local null.
        for (int j = 0; j < arrayJson.length(); j++) {
            String value = null;
            String hour = null;
            try {
                value = arrayJson.getJSONObject(j).getString("valor");
            } catch (JSONException e) {
            }
            try {
                hour = arrayJson.getJSONObject(j).getString("hora");
            } catch (JSONException e) {
            }

            // The " m" suffix is removed before parsing, so "1.70 m" parses to 1.7.
            float valueF = Float.parseFloat(value.replaceAll(" m", ""));

            // A three-character value such as "0.8" gets the unit added from the parsed float,
            // giving "0.8 m"; longer values such as "1.70 m" are shown as received.
            if (value.length() == 3) {
                value = String.valueOf(valueF) + " m";
            }

            // j picks the slot; the default case returns on a fifth entry, so only the first four
            // tides of a day are shown.
            switch (j) {
                case 0:
                    // The image is chosen from the formatted value string, including any unit
                    // appended above.
                    item.imgTide1.setImageResource(ImageHelper.getTideImg(getActivity(), value));
                    // Only hours and minutes are kept, so "14:35:00" becomes "14:35".
                    item.txtHour1.setText(hour.split(":")[0] + ":" + hour.split(":")[1]);
                    item.txtHeight1.setText(value);
                    // Heights above 1.6 use the highlight color and the rest white; 1.7 is
                    // highlighted, 1.6 is not.
                    if (valueF > 1.6)
                        item.txtHeight1.setTextColor(Color.parseColor("#fe884e"));
                    else
                        item.txtHeight1.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 1:
                    item.imgTide2.setImageResource(ImageHelper.getTideImg(getActivity(), value));
                    item.txtHour2.setText(hour.split(":")[0] + ":" + hour.split(":")[1]);
                    item.txtHeight2.setText(value);
                    if (valueF>1.6)
                        item.txtHeight2.setTextColor(Color.parseColor("#fe884e"));
                    else
                        item.txtHeight2.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 2:
                    item.imgTide3.setImageResource(ImageHelper.getTideImg(getActivity(), value));
                    item.txtHour3.setText(hour.split(":")[0] + ":" + hour.split(":")[1]);
                    item.txtHeight3.setText(value);
                    if (valueF > 1.6)
                        item.txtHeight3.setTextColor(Color.parseColor("#fe884e"));
                    else
                        item.txtHeight3.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 3:
                    item.imgTide4.setImageResource(ImageHelper.getTideImg(getActivity(), value));
                    item.txtHour4.setText(hour.split(":")[0] + ":" + hour.split(":")[1]);
                    item.txtHeight4.setText(value);
                    if (valueF>1.6)
                        item.txtHeight4.setTextColor(Color.parseColor("#fe884e"));
                    else
                        item.txtHeight4.setTextColor(Color.parseColor("#ffffff"));
                    break;
                default:
                    return;
            }
        }
    }
}
