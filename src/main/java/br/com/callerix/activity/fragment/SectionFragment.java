package br.com.callerix.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.callerix.activity.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

/**
 * Fragmento usado para exibir o Fragment,
 * conteúdo, com título e ícone, visando fornecer uma maior
 * coesão utilizando o mesmo layout
 *
 */
public class SectionFragment extends Fragment {

  @BindView(R.id.iconSection)
  ImageView ivIcon;
  @BindView(R.id.imgExpand)
  ImageView imgExpand;
  @BindView(R.id.imgWarning)
  ImageView imgWarning;
  @BindView(R.id.titleSection)
  TextView tvTitle;
  @BindView(R.id.tabLayoutSection)
  TabLayout tabLayout;
  @BindView(R.id.contentFrameSection)
  FrameLayout content;
  @BindView(R.id.sectionBar)
  LinearLayout sectionBar;
  @BindView(R.id.progressRoundSection)
  ProgressBar progressRound;
  @BindView(R.id.progressLineSection)
  ProgressBar progressLine;
  @BindView(R.id.btnOptionsSection)
  Button btnOptions;
  @BindView(R.id.btnShareSection)
  Button btnShare;
  private Fragment fragment;
  private Unbinder unbinder;
  private int id;
  private String title;
  private InfoFragment infoFragment;

  /**
   * Construtor auxiliar que recebe um ID e um Título como parâmetro
   * para que sejam definidos nos argumentos
   *
   * @param id ID do fragment
   * @param title título do fragment
   * @return novo fragmento
   */
  public static SectionFragment newInstance(int id, String title) {

    SectionFragment fragment = new SectionFragment();
    Bundle args = new Bundle();
    args.putInt("section_id", id);
    args.putString("section_title", title);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.section, container, false);
    unbinder = ButterKnife.bind(this, view);
    //Montar fragmento
    //Popular
    setContent();

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this the bound views are null, so hideFragmentContent, showFragmentContent and
    // setInfoView must not run.
    unbinder.unbind();
  }

  /**
   * Define o título exibido na section e o fragment de conteúdo
   *
   * @param title título da section
   * @param fragment fragment de conteúdo
   */
  public void addData(String title, Fragment fragment) {
    // Call this before the section's view is created. setContent runs from onCreateView and does
    // nothing while title or fragment is null.
    this.title = title;
    this.fragment = fragment;
  }

  /**
   * Needs bound views, so call it after onCreateView.
   */
  public void setAnimation() {
    sectionBar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Toggles based on the visibility of the content fragment's parent container. That
        // fragment must already have a view, which exists only after the transaction from
        // setContent has executed.
        if (((ViewGroup) fragment.getView().getParent()).getVisibility() == View.VISIBLE) {
          hideFragmentContent();
        } else {
          showFragmentContent();
        }
      }
    });
  }

  /**
   * Método para ocultar a view do fragment no container
   */
  public void hideFragmentContent() {
    ((ViewGroup) fragment.getView().getParent()).setVisibility(View.GONE);
    btnShare.setVisibility(View.GONE);
    imgExpand.setImageResource(R.mipmap.ic_expand_more);
  }

  /**
   * Método para exibir a view do fragment no container
   */
  public void showFragmentContent() {
    ((ViewGroup) fragment.getView().getParent()).setVisibility(View.VISIBLE);
    btnShare.setVisibility(View.VISIBLE);
    imgExpand.setImageResource(R.mipmap.ic_expand_less);
  }

  /**
   * Adiciona o fragmento a tela. Eh utilizado ChildFragmentManager para que o fragmento
   * se registre como filho do fragmento nao como filho do activity, simplificando seu controle
   */
  public void setContent() {
    // Runs only after binding (unbinder set) and after addData has supplied both title and
    // fragment.
    if (unbinder != null && title != null && fragment != null) { //Only Execute if DataBinding was already performed

      tvTitle.setText(title);
      // The child fragment manager ties the content fragment's lifecycle to this section rather
      // than to the activity. commit is asynchronous, so fragment.getView() can still be null
      // right after this call. replace drops anything already in the frame, including an added
      // info view.
      getChildFragmentManager().beginTransaction().replace(content.getId(), fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).setCustomAnimations(R.anim.abc_slide_in_top, R.anim.abc_slide_out_top).commit();

    }
  }

  /**
   * Exibindo information view com título e subtítulo
   *
   * @param shareButtonFragment botão que define a operação de compartilhamento
   * @param title               título a ser exibido no cabeçalho da information view
   * @param subtitle            subtítulo a ser exibido no cabeçalho da information view
   * @param action              Observer do evento de click na information view
   */
  public void setInfoView(View shareButtonFragment, String title, String subtitle, InfoFragment.ActionCallback action) {
    infoFragment = InfoFragment.newInstance(title, subtitle);
    setInfoViewCommon(shareButtonFragment, action);
  }

  /**
   * Exibindo information view sem a
   * atribuição de título e subtítulo
   *
   * @param shareButtonFragment botão que define a operação de compartilhamento
   * @param action              Observer do evento de click na information view
   */
  public void setInfoView(View shareButtonFragment, InfoFragment.ActionCallback action) {
    infoFragment = InfoFragment.newInstance();
    setInfoViewCommon(shareButtonFragment, action);
  }

  /**
   * Configurações comuns para setar a viewInfo, a qual compartilha muito das configurações.
   *
   * @param shareButtonFragment botão que define a operação de compartilhamento
   * @param action              Observer do evento de click na information view
   */
  private void setInfoViewCommon(View shareButtonFragment, InfoFragment.ActionCallback action) {
    // Esconde os progresses
    progressRound.setVisibility(View.GONE);
    progressLine.setVisibility(View.GONE);

    // add, not replace: the info view stacks on top of the content fragment, which stays attached
    // until removeNoInfoView takes the info view off.
    infoFragment.setFragment(fragment);
    infoFragment.setAction(action);
    // The caller's share button is hidden here and is not shown again by removeNoInfoView.
    shareButtonFragment.setVisibility(View.GONE);
    getChildFragmentManager().beginTransaction().add(content.getId(), infoFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).setCustomAnimations(R.anim.abc_slide_in_top, R.anim.abc_slide_out_top).commit();
  }

  /**
   * Remove o infoFragment aplicado e restaura limpo novamente.
   */
  public void removeNoInfoView() {
    // Does nothing when no info view is present, so it may be called repeatedly.
    if (infoFragment == null) {
      return;
    }
    getChildFragmentManager().beginTransaction().remove(infoFragment).commit();
    // Each setInfoView overwrites this reference, so only the most recently added info view is
    // removed here.
    infoFragment = null;

  }
}
