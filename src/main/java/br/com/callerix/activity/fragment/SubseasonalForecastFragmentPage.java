/*
 * Displays one forecast image with its caption, loading it with Picasso and driving the host
 * section's progress bars and this page's message. The parent adapter fills url, desc, firstTime
 * and section through the setters before the fragment is shown. onCreateView binds the views, sets
 * the caption and calls requestData. requestData hides the whole section unless the selected city
 * passes a check; otherwise it starts the load with cache policies chosen by firstTime, and the
 * Picasso callback stops the progress bars and shows or clears the message.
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

import br.com.callerix.activity.R;
import br.com.callerix.activity.helper.SharedPrefHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class SubseasonalForecastFragmentPage extends Fragment {

    //used to select a section
    public SectionFragment section;

    private Unbinder unbinder;
    private String url;
    private String desc;
    /**
     * When true, the image is fetched fresh, skipping both the memory and disk caches; when false,
     * it comes from the disk cache only.
     */
    private boolean firstTime;

    @BindView(R.id.susbseasonal_image_view)
    ImageView imageView;

    public void setUrl(String val){
        this.url = val;
    }
    public void setDesc(String val){
        this.desc = val;
    }
    public void setFirstTime(boolean val){
        this.firstTime = val;
    }
    public void setSection(SectionFragment _section){
        this.section = _section;
    }

    @BindView(R.id.subseasonal_msg)
    TextView textView;

    @BindView(R.id.subseasional_desc)
    TextView descTextView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subseasonal_forecast_page, container, false);
        unbinder = ButterKnife.bind(SubseasonalForecastFragmentPage.this, view);
        Typeface mTypeface = Typeface.createFromAsset(getResources().getAssets(),"fonts/Roboto-Thin.ttf");
        textView.setTypeface(mTypeface);
        descTextView.setText(desc);
        requestData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void requestData(){

        // Element 1 of the selected city list is upper-cased, so the "-CE" check matches
        // regardless of case. Any city without it hides the entire section and skips loading.
        if(!SharedPrefHelper.getCitySelected(getActivity()).get(1).toUpperCase().contains("-CE")){
            section.getView().setVisibility(View.GONE);
            return;
        }else{
            section.getView().setVisibility(View.VISIBLE);
        }

        // Shown here and hidden again in either Picasso callback.
        section.progressLine.setVisibility(View.VISIBLE);
        section.progressRound.setVisibility(View.VISIBLE);

        // By default the loaded bitmap is not kept in the memory cache, and the request is served
        // only from the disk cache with no network access; a missing disk entry therefore ends in
        // onError.
        MemoryPolicy memoryPolicy = MemoryPolicy.NO_STORE;
        NetworkPolicy networkPolicy = NetworkPolicy.OFFLINE;

        if(firstTime){
            // On a first load, the memory cache is not read and the disk cache is skipped, so the
            // image comes from the network.
            memoryPolicy = MemoryPolicy.NO_CACHE;
            networkPolicy = NetworkPolicy.NO_CACHE;
        }

        Picasso.get().load(url)
                .memoryPolicy(memoryPolicy)
                .networkPolicy(networkPolicy)
                .resize(755, 707)
                .into(imageView , new Callback() {
                    @Override
                    public void onSuccess() {
                        // The load can finish after this page's view is destroyed and its fields
                        // unbound; returning here avoids touching those views. onError opens with
                        // the same guard.
                        if (getView() == null) return;
                        // stop loading
                        section.progressLine.setVisibility(View.GONE);
                        section.progressRound.setVisibility(View.GONE);
                        // remove message
                        if(textView != null){
                            textView.setText("");
                        }
                    }
                    @Override
                    public void onError(Exception e) {
                        if (getView() == null) return;
                        // stop loading
                        section.progressLine.setVisibility(View.GONE);
                        section.progressRound.setVisibility(View.GONE);
                        // message
                        if(textView != null){
                            textView.setText("Não foi possível carregar os dados");
                        }
                        // remove image
                        if(imageView != null){
                            // Hides the image so that only the error message remains in the page.
                            imageView.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
