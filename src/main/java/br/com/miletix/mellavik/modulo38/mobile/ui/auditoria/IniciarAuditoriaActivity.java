/*
 * Lets the user type a vehicle plate and start an audit of that vehicle's loads in two passes
 * through iniciar(), triggered by the button or the Enter key. The first pass checks that the
 * plate has 7 characters, sets hasPlaca and asks the server for the plate's vehicles, which fill a
 * spinner. Picking a vehicle then fetches its loads into the RecyclerView. The second pass reads
 * the checked loads from CarregamentosAdapter's static getSelecionados(), sends their codes
 * through client.iniciar and hands the reply to IniciarAuditoriaCallback. An error response from
 * either lookup empties the list it feeds and hides it.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.auditoria;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.Modulo38Application;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.AuditoriaVeiculoDto;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.CarregamentoDto;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.RegistroCarregamento;
import br.com.miletix.mellavik.modulo38.mobile.domain.model.auditoria.Veiculo;
import br.com.miletix.mellavik.modulo38.mobile.rest.AuditoriaClient;
import br.com.miletix.mellavik.modulo38.mobile.ui.ActionBarActivity;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.filters.FiltrosDeEntradaUtils;
import br.com.miletix.mellavik.modulo38.mobile.util.formatters.InputUtils;
import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.Validate;

import retrofit2.Call;
import retrofit2.Response;

import mellavik.miletix.com.br.modulo38.R;
import mellavik.miletix.com.br.modulo38.databinding.IniciarAuditoriaActivityBinding;

public class IniciarAuditoriaActivity extends ActionBarActivity {

    /**
     * True once a plate of valid length has been sent for lookup. It decides whether the next
     * iniciar() looks the plate up again or starts the audit. It is cleared after an audit request
     * is queued and when the vehicle lookup returns an error.
     */
    private boolean hasPlaca = false;
    @Inject
    AuditoriaClient client;
    IniciarAuditoriaActivityBinding binding;

    AppCompatSpinner veiculosSpinner;
    EditText edtPlaca;
    CircularProgressButton botaoIniciar;
    RecyclerView listItens;
    TextView txtCarregamentos;
    View linhaView;

    private CodigoVeiculoSpinnerAdapter spnCodigoVeiculoAdapter;

    /**
     * Views are bound before injection and before listeners, because every later step dereferences
     * the bound fields. client must be injected before any iniciar() call reaches the server.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vincularTela();
        injetaAtributosUsandoDagger();
        edtPlaca.addTextChangedListener(InputUtils.formatInputVeiculo(edtPlaca));
        colocaFiltroDeCaracteresEditText();
        configuraListeners();
        title("Auditoria");
    }

    private void vincularTela() {
        criarVinculoBinding();
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }

    private void criarVinculoBinding() {
        binding = IniciarAuditoriaActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void vincularCamposTela() {
        veiculosSpinner = binding.codigosVeiculoInformado;
        edtPlaca = binding.placaDoVeiculo;
        botaoIniciar = binding.botaoIniciarAuditoria;
        listItens = binding.listaCarregamentosVeiculo;
        txtCarregamentos = binding.carregamentosDisponiveis;
        linhaView = binding.viewLinha;
    }

    private void limparVinculoBinding() {
        veiculosSpinner = null;
        edtPlaca = null;
        botaoIniciar = null;
        listItens = null;
        txtCarregamentos = null;
        linhaView = null;
        ActivityUtils.clearBinding(binding);
    }

    @Override
    protected int getContentView() {
        return R.layout.iniciar_auditoria_activity;
    }

    private void configuraListeners() {
        edtPlaca.setOnKeyListener(trataBotaoFisico());
    }

    /**
     * Only ENTER's ACTION_DOWN runs iniciar() and is consumed. The matching ACTION_UP and all
     * other keys return false, so one press makes one pass and normal typing still reaches the
     * field.
     */
    private View.OnKeyListener trataBotaoFisico() {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    iniciar();
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Android applies filters in array order, so the project's upperCase filter sees the raw input
     * and InputFilter.AllCaps then capitalises what that filter returns.
     */
    private void colocaFiltroDeCaracteresEditText() {
        InputFilter filter = FiltrosDeEntradaUtils.upperCase();
        edtPlaca.setFilters(new InputFilter[]{filter, new InputFilter.AllCaps()});
    }

    public void onClickBotaoIniciarAuditoria() {
        iniciar();
    }

    /**
     * Outcomes by case: an empty plate shows only the 'inform plate' alert. With no plate looked
     * up yet, the lookup starts whether or not a selection list exists. With a plate looked up, an
     * empty selection asks the user to pick a load, at least one selection starts the audit, and a
     * null selection does nothing. For example, the first press with hasPlaca false loads the
     * vehicles, and a second press after ticking two loads sends both codes.
     */
    public void iniciar() {
        List<Carregamento> selecionados = CarregamentosAdapter.getSelecionados();
        if (!validarPlaca()) {
            if (selecionados != null) {
                if (selecionados.size() == 0 || !hasPlaca) {
                    if (hasPlaca && selecionados.isEmpty()) {
                        ActivityUtils.alertDialog(getString(R.string.selecione_um_carregamento_disponivel), this);
                    } else {
                        actionPlacaVeiculo();
                    }
                } else {
                    iniciarAuditoria(selecionados);
                }
            } else if (!hasPlaca) {
                actionPlacaVeiculo();
            }
        }
    }

    /**
     * The button animation starts before the request is queued. hasPlaca is cleared right after
     * queuing, so the next press looks the plate up again instead of resending.
     */
    private void iniciarAuditoria(List<Carregamento> selecionados) {
        Call<AuditoriaVeiculoDto> call = client.iniciar(montarRegistro(selecionados));
        IniciarAuditoriaCallback callback = new IniciarAuditoriaCallback(this, botaoIniciar);
        botaoIniciar.startAnimation();
        call.enqueue(callback);
        hasPlaca = false;
    }

    /**
     * Copies each selected load's code, narrowed with intValue(), into an array in list order, so
     * codes 10 and 42 become {10, 42}.
     */
    private RegistroCarregamento montarRegistro(List<Carregamento> selecionados) {
        RegistroCarregamento carregamento = new RegistroCarregamento();
        Integer[] carregamentos = new Integer[selecionados.size()];
        for (int i = 0; i < selecionados.size(); i++) {
            carregamentos[i] = selecionados.get(i).getCodigo().intValue();
        }
        carregamento.setCarregamentos(carregamentos);
        return carregamento;
    }

    /**
     * Returns true when the field is empty, after showing the alert, so iniciar() treats true as
     * "stop". Any non-empty text returns false.
     */
    private boolean validarPlaca() {
        if (edtPlaca.getText().toString().equals("")) {
            ActivityUtils.alertDialog(getString(R.string.informe_placa), this);
            return true;
        }
        return false;
    }

    /**
     * An exception from the length check or from queueing the lookup is caught here. The load list
     * then gets an empty adapter and is hidden, and the exception message is shown in an alert.
     */
    private void actionPlacaVeiculo() {
        try {
            loadCarregamentos();
        } catch (Exception e) {
            Log.e("ERRO", "buscarDados: " + e.getMessage());
            listItens.setAdapter(new CarregamentosAdapter(this, new ArrayList<>()));
            listItens.setVisibility(View.GONE);
            ActivityUtils.alertDialog(e.getMessage(), this);
        }
    }

    /**
     * The length check runs before hasPlaca is set, so a rejected plate leaves hasPlaca false and
     * the next press retries the lookup.
     */
    private void loadCarregamentos() {
        placaInformada();
        hasPlaca = true;
        ActivityUtils.ocultarTeclado(this, edtPlaca);
        buscaCarregamentos(edtPlaca.getText().toString().trim());
    }


    private boolean placaInformada() {
        // Validate.isTrue throws IllegalArgumentException carrying the format message unless the
        // untrimmed text has exactly 7 characters: 'ABC123' fails and 'ABC1234' passes.
        Validate.isTrue(edtPlaca.getText().toString().length() == 7, getString(R.string.placa_formato_invalido));
        edtPlaca.requestFocus();
        return true;
    }

    /**
     * A plate that is blank after trimming is skipped. The spinner, label and divider become
     * visible before the request completes. A success fills the spinner, and an error response
     * resets the screen through zerarAdapters() and hides these fields.
     */
    private void buscaCarregamentos(String placa) {
        if (!placa.isEmpty()) {
            alterarVisibilidadeCampos(View.VISIBLE);
            client.buscarCodigoDoVeiculo(placa)
                    .enqueue(new br.com.miletix.mellavik.modulo38.mobile.rest.Callback<List<Veiculo>>(this) {

                @Override
                public void onResponseSucces(Call<List<Veiculo>> call, Response<List<Veiculo>> response)
                        throws Exception {
                    configuraVeiculo(response);
                }

                @Override
                public void onResponseError(Call<List<Veiculo>> call, Response<List<Veiculo>> response) {
                    super.onResponseError(call, response);
                    zerarAdapters();
                    alterarVisibilidadeCampos(View.GONE);
                }
            });

        }
    }

    /**
     * Returns the screen to plate entry: the load list and vehicle spinner get empty adapters and
     * are hidden, hasPlaca becomes false, and the plate text is selected and focused so that
     * typing replaces it.
     */
    private void zerarAdapters() {
        listItens.setAdapter(new CarregamentosAdapter(this, new ArrayList<>()));
        listItens.setVisibility(View.GONE);
        edtPlaca.setSelection(0, edtPlaca.getText().length());
        edtPlaca.requestFocus();
        hasPlaca = false;
        spnCodigoVeiculoAdapter = new CodigoVeiculoSpinnerAdapter(this, new ArrayList<>());
        veiculosSpinner.setAdapter(spnCodigoVeiculoAdapter);
        veiculosSpinner.setVisibility(View.GONE);
    }

    /**
     * The label text is reset on every call, whatever visibility is applied.
     */
    private void alterarVisibilidadeCampos(int visibilidade) {
        veiculosSpinner.setVisibility(visibilidade);
        txtCarregamentos.setVisibility(visibilidade);
        linhaView.setVisibility(visibilidade);
        txtCarregamentos.setText(R.string.carregamentos_disponiveis);
    }

    /**
     * Back navigates to SelecionarAuditoriaActivity through ActivityUtils instead of the default
     * back behaviour.
     */
    @Override
    public void onBackPressed() {
        ActivityUtils.changeActivity(this, SelecionarAuditoriaActivity.class);
    }

    /**
     * The view references are released before the superclass teardown runs.
     */
    @Override
    protected void onDestroy() {
        limparVinculoBinding();
        super.onDestroy();
    }

    private void injetaAtributosUsandoDagger() {
        ((Modulo38Application) getApplication()).getAuditoriaComponent().inject(this);
    }

    /**
     * When at least one vehicle comes back, the spinner's initial selection queries the first one,
     * and each later selection queries the vehicle chosen.
     */
    private void configuraVeiculo(Response<List<Veiculo>> response) {
        List<Veiculo> veiculos = response.body();
        exibir(veiculos);
        if (!veiculos.isEmpty()) {
            veiculosSpinner.setOnItemSelectedListener(veiculoSelecionado());
        } else {
            ActivityUtils.alertDialog("Selecione um veículo.", this);
            veiculosSpinner.setOnItemSelectedListener(veiculoSelecionado());
        }
    }

    /**
     * Each selection casts the adapter item to Veiculo and fetches that vehicle's loads, replacing
     * the list shown before.
     */
    private AdapterView.OnItemSelectedListener veiculoSelecionado() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Veiculo veiculoSelecionado = (Veiculo) parent.getItemAtPosition(position);
                consultar(veiculoSelecionado);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ActivityUtils.alertDialog("Selecione o veículo.", IniciarAuditoriaActivity.this);
            }
        };
    }

    private void exibir(List<Veiculo> veiculos) {
        spnCodigoVeiculoAdapter = new CodigoVeiculoSpinnerAdapter(this, veiculos);
        veiculosSpinner.setAdapter(spnCodigoVeiculoAdapter);
    }

    /**
     * An error response empties and hides the load list but leaves the spinner untouched, so the
     * user can pick another vehicle.
     */
    private void consultar(Veiculo veiculo) {
        client.buscarCarregamentos(veiculo.getCodigo())
                .enqueue(new br.com.miletix.mellavik.modulo38.mobile.rest.Callback<List<CarregamentoDto>>(this) {
            @Override
            public void onResponseSucces(Call<List<CarregamentoDto>> call, Response<List<CarregamentoDto>> response)
                    throws Exception {
                configuraCarregamentos(response);
            }

            @Override
            public void onResponseError(Call<List<CarregamentoDto>> call, Response<List<CarregamentoDto>> response) {
                super.onResponseError(call, response);
                listItens.setAdapter(new CarregamentosAdapter(IniciarAuditoriaActivity.this, new ArrayList<>()));
                listItens.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each CarregamentoDto is wrapped in a Carregamento, and a new adapter replaces the old one.
     * The vertical layout manager is also recreated on every call.
     */
    private void configuraCarregamentos(Response<List<CarregamentoDto>> response) {
        listItens.setVisibility(View.VISIBLE);
        List<Carregamento> carregamentos = Stream.of(response.body()).map(Carregamento::new)
                .collect(Collectors.toList());
        CarregamentosAdapter adapter = new CarregamentosAdapter(this, carregamentos);
        listItens.setAdapter(adapter);
        listItens.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }
}
