/*
 * Supplies the two pages of the receiving menu pager: position 0 is a ReceberItemFragment and
 * position 1 an ItensRecebidosFragment, both built for the same receiving and branch.
 * FragmentPagerAdapter may hand back a fragment it already holds instead of calling getItem. For
 * that reason, instantiateItem records whichever instance is actually used, and the getters expose
 * those references, which stay null until the page is instantiated.
 */
package br.com.miletix.mellavik.modulo38.mobile.ui.recebimento.menu;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.miletix.mellavik.modulo38.mobile.domain.model.recebimento.Recebimento;

public final class MenuRecebimentoAdapter extends FragmentPagerAdapter {

    private ReceberItemFragment receberFragment;
    private ItensRecebidosFragment itenRecebidosFragment;
    private final FragmentManager manager;
    private final String filial;
    private final Recebimento recebimento;

    public MenuRecebimentoAdapter(FragmentManager manager, String filial, Recebimento recebimento) {
        super(manager);
        this.manager = manager;
        this.filial = filial;
        this.recebimento = recebimento;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ReceberItemFragment.instance(recebimento, filial);
            case 1:
                return ItensRecebidosFragment.instance(recebimento, filial);
            // Any other position falls back to the receiving page; getCount limits positions to 0
            // and 1.
            default:
                return ReceberItemFragment.instance(recebimento, filial);
        }
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super returns the fragment already in the FragmentManager for this position when there
        // is one, so getItem runs only for pages not yet created.
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);

        switch (position) {
            case 0:
                receberFragment = (ReceberItemFragment) createdFragment;
                break;
            case 1:
                itenRecebidosFragment = (ItensRecebidosFragment) createdFragment;
                break;
        }

        return createdFragment;
    }

    public ItensRecebidosFragment getItenRecebidosFragment() {
        return itenRecebidosFragment;
    }

    public ReceberItemFragment getReceberFragment() {
        return receberFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as changed makes notifyDataSetChanged remove and instantiate each
        // page again, which also refreshes the stored references.
        return POSITION_NONE;
    }
}
