package br.com.callerix.activity.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.callerix.activity.R;
import br.com.callerix.activity.WeatherApplication;
import br.com.callerix.activity.adapter.SpinnerPCDAdapter;
import br.com.callerix.activity.helper.ShareHelper;
import br.com.callerix.activity.helper.SharedPrefHelper;
import br.com.callerix.activity.models.CurrentWeather;
import br.com.callerix.activity.models.pcd.PCD;
import br.com.callerix.activity.service.PCDService;
import br.com.callerix.activity.service.WeatherService;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.toolbox.JsonObjectRequest;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Shows current weather for one PCD of the selected city. It asks for every PCD of the city at
 * once and shows the first answer with fewer than 10 "S.I" fields.
 */
public class WeatherFragment extends Fragment {

  /**
   * Weather requests of the current round. They are cancelled and cleared once one PCD is shown,
   * or when the PCD list is requested again.
   */
  private ArrayList<JsonObjectRequest> requests;
  private ArrayList<PCD> pcds;
  /**
   * Must be set before the view is created. Otherwise setup and the first PCD request fail inside
   * the try in onCreateView and nothing loads.
   */
  public SectionFragment section;
  // Model da previsao atual
  public CurrentWeather currentWeatherModel;
  // Atributos OnTouch
  private boolean isSpinnerTouched = false;

  /**
   * Counts weather responses and errors that arrived since the last round. It is compared with
   * requests.size() to detect that no answer had enough data.
   */
  private int requestsCount = 0;

  @BindView(R.id.spinner)
  Spinner pcdSpinner;

  @BindView(R.id.spinnerPCDProgressBar)
  ProgressBar pcdProgress;

  @BindView(R.id.viewMain)
  View viewWeather;

  @BindView(R.id.viewMaxMin)
  View viewWeatherMaxMin;

  @BindView(R.id.viewResultPCDFail)
  View viewPCDFail;

  // Container Labels
  @BindView(R.id.txtCurrentWeatherUpdate)
  TextView txtUpdate;

  @BindView(R.id.txtDateToday)
  TextView txtDateToday;

  @BindView(R.id.txtTemp)
  TextView txtTemp;

  @BindView(R.id.textDegree)
  TextView textDegree;

  @BindView(R.id.txtRainLastHour)
  TextView txtRainLastHour;

  @BindView(R.id.txtRainSinceMidnight)
  TextView txtRainSinceMidnight;

  @BindView(R.id.txtWind)
  TextView txtWind;

  @BindView(R.id.txtHumidity)
  TextView txtHumidity;

  @BindView(R.id.txtPressure)
  TextView txtPressure;

  @BindView(R.id.txtRadiation)
  TextView txtRadiation;

  @BindView(R.id.textView9)
  TextView txtLabelRadiation;

  // Container Maxima e Minima
  @BindView(R.id.txtTempMin)
  TextView txtTempMin;

  @BindView(R.id.txtTempMax)
  TextView txtTempMax;

  @BindView(R.id.txtWindMin)
  TextView txtWindMin;

  @BindView(R.id.txtWindMax)
  TextView txtWindMax;

  @BindView(R.id.txtHumidityMin)
  TextView txtHumidityMin;

  @BindView(R.id.txtHumidityMax)
  TextView txtHumidityMax;

  @BindView(R.id.txtRadMin)
  TextView txtRadMin;

  @BindView(R.id.txtRadMax)
  TextView txtRadMax;

  @BindView(R.id.txtPressureMin)
  TextView txtPressureMin;

  @BindView(R.id.txtPressureMax)
  TextView txtPressureMax;

  // Menores do label esquerdo
  @BindView(R.id.txtMin)
  TextView txtMin;

  // Maiores do label esquerdo
  @BindView(R.id.txtMax)
  TextView txtMax;

  private Unbinder unbinder;

