/*
 * Lists sun and moon data for the selected city as a horizontal strip of cards inside a host
 * SectionFragment. onCreateView binds the views, asks SunMoonService for the data of the city code
 * and sets up the section's share button. The service callback either stores the list and builds
 * the RecyclerView, or hides it and shows an error message. Each card shows a formatted date,
 * sunrise and sunset strings, a Portuguese moon phase label and a matching image. The section
 * field must be set before the view is created.
 */
package br.com.callerix.activity.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.callerix.activity.MainActivity;
import br.com.callerix.activity.R;
import br.com.callerix.activity.helper.DateHelper;
import br.com.callerix.activity.helper.ImageHelper;
import br.com.callerix.activity.helper.ShareHelper;
import br.com.callerix.activity.helper.SharedPrefHelper;
import br.com.callerix.activity.models.SunMoon;
import br.com.callerix.activity.service.SunMoonService;
import br.com.callerix.activity.util.StrUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

public class SunMoonFragment extends Fragment {

    //used to select a section
    public SectionFragment section;

    private Unbinder unbinder;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_sun_moon, container, false);
        // Binding happens before the request, so the callback finds recyclerView and textView
        // already assigned.
        unbinder = ButterKnife.bind(SunMoonFragment.this, v);
        // Element 0 of the selected city is sent to the service as the city code.
        getSunMoonData(SharedPrefHelper.getCitySelected(getActivity()).get(0));
        // The section has no options menu here; its progress bars are left as they are and are
        // hidden when the request ends, on either path.
        section.btnOptions.setVisibility(View.GONE);
        setupShareButton();

        StrUtil.overrideFonts(getContext(), v, null);
        Typeface mTypeface = Typeface.createFromAsset(getResources().getAssets(),"fonts/Roboto-Thin.ttf");
        textView.setTypeface(mTypeface);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the request callbacks check getView() before using them, so a
        // late answer does not reach these nulled fields.
        unbinder.unbind();
    }

    @BindView(R.id.sun_and_moon_msg)
    TextView textView;

    private void setupShareButton() {

        section.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareHelper.shareView(getActivity(), section.getView(), 7);
            }
        });
    }

    /**
     * Last list received from the service; buildRecyclerView reads it, so it must be set before
     * that call.
     */
    private ArrayList<SunMoon> sunMoonList;

    /**
     * Forwards the city code unchanged to requestData.
     */
    public void getSunMoonData(String cityCode){
        requestData(cityCode);
    }
    public void requestData(String cityCode) {
        SunMoonService.getSunMoon((MainActivity) getActivity(), cityCode, new SunMoonService.Callback(){
            @Override
            public void onResponse(ArrayList<SunMoon> list) {
                // An answer that arrives after the view is gone is dropped.
                if (getView() == null)
                    return;

                sunMoonList = new ArrayList<>();
                sunMoonList = list;
                // Clears any earlier error message and makes the list visible again in case a
                // previous error hid it.
                textView.setText("");
                recyclerView.setVisibility(View.VISIBLE);
                buildRecyclerView();
            }

            @Override
            public void onError(String response) {
                if (getView() == null)
                    return;
                // The error path stops both progress bars itself, hides the list and shows the
                // message; on success the bars are hidden in buildRecyclerView instead.
                section.progressRound.setVisibility(View.GONE);
                section.progressLine.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                textView.setText("Não foi possível carregar os dados");
            }
        });
    }

    public void buildRecyclerView(){

        section.progressLine.setVisibility(View.GONE);
        section.progressRound.setVisibility(View.GONE);
        // Horizontal and not reversed, so cards run left to right in list order.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter gets its own copy of the items, so a later reassignment of sunMoonList does
        // not change what is displayed.
        ArrayList<SunMoon> mList = new ArrayList<>();
        for (SunMoon sunMoon : sunMoonList) {
            mList.add(sunMoon);
        }
        // submit data to adapter
        RVAdapter adapter = new RVAdapter(mList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Caches the five child views of a card, found once when the holder is created and reused on
     * every bind.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        public TextView date;
        public TextView sunrise;
        public TextView sunset;
        public TextView moon;
        public ImageView imgMoon;

        public ItemHolder(View v) {
            super(v);
            date = v.findViewById(R.id.txtDate);
            sunrise = v.findViewById(R.id.txtSunrise);
            sunset = v.findViewById(R.id.txtSunset);
            moon = v.findViewById(R.id.txtMoon);
            imgMoon = v.findViewById(R.id.imgMoon);
        }
    }

    /**
     * Each bind fills one card from the item at that position; fonts, texts and the moon image are
     * all set again on every bind.
     */
    public class RVAdapter extends RecyclerView.Adapter<ItemHolder> {

        private final List<SunMoon> list;

        public RVAdapter(ArrayList<SunMoon> list) {
            this.list=list;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_sun_moon_data, viewGroup, false);
            return new ItemHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemHolder itemHolder, int position) {
            SunMoon item = list.get(position);

            // Set fonts
            StrUtil.setRegularFont(getContext(), itemHolder.date, 15);
            StrUtil.setLightFont(getContext(), itemHolder.moon, 13);

            // The day goes through DateHelper for the short title format; the sunrise and sunset
            // strings are shown as received.
            itemHolder.date.setText(DateHelper.getDefaultTitleSmallFormat(item.getDay()));
            itemHolder.sunrise.setText(item.getNascent());
            itemHolder.sunset.setText(item.getOccident());

            setMoon(itemHolder, item);
        }

        @Override
        public int getItemCount() {
            // A null list yields zero items instead of failing.
            return list != null ? list.size() : 0;
        }
    }

    /**
     * Turns the three-letter phase code into a Portuguese label; for example, "che" becomes
     * "cheia", and any unknown code is shown as it is. The image is chosen from the raw code, not
     * from the label.
     */
    public void setMoon(ItemHolder itemHolder, SunMoon item){

        //nova cheia quarto crescente quarto minguante
        switch (item.getMoon()){
            case "nov":
                itemHolder.moon.setText("nova");
                break;
            case "che":
                itemHolder.moon.setText("cheia");
                break;
            case "cre":
                itemHolder.moon.setText("crescente");
                break;
            case "min":
                itemHolder.moon.setText("minguante");
                break;
            default:
                itemHolder.moon.setText(item.getMoon());
        }
        itemHolder.imgMoon.setImageResource(ImageHelper.getPhaseMoonImg(getActivity(), item.getMoon()));
    }
}
