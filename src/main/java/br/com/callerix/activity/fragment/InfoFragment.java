package br.com.callerix.activity.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.callerix.activity.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment usado para exibir a mensagem quando não houver informações
 * que sejam possíveis de exibir. Ela possui um título, subtítulo
 * e um botão que realiza uma ação e seus ouvintes definidos pelo pai.
 *
 */
public class InfoFragment extends Fragment {

  @BindView(R.id.titleNoInfo)
  TextView tvTitle;
  @BindView(R.id.subtitleNoInfo)
  TextView tvSubtitle;
  @BindView(R.id.btnNoInfo)
  Button btn;
  /**
   * Must be set through setAction before the button can be clicked, because the click handler
   * calls it without a null check.
   */
  private ActionCallback action;
  private Fragment fragment;
  private Unbinder unbinder;
  private String title;
  private String subtitle;

  /**
   * Método auxiliar para retornar uma instância do fragment onde os parâmetros
   * em string definem seu título e subtítulo (opcionais).
   *
   * @param titleText texto do título
   * @param subtitleText texto do subtítulo
   * @return novo fragment com os textos
   */
  public static InfoFragment newInstance(String titleText, String subtitleText) {

    InfoFragment fragment = new InfoFragment();
    Bundle args = new Bundle();
    // These keys must match the ones read in onCreate. Null texts are accepted and leave the
    // layout's own texts in place.
    args.putString("InfoFragment_title", titleText);
    args.putString("InfoFragment_subtitle", subtitleText);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Método auxiliar para retornar uma instância do fragment
   * sem título e subtítulo
   *
   * @return a novo informationFragment
   */
  public static InfoFragment newInstance() {
    // Without arguments, onCreate leaves title and subtitle null, so the texts defined in the
    // layout are shown.
    InfoFragment fragment = new InfoFragment();
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      title = getArguments().getString("InfoFragment_title");
      subtitle = getArguments().getString("InfoFragment_subtitle");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_info, container, false);
    unbinder = ButterKnife.bind(this, view);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        action.onClicked();
      }
    });

    // Both font files must exist under assets/fonts, or createFromAsset throws. They are loaded
    // again on every view creation.
    Typeface custom_font = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Thin.ttf");
    Typeface custom_font_title = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Light.ttf");
    tvTitle.setTypeface(custom_font_title);
    tvSubtitle.setTypeface(custom_font);
    // Texts are only overwritten when given, so a null title or subtitle keeps the layout default.
    if (title != null) {
      tvTitle.setText(title);
    }
    if (subtitle != null) {
      tvSubtitle.setText(subtitle);
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the bind above. The view fields must not be used after this point.
    unbinder.unbind();
  }

  /**
   * Interface de callback para que o pai se inscreva
   * e possa ter o evento click sobre o informationFragment
   * via observer implementado em onClicked
   */
  public interface ActionCallback {
    void onClicked();
  }

  public void setFragment(Fragment fragment) {
    this.fragment = fragment;
  }

  //Observer para o estado de clique
  public void setAction(ActionCallback action) {
    this.action = action;
  }

}