  public WeatherFragment() {}

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_weather_data, container, false);

    unbinder = ButterKnife.bind(this, view);

    requests = new ArrayList<>();

    // Exceptions here are swallowed so the spinner listeners below are still attached.
    try {
      setupShareButton();
      setupMenu();
      // The first entry of the saved city selection is used as the city code.
      requestPCDs(SharedPrefHelper.getCitySelected(getActivity()).get(0));
    } catch (Exception e) {
      // NOP
    }

    pcdSpinner.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the spinner still handle the touch and open its list.
            isSpinnerTouched = true;
            return false;
          }
        });

    pcdSpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // setSelection in requestPCDs and responseSuccessWeather also fires this. The flag
            // keeps those calls from saving a PCD or starting another request.
            if (isSpinnerTouched) {
              PCD pcdSelected = pcds.get(position);
              SharedPrefHelper.savePCDSelected(getActivity(), pcdSelected);
              // True marks the request as chosen by the user, so a poorly filled answer shows the
              // failure view at once.
              requestWeather(pcdSelected.getId(), true);
              isSpinnerTouched = false;
            }
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {}
        });

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this every bound view field is null until the view is created again.
    unbinder.unbind();
  }

  private void setupMenu() {
    section.btnOptions.setVisibility(View.GONE);
  }

  private void setupShareButton() {
    section.btnShare.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ShareHelper.shareView(getActivity(), section.getView(), 0);
          }
        });
  }

  /**
   * Cancels the requests of the current round and empties the list.
   */
  private void cancelRequests() {
    for (JsonObjectRequest request : requests) {
      request.cancel();
    }
    requests.clear();
  }

  /**
   * Hides the weather views, empties the spinner and loads the PCD list for the city. Success
   * continues in responseSuccessPCDs.
   */
  public void requestPCDs(String city) {
    // Mostrar Progressbar
    section.progressLine.setVisibility(View.VISIBLE);
    section.progressRound.setVisibility(View.VISIBLE);

    viewWeather.setVisibility(View.GONE);
    viewWeatherMaxMin.setVisibility(View.GONE);
    pcdProgress.setVisibility(View.VISIBLE);

    // Limpar Spinner
    pcdSpinner.setAdapter(null);

    // Cancelar as requests da rodada anterior, cujas respostas leriam o spinner vazio
    cancelRequests();

    // Se for uma cidade nova, remover o cache de PCD
    if (!TextUtils.equals(SharedPrefHelper.getPCDSelected(getActivity()).getMunicipio(), city)) {
      SharedPrefHelper.savePCDSelected(getActivity(), new PCD());
    }

    // Fazer request
    PCDService.getPCDsByCity(
        ((WeatherApplication) getActivity().getApplication()),
        city,
        new PCDService.CallbackPCDsByCity() {
          @Override
          public void onResponse(ArrayList<PCD> result) {
            // An answer that arrives after the view is gone is dropped.
            if (getView() == null) {
              return;
            }
            section.progressLine.setVisibility(View.GONE);
            pcdProgress.setVisibility(View.GONE);

            pcds = result;

            // Guardar a selecao de spinner pois vai limpar
            int save = pcdSpinner.getSelectedItemPosition();

            // Recriar e Setar o Spinner de PCD
            SpinnerPCDAdapter adapter =
                new SpinnerPCDAdapter(getActivity(), android.R.layout.simple_spinner_item, pcds);
            pcdSpinner.setAdapter(adapter);

            // Recuperar a selecao de spinner
            pcdSpinner.setSelection(save);

            responseSuccessPCDs();
          }

          @Override
          public void onError(String error) {
            if (getView() == null) {
              return;
            }
            section.progressLine.setVisibility(View.GONE);
            responseFailPCDs();
          }
        });
  }

  /**
   * A null list and an empty list both hide the whole section. Otherwise it starts a new round
   * with one weather request per PCD.
   */
  private void responseSuccessPCDs() {
    // Sem lista de PCDs: ocultar a secao
    if (pcds == null) {
      section.getView().setVisibility(View.GONE);
      return;
    }

    // Starts the round from zero. Each requestWeather call below adds one entry to requests, and
    // that size is what requestsCount is compared with.
    requests.clear();
    requestsCount = 0;
    // Ocultar ProgressBar
    pcdProgress.setVisibility(View.GONE);
    section.progressLine.setVisibility(View.GONE);
    section.progressRound.setVisibility(View.GONE);
    // Mostrar controles
    viewWeather.setVisibility(View.VISIBLE);
    viewWeatherMaxMin.setVisibility(View.VISIBLE);
    if (pcds.size() > 0) {
      section.getView().setVisibility(View.VISIBLE);
      // Sem PCD salvo: salvar o primeiro da lista
      if (SharedPrefHelper.getPCDSelected(getActivity()).getId() == 0) {
        SharedPrefHelper.savePCDSelected(getActivity(), pcds.get(0));
      }
      // Fazer request para cada PCD; a primeira resposta com dados suficientes sera mostrada
      for (PCD pcd : pcds) {
        requestWeather(pcd.getId(), false);
      }
    } else {
      section.getView().setVisibility(View.GONE);
    }
  }

  /**
   * Selects the spinner item whose id, as text, equals the response's PCD code, e.g. 42 and "42".
   * A code that matches no item, such as "S.I.", leaves the selection as it is. If several items
   * match, the last one stays selected.
   */
  private void responseSuccessWeather(CurrentWeather weather) {
    // Selecionar no spinner o PCD da resposta
    for (int i = 0; i < pcdSpinner.getAdapter().getCount(); i++) {
      if (String.valueOf(((PCD) pcdSpinner.getAdapter().getItem(i)).getId())
          .equals(weather.getCodePCD())) {
        pcdSpinner.setSelection(i);
      }
    }

    // Liberar controles
    viewWeather.setVisibility(View.VISIBLE);
    viewWeatherMaxMin.setVisibility(View.VISIBLE);

    // Esconder progressbar
    section.progressLine.setVisibility(View.GONE);
    section.progressRound.setVisibility(View.GONE);

    currentWeatherModel = weather;

    // Preencher informacoes do Json
    populate();
  }

  /**
   * Also reached when a whole round came back without enough data.
   */
  private void responseFailPCDs() {
    // Ocultar ProgressBar
    pcdProgress.setVisibility(View.GONE);
    section.progressLine.setVisibility(View.GONE);
    section.progressRound.setVisibility(View.GONE);
    // Mostrar fracasso nas controles
    viewPCDFail.setVisibility(View.VISIBLE);
    // informar que previsao falhou tambem
    responseFailWeather();
  }

  /**
   * Only the line progress is hidden. The round progress and the weather views keep their state.
   */
  private void responseFailWeather() {
    section.progressLine.setVisibility(View.GONE);
  }

  /**
   * Counts how many of these 24 fields contain "S.I" anywhere in the text. Every getter must
   * return non-null, or the NullPointerException is thrown inside the response callback.
   */
  private int getTotalSIinWeather(CurrentWeather weather) {
    int totalEmptyData = 0;
    if (weather.getAccumulatedPluviosity().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getBackgroundImage().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getCodeCity().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getCodePCD().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getCurrentTemperature().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getInfoDate().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getLatitude().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getLongitude().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getMaxHumidity().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getMaxPressure().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getMaxRadiation().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getMaxTemperature().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getMaxWindSpeed().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getMinHumidity().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getMinPressure().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getMinRadiation().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getMinTemperature().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getMinWindSpeed().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getName().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getPluviosity().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getPressure().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getRadiation().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getWindDirection().contains("S.I")) {
      totalEmptyData++;
    }
    if (weather.getWindSpeed().contains("S.I")) {
      totalEmptyData++;
    }
    return totalEmptyData;
  }

  /**
   * isRequestingByUser is false for the automatic round and true for a spinner pick.
   */
  public void requestWeather(int pcdId, final boolean isRequestingByUser) {
    // Mostrar Progressbar
    section.progressLine.setVisibility(View.VISIBLE);
    section.progressRound.setVisibility(View.VISIBLE);
    viewWeather.setVisibility(View.GONE);
    viewWeatherMaxMin.setVisibility(View.GONE);
    viewPCDFail.setVisibility(View.GONE);

    // Fazer Chamada
    JsonObjectRequest request =
        WeatherService.getWeatherByPCD(
            ((WeatherApplication) getActivity().getApplication()),
            pcdId,
            new WeatherService.Callback() {
              @Override
              public void onResponse(CurrentWeather weather) {
                // An answer that arrives after the view is gone is dropped.
                if (getView() == null) {
                  return;
                }
                // Contagem de requests
                requestsCount++;

                // verificar se veio registro sem informacoes (S.I)
                int totalEmptyData = getTotalSIinWeather(weather);

                // Fewer than 10 fields with "S.I" counts as enough. For example 9 shows the data,
                // while 10 goes to the else branch.
                if (totalEmptyData < 10) {
                  // PCD com dados suficientes: mostrar
                  responseSuccessWeather(weather);
                  // Cancelar as demais requests da fila
                  // zerar fila de requests caso um PCD consiga ser mostrado
                  cancelRequests();
                } else {
                  // Falha se o usuario escolheu este PCD
                  // ou se todas as respostas chegaram sem dados suficientes
                  if (isRequestingByUser || requests.size() == requestsCount ) {
                    responseFailPCDs();
                  }
                }
              }

              @Override
              public void onError(String error) {
                if (getView() == null) {
                  return;
                }
                // Counted as an answer without data, so the round still ends when the last
                // answer is an error.
                requestsCount++;
                if (isRequestingByUser || requests.size() == requestsCount) {
                  responseFailPCDs();
                } else {
                  responseFailWeather();
                }
              }
            });

    // Add na fila
    requests.add(request);
  }

  /**
   * Requires currentWeatherModel to be set. Every view is filled from it.
   */
  private void populate() {
    // Update da tela
    section.progressRound.setVisibility(View.GONE);
    section.progressLine.setVisibility(View.GONE);

    // Ultima atualizacao
    try {
      // infoDate is split on spaces: the first token is the hour and the second the day. For
      // example "14 25" gives "...14h do dia 25". A null value or fewer than two tokens throws,
      // and the text becomes "Sem informação".
      txtUpdate.setText(
          "Hora da informação: "
              + currentWeatherModel.getInfoDate().split(" ")[0]
              + "h do dia "
              + currentWeatherModel.getInfoDate().split(" ")[1]);
    } catch (Exception e) {
      txtUpdate.setText("Sem informação");
    }

    // Parsing Data
    Calendar calendar = new GregorianCalendar();

    Locale local = Locale.getDefault();
    String[] weekdays = new DateFormatSymbols(local).getWeekdays();
    // getWeekdays is indexed by Calendar.SUNDAY..SATURDAY (1..7), so DAY_OF_WEEK indexes it
    // directly. The first letter is upper-cased, e.g. "segunda-feira" becomes "Segunda-feira".
    String todayName =
        weekdays[calendar.get(Calendar.DAY_OF_WEEK)].substring(0, 1).toUpperCase()
            + weekdays[calendar.get(Calendar.DAY_OF_WEEK)].substring(1);

    // Calendar.MONTH is zero-based, hence the +1. For example 5 March shows "5/3".
    txtDateToday.setText(
        todayName + ", " + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1));

    // Only the first space-separated token is kept, e.g. "28 C" shows "28". textDegree carries the
    // unit.
    txtTemp.setText(currentWeatherModel.getCurrentTemperature().split(" ")[0]);
    txtRainLastHour.setText("Choveu na última hora: " + currentWeatherModel.getPluviosity());
    txtRainSinceMidnight.setText(
        "Choveu desde meia-noite: " + currentWeatherModel.getAccumulatedPluviosity());
    txtWind.setText(currentWeatherModel.getWindSpeed());
    txtHumidity.setText(currentWeatherModel.getHumidity());
    txtPressure.setText(currentWeatherModel.getPressure());
    txtRadiation.setText(currentWeatherModel.getRadiation());
    txtTempMin.setText(currentWeatherModel.getMinTemperature());
    txtTempMax.setText(currentWeatherModel.getMaxTemperature());
    txtWindMin.setText(currentWeatherModel.getMinWindSpeed());
    txtWindMax.setText(currentWeatherModel.getMaxWindSpeed());
    txtHumidityMin.setText(currentWeatherModel.getMinHumidity());
    txtHumidityMax.setText(currentWeatherModel.getMaxHumidity());
    // Radiacao minima e maxima ficam ocultas
    txtRadMin.setText(currentWeatherModel.getMinRadiation());
    // Radiation min, max and its label are filled but stay hidden.
    txtRadMin.setVisibility(View.GONE);
    txtRadMax.setText(currentWeatherModel.getMaxRadiation());
    txtRadMax.setVisibility(View.GONE);
    txtLabelRadiation.setVisibility(View.GONE);
    txtPressureMin.setText(currentWeatherModel.getMinPressure());
    txtPressureMax.setText(currentWeatherModel.getMaxPressure());

    // Fontes, cores e tamanho conforme a tela
    this.formatTextFont();
  }

  private void formatTextFont() {
    Typeface light = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Thin.ttf");
    Typeface lightLabel = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Light.ttf");
    // Quando o APP roda em uma tela pequena, a fonte da temperatura e reduzida
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // Sizes are in sp. Below 500 px of height the size is 50, from 501 to 899 px it is 60, and
    // exactly 500 or 900 and above keep the layout size.
    if (metrics.heightPixels < 500) {
      txtTemp.setTextSize(50f);
    } else if (metrics.heightPixels > 500 && metrics.heightPixels < 900) {
      txtTemp.setTextSize(60f);
    }
    // These padding values are raw pixels, not dp.
    txtTemp.setPadding(0, 5, 0, 5);
    txtDateToday.setTypeface(lightLabel);
    txtTemp.setTypeface(light);
    textDegree.setTypeface(light);
    // labels
    txtRainLastHour.setTypeface(lightLabel);
    txtRainSinceMidnight.setTypeface(lightLabel);
    txtWind.setTypeface(lightLabel);
    txtHumidity.setTypeface(lightLabel);
    txtPressure.setTypeface(lightLabel);
    txtRadiation.setTypeface(lightLabel);
    // getContext() is only valid while the fragment is attached.
    int colorFont = ContextCompat.getColor(getContext(), R.color.colorFontDefault);
    int colorFontMaximum = ContextCompat.getColor(getContext(), R.color.colorFontMaximum);
    // seta cor para menores
    txtMin.setTextColor(colorFont);
    // seta cor para maiores
    txtMax.setTextColor(colorFontMaximum);
    // seta cor e fonte para temperaturas
    txtTempMin.setTextColor(colorFont);
    txtTempMin.setTypeface(lightLabel);
    txtTempMax.setTextColor(colorFontMaximum);
    txtTempMax.setTypeface(lightLabel);
    txtWindMin.setTextColor(colorFont);
    txtWindMin.setTypeface(lightLabel);
    txtWindMax.setTextColor(colorFontMaximum);
    txtWindMax.setTypeface(lightLabel);
    txtHumidityMin.setTextColor(colorFont);
    txtHumidityMin.setTypeface(lightLabel);
    txtHumidityMax.setTextColor(colorFontMaximum);
    txtHumidityMax.setTypeface(lightLabel);
    txtRadMin.setTextColor(colorFont);
    txtRadMin.setTypeface(lightLabel);
    txtRadMax.setTextColor(colorFontMaximum);
    txtRadMax.setTypeface(lightLabel);
    txtPressureMin.setTextColor(colorFont);
    txtPressureMin.setTypeface(lightLabel);
    txtPressureMax.setTextColor(colorFontMaximum);
    txtPressureMax.setTypeface(lightLabel);
  }
}
