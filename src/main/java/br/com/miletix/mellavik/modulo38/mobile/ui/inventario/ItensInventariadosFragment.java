package br.com.miletix.mellavik.modulo38.mobile.ui.inventario;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.inventario.Inventario;
import br.com.miletix.mellavik.modulo38.mobile.util.ActivityUtils;

import mellavik.miletix.com.br.modulo38.databinding.FragmentItensInventariadosBinding;

/**
 * Tab listing the items already counted in the inventory. Create it through instance(); a
 * fragment the system recreates takes inventario and filial from its InventarioActivity before
 * loadItens() needs them.
 */
public class ItensInventariadosFragment extends Fragment {

    private Inventario inventario;
    private ItensInventariadosAdapter adapter;
    private String filial;

    FragmentItensInventariadosBinding binding;
    RecyclerView listItens;
    AppCompatTextView txtMensagem;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // A recreated fragment has no inventario or filial of its own; it takes the host's.
        if (inventario == null) {
            inventario = ((InventarioActivity) getActivity()).getInventario();
            filial = ((InventarioActivity) getActivity()).getFilial();
        }
        // Binding has to be inflated before loadItens(), which uses listItens and txtMensagem.
        vincularTela(inflater, container);
        final CoordinatorLayout root =  binding.getRoot();
        loadItens();
         return root;
    }

    private void vincularTela(LayoutInflater inflater, ViewGroup container) {
        criarVinculoBinding(inflater, container);
        vincularCamposTela();
        ActivityUtils.autoBindViews(this, binding);
    }
    
    private void criarVinculoBinding(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentItensInventariadosBinding.inflate(inflater, container, false);
    }

    private void vincularCamposTela() {
        txtMensagem = binding.txtMensagem;
        listItens = binding.listItens;
    }
    
    /**
     * The view references are dropped in onDestroyView, so a new view needs vincularTela() to run
     * again.
     */
    private void limparVinculoBinding() {
        txtMensagem = null;
        listItens = null;
        ActivityUtils.clearBinding(binding);
    }

    /**
     * With no items, no adapter is attached and only the empty-list message is shown.
     */
    private void loadItens() {
        listItens.setLayoutManager(new LinearLayoutManager(getActivity()));
        listItens.setHasFixedSize(true);
        if (!inventario.getItens().isEmpty()) {
            adapter = new ItensInventariadosAdapter(getActivity(), inventario.getItens(), filial);
            listItens.setAdapter(adapter);
        }
        else txtMensagem.setVisibility(View.VISIBLE);
        
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        limparVinculoBinding();
    }

    /**
     * inventario and filial are kept only in fields of this instance. They are not stored in the
     * arguments Bundle; a recreated fragment takes them from its InventarioActivity.
     */
    public static ItensInventariadosFragment instance(Inventario inventario,String filial) {
        ItensInventariadosFragment itensInventariados = new ItensInventariadosFragment();
        itensInventariados.inventario = inventario;
        itensInventariados.filial = filial;
        return itensInventariados;
    }
}
