/*
 * Lets the user choose one of three inventory counts and, for location-based inventories, a
 * location, then opens InventarioActivity with the branch, count, location name and code. onCreate
 * first decides whether assignment checking applies. That requires the branch location-inventory
 * parameter, the mobile visualisation parameter and existing assignments. With checking on, the
 * location list comes from the assignments, cards without an assigned count are greyed, and a
 * chosen count and location pair must match an assignment; otherwise every location is listed. The
 * chosen count lives in contagem, where 0 means none, and the loaded assignments in contagens,
 * both shared by the click handlers and validation.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.inventario;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.ParametrosMobile;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.Contagem;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.ParametrosService;
import br.com.miletix.mellavik.modulo38.mobile.domain.service.inventario.InventarioService;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.Holder;

import com.annimon.stream.Stream;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;

public class ContagemLocalActivity extends ActionBarActivity {

    private String filial;

    /**
     * Count number taken from the tapped card's tag (1 to 3); it stays 0 until a card is chosen,
     * and clickContinuar rejects 0.
     */
    private Integer contagem = 0;

    private CardView primeira;
    private CardView segunda;
    private CardView terceira;
    private ColorStateList colorCardUnselected;
    private ColorStateList colorCardSelected;
    private RecyclerView lista;
    private LinkedHashMap<String, String> locais;
    private LocaisAdapter adapter;
    private LinearLayout layoutLocal;
    private ParametrosService parametrosService;
    private InventarioService inventarioService;
    /**
     * Assignments returned by the server; empty until configuraLocaisPorAtribuicao loads them, and
     * read only when validarAtribuicoes is true.
     */
    private Set<Contagem> contagens = new HashSet<>();
    private Button confirmar;
    private boolean validarAtribuicoes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filial = getIntent().getStringExtra("FILIAL");
        inventarioService = new InventarioService();
        parametrosService = new ParametrosService();
        // Computed before configuraListaLocais, which picks the location source from it.
        this.validarAtribuicoes = buscarParametrosAtribuicao();
        realizaVinculos();
        configuraListaLocais();
        configuraEventos();
    }

    private boolean buscarParametrosAtribuicao() {
        boolean existeAtribuicao = false;
        try {
            // Any exception here, including a null inventory from Holder or a failing mobile
            // parameter lookup, is caught below and turns assignment checking off.
            int numeroInventario = Holder.getInventario().getNumero();
            boolean parametroFilialInventarioPorLocal = buscarParametro132(filial, "FIL_USAINVENTLOCAL");
            boolean parametroMobile = (boolean) parametrosService.parametro(ParametrosMobile.VISUALIZAR_LOCAIS_ATRIBUIDOS, filial).getValor();
            boolean possuiAtribuicao = existeAtribuicaoNoInventario(numeroInventario);

            // All three conditions must hold; the helper methods already report their own failures
            // and return false.
            if (parametroFilialInventarioPorLocal && parametroMobile && possuiAtribuicao) {
                existeAtribuicao = true;
            }
        } catch (Exception e){
            ActivityUtils.simpleDialog(R.string.alerta, String.valueOf(getResources().getText(R.string.parametrorf_nao_encontrado)), this);
            return false;
        }
        return existeAtribuicao;
    }

    /**
     * When the lookup throws, it shows a dialog naming the parameter key and returns false, so a
     * missing parameter disables assignment checking.
     */
    private boolean buscarParametro132(String filial, String parametroKey) {
        try {
            return parametrosService.buscarParametroMellavikFilial(filial, parametroKey);
        } catch (Exception e) {
            ActivityUtils.simpleDialog(R.string.alerta, getResources().getText(R.string.parametro_mellavik_nao_encontrado) +
                    " Parametro: " + parametroKey, this);
            return false;
        }
    }

    private void realizaVinculos() {
        primeira = findViewById(R.id.primeira);
        // Tags 1, 2 and 3 are the count numbers read back by clickCard and
        // configuraVisualizaoContagemNaoAtribuida.
        primeira.setTag(1);

        segunda = findViewById(R.id.segunda);
        segunda.setTag(2);

        terceira = findViewById(R.id.terceira);
        terceira.setTag(3);

        confirmar = findViewById(R.id.confirmar);
        lista = findViewById(R.id.listLocais);
        layoutLocal = findViewById(R.id.layoutLocal);
    }

    private void configuraListaLocais() {
        adapter = new LocaisAdapter(this);
        lista.setAdapter(adapter);
        lista.setLayoutManager(new LinearLayoutManager(this));
        if(validarAtribuicoes){
            configuraLocaisPorAtribuicao();
        } else {
            configuraTodosLocais();
        }
    }

    private void configuraLocaisPorAtribuicao() {
        int numeroInventario = Holder.getInventario().getNumero();
        inventarioService.buscarAtribuicoes(numeroInventario, new br.com.miletix.mellavik.modulo38.mobile.rest.Callback<Set<Contagem>>(this) {
            @Override
            public void onResponseSucces(Call<Set<Contagem>> call, Response<Set<Contagem>> response) throws Exception {
                // Maps location code to name from the assignments; a location assigned to several
                // counts appears once, at the position of its first occurrence.
                LinkedHashMap<String, String> locais = new LinkedHashMap<>();
                // Replaces contagens with the server set, which validation and card greying then
                // use.
                contagens = response.body();
                Stream.of(contagens)
                        .forEach(contagem -> locais.put(contagem.getLocal().getCodigo(), contagem.getLocal().getNome()));
                ContagemLocalActivity.this.locais = locais;
                adapter.geraLista(ContagemLocalActivity.this.locais);
                // Card setup waits until the assignments arrive, because reseta greys the cards
                // based on them.
                configuraTela();
            }
        });
    }

    private boolean existeAtribuicaoNoInventario(int numeroInventario) {
        boolean existeAtribuicao = false;
        try {
           // A failed check shows an alert and counts as no assignment.
           existeAtribuicao = inventarioService.existeAtribuicao(numeroInventario);
        } catch (Exception e) {
            ActivityUtils.simpleDialog(R.string.alerta, "Não foi possível validar se existem atribuições a outros funcionários.", this);
        }
        return existeAtribuicao;
    }

    private void configuraTodosLocais() {
        inventarioService.locais(new br.com.miletix.mellavik.modulo38.mobile.rest.Callback<LinkedHashMap<String, String>>(this) {
            @Override
            public void onResponseSucces(Call<LinkedHashMap<String, String>> call, Response<LinkedHashMap<String, String>> response) {
                locais = response.body();
                adapter.geraLista(locais);
                configuraTela();
            }
        });
    }

    private void configuraTela() {
        // Without an inventory in Holder nothing is configured and the card colours stay unset.
        if (Holder.getInventario() != null) {

            if (!Holder.getInventario().isPorLocal()) {
                layoutLocal.setVisibility(View.GONE);
            }
                // Colours are read from the cards before reseta repaints them: the first card's
                // background as unselected and the second's as selected.
                colorCardUnselected = primeira.getCardBackgroundColor();
                colorCardSelected = segunda.getCardBackgroundColor();
                reseta(primeira);
                reseta(segunda);
                reseta(terceira);
        }
    }

    private void reseta(CardView card) {
        // With assignment checking, this also rewires the card's click listener, so a count
        // without an assignment cannot be selected.
        if(validarAtribuicoes){
            configuraVisualizaoContagemNaoAtribuida(card);
        } else {
            defineCorDaContagem(card, colorCardUnselected);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_contagem_local;
    }

    /**
     * Stores the count before validation, then clears all cards and highlights the tapped one. For
     * example, count 2 with location L01 selected while only L02 is assigned to count 2 shows an
     * alert and leaves no card highlighted, yet contagem stays 2.
     */
    private View.OnClickListener clickCard = view -> {
        contagem = (Integer) view.getTag();
        CardView card = (CardView) view;

        reseta(primeira);
        reseta(segunda);
        reseta(terceira);
        seleciona(card);
    };

    private void configuraEventos() {
        primeira.setOnClickListener(clickCard);
        segunda.setOnClickListener(clickCard);
        terceira.setOnClickListener(clickCard);

        confirmar.setOnClickListener(clickContinuar);
    }

    private View.OnClickListener clickContinuar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order: a count must be chosen, a location is required only for
            // location-based inventories, and then the pair must match an assignment when checking
            // is active.
            if (contagem == 0) {
                ActivityUtils.alertDialog("Informe qual a contagem", ContagemLocalActivity.this);
                return;
            }
            if (Holder.getInventario().isPorLocal() && StringUtils.isBlank(adapter.getCodigo())) {
                ActivityUtils.alertDialog("Informe qual o local", ContagemLocalActivity.this);
                return;
            } else {
                if (!validarLocalEContagemSelecionados(adapter.getCodigo())){
                    return;
                }
                Intent intent = new Intent(ContagemLocalActivity.this, InventarioActivity.class);
                intent.putExtra("FILIAL", filial);
                intent.putExtra("CONTAGEM", contagem);
                intent.putExtra("LOCAL", adapter.getLocal());
                intent.putExtra("CODIGO", adapter.getCodigo());

                ActivityUtils.changeActivity(ContagemLocalActivity.this, intent);

            }
        }
    };

    private void seleciona(CardView card) {
        // Unselected cards use elevation 25 and a selected one 2 with the captured selected
        // colour; a failed validation shows its alert and leaves the card unhighlighted.
        if (validarLocalEContagemSelecionados(adapter.getCodigo())){
            card.setTranslationZ(2.0f);
            card.setBackgroundTintList(colorCardSelected);
        }
    }

    private boolean validarLocalEContagemSelecionados(String codigoSelecionado){
        // Checked only when assignment checking is on, a count is chosen and the location code is
        // non-null; otherwise every pair passes.
        if(validarAtribuicoes && contagem.intValue() != 0
                && codigoSelecionado != null){
            // Passes when some assignment has both the chosen count and the selected location's
            // code. For example, assignments (1, L01) and (2, L02) accept count 2 with L02 but
            // reject count 2 with L01.
            boolean isValidado = Stream.of(contagens)
                    .filter(f -> f.getNumeroContagem() == contagem)
                    .anyMatch(a -> a.getLocal().getCodigo().equals(codigoSelecionado));
            if(!isValidado){
                ActivityUtils.alertDialog(String.format("O local %s é diferente do local atribuído na rotina 1147 para a contagem " +
                                "%s. Por favor, selecione outro local.",
                        adapter.getLocal() != null ? adapter.getLocal() : "", contagem), this);
                return false;
            }
        }
        return true;
    }

    private void configuraVisualizaoContagemNaoAtribuida(CardView view){
        // Local count from the card tag, shadowing the field; the card is greyed when no
        // assignment carries this count number.
        int contagem = (Integer) view.getTag();
        boolean isValida = Stream.of(contagens)
                .filter(f -> f.getNumeroContagem() == contagem)
                .findFirst().isPresent();
        if(!isValida){
            defineCorDaContagem(view, ColorStateList.valueOf(getResources().getColor(R.color.silver)));
            alteraCorTextoDoCard(view);
            // Replaces clickCard, so tapping an unassigned count only shows a toast and never
            // changes the chosen count.
            view.setOnClickListener(v -> Toast.makeText(getApplicationContext(), getResources().getText(R.string.contagem_nao_atribuida), Toast.LENGTH_SHORT).show());
        } else {
            defineCorDaContagem(view, colorCardUnselected);
            view.setOnClickListener(clickCard);
        }
    }

    private void alteraCorTextoDoCard(CardView view){
        int indice = 0;
        // Only the first direct TextView child is greyed; the do-while makes one pass even on a
        // card without children, where getChildAt returns null and the instanceof check fails.
        do {
            View cardView = view.getChildAt(indice);
            if(cardView instanceof TextView){
                ((TextView) cardView).setTextColor(Color.GRAY);
                break;
            }
            indice++;
        } while (indice < view.getChildCount());
    }

    private void defineCorDaContagem(CardView card, ColorStateList color){
        card.setTranslationZ(25);
        card.setBackgroundTintList(color);
    }

    @Override
    public void onBackPressed() {
        // Back navigation always opens the list of available inventories, and the default back
        // handling is not called.
        ActivityUtils.changeActivity(this, InventariosDisponiveisActivity.class);
    }

}
